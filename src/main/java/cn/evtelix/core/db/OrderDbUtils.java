/*
 * Keeps each order's channel notify URL in a one-table SQLite database so it can be found again by
 * order number. save and queryByOrderNo each open a fresh helper and close it when done, so no
 * connection outlives a call.
 */
package cn.evtelix.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SQLite cache of the core's orders, by order number.
 */
public class OrderDbUtils extends SQLiteOpenHelper {
    private static final String TABLE = "cache_order";

    /**
     * Private, so only the static methods create helpers, and each one is built on the application
     * context so no activity is held.
     */
    private OrderDbUtils(Context context) {
        super(context.getApplicationContext(), "evtelix_order.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (order_no TEXT PRIMARY KEY, channel_notify_url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void save(Context context, CacheOrderInfo info) {
        ContentValues values = new ContentValues();
        values.put("order_no", info.getOrderNo());
        values.put("channel_notify_url", info.getChannelNotifyUrl());
        try (OrderDbUtils helper = new OrderDbUtils(context)) {
            // Saving an order number that already exists replaces its URL instead of failing.
            helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public static CacheOrderInfo queryByOrderNo(Context context, String orderNo) {
        try (OrderDbUtils helper = new OrderDbUtils(context);
             Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"channel_notify_url"},
                     "order_no = ?", new String[]{orderNo}, null, null, null)) {
            // Returns null when the order number has no row.
            return cursor.moveToFirst() ? new CacheOrderInfo(orderNo, cursor.getString(0)) : null;
        }
    }
}
