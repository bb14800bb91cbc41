/*
 * Opens the app's SQLite database "imagedb.db" at schema version 6 and lays out nine tables for
 * image data, downloads, unlock state, levels, drawings, server records, sign-ins and coins. A
 * fresh install gets all nine tables from onCreate. An upgrade creates only the tables added since
 * the old version. Every create uses CREATE TABLE IF NOT EXISTS, so calling one again for a table
 * that already exists leaves the table and its rows untouched. The download table is the only one
 * ever dropped, and only when upgrading from a version below 3.
 */
package app.crypto;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ImageDbHelper extends SQLiteOpenHelper {
    public ImageDbHelper(Context context) {
        // Raising this version number makes SQLiteOpenHelper call onUpgrade on existing databases
        // instead of onCreate.
        super(context, "imagedb.db", null, 6);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Fresh databases skip onUpgrade, so every table must be created here.
        createImageDbTable(sqLiteDatabase);
        createDownloadTable(sqLiteDatabase);
        createLockTable(sqLiteDatabase);
        createLevelTable(sqLiteDatabase);
        createDrawTable(sqLiteDatabase);
        createServerDataTable(sqLiteDatabase);
        createSignTable(sqLiteDatabase);
        createCoinTable(sqLiteDatabase);
        createGotCoinTable(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        // i is the old version and i1 the new one. Old/new pairs not listed here, such as a target
        // above 6, change nothing.
        if (i < 3 && i1 == 3) {
            dropDownloadTable(sqLiteDatabase);
            createDownloadTable(sqLiteDatabase);
        } else if (i < 3 && i1 == 4) {
            dropDownloadTable(sqLiteDatabase);
            createDownloadTable(sqLiteDatabase);
            createLevelTable(sqLiteDatabase);
            createDrawTable(sqLiteDatabase);
        } else if (i == 3 && i1 == 4) {
            createLevelTable(sqLiteDatabase);
            createDrawTable(sqLiteDatabase);
        } else if (i < 3 && i1 == 5) {
            dropDownloadTable(sqLiteDatabase);
            createDownloadTable(sqLiteDatabase);
            createLevelTable(sqLiteDatabase);
            createDrawTable(sqLiteDatabase);
            createServerDataTable(sqLiteDatabase);
        } else if (i >= 3 && i1 == 5) {
            createDownloadTable(sqLiteDatabase);
            createLevelTable(sqLiteDatabase);
            createDrawTable(sqLiteDatabase);
            createServerDataTable(sqLiteDatabase);
        } else if (i < 3 && i1 == 6) {
            dropDownloadTable(sqLiteDatabase);
            createDownloadTable(sqLiteDatabase);
            createLevelTable(sqLiteDatabase);
            createDrawTable(sqLiteDatabase);
            createServerDataTable(sqLiteDatabase);
            createSignTable(sqLiteDatabase);
            createCoinTable(sqLiteDatabase);
            createGotCoinTable(sqLiteDatabase);
        } else if (i >= 3 && i1 == 6) {
            // Covers 3 → 6, 4 → 6 and 5 → 6; tables that already exist are skipped by IF NOT
            // EXISTS.
            createDownloadTable(sqLiteDatabase);
            createLevelTable(sqLiteDatabase);
            createDrawTable(sqLiteDatabase);
            createServerDataTable(sqLiteDatabase);
            createSignTable(sqLiteDatabase);
            createCoinTable(sqLiteDatabase);
            createGotCoinTable(sqLiteDatabase);
        }
    }

    private void createDownloadTable(SQLiteDatabase db) {
        // Since existing tables are skipped, changing a column list here reaches only new
        // databases or databases where the table was dropped first.
        db.execSQL("CREATE TABLE IF NOT EXISTS image_download_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "image_name VARCHAR,"
                + "image_totalsize INTEGER,"
                + "image_downsuccess INTEGER,"
                + "image_extend VARCHAR)");
    }

    private void createLevelTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS image_level_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "image_name VARCHAR,"
                + "image_complete VARCHAR,"
                + "image_level VARCHAR)");
    }

    private void createLockTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS image_lock_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "image_name VARCHAR,"
                + "is_unlock INTEGER)");
    }

    private void createImageDbTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS image_db_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "image_name VARCHAR,"
                + "image_type INTEGER,"
                + "image_recommend INTEGER,"
                + "image_category VARCHAR,"
                + "image_extend1 INTEGER,"
                + "image_isnew INTEGER)");
    }

    private void createDrawTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS image_draw_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "image_name VARCHAR,"
                + "image_extend VARCHAR,"
                + "video_neekmake INTEGER)");
    }

    private void createServerDataTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS image_serverdata_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "image_name VARCHAR,"
                + "image_extend VARCHAR,"
                + "user_deviceid VARCHAR,"
                + "image_starttime VARCHAR,"
                + "image_endtime VARCHAR,"
                + "total_time INTEGER,"
                + "image_issuccess INTEGER)");
    }

    private void createCoinTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS coin_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "coin VARCHAR,"
                + "coin_number INTEGER)");
    }

    private void createGotCoinTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS got_coin_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "picture_name VARCHAR)");
    }

    private void createSignTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS sign_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "sign_date INTEGER)");
    }

    private void dropDownloadTable(SQLiteDatabase db) {
        // Deletes the table and all its rows; the upgrade paths call createDownloadTable right
        // after this.
        db.execSQL("drop table if exists image_download_table");
    }
}
