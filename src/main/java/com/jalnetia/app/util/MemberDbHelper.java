package com.jalnetia.app.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 建立 GroupMemberDb 使用的 member 表：每行一个群的一个成员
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

    // 成员表只是服务器数据的缓存，升级时重建
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists member");
        onCreate(db);
    }
}
