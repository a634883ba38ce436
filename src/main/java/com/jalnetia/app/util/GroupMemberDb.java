/*
 * Caches chat group members in a local SQLite table named member, through one lazily opened
 * writable database shared by every method. refreshGroupMembers goes through one shared
 * single-thread executor. updateMemberInfo, deleteMember and queryGroupMembers each create a new
 * executor, so their work is not ordered against a refresh or against each other.
 * queryGroupMembers waits for its result, while the two single-member queries run on the caller's
 * thread and return the first matching row or null.
 */
package com.jalnetia.app.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.circle.ChatGroupUser;
import com.jalnetia.app.model.user.Common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class GroupMemberDb {

    private static GroupMemberDb instance;
    /**
     * Opened in getInstance. Every method uses it directly, so getInstance must run before any of
     * them.
     */
    private static SQLiteDatabase database;
    private static MemberDbHelper dbHelper;
    private static String DB_NAME = "groupmember.db";
    private static int DB_VERSION=2;
    /**
     * A single thread, so two refreshes never interleave their delete and insert steps.
     */
    private static final ExecutorService refreshExecutor = Executors.newSingleThreadExecutor();


    private GroupMemberDb() {}

    /**
     * The first call opens the database with the application context, and later calls reuse it.
     */
    public static GroupMemberDb getInstance() {
        if (instance == null) {
            instance = new GroupMemberDb();
            dbHelper = new MemberDbHelper(MbbAplication.getInstance(),
                    DB_NAME, null, DB_VERSION);
            database = dbHelper.getWritableDatabase();
        }
        return instance;
    }

    /**
     * Replaces all stored rows of one group with the given list on a shared background thread, one
     * refresh at a time, so this returns before the rows change.
     */
    public void refreshGroupMembers(final List<ChatGroupUser> members, final String chatGroupId){

        refreshExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The delete and the inserts are separate steps, and each insert batch commits on
                // its own. A reader on another thread can therefore see the group empty or partly
                // filled while this runs.
                database.delete("member", "chatGroupId=?", new String[]{
                        chatGroupId
                });

                insertMembers(members);
            }
        });
    }

    //插入成员
    public void insertMembers(List<ChatGroupUser> members) {

        if (CommonUtils.hasElements(members)) {
            // Inserts in batches of at most 500 rows, each batch in its own transaction. For 1200
            // members this writes rows 0 to 499, then splits the 700 left into 500 and 200. The
            // batches are subList views of the caller's list, so that list must not change
            // structurally during the call.
            if (members.size() > 500) {
                List<ChatGroupUser> data = members.subList(0, 500);
                List<ChatGroupUser> left = members.subList(500, members.size());

                // 再插入
                insertMemberRows(data);

                // 递归插入
                this.insertMembers(left);
            } else {
                insertMemberRows(members);
            }
        }
    }

    // 在一个事务中逐条插入成员
    private void insertMemberRows(List<ChatGroupUser> members) {
        // Columns and placeholders are matched by position, so the argument array below must keep
        // this order.
        String sql = "insert into member(ids,userId,chatGroupId,imUserId,userNickname,photo,code,name,text,isOwner)"
                + " values(?,?,?,?,?,?,?,?,?,?)";
        database.beginTransaction();
        try {
            Iterator<ChatGroupUser> iter = members.iterator();
            while (iter.hasNext()) {
                ChatGroupUser member = iter.next();
                // A null nickname, photo, name or text is stored as SQL NULL. An exception on
                // any row, such as a null agent level, skips setTransactionSuccessful and rolls
                // back the whole batch.
                database.execSQL(sql, new Object[]{
                        member.getId(),
                        member.getUserId(),
                        member.getChatGroupId(),
                        member.getImUserId(),
                        member.getUserNickname(),
                        (CommonUtils.isBlankOrNull(member.getPhoto()) ? null : member.getPhoto().toString()),
                        member.getAgentLevel().getCode(),
                        member.getAgentLevel().getName(),
                        member.getAgentLevel().getText(),
                        member.isOwner() ? 1 : 0
                });
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void updateMemberInfo(final String imUserId, final String headIcon, final String name){



        // A new executor on each call, so this update may run before or after a pending refresh.
        ExecutorService executorService= Executors.newSingleThreadExecutor();

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Any database failure is swallowed, which leaves the rows as they were and the
                // caller unaware.
                try {
                    ContentValues values=new ContentValues();
                    values.put("photo", headIcon);
                    values.put("userNickname", name);
                    // Updates photo and nickname on every row with this IM user id, across all
                    // groups.
                    int count = database.update("member", values, "imUserId=?",
                            new String[] { imUserId });

                    // Only when no row matches is a new row added.
                    if (count == 0) {

                        // When no row matches, this adds a row with 0 for its ids, group and agent
                        // level, so a later lookup by IM user id still finds the photo and
                        // nickname. The row carries group id 0, so a group query finds it only for
                        // that id.
                        ContentValues newRow=new ContentValues();
                        newRow.put("ids", 0);
                        newRow.put("chatGroupId",0);
                        newRow.put("userId",0);
                        newRow.put("imUserId", imUserId);
                        newRow.put("userNickname", name);
                        newRow.put("photo", headIcon);
                        newRow.put("code", 0);
                        newRow.put("name", 0);
                        newRow.put("text",0);
                        newRow.put("isOwner", 0);
                        database.insert("member", null, newRow);
                    }
                }catch (Exception e){

                }
            }
        });
    }

    // 根据 imuserId查找唯一的群成员信息
    public ChatGroupUser queryMemberByImUserId(String userId) {

        try {

            ChatGroupUser member = new ChatGroupUser();

            String sql="select *from member where imUserId=?";

            // Only the first matching row is used, because the loop returns on its first pass.
            // isOwner is not copied into the result. The cursor is closed in finally before the
            // return, and null comes back when no row matches or any exception occurs.
            Cursor cursor= database.rawQuery(sql, new String[]{String.valueOf(userId)});
            try {

            cursor.moveToFirst();
            while(!cursor.isAfterLast()){

                // code is read as an int, and name and text are read as strings. A row made by
                // updateMemberInfo holds 0 in all three, which gives code 0 and the strings "0".
                member.setAgentLevel(new Common(
                        cursor.getInt(cursor.getColumnIndex("code")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("text"))));
                member.setChatGroupId(cursor.getString(cursor.getColumnIndex("chatGroupId")));
                member.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
                member.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                member.setUserNickname(cursor.getString(cursor.getColumnIndex("userNickname")));
                member.setId(cursor.getString(cursor.getColumnIndex("ids")));
                member.setImUserId(cursor.getString(cursor.getColumnIndex("imUserId")));

                return member;
            }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // 根据 imuserId和 chatGroupId查找唯一的群成员信息
    public ChatGroupUser queryMemberByImUserIdAndGroup(String userId,String chatGroupId) {

        try {

            ChatGroupUser member = new ChatGroupUser();

            String sql="select *from member where imUserId=? and chatGroupId=?";

            // Same mapping as queryMemberByImUserId but limited to one group. Here exceptions are
            // swallowed without being printed.
            Cursor cursor= database.rawQuery(sql, new String[]{String.valueOf(userId), String.valueOf(chatGroupId)});
            try {

            cursor.moveToFirst();
            while(!cursor.isAfterLast()){

                member.setAgentLevel(new Common(
                        cursor.getInt(cursor.getColumnIndex("code")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("text"))));
                member.setChatGroupId(cursor.getString(cursor.getColumnIndex("chatGroupId")));
                member.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
                member.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                member.setUserNickname(cursor.getString(cursor.getColumnIndex("userNickname")));
                member.setId(cursor.getString(cursor.getColumnIndex("ids")));
                member.setImUserId(cursor.getString(cursor.getColumnIndex("imUserId")));

                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logDebug(member.toString());
                }
                return member;
            }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Blocks the caller until the background query ends. Returns an empty list when the group has
     * no rows.
     */
    public List<ChatGroupUser> queryGroupMembers(final String chatGroupId) {

        // A fresh executor, not the refresh one, so this query can run in the middle of a refresh
        // and see a partly filled group.
        ExecutorService executorService=Executors.newSingleThreadExecutor();
        Future f= executorService.submit(new Callable() {
            @Override
            public Object call() {


                List<ChatGroupUser> members=new ArrayList<>();
                String sql="select *from member where chatGroupId=?";
                Cursor cursor= database.rawQuery(sql,new String[]{String.valueOf(chatGroupId)});
                // On an empty result, moveToFirst leaves the cursor after the last row, so the
                // loop is skipped.
                cursor.moveToFirst();
                while(!cursor.isAfterLast()){

                    ChatGroupUser member=new ChatGroupUser();
                    member.setAgentLevel(new Common(
                            cursor.getInt(cursor.getColumnIndex("code")),
                            cursor.getString(cursor.getColumnIndex("name")),
                            cursor.getString(cursor.getColumnIndex("text"))));
                    member.setChatGroupId(cursor.getString(cursor.getColumnIndex("chatGroupId")));
                    member.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
                    member.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                    member.setUserNickname(cursor.getString(cursor.getColumnIndex("userNickname")));
                    member.setId(cursor.getString(cursor.getColumnIndex("ids")));
                    member.setImUserId(cursor.getString(cursor.getColumnIndex("imUserId")));
                    // Only 1 counts as owner. insertMemberRows stores either 1 or 0.
                    member.setOwner(cursor.getInt(cursor.getColumnIndex("isOwner"))==1);

                    members.add(member);
                    cursor.moveToNext();
                }
                cursor.close();

                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logDebug(""+members.size());
                }

                return members;
            }
        });

        List<ChatGroupUser> resultList=null;
        try {


            // If the wait is interrupted or the query throws, resultList stays null, so callers
            // must handle null as well as an empty list.
            resultList= (List<ChatGroupUser>) f.get();

            if (DebugLog.isDebugEnabled()) {
                DebugLog.logDebug("chatgroup:" + resultList.toString());
            }

        } catch (InterruptedException e) {

        } catch (ExecutionException e) {

        }

        return resultList;
    }

    /**
     * Removes the member only from the given group. It runs on its own new executor and returns
     * before the delete happens.
     */
    public void deleteMember(final String imUserId,final String chatGroupId) {

        ExecutorService executorService=Executors.newSingleThreadExecutor();

        executorService.execute(new Runnable() {
            @Override
            public void run() {

                database.delete("member", "imUserId=? and chatGroupId=?", new String[] {
                        imUserId,chatGroupId });
            }
        });


    }
}
