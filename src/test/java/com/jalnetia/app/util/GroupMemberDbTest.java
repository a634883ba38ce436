/*
 * Exercises GroupMemberDb, a singleton taken after Host.reset before each test.
 * refreshGroupMembers writes a group's list, the queries read it back by group or by IM user id,
 * and deleteMember and updateMemberInfo change single rows. Reads are polled with Host.runUntil
 * because the tests do not count on a write being visible as soon as its call returns.
 */
package com.jalnetia.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalnetia.app.model.circle.ChatGroupUser;
import com.jalnetia.app.model.user.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import platform.Host;

/**
 * The local cache of group members that group chat, group info and member screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberDbTest {

    private GroupMemberDb db;

    @Before
    public void openTheDatabase() {
        Host.reset();
        db = GroupMemberDb.getInstance();
    }

    /**
     * Every member built here is in group 1, with id 1-userId, the cellphone as IM user id and
     * agent level 2.
     */
    private static ChatGroupUser member(String userId, String cellphone, String nickname, boolean owner) {
        ChatGroupUser user = new ChatGroupUser();
        user.setId("1-" + userId);
        user.setUserId(userId);
        user.setChatGroupId("1");
        user.setImUserId(cellphone);
        user.setUserNickname(nickname);
        user.setAgentLevel(new Common(2, "LEVEL2", "二级代理"));
        user.setOwner(owner);
        return user;
    }

    @Test
    public void aGroupsMembersAreReplacedFoundAndRemoved() {
        assertTrue(db.queryGroupMembers("1").isEmpty());
        db.refreshGroupMembers(Arrays.asList(member("1", "13800000001", "张三", true),
                member("4", "13800000004", "王五", false)), "1");
        assertTrue(Host.runUntil(() -> db.queryGroupMembers("1").size() == 2, 5));
        assertTrue(db.queryGroupMembers("1").get(0).isOwner());

        // Refreshing with only one member must leave one row, because the group's whole list is
        // replaced, not merged.
        db.refreshGroupMembers(Arrays.asList(member("4", "13800000004", "王五", false)), "1");
        assertTrue(Host.runUntil(() -> db.queryGroupMembers("1").size() == 1, 5));
        assertEquals("王五", db.queryMemberByImUserIdAndGroup("13800000004", "1").getUserNickname());
        // The lookup is made per group, so the same IM user in group 2 gives null.
        assertNull(db.queryMemberByImUserIdAndGroup("13800000004", "2"));

        db.deleteMember("13800000004", "1");
        assertTrue(Host.runUntil(() -> db.queryGroupMembers("1").isEmpty(), 5));
    }

    @Test
    public void aStrangersProfileIsKeptOutsideAnyGroup() {
        // With an empty group id the profile is still stored, under chat group 0, where group-1
        // queries do not see it.
        db.updateMemberInfo("13800000005", "", "赵六");
        assertTrue(Host.runUntil(() -> db.queryMemberByImUserId("13800000005") != null, 5));
        assertEquals("赵六", db.queryMemberByImUserId("13800000005").getUserNickname());
        assertEquals("0", db.queryMemberByImUserId("13800000005").getChatGroupId());
        assertTrue(db.queryGroupMembers("1").isEmpty());
    }
}
