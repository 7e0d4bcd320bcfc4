/*
 * Wraps one SQLite file (schema version 1) that holds settings as key/value rows, profiles, the
 * channel list, and two id sets: favourite channels and locked packages. The constructor keeps the
 * instance in a static field, which getDataBase and getRecordingsDir read, so the constructor must
 * have run before either is called. Reads build plain objects from cursors and close them. Writes
 * go straight to the writable database, and the channel list is replaced inside one transaction.
 */
package com.torrolia.Cobbraplayyer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's store: settings, profiles, the channel list with its categories (packages),
 * favourites and locked packages.
 */
public class DataBase extends SQLiteOpenHelper {

    /**
     * Set by the constructor, so it holds the most recently constructed DataBase; it is null
     * before that.
     */
    private static DataBase instance;

    /**
     * the content server's URL: the "server_url" setting, or AppConfig's base URL when unset
     */
    public String serverUrl;

    public DataBase(Context context) {
        super(context, "cobbraplayyer.db", null, 1);
        instance = this;
        // This first read opens the database, which runs onCreate on a fresh install, so the
        // settings table exists before the query.
        serverUrl = getSetting("server_url");
        if (serverUrl.length() == 0) serverUrl = new AppConfig().getBaseUrl();
    }

    public static DataBase getDataBase() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE settings (key TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("CREATE TABLE users (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, password TEXT, can_add_profiles INTEGER)");
        db.execSQL("CREATE TABLE categories (id INTEGER PRIMARY KEY, parent_id INTEGER, title TEXT, image_url TEXT)");
        db.execSQL("CREATE TABLE channels (id INTEGER PRIMARY KEY, category_id INTEGER, name TEXT, logo TEXT, url TEXT)");
        // Favourites and locked packages are id sets: the primary key allows each id only once.
        db.execSQL("CREATE TABLE favorites (channel_id INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE locked (category_id INTEGER PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //region Settings
    public String getSetting(String key) {
        Cursor c = getReadableDatabase().rawQuery("SELECT value FROM settings WHERE key = ?", new String[]{key});
        try {
            // A missing key and a stored null both come back as "", which is why callers test
            // length() == 0 rather than null.
            return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
        } finally {
            c.close();
        }
    }

    public void setSetting(String key, String value) {
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", value);
        // REPLACE makes this an upsert: key is the primary key, so an existing row for the key is
        // overwritten.
        getWritableDatabase().insertWithOnConflict("settings", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        // Keeps the cached serverUrl in step; other keys leave it alone.
        if (key.equals("server_url")) serverUrl = value;
    }

    public String getLockPassword() {
        String password = getSetting("lock_password");
        // An unset or empty password falls back to a built-in default, so the lock always has a
        // password.
        return password.length() == 0 ? "0000" : password;
    }

    public void setLockPassword(String password) {
        setSetting("lock_password", password);
    }

    /**
     * the folder the recordings are kept in: the "recordings_dir" setting, or Recordings in the
     * app's external files
     */
    public static File getRecordingsDir(Context context) {
        // Uses the static instance, so the database must be open before this is called. The
        // Recordings folder is only named here, not created.
        String dir = instance.getSetting("recordings_dir");
        return dir.length() > 0 ? new File(dir) : new File(context.getExternalFilesDir(null), "Recordings");
    }
    //endregion

    //region Profiles
    public User getUser(int id) {
        return readUser("id = ?", new String[]{String.valueOf(id)});
    }

    public User findUser(String name, String password) {
        return readUser("name = ? AND password = ?", new String[]{name, password});
    }

    private User readUser(String where, String[] args) {
        Cursor c = getReadableDatabase().query("users", new String[]{"id", "name", "password", "can_add_profiles"}, where, args, null, null, null);
        try {
            // No matching row gives null. findUser matches name and password exactly, so a wrong
            // password also gives null.
            if (!c.moveToFirst()) return null;
            User u = new User();
            u.id = c.getInt(0);
            u.name = c.getString(1);
            u.password = c.getString(2);
            u.canAddProfiles = c.getInt(3);
            return u;
        } finally {
            c.close();
        }
    }

    /**
     * inserts a new profile when its id is 0 (and gives it its id), else writes the profile with
     * that id
     */
    public void saveUser(User u) {
        ContentValues cv = new ContentValues();
        // Leaving id out lets AUTOINCREMENT pick one; with an id, REPLACE overwrites the row that
        // already has it.
        if (u.id != 0) cv.put("id", u.id);
        cv.put("name", u.name);
        cv.put("password", u.password);
        cv.put("can_add_profiles", u.canAddProfiles);
        long id = getWritableDatabase().insertWithOnConflict("users", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        // insertWithOnConflict returns the new rowid. For example, a profile saved with id 0 into
        // a table whose last id was 2 comes back with id 3.
        if (u.id == 0) u.id = (int) id;
    }
    //endregion

    //region Channels
    public List<Series> getCategories(int parentId) {
        List<Series> list = new ArrayList<>();
        // saveChannelList stores every package with parent_id 0, so getCategories(0) lists all
        // packages, in id order.
        Cursor c = getReadableDatabase().rawQuery("SELECT id, title, image_url FROM categories WHERE parent_id = ? ORDER BY id",
                new String[]{String.valueOf(parentId)});
        while (c.moveToNext()) {
            Series s = new Series();
            s.id = c.getInt(0);
            s.title = c.getString(1);
            s.imageUrl = c.getString(2);
            list.add(s);
        }
        c.close();
        return list;
    }

    public List<Channel> getChannels(int categoryId) {
        return readChannels("category_id = ?", String.valueOf(categoryId));
    }

    public List<Channel> searchChannels(String text) {
        // The text may appear anywhere in the name, and channels of locked packages are left out;
        // getChannels does not filter locked packages.
        return readChannels("name LIKE ? AND category_id NOT IN (SELECT category_id FROM locked)", "%" + text + "%");
    }

    private List<Channel> readChannels(String where, String arg) {
        List<Channel> list = new ArrayList<>();
        // Ordered by id, which for an m3u import is the order of the list.
        Cursor c = getReadableDatabase().query("channels", new String[]{"id", "category_id", "name", "logo", "url"},
                where, new String[]{arg}, null, null, "id");
        while (c.moveToNext()) {
            Channel ch = new Channel();
            ch.id = c.getInt(0);
            ch.categoryId = c.getInt(1);
            ch.name = c.getString(2);
            ch.logo = c.getString(3);
            ch.url = c.getString(4);
            list.add(ch);
        }
        c.close();
        return list;
    }

    /**
     * replaces the stored channel list; the categories are kept as top-level packages
     */
    public void saveChannelList(List<Series> categories, List<Channel> channels) {
        SQLiteDatabase db = getWritableDatabase();
        // The deletes and inserts commit together: if anything throws before
        // setTransactionSuccessful, endTransaction rolls back and the old list stays.
        db.beginTransaction();
        try {
            // The favourites and locked rows are not touched, so ids from the old list stay in
            // those tables.
            db.delete("categories", null, null);
            db.delete("channels", null, null);
            for (Series s : categories) {
                ContentValues cv = new ContentValues();
                cv.put("id", s.id);
                cv.put("parent_id", 0);
                cv.put("title", s.title);
                cv.put("image_url", s.imageUrl);
                db.insert("categories", null, cv);
            }
            for (Channel ch : channels) {
                ContentValues cv = new ContentValues();
                cv.put("id", ch.id);
                cv.put("category_id", ch.categoryId);
                cv.put("name", ch.name);
                cv.put("logo", ch.logo);
                cv.put("url", ch.url);
                db.insert("channels", null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
    //endregion

    //region Favorites and locked packages
    public boolean isFavorite(int channelId) {
        return has("favorites", "channel_id", channelId);
    }

    public void addFavorite(int channelId) {
        mark("favorites", "channel_id", channelId, true);
    }

    public void removeFavorite(int channelId) {
        mark("favorites", "channel_id", channelId, false);
    }

    public boolean isLocked(int categoryId) {
        return has("locked", "category_id", categoryId);
    }

    public void setLocked(int categoryId, boolean locked) {
        mark("locked", "category_id", categoryId, locked);
    }

    private boolean has(String table, String column, int id) {
        Cursor c = getReadableDatabase().query(table, new String[]{column}, column + " = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            // True as soon as one row has the id.
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    private void mark(String table, String column, int id, boolean on) {
        if (on) {
            ContentValues cv = new ContentValues();
            cv.put(column, id);
            // IGNORE makes adding an id that is already present a no-op, and removing an absent id
            // deletes zero rows, so both directions can be repeated.
            getWritableDatabase().insertWithOnConflict(table, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        } else {
            getWritableDatabase().delete(table, column + " = ?", new String[]{String.valueOf(id)});
        }
    }
    //endregion
}
