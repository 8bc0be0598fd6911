package app.location.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.location2.LocationRecord;
import app.user.UserInfo;

/** Room DAO for lago_location and lago_user_info (the code Room's processor would generate for LocationDao). */
public final class LocationDao_Impl implements LocationDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<LocationRecord> insertLocation;
    private final EntityInsertionAdapter<UserInfo> insertUser;

    public LocationDao_Impl(RoomDatabase database) {
        this.database = database;
        insertLocation = new EntityInsertionAdapter<LocationRecord>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `lago_location` (`_id`,`latitude`,`longitude`,`create_at`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocationRecord value) {
                stmt.bindLong(1, value.get_id());
                stmt.bindDouble(2, value.getLatitude());
                stmt.bindDouble(3, value.getLongitude());
                stmt.bindLong(4, value.getCreateTs());
            }
        };
        insertUser = new EntityInsertionAdapter<UserInfo>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `lago_user_info` (`user_id`,`avatar`,`age`,`nickname`,`gender`,`phone`,`email`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserInfo value) {
                stmt.bindLong(1, value.getUserId());
                bindText(stmt, 2, value.getAvatar());
                if (value.getAge() == null) stmt.bindNull(3); else stmt.bindLong(3, value.getAge());
                bindText(stmt, 4, value.getNickname());
                if (value.getGender() == null) stmt.bindNull(5); else stmt.bindLong(5, value.getGender());
                bindText(stmt, 6, value.getPhone());
                bindText(stmt, 7, value.getEmail());
            }
        };
    }

    private static void bindText(SupportSQLiteStatement stmt, int index, String text) {
        if (text == null) stmt.bindNull(index); else stmt.bindString(index, text);
    }

    @Override
    public void insertLocation(LocationRecord location) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertLocation.insert(location);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<LocationRecord> getLastLocation(int limit) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM lago_location ORDER BY create_at DESC LIMIT ?", 1);
        query.bindLong(1, limit);
        database.assertNotSuspendingTransaction();
        Cursor c = DBUtil.query(database, query, false, null);
        try {
            List<LocationRecord> result = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                result.add(new LocationRecord(c.getInt(c.getColumnIndexOrThrow("_id")), c.getDouble(c.getColumnIndexOrThrow("latitude")),
                        c.getDouble(c.getColumnIndexOrThrow("longitude")), c.getLong(c.getColumnIndexOrThrow("create_at"))));
            }
            return result;
        } finally {
            c.close();
            query.release();
        }
    }

    @Override
    public void insertUsers(UserInfo... users) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertUser.insert(users);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<UserInfo> getUsersByIds(long... ids) {
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("SELECT * FROM lago_user_info WHERE user_id IN (");
        StringUtil.appendPlaceholders(sql, ids.length);
        sql.append(")");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql.toString(), ids.length);
        for (int i = 0; i < ids.length; i++) query.bindLong(i + 1, ids[i]);
        database.assertNotSuspendingTransaction();
        Cursor c = DBUtil.query(database, query, false, null);
        try {
            List<UserInfo> result = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                UserInfo u = new UserInfo();
                u.setUserId(c.getLong(c.getColumnIndexOrThrow("user_id")));
                u.setAvatar(c.isNull(c.getColumnIndexOrThrow("avatar")) ? null : c.getString(c.getColumnIndexOrThrow("avatar")));
                u.setAge(c.isNull(c.getColumnIndexOrThrow("age")) ? null : c.getInt(c.getColumnIndexOrThrow("age")));
                u.setNickname(c.isNull(c.getColumnIndexOrThrow("nickname")) ? null : c.getString(c.getColumnIndexOrThrow("nickname")));
                u.setGender(c.isNull(c.getColumnIndexOrThrow("gender")) ? null : c.getInt(c.getColumnIndexOrThrow("gender")));
                u.setPhone(c.isNull(c.getColumnIndexOrThrow("phone")) ? null : c.getString(c.getColumnIndexOrThrow("phone")));
                u.setEmail(c.isNull(c.getColumnIndexOrThrow("email")) ? null : c.getString(c.getColumnIndexOrThrow("email")));
                result.add(u);
            }
            return result;
        } finally {
            c.close();
            query.release();
        }
    }
}
