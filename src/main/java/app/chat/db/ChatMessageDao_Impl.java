/*
 * Stores and queries chat messages kept in the SQLite table rtm_chat_data_v2, using the Room
 * library on top of a shared RoomDatabase. The constructor builds write adapters. Each adapter
 * pairs one SQL statement with a bind method that maps entity getters to numbered placeholders,
 * and every write method runs its adapter inside a begin, mark-successful, end transaction. Read
 * methods take a pooled query, bind the caller's values in placeholder order and run it. They copy
 * each cursor row into a new RtmChatData, MessageReadState or ChatParticipant, then close the
 * cursor and release the query in a finally block.
 */
package app.chat.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each instance works against the one RoomDatabase given to its constructor. Every method does its
 * database work synchronously on the calling thread and hands nothing to another thread, so the
 * caller decides where the blocking happens.
 */
public final class ChatMessageDao_Impl implements ChatMessageDao {
  /**
   * Shared handle that all five adapters and every query run against. The write methods also use
   * it for beginTransaction, setTransactionSuccessful and endTransaction, always in that order.
   */
  public final RoomDatabase __db;

  /**
   * Used only by insertMessages. Its statement uses OR ABORT, so a constraint conflict throws out
   * of the insert and the enclosing transaction is rolled back.
   */
  public final EntityInsertionAdapter<RtmChatData> __insertionAdapterOfRtmChatData;

  /**
   * Removes one row by _id. Both deleteMessages and deleteMessage go through it, and only the row
   * id of the entity passed in is read.
   */
  public final EntityDeletionOrUpdateAdapter<RtmChatData> __deletionAdapterOfRtmChatData;

  /**
   * Removes rows by the pair store_account and chat_id rather than by row id, so one ChatIdentity
   * can remove all of one account's rows for a chat. Used by deleteByChatKey.
   */
  public final EntityDeletionOrUpdateAdapter<ChatIdentity> __deletionAdapterOfChatIdentity;

  /**
   * Overwrites all 22 columns of the row whose _id matches the entity's row id. updateMessages
   * returns the row count this adapter reports.
   */
  public final EntityDeletionOrUpdateAdapter<RtmChatData> __updateAdapterOfRtmChatData;

  /**
   * Changes read_flags and rewrites _id to its own value, leaving the other columns alone. This
   * lets read state be updated from a small MessageReadState without building a full message. Used
   * by updateReadFlags.
   */
  public final EntityDeletionOrUpdateAdapter<MessageReadState> __updateAdapterOfMessageReadState;

  /**
   * Only stores the database and builds the five adapters. No SQL runs here; Room prepares each
   * adapter's statement from createQuery later, when the adapter is used.
   */
  public ChatMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Room prepares the SQL from createQuery and calls bind once for each entity before executing
    // it, so bind must fill every placeholder that SQL contains.
    this.__insertionAdapterOfRtmChatData = new EntityInsertionAdapter<RtmChatData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound row id of 0 into NULL. When _id is an INTEGER PRIMARY KEY,
        // SQLite then assigns the next free rowid. Any other id is inserted as given, and if it
        // collides with a key constraint, OR ABORT throws.
        return "INSERT OR ABORT INTO `rtm_chat_data_v2` (`_id`,`store_account`,`chat_id`,`inserted_ts`,`server_received_ts`,`client_received_ts`,`message_type`,`message_biz_type`,`direction`,`read_flags`,`send_flags`,`send_result`,`user_from`,`user_to`,`ext_attrs`,`payload`,`client_msg_id`,`server_msg_id`,`pay`,`pay_free`,`profit_expire_dur`,`profit`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RtmChatData value) {
        // Placeholder numbers follow the column list in createQuery one for one, with the row id
        // first. Adding or moving a column means changing the SQL and every later index here
        // together, otherwise values land in the wrong columns.
        stmt.bindLong(1, value.getRowId());
        // Each nullable text column is checked first and bound with bindNull when null, because
        // the Android bindString call throws on a null value. The same pattern repeats for every
        // String and byte[] column below.
        if (value.getStoreAccount() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStoreAccount());
        }
        if (value.getChatIdValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChatIdValue());
        }
        // Timestamps, type, direction and flag values are bound with bindLong whatever their Java
        // width, and none of them is ever bound as NULL.
        stmt.bindLong(4, value.getInsertedTsValue());
        stmt.bindLong(5, value.getServerReceivedTsValue());
        stmt.bindLong(6, value.getClientReceivedTime());
        stmt.bindLong(7, value.getMessageTypeValue());
        stmt.bindLong(8, value.getMessageBizTypeValue());
        stmt.bindLong(9, value.getDirectionValue());
        stmt.bindLong(10, value.getReadFlagsValue());
        stmt.bindLong(11, value.getSendFlags());
        if (value.getSendResultValue() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSendResultValue());
        }
        if (value.getUserFromValue() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUserFromValue());
        }
        if (value.getUserTo() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUserTo());
        }
        // ext_attrs and payload are stored as blobs holding the array's bytes. A null array
        // becomes SQL NULL, while an empty array is stored as a zero-length blob, and the read
        // paths keep the two apart through isNull.
        if (value.getExtAttrsBytes() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindBlob(15, value.getExtAttrsBytes());
        }
        if (value.getPayloadBytes() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindBlob(16, value.getPayloadBytes());
        }
        if (value.getClientMsgId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getClientMsgId());
        }
        if (value.getServerMsgIdValue() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getServerMsgIdValue());
        }
        stmt.bindLong(19, value.getPay());
        stmt.bindLong(20, value.getPayFreeValue());
        stmt.bindLong(21, value.getProfitExpireDuration());
        // profit is the only floating-point column and is bound with bindDouble.
        // findProfitableMessages later filters on it being above 0.0.
        stmt.bindDouble(22, value.getProfitValue());
      }
    };
    this.__deletionAdapterOfRtmChatData = new EntityDeletionOrUpdateAdapter<RtmChatData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `rtm_chat_data_v2` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RtmChatData value) {
        // Only getRowId is read. An entity whose id matches no row deletes nothing, raises no
        // error and adds 0 to the adapter's count.
        stmt.bindLong(1, value.getRowId());
      }
    };
    this.__deletionAdapterOfChatIdentity = new EntityDeletionOrUpdateAdapter<ChatIdentity>(__db) {
      @Override
      public String createQuery() {
        // Both conditions must hold, so when two accounts share a chat id, only the rows of the
        // account named in the identity are removed.
        return "DELETE FROM `rtm_chat_data_v2` WHERE `store_account` = ? AND `chat_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatIdentity value) {
        // A null account or chat id is bound as NULL. Because = never matches NULL in SQL, such an
        // identity deletes no rows.
        if (value.getStoreAccount() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoreAccount());
        }
        if (value.getChatId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChatId());
        }
      }
    };
    this.__updateAdapterOfRtmChatData = new EntityDeletionOrUpdateAdapter<RtmChatData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure throw and end the statement. _id is set to the same
        // value the WHERE clause matches (position 23 below), so the row keeps its id.
        return "UPDATE OR ABORT `rtm_chat_data_v2` SET `_id` = ?,`store_account` = ?,`chat_id` = ?,`inserted_ts` = ?,`server_received_ts` = ?,`client_received_ts` = ?,`message_type` = ?,`message_biz_type` = ?,`direction` = ?,`read_flags` = ?,`send_flags` = ?,`send_result` = ?,`user_from` = ?,`user_to` = ?,`ext_attrs` = ?,`payload` = ?,`client_msg_id` = ?,`server_msg_id` = ?,`pay` = ?,`pay_free` = ?,`profit_expire_dur` = ?,`profit` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RtmChatData value) {
        // Positions 1 to 22 repeat the insert binding column for column, including the bindNull
        // branches, so the two bind methods must change together.
        stmt.bindLong(1, value.getRowId());
        if (value.getStoreAccount() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStoreAccount());
        }
        if (value.getChatIdValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChatIdValue());
        }
        stmt.bindLong(4, value.getInsertedTsValue());
        stmt.bindLong(5, value.getServerReceivedTsValue());
        stmt.bindLong(6, value.getClientReceivedTime());
        stmt.bindLong(7, value.getMessageTypeValue());
        stmt.bindLong(8, value.getMessageBizTypeValue());
        stmt.bindLong(9, value.getDirectionValue());
        stmt.bindLong(10, value.getReadFlagsValue());
        stmt.bindLong(11, value.getSendFlags());
        if (value.getSendResultValue() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSendResultValue());
        }
        if (value.getUserFromValue() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUserFromValue());
        }
        if (value.getUserTo() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUserTo());
        }
        if (value.getExtAttrsBytes() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindBlob(15, value.getExtAttrsBytes());
        }
        if (value.getPayloadBytes() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindBlob(16, value.getPayloadBytes());
        }
        if (value.getClientMsgId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getClientMsgId());
        }
        if (value.getServerMsgIdValue() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getServerMsgIdValue());
        }
        stmt.bindLong(19, value.getPay());
        stmt.bindLong(20, value.getPayFreeValue());
        stmt.bindLong(21, value.getProfitExpireDuration());
        stmt.bindDouble(22, value.getProfitValue());
        // Position 23 is the WHERE value and comes from the same getRowId as position 1. An entity
        // must therefore carry the id it was stored under; one still holding 0 matches no row
        // unless some row has _id 0.
        stmt.bindLong(23, value.getRowId());
      }
    };
    this.__updateAdapterOfMessageReadState = new EntityDeletionOrUpdateAdapter<MessageReadState>(__db) {
      @Override
      public String createQuery() {
        // Only _id and read_flags appear in the SET list, so every other column of the matched row
        // stays as it was.
        return "UPDATE OR ABORT `rtm_chat_data_v2` SET `_id` = ?,`read_flags` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageReadState value) {
        // get_id is bound twice, at position 1 for the SET and at 3 for the WHERE, so only
        // read_flags actually changes. Example: state (42, 3) sets read_flags to 3 on row 42 and
        // leaves its id at 42.
        stmt.bindLong(1, value.get_id());
        stmt.bindLong(2, value.getReadFlags());
        stmt.bindLong(3, value.get_id());
      }
    };
  }

  /**
   * Reports that this DAO needs no type converters. Every column is read and written directly as a
   * String, a number or a byte array.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Returns all rows whose client_msg_id equals the argument, across every account and chat, in
   * whatever order SQLite yields, since there is no ORDER BY. The list is empty when nothing
   * matches, and also for a null id, because client_msg_id = NULL is not true for any row.
   */
  @Override
  public List<RtmChatData> findByClientMsgId(final String clientMsgId) {
    final String _sql = "SELECT * FROM rtm_chat_data_v2 WHERE client_msg_id = ?";
    // Takes a statement from Room's shared pool with room for one argument. It goes back to the
    // pool through release in the finally block, so it must not be touched after this method
    // returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clientMsgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientMsgId);
    }
    // Room check that throws when this blocking query is made in a way that conflicts with a
    // suspending, coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal (the false and
    // null arguments), so rows are read straight from the live cursor below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column's position is looked up by name once, before the loop. getColumnIndexOrThrow
      // throws if a name is missing from the result, so a renamed or dropped table column fails
      // here instead of filling the wrong field.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfStoreAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "store_account");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfInsertedTs = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_ts");
      final int _cursorIndexOfServerReceivedTs = CursorUtil.getColumnIndexOrThrow(_cursor, "server_received_ts");
      final int _cursorIndexOfClientReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_received_ts");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfMessageBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_biz_type");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfReadFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "read_flags");
      final int _cursorIndexOfSendFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "send_flags");
      final int _cursorIndexOfSendResult = CursorUtil.getColumnIndexOrThrow(_cursor, "send_result");
      final int _cursorIndexOfUserFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "user_from");
      final int _cursorIndexOfUserTo = CursorUtil.getColumnIndexOrThrow(_cursor, "user_to");
      final int _cursorIndexOfExtAttrsBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_attrs");
      final int _cursorIndexOfPayloadBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
      final int _cursorIndexOfClientMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_msg_id");
      final int _cursorIndexOfServerMsgIdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "server_msg_id");
      final int _cursorIndexOfPay = CursorUtil.getColumnIndexOrThrow(_cursor, "pay");
      final int _cursorIndexOfPayFreeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_free");
      final int _cursorIndexOfProfitExpireDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "profit_expire_dur");
      final int _cursorIndexOfProfitValue = CursorUtil.getColumnIndexOrThrow(_cursor, "profit");
      // Presized from the row count. With no matching rows the loop body never runs, and the
      // method returns this empty list, not null.
      final List<RtmChatData> _result = new ArrayList<RtmChatData>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one, and the
      // loop ends once the rows run out.
      while (_cursor.moveToNext()) {
        final RtmChatData _item;
        final int _tmpRowId;
        // The row id is read as an int, because _tmpRowId is the int passed as the constructor's
        // first argument.
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        final String _tmpStoreAccount;
        // isNull is checked before getString so that a SQL NULL becomes a Java null in the entity.
        // Each nullable text and blob column below is read the same way.
        if (_cursor.isNull(_cursorIndexOfStoreAccount)) {
          _tmpStoreAccount = null;
        } else {
          _tmpStoreAccount = _cursor.getString(_cursorIndexOfStoreAccount);
        }
        final String _tmpChatIdValue;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatIdValue = null;
        } else {
          _tmpChatIdValue = _cursor.getString(_cursorIndexOfChatId);
        }
        final long _tmpInsertedTsValue;
        // Timestamps are read with getLong, so the full 64-bit value written by bindLong comes
        // back unchanged.
        _tmpInsertedTsValue = _cursor.getLong(_cursorIndexOfInsertedTs);
        final long _tmpServerReceivedTsValue;
        _tmpServerReceivedTsValue = _cursor.getLong(_cursorIndexOfServerReceivedTs);
        final long _tmpClientReceivedTime;
        _tmpClientReceivedTime = _cursor.getLong(_cursorIndexOfClientReceivedTime);
        final int _tmpMessageTypeValue;
        _tmpMessageTypeValue = _cursor.getInt(_cursorIndexOfMessageType);
        final int _tmpMessageBizTypeValue;
        _tmpMessageBizTypeValue = _cursor.getInt(_cursorIndexOfMessageBizType);
        final int _tmpDirectionValue;
        _tmpDirectionValue = _cursor.getInt(_cursorIndexOfDirection);
        final int _tmpReadFlagsValue;
        _tmpReadFlagsValue = _cursor.getInt(_cursorIndexOfReadFlags);
        final int _tmpSendFlags;
        _tmpSendFlags = _cursor.getInt(_cursorIndexOfSendFlags);
        final String _tmpSendResultValue;
        if (_cursor.isNull(_cursorIndexOfSendResult)) {
          _tmpSendResultValue = null;
        } else {
          _tmpSendResultValue = _cursor.getString(_cursorIndexOfSendResult);
        }
        final String _tmpUserFromValue;
        if (_cursor.isNull(_cursorIndexOfUserFrom)) {
          _tmpUserFromValue = null;
        } else {
          _tmpUserFromValue = _cursor.getString(_cursorIndexOfUserFrom);
        }
        final String _tmpUserTo;
        if (_cursor.isNull(_cursorIndexOfUserTo)) {
          _tmpUserTo = null;
        } else {
          _tmpUserTo = _cursor.getString(_cursorIndexOfUserTo);
        }
        final byte[] _tmpExtAttrsBytes;
        if (_cursor.isNull(_cursorIndexOfExtAttrsBytes)) {
          _tmpExtAttrsBytes = null;
        } else {
          _tmpExtAttrsBytes = _cursor.getBlob(_cursorIndexOfExtAttrsBytes);
        }
        final byte[] _tmpPayloadBytes;
        if (_cursor.isNull(_cursorIndexOfPayloadBytes)) {
          _tmpPayloadBytes = null;
        } else {
          _tmpPayloadBytes = _cursor.getBlob(_cursorIndexOfPayloadBytes);
        }
        final String _tmpClientMsgId;
        if (_cursor.isNull(_cursorIndexOfClientMsgId)) {
          _tmpClientMsgId = null;
        } else {
          _tmpClientMsgId = _cursor.getString(_cursorIndexOfClientMsgId);
        }
        final String _tmpServerMsgIdValue;
        if (_cursor.isNull(_cursorIndexOfServerMsgIdValue)) {
          _tmpServerMsgIdValue = null;
        } else {
          _tmpServerMsgIdValue = _cursor.getString(_cursorIndexOfServerMsgIdValue);
        }
        final int _tmpPay;
        _tmpPay = _cursor.getInt(_cursorIndexOfPay);
        final int _tmpPayFreeValue;
        _tmpPayFreeValue = _cursor.getInt(_cursorIndexOfPayFreeValue);
        final long _tmpProfitExpireDuration;
        _tmpProfitExpireDuration = _cursor.getLong(_cursorIndexOfProfitExpireDuration);
        final double _tmpProfitValue;
        _tmpProfitValue = _cursor.getDouble(_cursorIndexOfProfitValue);
        // The 22 values go to the constructor in the same order the insert adapter binds them,
        // from row id through profit. Every read method that returns RtmChatData builds it with
        // this same call, so changing the constructor means changing each of them.
        _item = new RtmChatData(_tmpRowId,_tmpStoreAccount,_tmpChatIdValue,_tmpInsertedTsValue,_tmpServerReceivedTsValue,_tmpClientReceivedTime,_tmpMessageTypeValue,_tmpMessageBizTypeValue,_tmpDirectionValue,_tmpReadFlagsValue,_tmpSendFlags,_tmpSendResultValue,_tmpUserFromValue,_tmpUserTo,_tmpExtAttrsBytes,_tmpPayloadBytes,_tmpClientMsgId,_tmpServerMsgIdValue,_tmpPay,_tmpPayFreeValue,_tmpProfitExpireDuration,_tmpProfitValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when a column lookup or read
      // throws. Release hands the statement back to the pool, so it comes after the cursor that
      // depends on it is closed.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to limit rows of one chat for one account whose message_type is 2, newest
   * inserted_ts first. Unlike most finders here, the chat id is the first parameter and the
   * account the second, matching the placeholder order in the SQL.
   */
  @Override
  public List<RtmChatData> findRecentTextMessages(final String chatId, final String account,
      final int limit) {
    // Example: matching rows at inserted_ts 500, 400 and 300 with limit 2 give the rows at 500 and
    // 400, in that order. A limit of 0 gives an empty list, and a negative limit means no limit in
    // SQLite.
    final String _sql = "SELECT * FROM rtm_chat_data_v2 where chat_id =? AND store_account = ? AND message_type = 2 ORDER BY inserted_ts DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    // _argIndex is set explicitly before each binding, so every position stays tied to its
    // placeholder even though the numbers simply count up.
    _argIndex = 2;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    _argIndex = 3;
    // LIMIT takes a bound placeholder here, so the int limit goes in with bindLong like any other
    // number.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfStoreAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "store_account");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfInsertedTs = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_ts");
      final int _cursorIndexOfServerReceivedTs = CursorUtil.getColumnIndexOrThrow(_cursor, "server_received_ts");
      final int _cursorIndexOfClientReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_received_ts");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfMessageBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_biz_type");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfReadFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "read_flags");
      final int _cursorIndexOfSendFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "send_flags");
      final int _cursorIndexOfSendResult = CursorUtil.getColumnIndexOrThrow(_cursor, "send_result");
      final int _cursorIndexOfUserFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "user_from");
      final int _cursorIndexOfUserTo = CursorUtil.getColumnIndexOrThrow(_cursor, "user_to");
      final int _cursorIndexOfExtAttrsBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_attrs");
      final int _cursorIndexOfPayloadBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
      final int _cursorIndexOfClientMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_msg_id");
      final int _cursorIndexOfServerMsgIdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "server_msg_id");
      final int _cursorIndexOfPay = CursorUtil.getColumnIndexOrThrow(_cursor, "pay");
      final int _cursorIndexOfPayFreeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_free");
      final int _cursorIndexOfProfitExpireDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "profit_expire_dur");
      final int _cursorIndexOfProfitValue = CursorUtil.getColumnIndexOrThrow(_cursor, "profit");
      // The capacity hint is the number of rows SQLite produced, which is at most limit when limit
      // is not negative.
      final List<RtmChatData> _result = new ArrayList<RtmChatData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RtmChatData _item;
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        final String _tmpStoreAccount;
        if (_cursor.isNull(_cursorIndexOfStoreAccount)) {
          _tmpStoreAccount = null;
        } else {
          _tmpStoreAccount = _cursor.getString(_cursorIndexOfStoreAccount);
        }
        final String _tmpChatIdValue;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatIdValue = null;
        } else {
          _tmpChatIdValue = _cursor.getString(_cursorIndexOfChatId);
        }
        final long _tmpInsertedTsValue;
        _tmpInsertedTsValue = _cursor.getLong(_cursorIndexOfInsertedTs);
        final long _tmpServerReceivedTsValue;
        _tmpServerReceivedTsValue = _cursor.getLong(_cursorIndexOfServerReceivedTs);
        final long _tmpClientReceivedTime;
        _tmpClientReceivedTime = _cursor.getLong(_cursorIndexOfClientReceivedTime);
        final int _tmpMessageTypeValue;
        _tmpMessageTypeValue = _cursor.getInt(_cursorIndexOfMessageType);
        final int _tmpMessageBizTypeValue;
        _tmpMessageBizTypeValue = _cursor.getInt(_cursorIndexOfMessageBizType);
        final int _tmpDirectionValue;
        _tmpDirectionValue = _cursor.getInt(_cursorIndexOfDirection);
        final int _tmpReadFlagsValue;
        _tmpReadFlagsValue = _cursor.getInt(_cursorIndexOfReadFlags);
        final int _tmpSendFlags;
        _tmpSendFlags = _cursor.getInt(_cursorIndexOfSendFlags);
        final String _tmpSendResultValue;
        if (_cursor.isNull(_cursorIndexOfSendResult)) {
          _tmpSendResultValue = null;
        } else {
          _tmpSendResultValue = _cursor.getString(_cursorIndexOfSendResult);
        }
        final String _tmpUserFromValue;
        if (_cursor.isNull(_cursorIndexOfUserFrom)) {
          _tmpUserFromValue = null;
        } else {
          _tmpUserFromValue = _cursor.getString(_cursorIndexOfUserFrom);
        }
        final String _tmpUserTo;
        if (_cursor.isNull(_cursorIndexOfUserTo)) {
          _tmpUserTo = null;
        } else {
          _tmpUserTo = _cursor.getString(_cursorIndexOfUserTo);
        }
        final byte[] _tmpExtAttrsBytes;
        if (_cursor.isNull(_cursorIndexOfExtAttrsBytes)) {
          _tmpExtAttrsBytes = null;
        } else {
          _tmpExtAttrsBytes = _cursor.getBlob(_cursorIndexOfExtAttrsBytes);
        }
        final byte[] _tmpPayloadBytes;
        if (_cursor.isNull(_cursorIndexOfPayloadBytes)) {
          _tmpPayloadBytes = null;
        } else {
          _tmpPayloadBytes = _cursor.getBlob(_cursorIndexOfPayloadBytes);
        }
        final String _tmpClientMsgId;
        if (_cursor.isNull(_cursorIndexOfClientMsgId)) {
          _tmpClientMsgId = null;
        } else {
          _tmpClientMsgId = _cursor.getString(_cursorIndexOfClientMsgId);
        }
        final String _tmpServerMsgIdValue;
        if (_cursor.isNull(_cursorIndexOfServerMsgIdValue)) {
          _tmpServerMsgIdValue = null;
        } else {
          _tmpServerMsgIdValue = _cursor.getString(_cursorIndexOfServerMsgIdValue);
        }
        final int _tmpPay;
        _tmpPay = _cursor.getInt(_cursorIndexOfPay);
        final int _tmpPayFreeValue;
        _tmpPayFreeValue = _cursor.getInt(_cursorIndexOfPayFreeValue);
        final long _tmpProfitExpireDuration;
        _tmpProfitExpireDuration = _cursor.getLong(_cursorIndexOfProfitExpireDuration);
        final double _tmpProfitValue;
        _tmpProfitValue = _cursor.getDouble(_cursorIndexOfProfitValue);
        _item = new RtmChatData(_tmpRowId,_tmpStoreAccount,_tmpChatIdValue,_tmpInsertedTsValue,_tmpServerReceivedTsValue,_tmpClientReceivedTime,_tmpMessageTypeValue,_tmpMessageBizTypeValue,_tmpDirectionValue,_tmpReadFlagsValue,_tmpSendFlags,_tmpSendResultValue,_tmpUserFromValue,_tmpUserTo,_tmpExtAttrsBytes,_tmpPayloadBytes,_tmpClientMsgId,_tmpServerMsgIdValue,_tmpPay,_tmpPayFreeValue,_tmpProfitExpireDuration,_tmpProfitValue);
        // Rows are appended in cursor order, so the newest-first ordering from the SQL becomes the
        // list's order.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts every given message inside one transaction. If any insert throws, for example on a
   * conflict under OR ABORT, setTransactionSuccessful is skipped and endTransaction rolls back the
   * rows this call had already inserted, so the batch goes in whole or not at all. An empty array
   * commits an empty transaction.
   */
  @Override
  public void insertMessages(final RtmChatData... messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes its single insert statement once per array element, in
      // array order.
      __insertionAdapterOfRtmChatData.insert(messages);
      // Reached only if every insert returned normally. endTransaction commits only when this has
      // been called first.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure, committing or rolling back, so the transaction is never
      // left open on this thread.
      __db.endTransaction();
    }
  }

  /**
   * Returns up to limit rows from all chats of one account whose message_biz_type is 0, newest
   * inserted_ts first. Rows with any other biz type are left out.
   */
  @Override
  public List<RtmChatData> findRecentMessages(final String account, final int limit) {
    // Example: biz-type-0 rows at inserted_ts 30 in chat A, 20 in chat B and 10 in chat A, with
    // limit 2, give the A row at 30 and then the B row at 20, since chat id plays no part in the
    // filter.
    final String _sql = "SELECT * FROM rtm_chat_data_v2 WHERE store_account = ? AND message_biz_type = 0 ORDER BY inserted_ts DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfStoreAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "store_account");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfInsertedTs = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_ts");
      final int _cursorIndexOfServerReceivedTs = CursorUtil.getColumnIndexOrThrow(_cursor, "server_received_ts");
      final int _cursorIndexOfClientReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_received_ts");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfMessageBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_biz_type");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfReadFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "read_flags");
      final int _cursorIndexOfSendFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "send_flags");
      final int _cursorIndexOfSendResult = CursorUtil.getColumnIndexOrThrow(_cursor, "send_result");
      final int _cursorIndexOfUserFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "user_from");
      final int _cursorIndexOfUserTo = CursorUtil.getColumnIndexOrThrow(_cursor, "user_to");
      final int _cursorIndexOfExtAttrsBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_attrs");
      final int _cursorIndexOfPayloadBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
      final int _cursorIndexOfClientMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_msg_id");
      final int _cursorIndexOfServerMsgIdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "server_msg_id");
      final int _cursorIndexOfPay = CursorUtil.getColumnIndexOrThrow(_cursor, "pay");
      final int _cursorIndexOfPayFreeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_free");
      final int _cursorIndexOfProfitExpireDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "profit_expire_dur");
      final int _cursorIndexOfProfitValue = CursorUtil.getColumnIndexOrThrow(_cursor, "profit");
      // This presized list is the result even when empty. Of the read methods, only
      // findLatestPeerMessage returns null for no match.
      final List<RtmChatData> _result = new ArrayList<RtmChatData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RtmChatData _item;
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        final String _tmpStoreAccount;
        if (_cursor.isNull(_cursorIndexOfStoreAccount)) {
          _tmpStoreAccount = null;
        } else {
          _tmpStoreAccount = _cursor.getString(_cursorIndexOfStoreAccount);
        }
        final String _tmpChatIdValue;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatIdValue = null;
        } else {
          _tmpChatIdValue = _cursor.getString(_cursorIndexOfChatId);
        }
        final long _tmpInsertedTsValue;
        // inserted_ts is the column every ordered query in this class sorts by, so its value
        // decides where this row falls in those results.
        _tmpInsertedTsValue = _cursor.getLong(_cursorIndexOfInsertedTs);
        final long _tmpServerReceivedTsValue;
        _tmpServerReceivedTsValue = _cursor.getLong(_cursorIndexOfServerReceivedTs);
        final long _tmpClientReceivedTime;
        _tmpClientReceivedTime = _cursor.getLong(_cursorIndexOfClientReceivedTime);
        final int _tmpMessageTypeValue;
        _tmpMessageTypeValue = _cursor.getInt(_cursorIndexOfMessageType);
        final int _tmpMessageBizTypeValue;
        _tmpMessageBizTypeValue = _cursor.getInt(_cursorIndexOfMessageBizType);
        final int _tmpDirectionValue;
        _tmpDirectionValue = _cursor.getInt(_cursorIndexOfDirection);
        final int _tmpReadFlagsValue;
        _tmpReadFlagsValue = _cursor.getInt(_cursorIndexOfReadFlags);
        final int _tmpSendFlags;
        _tmpSendFlags = _cursor.getInt(_cursorIndexOfSendFlags);
        final String _tmpSendResultValue;
        if (_cursor.isNull(_cursorIndexOfSendResult)) {
          _tmpSendResultValue = null;
        } else {
          _tmpSendResultValue = _cursor.getString(_cursorIndexOfSendResult);
        }
        final String _tmpUserFromValue;
        if (_cursor.isNull(_cursorIndexOfUserFrom)) {
          _tmpUserFromValue = null;
        } else {
          _tmpUserFromValue = _cursor.getString(_cursorIndexOfUserFrom);
        }
        final String _tmpUserTo;
        if (_cursor.isNull(_cursorIndexOfUserTo)) {
          _tmpUserTo = null;
        } else {
          _tmpUserTo = _cursor.getString(_cursorIndexOfUserTo);
        }
        final byte[] _tmpExtAttrsBytes;
        if (_cursor.isNull(_cursorIndexOfExtAttrsBytes)) {
          _tmpExtAttrsBytes = null;
        } else {
          _tmpExtAttrsBytes = _cursor.getBlob(_cursorIndexOfExtAttrsBytes);
        }
        final byte[] _tmpPayloadBytes;
        if (_cursor.isNull(_cursorIndexOfPayloadBytes)) {
          _tmpPayloadBytes = null;
        } else {
          _tmpPayloadBytes = _cursor.getBlob(_cursorIndexOfPayloadBytes);
        }
        final String _tmpClientMsgId;
        if (_cursor.isNull(_cursorIndexOfClientMsgId)) {
          _tmpClientMsgId = null;
        } else {
          _tmpClientMsgId = _cursor.getString(_cursorIndexOfClientMsgId);
        }
        final String _tmpServerMsgIdValue;
        if (_cursor.isNull(_cursorIndexOfServerMsgIdValue)) {
          _tmpServerMsgIdValue = null;
        } else {
          _tmpServerMsgIdValue = _cursor.getString(_cursorIndexOfServerMsgIdValue);
        }
        final int _tmpPay;
        _tmpPay = _cursor.getInt(_cursorIndexOfPay);
        final int _tmpPayFreeValue;
        _tmpPayFreeValue = _cursor.getInt(_cursorIndexOfPayFreeValue);
        final long _tmpProfitExpireDuration;
        _tmpProfitExpireDuration = _cursor.getLong(_cursorIndexOfProfitExpireDuration);
        final double _tmpProfitValue;
        _tmpProfitValue = _cursor.getDouble(_cursorIndexOfProfitValue);
        _item = new RtmChatData(_tmpRowId,_tmpStoreAccount,_tmpChatIdValue,_tmpInsertedTsValue,_tmpServerReceivedTsValue,_tmpClientReceivedTime,_tmpMessageTypeValue,_tmpMessageBizTypeValue,_tmpDirectionValue,_tmpReadFlagsValue,_tmpSendFlags,_tmpSendResultValue,_tmpUserFromValue,_tmpUserTo,_tmpExtAttrsBytes,_tmpPayloadBytes,_tmpClientMsgId,_tmpServerMsgIdValue,_tmpPay,_tmpPayFreeValue,_tmpProfitExpireDuration,_tmpProfitValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Updates each message's row, matched by row id, in one transaction and returns the number of
   * rows changed. A message whose id is in no row adds 0, so three messages of which two exist
   * return 2. A failure rolls back every update of the call.
   */
  @Override
  public int updateMessages(final RtmChatData... messages) {
    __db.assertNotSuspendingTransaction();
    // _total starts at 0 and takes the adapter's summed count. The return sits inside try, so
    // endTransaction in finally commits before the value reaches the caller.
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per message and adds up the affected-row counts.
      _total +=__updateAdapterOfRtmChatData.handleMultiple(messages);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every row of each given account and chat pair in one transaction. Identities that
   * match nothing are skipped without error, and any failure undoes the deletes of the whole call.
   */
  @Override
  public void deleteByChatKey(final ChatIdentity... identities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The deleted-row count this returns is dropped, since the method is void.
      __deletionAdapterOfChatIdentity.handleMultiple(identities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Counts rows of one chat for one account whose message_biz_type is 0. The parameters arrive
   * chat id first, but store_account is the first placeholder in the SQL, so account binds to
   * position 1 and chatId to position 2; swapping them would count a different or empty set.
   */
  @Override
  public int countMessagesInChat(final String chatId, final String account) {
    final String _sql = "SELECT count(*) FROM rtm_chat_data_v2 WHERE store_account = ? AND message_biz_type = 0 AND  chat_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    _argIndex = 2;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) without GROUP BY yields one row even when no message matches, holding 0. The else
      // branch only covers a cursor with no rows at all.
      if (_cursor.moveToFirst()) {
        // Column 0 is the only column, the count itself, read as an int.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows whose _id equals rowId, as a list that is empty when no row has that id.
   */
  @Override
  public List<RtmChatData> findById(final int rowId) {
    final String _sql = "SELECT * FROM rtm_chat_data_v2 WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is bound with bindLong, and SQLite compares it as a 64-bit integer.
    _statement.bindLong(_argIndex, rowId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfStoreAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "store_account");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfInsertedTs = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_ts");
      final int _cursorIndexOfServerReceivedTs = CursorUtil.getColumnIndexOrThrow(_cursor, "server_received_ts");
      final int _cursorIndexOfClientReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_received_ts");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfMessageBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_biz_type");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfReadFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "read_flags");
      final int _cursorIndexOfSendFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "send_flags");
      final int _cursorIndexOfSendResult = CursorUtil.getColumnIndexOrThrow(_cursor, "send_result");
      final int _cursorIndexOfUserFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "user_from");
      final int _cursorIndexOfUserTo = CursorUtil.getColumnIndexOrThrow(_cursor, "user_to");
      final int _cursorIndexOfExtAttrsBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_attrs");
      final int _cursorIndexOfPayloadBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
      final int _cursorIndexOfClientMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_msg_id");
      final int _cursorIndexOfServerMsgIdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "server_msg_id");
      final int _cursorIndexOfPay = CursorUtil.getColumnIndexOrThrow(_cursor, "pay");
      final int _cursorIndexOfPayFreeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_free");
      final int _cursorIndexOfProfitExpireDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "profit_expire_dur");
      final int _cursorIndexOfProfitValue = CursorUtil.getColumnIndexOrThrow(_cursor, "profit");
      final List<RtmChatData> _result = new ArrayList<RtmChatData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RtmChatData _item;
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        final String _tmpStoreAccount;
        if (_cursor.isNull(_cursorIndexOfStoreAccount)) {
          _tmpStoreAccount = null;
        } else {
          _tmpStoreAccount = _cursor.getString(_cursorIndexOfStoreAccount);
        }
        final String _tmpChatIdValue;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatIdValue = null;
        } else {
          _tmpChatIdValue = _cursor.getString(_cursorIndexOfChatId);
        }
        final long _tmpInsertedTsValue;
        _tmpInsertedTsValue = _cursor.getLong(_cursorIndexOfInsertedTs);
        final long _tmpServerReceivedTsValue;
        _tmpServerReceivedTsValue = _cursor.getLong(_cursorIndexOfServerReceivedTs);
        final long _tmpClientReceivedTime;
        _tmpClientReceivedTime = _cursor.getLong(_cursorIndexOfClientReceivedTime);
        final int _tmpMessageTypeValue;
        _tmpMessageTypeValue = _cursor.getInt(_cursorIndexOfMessageType);
        final int _tmpMessageBizTypeValue;
        _tmpMessageBizTypeValue = _cursor.getInt(_cursorIndexOfMessageBizType);
        final int _tmpDirectionValue;
        _tmpDirectionValue = _cursor.getInt(_cursorIndexOfDirection);
        final int _tmpReadFlagsValue;
        _tmpReadFlagsValue = _cursor.getInt(_cursorIndexOfReadFlags);
        final int _tmpSendFlags;
        _tmpSendFlags = _cursor.getInt(_cursorIndexOfSendFlags);
        final String _tmpSendResultValue;
        if (_cursor.isNull(_cursorIndexOfSendResult)) {
          _tmpSendResultValue = null;
        } else {
          _tmpSendResultValue = _cursor.getString(_cursorIndexOfSendResult);
        }
        final String _tmpUserFromValue;
        if (_cursor.isNull(_cursorIndexOfUserFrom)) {
          _tmpUserFromValue = null;
        } else {
          _tmpUserFromValue = _cursor.getString(_cursorIndexOfUserFrom);
        }
        final String _tmpUserTo;
        if (_cursor.isNull(_cursorIndexOfUserTo)) {
          _tmpUserTo = null;
        } else {
          _tmpUserTo = _cursor.getString(_cursorIndexOfUserTo);
        }
        final byte[] _tmpExtAttrsBytes;
        if (_cursor.isNull(_cursorIndexOfExtAttrsBytes)) {
          _tmpExtAttrsBytes = null;
        } else {
          _tmpExtAttrsBytes = _cursor.getBlob(_cursorIndexOfExtAttrsBytes);
        }
        final byte[] _tmpPayloadBytes;
        if (_cursor.isNull(_cursorIndexOfPayloadBytes)) {
          _tmpPayloadBytes = null;
        } else {
          _tmpPayloadBytes = _cursor.getBlob(_cursorIndexOfPayloadBytes);
        }
        final String _tmpClientMsgId;
        if (_cursor.isNull(_cursorIndexOfClientMsgId)) {
          _tmpClientMsgId = null;
        } else {
          _tmpClientMsgId = _cursor.getString(_cursorIndexOfClientMsgId);
        }
        final String _tmpServerMsgIdValue;
        if (_cursor.isNull(_cursorIndexOfServerMsgIdValue)) {
          _tmpServerMsgIdValue = null;
        } else {
          _tmpServerMsgIdValue = _cursor.getString(_cursorIndexOfServerMsgIdValue);
        }
        final int _tmpPay;
        _tmpPay = _cursor.getInt(_cursorIndexOfPay);
        final int _tmpPayFreeValue;
        _tmpPayFreeValue = _cursor.getInt(_cursorIndexOfPayFreeValue);
        final long _tmpProfitExpireDuration;
        _tmpProfitExpireDuration = _cursor.getLong(_cursorIndexOfProfitExpireDuration);
        final double _tmpProfitValue;
        _tmpProfitValue = _cursor.getDouble(_cursorIndexOfProfitValue);
        _item = new RtmChatData(_tmpRowId,_tmpStoreAccount,_tmpChatIdValue,_tmpInsertedTsValue,_tmpServerReceivedTsValue,_tmpClientReceivedTime,_tmpMessageTypeValue,_tmpMessageBizTypeValue,_tmpDirectionValue,_tmpReadFlagsValue,_tmpSendFlags,_tmpSendResultValue,_tmpUserFromValue,_tmpUserTo,_tmpExtAttrsBytes,_tmpPayloadBytes,_tmpClientMsgId,_tmpServerMsgIdValue,_tmpPay,_tmpPayFreeValue,_tmpProfitExpireDuration,_tmpProfitValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to limit rows of one account whose profit is above 0.0, across all chats and biz
   * types. They are ordered by inserted_ts ascending, so the oldest qualifying rows come first.
   */
  @Override
  public List<RtmChatData> findProfitableMessages(final String account, final int limit) {
    // Example: rows with profit 0.0, 1.5 and 2.0 at inserted_ts 10, 20 and 30, with limit 1, give
    // only the row at 20. The row at 10 fails profit > 0.0, and the row at 30 comes later in the
    // order.
    final String _sql = "SELECT * FROM rtm_chat_data_v2 WHERE store_account = ? AND profit >0.0  ORDER BY inserted_ts limit?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfStoreAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "store_account");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfInsertedTs = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_ts");
      final int _cursorIndexOfServerReceivedTs = CursorUtil.getColumnIndexOrThrow(_cursor, "server_received_ts");
      final int _cursorIndexOfClientReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_received_ts");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfMessageBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_biz_type");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfReadFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "read_flags");
      final int _cursorIndexOfSendFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "send_flags");
      final int _cursorIndexOfSendResult = CursorUtil.getColumnIndexOrThrow(_cursor, "send_result");
      final int _cursorIndexOfUserFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "user_from");
      final int _cursorIndexOfUserTo = CursorUtil.getColumnIndexOrThrow(_cursor, "user_to");
      final int _cursorIndexOfExtAttrsBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_attrs");
      final int _cursorIndexOfPayloadBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
      final int _cursorIndexOfClientMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_msg_id");
      final int _cursorIndexOfServerMsgIdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "server_msg_id");
      final int _cursorIndexOfPay = CursorUtil.getColumnIndexOrThrow(_cursor, "pay");
      final int _cursorIndexOfPayFreeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_free");
      final int _cursorIndexOfProfitExpireDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "profit_expire_dur");
      final int _cursorIndexOfProfitValue = CursorUtil.getColumnIndexOrThrow(_cursor, "profit");
      // A limit of 0 leaves this list empty, while a negative one lets every qualifying row of the
      // account through.
      final List<RtmChatData> _result = new ArrayList<RtmChatData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RtmChatData _item;
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        final String _tmpStoreAccount;
        if (_cursor.isNull(_cursorIndexOfStoreAccount)) {
          _tmpStoreAccount = null;
        } else {
          _tmpStoreAccount = _cursor.getString(_cursorIndexOfStoreAccount);
        }
        final String _tmpChatIdValue;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatIdValue = null;
        } else {
          _tmpChatIdValue = _cursor.getString(_cursorIndexOfChatId);
        }
        final long _tmpInsertedTsValue;
        _tmpInsertedTsValue = _cursor.getLong(_cursorIndexOfInsertedTs);
        final long _tmpServerReceivedTsValue;
        _tmpServerReceivedTsValue = _cursor.getLong(_cursorIndexOfServerReceivedTs);
        final long _tmpClientReceivedTime;
        _tmpClientReceivedTime = _cursor.getLong(_cursorIndexOfClientReceivedTime);
        final int _tmpMessageTypeValue;
        _tmpMessageTypeValue = _cursor.getInt(_cursorIndexOfMessageType);
        final int _tmpMessageBizTypeValue;
        _tmpMessageBizTypeValue = _cursor.getInt(_cursorIndexOfMessageBizType);
        final int _tmpDirectionValue;
        _tmpDirectionValue = _cursor.getInt(_cursorIndexOfDirection);
        final int _tmpReadFlagsValue;
        _tmpReadFlagsValue = _cursor.getInt(_cursorIndexOfReadFlags);
        final int _tmpSendFlags;
        _tmpSendFlags = _cursor.getInt(_cursorIndexOfSendFlags);
        final String _tmpSendResultValue;
        if (_cursor.isNull(_cursorIndexOfSendResult)) {
          _tmpSendResultValue = null;
        } else {
          _tmpSendResultValue = _cursor.getString(_cursorIndexOfSendResult);
        }
        final String _tmpUserFromValue;
        if (_cursor.isNull(_cursorIndexOfUserFrom)) {
          _tmpUserFromValue = null;
        } else {
          _tmpUserFromValue = _cursor.getString(_cursorIndexOfUserFrom);
        }
        final String _tmpUserTo;
        if (_cursor.isNull(_cursorIndexOfUserTo)) {
          _tmpUserTo = null;
        } else {
          _tmpUserTo = _cursor.getString(_cursorIndexOfUserTo);
        }
        final byte[] _tmpExtAttrsBytes;
        if (_cursor.isNull(_cursorIndexOfExtAttrsBytes)) {
          _tmpExtAttrsBytes = null;
        } else {
          _tmpExtAttrsBytes = _cursor.getBlob(_cursorIndexOfExtAttrsBytes);
        }
        final byte[] _tmpPayloadBytes;
        if (_cursor.isNull(_cursorIndexOfPayloadBytes)) {
          _tmpPayloadBytes = null;
        } else {
          _tmpPayloadBytes = _cursor.getBlob(_cursorIndexOfPayloadBytes);
        }
        final String _tmpClientMsgId;
        if (_cursor.isNull(_cursorIndexOfClientMsgId)) {
          _tmpClientMsgId = null;
        } else {
          _tmpClientMsgId = _cursor.getString(_cursorIndexOfClientMsgId);
        }
        final String _tmpServerMsgIdValue;
        if (_cursor.isNull(_cursorIndexOfServerMsgIdValue)) {
          _tmpServerMsgIdValue = null;
        } else {
          _tmpServerMsgIdValue = _cursor.getString(_cursorIndexOfServerMsgIdValue);
        }
        final int _tmpPay;
        _tmpPay = _cursor.getInt(_cursorIndexOfPay);
        final int _tmpPayFreeValue;
        _tmpPayFreeValue = _cursor.getInt(_cursorIndexOfPayFreeValue);
        final long _tmpProfitExpireDuration;
        _tmpProfitExpireDuration = _cursor.getLong(_cursorIndexOfProfitExpireDuration);
        final double _tmpProfitValue;
        _tmpProfitValue = _cursor.getDouble(_cursorIndexOfProfitValue);
        _item = new RtmChatData(_tmpRowId,_tmpStoreAccount,_tmpChatIdValue,_tmpInsertedTsValue,_tmpServerReceivedTsValue,_tmpClientReceivedTime,_tmpMessageTypeValue,_tmpMessageBizTypeValue,_tmpDirectionValue,_tmpReadFlagsValue,_tmpSendFlags,_tmpSendResultValue,_tmpUserFromValue,_tmpUserTo,_tmpExtAttrsBytes,_tmpPayloadBytes,_tmpClientMsgId,_tmpServerMsgIdValue,_tmpPay,_tmpPayFreeValue,_tmpProfitExpireDuration,_tmpProfitValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows of one chat whose server_msg_id is any of the given ids, oldest inserted_ts
   * first rather than in the order the ids were passed. Ids with no row are simply absent, and an
   * id stored in several rows yields each of them.
   */
  @Override
  public List<RtmChatData> findByServerMsgIds(final String chatId, final String... messageIds) {
    // The SQL is assembled per call because the number of IN placeholders depends on how many ids
    // are passed.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM  rtm_chat_data_v2 WHERE chat_id=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND server_msg_id IN (");
    // The array itself must not be null, since its length is read here to size the placeholder
    // list.
    final int _inputSize = messageIds.length;
    // Appends one ? per id, comma separated. Example: three ids give IN (?,?,?) and _argCount 4,
    // with chatId at position 1 and the ids at 2, 3 and 4. With no ids, nothing is appended here.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY inserted_ts");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    // The pooled statement is sized with the computed count so every placeholder has a slot. Each
    // distinct id count produces different SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    // Ids start at position 2 because position 1 holds chatId. A null element binds NULL, which no
    // row's server_msg_id can equal, so it adds no rows.
    _argIndex = 2;
    for (String _item : messageIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      // Advances one position per id, so the ids fill consecutive placeholders in array order.
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfStoreAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "store_account");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfInsertedTs = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_ts");
      final int _cursorIndexOfServerReceivedTs = CursorUtil.getColumnIndexOrThrow(_cursor, "server_received_ts");
      final int _cursorIndexOfClientReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_received_ts");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfMessageBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_biz_type");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfReadFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "read_flags");
      final int _cursorIndexOfSendFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "send_flags");
      final int _cursorIndexOfSendResult = CursorUtil.getColumnIndexOrThrow(_cursor, "send_result");
      final int _cursorIndexOfUserFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "user_from");
      final int _cursorIndexOfUserTo = CursorUtil.getColumnIndexOrThrow(_cursor, "user_to");
      final int _cursorIndexOfExtAttrsBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_attrs");
      final int _cursorIndexOfPayloadBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
      final int _cursorIndexOfClientMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_msg_id");
      final int _cursorIndexOfServerMsgIdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "server_msg_id");
      final int _cursorIndexOfPay = CursorUtil.getColumnIndexOrThrow(_cursor, "pay");
      final int _cursorIndexOfPayFreeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_free");
      final int _cursorIndexOfProfitExpireDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "profit_expire_dur");
      final int _cursorIndexOfProfitValue = CursorUtil.getColumnIndexOrThrow(_cursor, "profit");
      final List<RtmChatData> _result = new ArrayList<RtmChatData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Named _item_1 because _item already names the variable of the binding loop earlier in
        // this method.
        final RtmChatData _item_1;
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        final String _tmpStoreAccount;
        if (_cursor.isNull(_cursorIndexOfStoreAccount)) {
          _tmpStoreAccount = null;
        } else {
          _tmpStoreAccount = _cursor.getString(_cursorIndexOfStoreAccount);
        }
        final String _tmpChatIdValue;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatIdValue = null;
        } else {
          _tmpChatIdValue = _cursor.getString(_cursorIndexOfChatId);
        }
        final long _tmpInsertedTsValue;
        _tmpInsertedTsValue = _cursor.getLong(_cursorIndexOfInsertedTs);
        final long _tmpServerReceivedTsValue;
        _tmpServerReceivedTsValue = _cursor.getLong(_cursorIndexOfServerReceivedTs);
        final long _tmpClientReceivedTime;
        _tmpClientReceivedTime = _cursor.getLong(_cursorIndexOfClientReceivedTime);
        final int _tmpMessageTypeValue;
        _tmpMessageTypeValue = _cursor.getInt(_cursorIndexOfMessageType);
        final int _tmpMessageBizTypeValue;
        _tmpMessageBizTypeValue = _cursor.getInt(_cursorIndexOfMessageBizType);
        final int _tmpDirectionValue;
        _tmpDirectionValue = _cursor.getInt(_cursorIndexOfDirection);
        final int _tmpReadFlagsValue;
        _tmpReadFlagsValue = _cursor.getInt(_cursorIndexOfReadFlags);
        final int _tmpSendFlags;
        _tmpSendFlags = _cursor.getInt(_cursorIndexOfSendFlags);
        final String _tmpSendResultValue;
        if (_cursor.isNull(_cursorIndexOfSendResult)) {
          _tmpSendResultValue = null;
        } else {
          _tmpSendResultValue = _cursor.getString(_cursorIndexOfSendResult);
        }
        final String _tmpUserFromValue;
        if (_cursor.isNull(_cursorIndexOfUserFrom)) {
          _tmpUserFromValue = null;
        } else {
          _tmpUserFromValue = _cursor.getString(_cursorIndexOfUserFrom);
        }
        final String _tmpUserTo;
        if (_cursor.isNull(_cursorIndexOfUserTo)) {
          _tmpUserTo = null;
        } else {
          _tmpUserTo = _cursor.getString(_cursorIndexOfUserTo);
        }
        final byte[] _tmpExtAttrsBytes;
        if (_cursor.isNull(_cursorIndexOfExtAttrsBytes)) {
          _tmpExtAttrsBytes = null;
        } else {
          _tmpExtAttrsBytes = _cursor.getBlob(_cursorIndexOfExtAttrsBytes);
        }
        final byte[] _tmpPayloadBytes;
        if (_cursor.isNull(_cursorIndexOfPayloadBytes)) {
          _tmpPayloadBytes = null;
        } else {
          _tmpPayloadBytes = _cursor.getBlob(_cursorIndexOfPayloadBytes);
        }
        final String _tmpClientMsgId;
        if (_cursor.isNull(_cursorIndexOfClientMsgId)) {
          _tmpClientMsgId = null;
        } else {
          _tmpClientMsgId = _cursor.getString(_cursorIndexOfClientMsgId);
        }
        final String _tmpServerMsgIdValue;
        if (_cursor.isNull(_cursorIndexOfServerMsgIdValue)) {
          _tmpServerMsgIdValue = null;
        } else {
          _tmpServerMsgIdValue = _cursor.getString(_cursorIndexOfServerMsgIdValue);
        }
        final int _tmpPay;
        _tmpPay = _cursor.getInt(_cursorIndexOfPay);
        final int _tmpPayFreeValue;
        _tmpPayFreeValue = _cursor.getInt(_cursorIndexOfPayFreeValue);
        final long _tmpProfitExpireDuration;
        _tmpProfitExpireDuration = _cursor.getLong(_cursorIndexOfProfitExpireDuration);
        final double _tmpProfitValue;
        _tmpProfitValue = _cursor.getDouble(_cursorIndexOfProfitValue);
        _item_1 = new RtmChatData(_tmpRowId,_tmpStoreAccount,_tmpChatIdValue,_tmpInsertedTsValue,_tmpServerReceivedTsValue,_tmpClientReceivedTime,_tmpMessageTypeValue,_tmpMessageBizTypeValue,_tmpDirectionValue,_tmpReadFlagsValue,_tmpSendFlags,_tmpSendResultValue,_tmpUserFromValue,_tmpUserTo,_tmpExtAttrsBytes,_tmpPayloadBytes,_tmpClientMsgId,_tmpServerMsgIdValue,_tmpPay,_tmpPayFreeValue,_tmpProfitExpireDuration,_tmpProfitValue);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to limit rows of one chat for one account whose message_biz_type is 0, newest
   * first. Here the account comes first, while findRecentTextMessages takes the chat id first.
   */
  @Override
  public List<RtmChatData> findRecentMessagesInChat(final String account, final String chatId,
      final int limit) {
    // Example: biz-type-0 rows of the chat at inserted_ts 9, 7, 5 and 3, with limit 3, give 9, 7
    // and 5. Rows of other chats or accounts never enter, however recent.
    final String _sql = "SELECT * FROM rtm_chat_data_v2 WHERE store_account = ? AND chat_id = ? AND message_biz_type = 0 ORDER BY inserted_ts DESC limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    _argIndex = 2;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfStoreAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "store_account");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfInsertedTs = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_ts");
      final int _cursorIndexOfServerReceivedTs = CursorUtil.getColumnIndexOrThrow(_cursor, "server_received_ts");
      final int _cursorIndexOfClientReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_received_ts");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfMessageBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_biz_type");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfReadFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "read_flags");
      final int _cursorIndexOfSendFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "send_flags");
      final int _cursorIndexOfSendResult = CursorUtil.getColumnIndexOrThrow(_cursor, "send_result");
      final int _cursorIndexOfUserFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "user_from");
      final int _cursorIndexOfUserTo = CursorUtil.getColumnIndexOrThrow(_cursor, "user_to");
      final int _cursorIndexOfExtAttrsBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_attrs");
      final int _cursorIndexOfPayloadBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
      final int _cursorIndexOfClientMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_msg_id");
      final int _cursorIndexOfServerMsgIdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "server_msg_id");
      final int _cursorIndexOfPay = CursorUtil.getColumnIndexOrThrow(_cursor, "pay");
      final int _cursorIndexOfPayFreeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_free");
      final int _cursorIndexOfProfitExpireDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "profit_expire_dur");
      final int _cursorIndexOfProfitValue = CursorUtil.getColumnIndexOrThrow(_cursor, "profit");
      final List<RtmChatData> _result = new ArrayList<RtmChatData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RtmChatData _item;
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        final String _tmpStoreAccount;
        if (_cursor.isNull(_cursorIndexOfStoreAccount)) {
          _tmpStoreAccount = null;
        } else {
          _tmpStoreAccount = _cursor.getString(_cursorIndexOfStoreAccount);
        }
        final String _tmpChatIdValue;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatIdValue = null;
        } else {
          _tmpChatIdValue = _cursor.getString(_cursorIndexOfChatId);
        }
        final long _tmpInsertedTsValue;
        _tmpInsertedTsValue = _cursor.getLong(_cursorIndexOfInsertedTs);
        final long _tmpServerReceivedTsValue;
        _tmpServerReceivedTsValue = _cursor.getLong(_cursorIndexOfServerReceivedTs);
        final long _tmpClientReceivedTime;
        _tmpClientReceivedTime = _cursor.getLong(_cursorIndexOfClientReceivedTime);
        final int _tmpMessageTypeValue;
        _tmpMessageTypeValue = _cursor.getInt(_cursorIndexOfMessageType);
        final int _tmpMessageBizTypeValue;
        _tmpMessageBizTypeValue = _cursor.getInt(_cursorIndexOfMessageBizType);
        final int _tmpDirectionValue;
        _tmpDirectionValue = _cursor.getInt(_cursorIndexOfDirection);
        final int _tmpReadFlagsValue;
        _tmpReadFlagsValue = _cursor.getInt(_cursorIndexOfReadFlags);
        final int _tmpSendFlags;
        _tmpSendFlags = _cursor.getInt(_cursorIndexOfSendFlags);
        final String _tmpSendResultValue;
        if (_cursor.isNull(_cursorIndexOfSendResult)) {
          _tmpSendResultValue = null;
        } else {
          _tmpSendResultValue = _cursor.getString(_cursorIndexOfSendResult);
        }
        final String _tmpUserFromValue;
        if (_cursor.isNull(_cursorIndexOfUserFrom)) {
          _tmpUserFromValue = null;
        } else {
          _tmpUserFromValue = _cursor.getString(_cursorIndexOfUserFrom);
        }
        final String _tmpUserTo;
        if (_cursor.isNull(_cursorIndexOfUserTo)) {
          _tmpUserTo = null;
        } else {
          _tmpUserTo = _cursor.getString(_cursorIndexOfUserTo);
        }
        final byte[] _tmpExtAttrsBytes;
        if (_cursor.isNull(_cursorIndexOfExtAttrsBytes)) {
          _tmpExtAttrsBytes = null;
        } else {
          _tmpExtAttrsBytes = _cursor.getBlob(_cursorIndexOfExtAttrsBytes);
        }
        final byte[] _tmpPayloadBytes;
        if (_cursor.isNull(_cursorIndexOfPayloadBytes)) {
          _tmpPayloadBytes = null;
        } else {
          _tmpPayloadBytes = _cursor.getBlob(_cursorIndexOfPayloadBytes);
        }
        final String _tmpClientMsgId;
        if (_cursor.isNull(_cursorIndexOfClientMsgId)) {
          _tmpClientMsgId = null;
        } else {
          _tmpClientMsgId = _cursor.getString(_cursorIndexOfClientMsgId);
        }
        final String _tmpServerMsgIdValue;
        if (_cursor.isNull(_cursorIndexOfServerMsgIdValue)) {
          _tmpServerMsgIdValue = null;
        } else {
          _tmpServerMsgIdValue = _cursor.getString(_cursorIndexOfServerMsgIdValue);
        }
        final int _tmpPay;
        _tmpPay = _cursor.getInt(_cursorIndexOfPay);
        final int _tmpPayFreeValue;
        _tmpPayFreeValue = _cursor.getInt(_cursorIndexOfPayFreeValue);
        final long _tmpProfitExpireDuration;
        _tmpProfitExpireDuration = _cursor.getLong(_cursorIndexOfProfitExpireDuration);
        final double _tmpProfitValue;
        _tmpProfitValue = _cursor.getDouble(_cursorIndexOfProfitValue);
        _item = new RtmChatData(_tmpRowId,_tmpStoreAccount,_tmpChatIdValue,_tmpInsertedTsValue,_tmpServerReceivedTsValue,_tmpClientReceivedTime,_tmpMessageTypeValue,_tmpMessageBizTypeValue,_tmpDirectionValue,_tmpReadFlagsValue,_tmpSendFlags,_tmpSendResultValue,_tmpUserFromValue,_tmpUserTo,_tmpExtAttrsBytes,_tmpPayloadBytes,_tmpClientMsgId,_tmpServerMsgIdValue,_tmpPay,_tmpPayFreeValue,_tmpProfitExpireDuration,_tmpProfitValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose server_msg_id equals the argument, with no account or chat filter and
   * no ORDER BY. A null argument matches nothing, since = never holds against NULL.
   */
  @Override
  public List<RtmChatData> findByServerMsgId(final String serverMsgId) {
    final String _sql = "SELECT * FROM rtm_chat_data_v2 WHERE server_msg_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (serverMsgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverMsgId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfStoreAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "store_account");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfInsertedTs = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_ts");
      final int _cursorIndexOfServerReceivedTs = CursorUtil.getColumnIndexOrThrow(_cursor, "server_received_ts");
      final int _cursorIndexOfClientReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_received_ts");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfMessageBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_biz_type");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfReadFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "read_flags");
      final int _cursorIndexOfSendFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "send_flags");
      final int _cursorIndexOfSendResult = CursorUtil.getColumnIndexOrThrow(_cursor, "send_result");
      final int _cursorIndexOfUserFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "user_from");
      final int _cursorIndexOfUserTo = CursorUtil.getColumnIndexOrThrow(_cursor, "user_to");
      final int _cursorIndexOfExtAttrsBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_attrs");
      final int _cursorIndexOfPayloadBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
      final int _cursorIndexOfClientMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_msg_id");
      final int _cursorIndexOfServerMsgIdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "server_msg_id");
      final int _cursorIndexOfPay = CursorUtil.getColumnIndexOrThrow(_cursor, "pay");
      final int _cursorIndexOfPayFreeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_free");
      final int _cursorIndexOfProfitExpireDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "profit_expire_dur");
      final int _cursorIndexOfProfitValue = CursorUtil.getColumnIndexOrThrow(_cursor, "profit");
      final List<RtmChatData> _result = new ArrayList<RtmChatData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RtmChatData _item;
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        final String _tmpStoreAccount;
        if (_cursor.isNull(_cursorIndexOfStoreAccount)) {
          _tmpStoreAccount = null;
        } else {
          _tmpStoreAccount = _cursor.getString(_cursorIndexOfStoreAccount);
        }
        final String _tmpChatIdValue;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatIdValue = null;
        } else {
          _tmpChatIdValue = _cursor.getString(_cursorIndexOfChatId);
        }
        final long _tmpInsertedTsValue;
        _tmpInsertedTsValue = _cursor.getLong(_cursorIndexOfInsertedTs);
        final long _tmpServerReceivedTsValue;
        _tmpServerReceivedTsValue = _cursor.getLong(_cursorIndexOfServerReceivedTs);
        final long _tmpClientReceivedTime;
        _tmpClientReceivedTime = _cursor.getLong(_cursorIndexOfClientReceivedTime);
        final int _tmpMessageTypeValue;
        _tmpMessageTypeValue = _cursor.getInt(_cursorIndexOfMessageType);
        final int _tmpMessageBizTypeValue;
        _tmpMessageBizTypeValue = _cursor.getInt(_cursorIndexOfMessageBizType);
        final int _tmpDirectionValue;
        _tmpDirectionValue = _cursor.getInt(_cursorIndexOfDirection);
        final int _tmpReadFlagsValue;
        _tmpReadFlagsValue = _cursor.getInt(_cursorIndexOfReadFlags);
        final int _tmpSendFlags;
        _tmpSendFlags = _cursor.getInt(_cursorIndexOfSendFlags);
        final String _tmpSendResultValue;
        if (_cursor.isNull(_cursorIndexOfSendResult)) {
          _tmpSendResultValue = null;
        } else {
          _tmpSendResultValue = _cursor.getString(_cursorIndexOfSendResult);
        }
        final String _tmpUserFromValue;
        if (_cursor.isNull(_cursorIndexOfUserFrom)) {
          _tmpUserFromValue = null;
        } else {
          _tmpUserFromValue = _cursor.getString(_cursorIndexOfUserFrom);
        }
        final String _tmpUserTo;
        if (_cursor.isNull(_cursorIndexOfUserTo)) {
          _tmpUserTo = null;
        } else {
          _tmpUserTo = _cursor.getString(_cursorIndexOfUserTo);
        }
        final byte[] _tmpExtAttrsBytes;
        if (_cursor.isNull(_cursorIndexOfExtAttrsBytes)) {
          _tmpExtAttrsBytes = null;
        } else {
          _tmpExtAttrsBytes = _cursor.getBlob(_cursorIndexOfExtAttrsBytes);
        }
        final byte[] _tmpPayloadBytes;
        if (_cursor.isNull(_cursorIndexOfPayloadBytes)) {
          _tmpPayloadBytes = null;
        } else {
          _tmpPayloadBytes = _cursor.getBlob(_cursorIndexOfPayloadBytes);
        }
        final String _tmpClientMsgId;
        if (_cursor.isNull(_cursorIndexOfClientMsgId)) {
          _tmpClientMsgId = null;
        } else {
          _tmpClientMsgId = _cursor.getString(_cursorIndexOfClientMsgId);
        }
        final String _tmpServerMsgIdValue;
        if (_cursor.isNull(_cursorIndexOfServerMsgIdValue)) {
          _tmpServerMsgIdValue = null;
        } else {
          _tmpServerMsgIdValue = _cursor.getString(_cursorIndexOfServerMsgIdValue);
        }
        final int _tmpPay;
        _tmpPay = _cursor.getInt(_cursorIndexOfPay);
        final int _tmpPayFreeValue;
        _tmpPayFreeValue = _cursor.getInt(_cursorIndexOfPayFreeValue);
        final long _tmpProfitExpireDuration;
        _tmpProfitExpireDuration = _cursor.getLong(_cursorIndexOfProfitExpireDuration);
        final double _tmpProfitValue;
        _tmpProfitValue = _cursor.getDouble(_cursorIndexOfProfitValue);
        _item = new RtmChatData(_tmpRowId,_tmpStoreAccount,_tmpChatIdValue,_tmpInsertedTsValue,_tmpServerReceivedTsValue,_tmpClientReceivedTime,_tmpMessageTypeValue,_tmpMessageBizTypeValue,_tmpDirectionValue,_tmpReadFlagsValue,_tmpSendFlags,_tmpSendResultValue,_tmpUserFromValue,_tmpUserTo,_tmpExtAttrsBytes,_tmpPayloadBytes,_tmpClientMsgId,_tmpServerMsgIdValue,_tmpPay,_tmpPayFreeValue,_tmpProfitExpireDuration,_tmpProfitValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all rows of one chat for one account that have a server_msg_id, oldest inserted_ts
   * first. There is no limit, so the whole qualifying history is loaded into one list.
   */
  @Override
  public List<RtmChatData> findMessagesWithServerId(final String account, final String chatId) {
    // NOTNULL is SQLite's postfix form of IS NOT NULL, so rows whose server_msg_id is NULL are
    // left out.
    final String _sql = "SELECT * FROM rtm_chat_data_v2 WHERE store_account = ? AND chat_id = ? AND server_msg_id NOTNULL ORDER BY inserted_ts ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    _argIndex = 2;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfStoreAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "store_account");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfInsertedTs = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_ts");
      final int _cursorIndexOfServerReceivedTs = CursorUtil.getColumnIndexOrThrow(_cursor, "server_received_ts");
      final int _cursorIndexOfClientReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_received_ts");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfMessageBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_biz_type");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfReadFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "read_flags");
      final int _cursorIndexOfSendFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "send_flags");
      final int _cursorIndexOfSendResult = CursorUtil.getColumnIndexOrThrow(_cursor, "send_result");
      final int _cursorIndexOfUserFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "user_from");
      final int _cursorIndexOfUserTo = CursorUtil.getColumnIndexOrThrow(_cursor, "user_to");
      final int _cursorIndexOfExtAttrsBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_attrs");
      final int _cursorIndexOfPayloadBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
      final int _cursorIndexOfClientMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_msg_id");
      final int _cursorIndexOfServerMsgIdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "server_msg_id");
      final int _cursorIndexOfPay = CursorUtil.getColumnIndexOrThrow(_cursor, "pay");
      final int _cursorIndexOfPayFreeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_free");
      final int _cursorIndexOfProfitExpireDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "profit_expire_dur");
      final int _cursorIndexOfProfitValue = CursorUtil.getColumnIndexOrThrow(_cursor, "profit");
      final List<RtmChatData> _result = new ArrayList<RtmChatData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RtmChatData _item;
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        final String _tmpStoreAccount;
        if (_cursor.isNull(_cursorIndexOfStoreAccount)) {
          _tmpStoreAccount = null;
        } else {
          _tmpStoreAccount = _cursor.getString(_cursorIndexOfStoreAccount);
        }
        final String _tmpChatIdValue;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatIdValue = null;
        } else {
          _tmpChatIdValue = _cursor.getString(_cursorIndexOfChatId);
        }
        final long _tmpInsertedTsValue;
        _tmpInsertedTsValue = _cursor.getLong(_cursorIndexOfInsertedTs);
        final long _tmpServerReceivedTsValue;
        _tmpServerReceivedTsValue = _cursor.getLong(_cursorIndexOfServerReceivedTs);
        final long _tmpClientReceivedTime;
        _tmpClientReceivedTime = _cursor.getLong(_cursorIndexOfClientReceivedTime);
        final int _tmpMessageTypeValue;
        _tmpMessageTypeValue = _cursor.getInt(_cursorIndexOfMessageType);
        final int _tmpMessageBizTypeValue;
        _tmpMessageBizTypeValue = _cursor.getInt(_cursorIndexOfMessageBizType);
        final int _tmpDirectionValue;
        _tmpDirectionValue = _cursor.getInt(_cursorIndexOfDirection);
        final int _tmpReadFlagsValue;
        _tmpReadFlagsValue = _cursor.getInt(_cursorIndexOfReadFlags);
        final int _tmpSendFlags;
        _tmpSendFlags = _cursor.getInt(_cursorIndexOfSendFlags);
        final String _tmpSendResultValue;
        if (_cursor.isNull(_cursorIndexOfSendResult)) {
          _tmpSendResultValue = null;
        } else {
          _tmpSendResultValue = _cursor.getString(_cursorIndexOfSendResult);
        }
        final String _tmpUserFromValue;
        if (_cursor.isNull(_cursorIndexOfUserFrom)) {
          _tmpUserFromValue = null;
        } else {
          _tmpUserFromValue = _cursor.getString(_cursorIndexOfUserFrom);
        }
        final String _tmpUserTo;
        if (_cursor.isNull(_cursorIndexOfUserTo)) {
          _tmpUserTo = null;
        } else {
          _tmpUserTo = _cursor.getString(_cursorIndexOfUserTo);
        }
        final byte[] _tmpExtAttrsBytes;
        if (_cursor.isNull(_cursorIndexOfExtAttrsBytes)) {
          _tmpExtAttrsBytes = null;
        } else {
          _tmpExtAttrsBytes = _cursor.getBlob(_cursorIndexOfExtAttrsBytes);
        }
        final byte[] _tmpPayloadBytes;
        if (_cursor.isNull(_cursorIndexOfPayloadBytes)) {
          _tmpPayloadBytes = null;
        } else {
          _tmpPayloadBytes = _cursor.getBlob(_cursorIndexOfPayloadBytes);
        }
        final String _tmpClientMsgId;
        if (_cursor.isNull(_cursorIndexOfClientMsgId)) {
          _tmpClientMsgId = null;
        } else {
          _tmpClientMsgId = _cursor.getString(_cursorIndexOfClientMsgId);
        }
        final String _tmpServerMsgIdValue;
        if (_cursor.isNull(_cursorIndexOfServerMsgIdValue)) {
          _tmpServerMsgIdValue = null;
        } else {
          _tmpServerMsgIdValue = _cursor.getString(_cursorIndexOfServerMsgIdValue);
        }
        final int _tmpPay;
        _tmpPay = _cursor.getInt(_cursorIndexOfPay);
        final int _tmpPayFreeValue;
        _tmpPayFreeValue = _cursor.getInt(_cursorIndexOfPayFreeValue);
        final long _tmpProfitExpireDuration;
        _tmpProfitExpireDuration = _cursor.getLong(_cursorIndexOfProfitExpireDuration);
        final double _tmpProfitValue;
        _tmpProfitValue = _cursor.getDouble(_cursorIndexOfProfitValue);
        _item = new RtmChatData(_tmpRowId,_tmpStoreAccount,_tmpChatIdValue,_tmpInsertedTsValue,_tmpServerReceivedTsValue,_tmpClientReceivedTime,_tmpMessageTypeValue,_tmpMessageBizTypeValue,_tmpDirectionValue,_tmpReadFlagsValue,_tmpSendFlags,_tmpSendResultValue,_tmpUserFromValue,_tmpUserTo,_tmpExtAttrsBytes,_tmpPayloadBytes,_tmpClientMsgId,_tmpServerMsgIdValue,_tmpPay,_tmpPayFreeValue,_tmpProfitExpireDuration,_tmpProfitValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Writes the read flags of each given state to the row with its id, all in one transaction.
   * States whose id matches no row change nothing, and a failure rolls back the whole batch.
   */
  @Override
  public void updateReadFlags(final MessageReadState... readStates) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each state runs the two-column update once, and the affected-row count handleMultiple
      // returns is discarded.
      __updateAdapterOfMessageReadState.handleMultiple(readStates);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the newest row of one account with message_biz_type 0 whose user_from is not the
   * account itself, or null when no row qualifies.
   */
  @Override
  public RtmChatData findLatestPeerMessage(final String account) {
    // user_from != ? also drops rows whose user_from is NULL, because a comparison with NULL is
    // never true. A null account matches nothing at all.
    final String _sql = "SELECT * FROM rtm_chat_data_v2 WHERE store_account = ? AND message_biz_type = 0 AND  user_from !=? ORDER BY inserted_ts DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    // The same account is bound a second time, now as the user_from value to exclude.
    _argIndex = 2;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfStoreAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "store_account");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfInsertedTs = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_ts");
      final int _cursorIndexOfServerReceivedTs = CursorUtil.getColumnIndexOrThrow(_cursor, "server_received_ts");
      final int _cursorIndexOfClientReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_received_ts");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfMessageBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_biz_type");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfReadFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "read_flags");
      final int _cursorIndexOfSendFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "send_flags");
      final int _cursorIndexOfSendResult = CursorUtil.getColumnIndexOrThrow(_cursor, "send_result");
      final int _cursorIndexOfUserFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "user_from");
      final int _cursorIndexOfUserTo = CursorUtil.getColumnIndexOrThrow(_cursor, "user_to");
      final int _cursorIndexOfExtAttrsBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_attrs");
      final int _cursorIndexOfPayloadBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
      final int _cursorIndexOfClientMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_msg_id");
      final int _cursorIndexOfServerMsgIdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "server_msg_id");
      final int _cursorIndexOfPay = CursorUtil.getColumnIndexOrThrow(_cursor, "pay");
      final int _cursorIndexOfPayFreeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_free");
      final int _cursorIndexOfProfitExpireDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "profit_expire_dur");
      final int _cursorIndexOfProfitValue = CursorUtil.getColumnIndexOrThrow(_cursor, "profit");
      final RtmChatData _result;
      // LIMIT 1 leaves at most one row, so a single moveToFirst replaces the loop used elsewhere.
      // An empty cursor leads to null.
      if (_cursor.moveToFirst()) {
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        final String _tmpStoreAccount;
        if (_cursor.isNull(_cursorIndexOfStoreAccount)) {
          _tmpStoreAccount = null;
        } else {
          _tmpStoreAccount = _cursor.getString(_cursorIndexOfStoreAccount);
        }
        final String _tmpChatIdValue;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatIdValue = null;
        } else {
          _tmpChatIdValue = _cursor.getString(_cursorIndexOfChatId);
        }
        final long _tmpInsertedTsValue;
        _tmpInsertedTsValue = _cursor.getLong(_cursorIndexOfInsertedTs);
        final long _tmpServerReceivedTsValue;
        _tmpServerReceivedTsValue = _cursor.getLong(_cursorIndexOfServerReceivedTs);
        final long _tmpClientReceivedTime;
        _tmpClientReceivedTime = _cursor.getLong(_cursorIndexOfClientReceivedTime);
        final int _tmpMessageTypeValue;
        _tmpMessageTypeValue = _cursor.getInt(_cursorIndexOfMessageType);
        final int _tmpMessageBizTypeValue;
        _tmpMessageBizTypeValue = _cursor.getInt(_cursorIndexOfMessageBizType);
        final int _tmpDirectionValue;
        _tmpDirectionValue = _cursor.getInt(_cursorIndexOfDirection);
        final int _tmpReadFlagsValue;
        _tmpReadFlagsValue = _cursor.getInt(_cursorIndexOfReadFlags);
        final int _tmpSendFlags;
        _tmpSendFlags = _cursor.getInt(_cursorIndexOfSendFlags);
        final String _tmpSendResultValue;
        if (_cursor.isNull(_cursorIndexOfSendResult)) {
          _tmpSendResultValue = null;
        } else {
          _tmpSendResultValue = _cursor.getString(_cursorIndexOfSendResult);
        }
        final String _tmpUserFromValue;
        if (_cursor.isNull(_cursorIndexOfUserFrom)) {
          _tmpUserFromValue = null;
        } else {
          _tmpUserFromValue = _cursor.getString(_cursorIndexOfUserFrom);
        }
        final String _tmpUserTo;
        if (_cursor.isNull(_cursorIndexOfUserTo)) {
          _tmpUserTo = null;
        } else {
          _tmpUserTo = _cursor.getString(_cursorIndexOfUserTo);
        }
        final byte[] _tmpExtAttrsBytes;
        if (_cursor.isNull(_cursorIndexOfExtAttrsBytes)) {
          _tmpExtAttrsBytes = null;
        } else {
          _tmpExtAttrsBytes = _cursor.getBlob(_cursorIndexOfExtAttrsBytes);
        }
        final byte[] _tmpPayloadBytes;
        if (_cursor.isNull(_cursorIndexOfPayloadBytes)) {
          _tmpPayloadBytes = null;
        } else {
          _tmpPayloadBytes = _cursor.getBlob(_cursorIndexOfPayloadBytes);
        }
        final String _tmpClientMsgId;
        if (_cursor.isNull(_cursorIndexOfClientMsgId)) {
          _tmpClientMsgId = null;
        } else {
          _tmpClientMsgId = _cursor.getString(_cursorIndexOfClientMsgId);
        }
        final String _tmpServerMsgIdValue;
        if (_cursor.isNull(_cursorIndexOfServerMsgIdValue)) {
          _tmpServerMsgIdValue = null;
        } else {
          _tmpServerMsgIdValue = _cursor.getString(_cursorIndexOfServerMsgIdValue);
        }
        final int _tmpPay;
        _tmpPay = _cursor.getInt(_cursorIndexOfPay);
        final int _tmpPayFreeValue;
        _tmpPayFreeValue = _cursor.getInt(_cursorIndexOfPayFreeValue);
        final long _tmpProfitExpireDuration;
        _tmpProfitExpireDuration = _cursor.getLong(_cursorIndexOfProfitExpireDuration);
        final double _tmpProfitValue;
        _tmpProfitValue = _cursor.getDouble(_cursorIndexOfProfitValue);
        // Built with the same constructor call as in the list finders, but stored straight into
        // _result, since there is only one row.
        _result = new RtmChatData(_tmpRowId,_tmpStoreAccount,_tmpChatIdValue,_tmpInsertedTsValue,_tmpServerReceivedTsValue,_tmpClientReceivedTime,_tmpMessageTypeValue,_tmpMessageBizTypeValue,_tmpDirectionValue,_tmpReadFlagsValue,_tmpSendFlags,_tmpSendResultValue,_tmpUserFromValue,_tmpUserTo,_tmpExtAttrsBytes,_tmpPayloadBytes,_tmpClientMsgId,_tmpServerMsgIdValue,_tmpPay,_tmpPayFreeValue,_tmpProfitExpireDuration,_tmpProfitValue);
      } else {
        // No row qualified, so the caller receives null and has to check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes the rows of all given messages by row id in one transaction. The rest of each entity
   * is ignored, and on a failure every row of the call is kept.
   */
  @Override
  public void deleteMessages(final RtmChatData... messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRtmChatData.handleMultiple(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Pages backwards through one chat for one account. It returns up to limit rows strictly older
   * than nextKey by inserted_ts, newest of those first. Unlike the other chat finders here, no
   * message_biz_type filter is applied.
   */
  @Override
  public List<RtmChatData> findMessagesBefore(final String account, final String chatId,
      final long nextKey, final int limit) {
    // Example: rows at inserted_ts 100, 90, 80 and 70, with nextKey 95 and limit 2, give 90 and
    // 80; passing 80 as the next key then gives 70. The comparison is strict, so a row at exactly
    // nextKey is not returned.
    final String _sql = "SELECT * FROM rtm_chat_data_v2 WHERE store_account = ? AND chat_id = ? AND inserted_ts < ? ORDER BY inserted_ts DESC limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    _argIndex = 2;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 3;
    // nextKey is a long compared against inserted_ts, so it carries the same 64-bit value the
    // timestamps are stored with.
    _statement.bindLong(_argIndex, nextKey);
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfStoreAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "store_account");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfInsertedTs = CursorUtil.getColumnIndexOrThrow(_cursor, "inserted_ts");
      final int _cursorIndexOfServerReceivedTs = CursorUtil.getColumnIndexOrThrow(_cursor, "server_received_ts");
      final int _cursorIndexOfClientReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_received_ts");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfMessageBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_biz_type");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfReadFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "read_flags");
      final int _cursorIndexOfSendFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "send_flags");
      final int _cursorIndexOfSendResult = CursorUtil.getColumnIndexOrThrow(_cursor, "send_result");
      final int _cursorIndexOfUserFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "user_from");
      final int _cursorIndexOfUserTo = CursorUtil.getColumnIndexOrThrow(_cursor, "user_to");
      final int _cursorIndexOfExtAttrsBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_attrs");
      final int _cursorIndexOfPayloadBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
      final int _cursorIndexOfClientMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_msg_id");
      final int _cursorIndexOfServerMsgIdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "server_msg_id");
      final int _cursorIndexOfPay = CursorUtil.getColumnIndexOrThrow(_cursor, "pay");
      final int _cursorIndexOfPayFreeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_free");
      final int _cursorIndexOfProfitExpireDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "profit_expire_dur");
      final int _cursorIndexOfProfitValue = CursorUtil.getColumnIndexOrThrow(_cursor, "profit");
      // A page can hold fewer than limit rows. An empty list means the chat has no row older than
      // nextKey.
      final List<RtmChatData> _result = new ArrayList<RtmChatData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RtmChatData _item;
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        final String _tmpStoreAccount;
        if (_cursor.isNull(_cursorIndexOfStoreAccount)) {
          _tmpStoreAccount = null;
        } else {
          _tmpStoreAccount = _cursor.getString(_cursorIndexOfStoreAccount);
        }
        final String _tmpChatIdValue;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatIdValue = null;
        } else {
          _tmpChatIdValue = _cursor.getString(_cursorIndexOfChatId);
        }
        final long _tmpInsertedTsValue;
        _tmpInsertedTsValue = _cursor.getLong(_cursorIndexOfInsertedTs);
        final long _tmpServerReceivedTsValue;
        _tmpServerReceivedTsValue = _cursor.getLong(_cursorIndexOfServerReceivedTs);
        final long _tmpClientReceivedTime;
        _tmpClientReceivedTime = _cursor.getLong(_cursorIndexOfClientReceivedTime);
        final int _tmpMessageTypeValue;
        _tmpMessageTypeValue = _cursor.getInt(_cursorIndexOfMessageType);
        final int _tmpMessageBizTypeValue;
        _tmpMessageBizTypeValue = _cursor.getInt(_cursorIndexOfMessageBizType);
        final int _tmpDirectionValue;
        _tmpDirectionValue = _cursor.getInt(_cursorIndexOfDirection);
        final int _tmpReadFlagsValue;
        _tmpReadFlagsValue = _cursor.getInt(_cursorIndexOfReadFlags);
        final int _tmpSendFlags;
        _tmpSendFlags = _cursor.getInt(_cursorIndexOfSendFlags);
        final String _tmpSendResultValue;
        if (_cursor.isNull(_cursorIndexOfSendResult)) {
          _tmpSendResultValue = null;
        } else {
          _tmpSendResultValue = _cursor.getString(_cursorIndexOfSendResult);
        }
        final String _tmpUserFromValue;
        if (_cursor.isNull(_cursorIndexOfUserFrom)) {
          _tmpUserFromValue = null;
        } else {
          _tmpUserFromValue = _cursor.getString(_cursorIndexOfUserFrom);
        }
        final String _tmpUserTo;
        if (_cursor.isNull(_cursorIndexOfUserTo)) {
          _tmpUserTo = null;
        } else {
          _tmpUserTo = _cursor.getString(_cursorIndexOfUserTo);
        }
        final byte[] _tmpExtAttrsBytes;
        if (_cursor.isNull(_cursorIndexOfExtAttrsBytes)) {
          _tmpExtAttrsBytes = null;
        } else {
          _tmpExtAttrsBytes = _cursor.getBlob(_cursorIndexOfExtAttrsBytes);
        }
        final byte[] _tmpPayloadBytes;
        if (_cursor.isNull(_cursorIndexOfPayloadBytes)) {
          _tmpPayloadBytes = null;
        } else {
          _tmpPayloadBytes = _cursor.getBlob(_cursorIndexOfPayloadBytes);
        }
        final String _tmpClientMsgId;
        if (_cursor.isNull(_cursorIndexOfClientMsgId)) {
          _tmpClientMsgId = null;
        } else {
          _tmpClientMsgId = _cursor.getString(_cursorIndexOfClientMsgId);
        }
        final String _tmpServerMsgIdValue;
        if (_cursor.isNull(_cursorIndexOfServerMsgIdValue)) {
          _tmpServerMsgIdValue = null;
        } else {
          _tmpServerMsgIdValue = _cursor.getString(_cursorIndexOfServerMsgIdValue);
        }
        final int _tmpPay;
        _tmpPay = _cursor.getInt(_cursorIndexOfPay);
        final int _tmpPayFreeValue;
        _tmpPayFreeValue = _cursor.getInt(_cursorIndexOfPayFreeValue);
        final long _tmpProfitExpireDuration;
        _tmpProfitExpireDuration = _cursor.getLong(_cursorIndexOfProfitExpireDuration);
        final double _tmpProfitValue;
        _tmpProfitValue = _cursor.getDouble(_cursorIndexOfProfitValue);
        _item = new RtmChatData(_tmpRowId,_tmpStoreAccount,_tmpChatIdValue,_tmpInsertedTsValue,_tmpServerReceivedTsValue,_tmpClientReceivedTime,_tmpMessageTypeValue,_tmpMessageBizTypeValue,_tmpDirectionValue,_tmpReadFlagsValue,_tmpSendFlags,_tmpSendResultValue,_tmpUserFromValue,_tmpUserTo,_tmpExtAttrsBytes,_tmpPayloadBytes,_tmpClientMsgId,_tmpServerMsgIdValue,_tmpPay,_tmpPayFreeValue,_tmpProfitExpireDuration,_tmpProfitValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row id and read flags of each row of one chat for one account whose direction is
   * not 0 and whose send_flags is 0, with no ordering.
   */
  @Override
  public List<MessageReadState> findPendingOutgoing(final String account, final String chatId) {
    // The inner SELECT applies the filters and the outer one keeps only _id and read_flags, in
    // that order. That is why the loop reads them by fixed positions 0 and 1 instead of looking
    // columns up by name.
    final String _sql = "SELECT `_id`, `read_flags` FROM (SELECT * FROM rtm_chat_data_v2 WHERE store_account = ? AND chat_id = ? AND direction != 0 AND send_flags = 0)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    _argIndex = 2;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Presized from the cursor count. The list is empty when no row of the chat meets both the
      // direction and send_flags conditions.
      final List<MessageReadState> _result = new ArrayList<MessageReadState>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageReadState _item;
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(0);
        final int _tmpReadFlags;
        _tmpReadFlags = _cursor.getInt(1);
        // Each MessageReadState holds just the two values the read-state update adapter binds, so
        // an edited list can go straight back to updateReadFlags.
        _item = new MessageReadState(_tmpRowId,_tmpReadFlags);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns each distinct combination of chat id, sender and recipient found among one account's
   * rows, in no set order.
   */
  @Override
  public List<ChatParticipant> findChatParticipants(final String account) {
    // DISTINCT works on the whole triple. Two messages in chat A from x to y collapse into one
    // entry, while a reply from y to x in the same chat adds a second.
    final String _sql = "SELECT DISTINCT chat_id,user_from,user_to FROM rtm_chat_data_v2 WHERE store_account = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ChatParticipant> _result = new ArrayList<ChatParticipant>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatParticipant _item;
        // ChatParticipant is made with its no-argument constructor and filled through setters,
        // unlike RtmChatData, which receives all its values in its constructor.
        _item = new ChatParticipant();
        final String _tmpChatId;
        // Positions 0, 1 and 2 follow the SELECT list chat_id, user_from, user_to, and NULL
        // columns become null fields.
        if (_cursor.isNull(0)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(0);
        }
        _item.setChatId(_tmpChatId);
        final String _tmpUserFrom;
        if (_cursor.isNull(1)) {
          _tmpUserFrom = null;
        } else {
          _tmpUserFrom = _cursor.getString(1);
        }
        _item.setUserFrom(_tmpUserFrom);
        final String _tmpUserTo;
        if (_cursor.isNull(2)) {
          _tmpUserTo = null;
        } else {
          _tmpUserTo = _cursor.getString(2);
        }
        _item.setUserTo(_tmpUserTo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes the one row whose _id matches the message, inside its own transaction. A message whose
   * id is in no row deletes nothing.
   */
  @Override
  public void deleteMessage(final RtmChatData message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the delete once for this entity, and its affected-row count is dropped.
      __deletionAdapterOfRtmChatData.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the row id and read flags of every row of one chat for one account whose direction is
   * 0, with no send_flags condition and no ordering. findPendingOutgoing instead requires
   * direction other than 0 plus send_flags = 0.
   */
  @Override
  public List<MessageReadState> findOutgoingMessages(final String account, final String chatId) {
    // The outer SELECT keeps _id and read_flags in that order, matching the positions 0 and 1 read
    // in the loop below.
    final String _sql = "SELECT `_id`, `read_flags` FROM (SELECT * FROM rtm_chat_data_v2 WHERE store_account = ? AND chat_id = ? AND direction = 0)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    _argIndex = 2;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<MessageReadState> _result = new ArrayList<MessageReadState>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageReadState _item;
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(0);
        final int _tmpReadFlags;
        _tmpReadFlags = _cursor.getInt(1);
        _item = new MessageReadState(_tmpRowId,_tmpReadFlags);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
