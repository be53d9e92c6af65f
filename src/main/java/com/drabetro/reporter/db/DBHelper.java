/*
 * Defines the SQLiteOpenHelper that the db package's helper classes share. It names the database
 * from KitchenConfig.dbName at schema version 1 and, when the file is first created, builds four
 * tables: drafts, upload files, upload file counts and search titles. Each helper class constructs
 * its own DatabaseHelper and opens a writable database, and that open is what triggers onCreate or
 * onUpgrade. The outer DBHelper only constructs a DatabaseHelper and keeps no reference to it.
 */
package com.drabetro.reporter.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drabetro.reporter.KitchenConfig;

public class DBHelper {


    /**
     * Constructing an SQLiteOpenHelper does not open or create the database; that waits for the
     * first getWritableDatabase or getReadableDatabase call.
     */
    public DBHelper(Context context) {
        new DatabaseHelper(context);
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {

        private static final String databaseName = KitchenConfig.dbName;

        public DatabaseHelper(Context context) {
            // SQLiteOpenHelper compares version 1 with the stored version, and raising this number
            // makes the next open call onUpgrade with the old and new values.
            super(context, databaseName, null, 1);
        }

        /**
         * SQLiteOpenHelper runs this only when the database file does not exist yet, inside its
         * own transaction. The if-not-exists clauses keep each statement harmless if a table is
         * already present.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

            createCaogaoTable(db);
            createUploadFileTable(db);
            createUploadFileCountTable(db);
            createSearchTitleTable(db);
        }

        /**
         * 草稿 table
         */
        private void createCaogaoTable(SQLiteDatabase db) {

            // Builds the draft table. SQLite gives varchar(50) text affinity and does not enforce
            // the length, so longer values are stored whole.
            StringBuilder builder = new StringBuilder();

            builder.append("create table if not exists ").append("table_caogao").append("(");

            builder.append("id").append(" ");
            builder.append("integer primary key autoincrement,");

            builder.append("siteid").append(" ");
            builder.append("varchar(50), ");

            builder.append("title").append(" ");
            builder.append("varchar(50), ");

            builder.append("content").append(" ");
            builder.append("varchar(50), ");

            builder.append("thumb").append(" ");
            builder.append("varchar(50), ");

            builder.append("url").append(" ");
            builder.append("varchar(50), ");

            builder.append("created").append(" ");
            builder.append("varchar(50), ");

            builder.append("createdby").append(" ");
            builder.append("varchar(50), ");

            builder.append("location").append(" ");
            builder.append("varchar(50), ");

            builder.append("status").append(" ");
            builder.append("varchar(50), ");

            builder.append("audit_step").append(" ");
            builder.append("varchar(50), ");


            builder.append("updated").append(" ");
            builder.append("varchar(50), ");

            builder.append("updatedby").append(" ");
            builder.append("varchar(50), ");

            builder.append("bigthumb").append(" ");
            builder.append("varchar(50), ");

            builder.append("contentthumb").append(" ");
            builder.append("varchar(50), ");

            builder.append("author").append(" ");
            builder.append("varchar(50), ");

            // contentid
            builder.append("contentid").append(" ");
            // The last column has no trailing separator because the closing parenthesis follows
            // directly, so a column added after it needs the separator added here.
            builder.append("varchar(50)");

            builder.append(");");

            db.execSQL(builder.toString());


        }


        private void createUploadFileTable(SQLiteDatabase db) {
            StringBuilder builder = new StringBuilder();
            // Stores an uploaded file's name with its content text, and each row gets an
            // autoincrement id.
            builder.append("create table if not exists ").append("table_uploadfile").append("(");

            builder.append("id").append(" ");
            builder.append("integer primary key autoincrement,");

            builder.append("name").append(" ");
            builder.append("varchar(50), ");

            builder.append("content").append(" ");
            builder.append("varchar(300)");

            builder.append(");");

            db.execSQL(builder.toString());


        }

        private void createUploadFileCountTable(SQLiteDatabase db) {
            StringBuilder builder = new StringBuilder();
            // Holds per-file upload state: type and path text, integer ind and uploadCount
            // columns, and a name.
            builder.append("create table if not exists ").append("table_uploadfile_count").append("(");

            builder.append("id").append(" ");
            builder.append("integer primary key autoincrement,");

            builder.append("type").append(" ");
            builder.append("varchar(50), ");

            builder.append("path").append(" ");
            builder.append("varchar(50), ");

            builder.append("ind").append(" ");
            builder.append("integer, ");

            builder.append("uploadCount").append(" ");
            builder.append("integer, ");

            builder.append("name").append(" ");
            builder.append("varchar(300)");

            builder.append(");");

            db.execSQL(builder.toString());

        }

        private void createSearchTitleTable(SQLiteDatabase db) {
            StringBuilder builder = new StringBuilder();

            // Pairs a titleid with its title text under an autoincrement row id.
            builder.append("create table if not exists ").append("table_search_title").append("(");
            builder.append("id").append(" ");
            builder.append("integer primary key autoincrement,");

            //titleid
            builder.append("titleid").append(" ");
            builder.append("varchar(50), ");
            //title
            builder.append("title").append(" ");
            builder.append("varchar(300)");

            builder.append(");");

            db.execSQL(builder.toString());
        }


        // 数据库版本发生改变时会执行
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // SQLiteOpenHelper calls this instead of onCreate when the stored schema version is
            // lower than the one passed to the constructor.
            for (int version = oldVersion; version <= newVersion; version++) {
                switch (version) {

                }
            }
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }
    }
}
