/*
 * Reads and writes StatData rows in the stat_data table through Room. The constructor builds three
 * statement adapters that share one RoomDatabase: insert, delete by _id, and full-row update by
 * _id. Each write method runs its adapter inside a single transaction, so a whole batch either
 * commits or rolls back. The two queries map each cursor row to a new StatData using column
 * indexes looked up by name. Every method first checks that it is not called from inside a
 * suspending transaction.
 */
package app.stat;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StatDao_Impl implements StatDao {

    /**
     * The database that all three adapters and both queries run against.
     */
    public final RoomDatabase database;

    /**
     * Binds the five StatData fields into the INSERT statement built below.
     */
    public final EntityInsertionAdapter<StatData> insertionAdapter;

    /**
     * Deletes rows matching only the entity's _id; its other fields are ignored.
     */
    public final EntityDeletionOrUpdateAdapter<StatData> deletionAdapter;

    /**
     * Rewrites every column of the row whose _id matches the entity's _id.
     */
    public final EntityDeletionOrUpdateAdapter<StatData> updateAdapter;

    public StatDao_Impl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<StatData>(database) {
            @Override
            public String createQuery() {
                // nullif turns an _id of 0 into NULL, so an entity with id 0 does not insert the
                // literal key 0; any other id is stored as given. OR ABORT makes a constraint
                // conflict abort the statement and throw.
                return "INSERT OR ABORT INTO `stat_data` (`_id`,`state`,`create_time`,`app_key`,`data`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final StatData value) {
                // Binding indexes 1 to 5 must follow the column order in the INSERT text above.
                stmt.bindLong(1, value.get_id());
                stmt.bindLong(2, value.getState());
                stmt.bindLong(3, value.getCreateTimeMillis());
                // The two string columns take bindNull for null values, because bindString does
                // not accept null.
                if (value.getAppKey() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAppKey());
                }
                if (value.getData() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getData());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<StatData>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `stat_data` WHERE `_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final StatData value) {
                stmt.bindLong(1, value.get_id());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<StatData>(database) {
            @Override
            public String createQuery() {
                // Parameters 1 to 5 set the new values and parameter 6 selects the row. Both carry
                // the same _id, so the key never changes: an entity with _id 7 runs SET `_id` = 7
                // ... WHERE `_id` = 7.
                return "UPDATE OR ABORT `stat_data` SET `_id` = ?,`state` = ?,`create_time` = ?,`app_key` = ?,`data` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final StatData value) {
                stmt.bindLong(1, value.get_id());
                stmt.bindLong(2, value.getState());
                stmt.bindLong(3, value.getCreateTimeMillis());
                if (value.getAppKey() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAppKey());
                }
                if (value.getData() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getData());
                }
                // Index 6 is the WHERE clause parameter, not a column value.
                stmt.bindLong(6, value.get_id());
            }
        };
    }

    /**
     * Returns the shared immutable empty list, which callers cannot add to.
     */
    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final StatData... stats) {
        // Room's check that this blocking call is not made inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // setTransactionSuccessful is reached only if every row inserts, so a failure on any
            // element rolls back the whole array when endTransaction runs in finally.
            insertionAdapter.insert(stats);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(final StatData data) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // If no row has this _id, nothing is deleted and no error is raised.
            deletionAdapter.handle(data);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll(final StatData... stats) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All rows are deleted in one transaction. An empty array commits without changes.
            deletionAdapter.handleMultiple(stats);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<StatData> getByAppKey(final String appKey) {
        // With a null appKey, the query becomes app_key = NULL, which SQL never treats as true, so
        // the result is an empty list, not rows with a null key.
        final String _sql = "SELECT * FROM stat_data WHERE app_key = ?";
        // The statement is taken from Room's pool with one argument slot and must be released; the
        // finally block does that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (appKey == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, appKey);
        }
        database.assertNotSuspendingTransaction();
        // Runs the query directly with no cancellation signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are resolved once by name, so the mapping does not depend on SELECT
            // * column order. A missing column throws.
            final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfStateCode = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfCreateTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfAppKeyOrNull = CursorUtil.getColumnIndexOrThrow(_cursor, "app_key");
            final int _cursorIndexOfDataText = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            // Presized to the row count so the list does not grow while rows are added.
            final List<StatData> _result = new ArrayList<StatData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final StatData _item;
                final int _tmpPrimaryKey;
                _tmpPrimaryKey = _cursor.getInt(_cursorIndexOfPrimaryKey);
                final int _tmpStateCode;
                _tmpStateCode = _cursor.getInt(_cursorIndexOfStateCode);
                final long _tmpCreateTimeMillis;
                _tmpCreateTimeMillis = _cursor.getLong(_cursorIndexOfCreateTimeMillis);
                final String _tmpAppKeyOrNull;
                // Nullable columns are tested first so that SQL NULL becomes Java null in the
                // entity.
                if (_cursor.isNull(_cursorIndexOfAppKeyOrNull)) {
                    _tmpAppKeyOrNull = null;
                } else {
                    _tmpAppKeyOrNull = _cursor.getString(_cursorIndexOfAppKeyOrNull);
                }
                final String _tmpDataText;
                if (_cursor.isNull(_cursorIndexOfDataText)) {
                    _tmpDataText = null;
                } else {
                    _tmpDataText = _cursor.getString(_cursorIndexOfDataText);
                }
                // Constructor arguments follow the order _id, state, create_time, app_key, data.
                _item = new StatData(_tmpPrimaryKey,_tmpStateCode,_tmpCreateTimeMillis,_tmpAppKeyOrNull,_tmpDataText);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement happen even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<StatData> getAll() {
        // The query has no WHERE and no ORDER BY, so it returns every row in whatever order SQLite
        // yields them.
        final String _sql = "SELECT * FROM stat_data";
        // Zero argument slots, since nothing is bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfStateCode = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfCreateTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfAppKeyOrNull = CursorUtil.getColumnIndexOrThrow(_cursor, "app_key");
            final int _cursorIndexOfDataText = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final List<StatData> _result = new ArrayList<StatData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final StatData _item;
                final int _tmpPrimaryKey;
                _tmpPrimaryKey = _cursor.getInt(_cursorIndexOfPrimaryKey);
                final int _tmpStateCode;
                _tmpStateCode = _cursor.getInt(_cursorIndexOfStateCode);
                final long _tmpCreateTimeMillis;
                _tmpCreateTimeMillis = _cursor.getLong(_cursorIndexOfCreateTimeMillis);
                final String _tmpAppKeyOrNull;
                if (_cursor.isNull(_cursorIndexOfAppKeyOrNull)) {
                    _tmpAppKeyOrNull = null;
                } else {
                    _tmpAppKeyOrNull = _cursor.getString(_cursorIndexOfAppKeyOrNull);
                }
                final String _tmpDataText;
                if (_cursor.isNull(_cursorIndexOfDataText)) {
                    _tmpDataText = null;
                } else {
                    _tmpDataText = _cursor.getString(_cursorIndexOfDataText);
                }
                _item = new StatData(_tmpPrimaryKey,_tmpStateCode,_tmpCreateTimeMillis,_tmpAppKeyOrNull,_tmpDataText);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void update(final StatData... datas) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Entities whose _id matches no row change nothing and are not inserted; the whole
            // array runs in one transaction.
            updateAdapter.handleMultiple(datas);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
