// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): the columns of the shown-ads record.
package com.mnt.impl.data.db;

public final class RecordTable {
    public static final String COLUMN_AD_ID = "ad_id";
    public static final String COLUMN_TIME = "time";
}
