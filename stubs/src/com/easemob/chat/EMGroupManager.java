// Stand-in for the Easemob chat SDK 2.x: the groups of the in-process chat service. Whoever
// creates a group (the platform that runs the chat) enters it with createOrUpdateLocalGroup;
// the groups it answers are those.
package com.easemob.chat;

import com.easemob.EMValueCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();
    private final Map<String, EMGroup> groups = new LinkedHashMap<>();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public synchronized void createOrUpdateLocalGroup(EMGroup group) {
        groups.put(group.getGroupId(), group);
    }

    /**
     * Answers at once, on the calling thread: the service is in this process.
     */
    public void asyncGetGroupsFromServer(EMValueCallBack<List<EMGroup>> callback) {
        List<EMGroup> list;
        synchronized (this) {
            list = new ArrayList<>(groups.values());
        }
        callback.onSuccess(list);
    }
}
