package com.jalnetia.app.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the group member database of GroupMemberDb and creates its "member" table; an upgrade
 * drops the old table, since the rows are only a cache of the server's member lists.
 */
public class MemberDbHelper extends SQLiteOpenHelper {

    public MemberDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table member(_id integer primary key autoincrement, ids text, userId text,"
                + " chatGroupId text, imUserId text, userNickname text, photo text, code integer,"
                + " name text, text text, isOwner integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists member");
        onCreate(db);
    }
}
