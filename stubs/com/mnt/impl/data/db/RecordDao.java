// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): the record of shown ads, held in memory; one writer at a time.
package com.mnt.impl.data.db;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public final class RecordDao {
    private static RecordDao instance;
    private final Context context;
    public final List<ContentValues> rows = new ArrayList<ContentValues>();
    public final List<String> processed = new ArrayList<String>();
    public final ReentrantLock lock = new ReentrantLock();

    private RecordDao(Context context) {
        this.context = context;
    }

    public static synchronized RecordDao getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new RecordDao(context.getApplicationContext());
        }
        return instance;
    }

    public void insert(ContentValues values) {
        lock.lock();
        try {
            rows.add(values);
        } finally {
            lock.unlock();
        }
    }

    public boolean contains(String adId) {
        for (ContentValues row : rows) {
            if (adId.equals(row.getAsString(RecordTable.COLUMN_AD_ID))) {
                return true;
            }
        }
        return false;
    }

    /** Marks the records of the key processed; false while another writer holds the store. */
    public static boolean tryProcess(RecordDao dao, String key) {
        if (!dao.lock.tryLock()) {
            return false;
        }
        try {
            dao.processed.add(key);
            return true;
        } finally {
            dao.lock.unlock();
        }
    }
}
