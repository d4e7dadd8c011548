/*
 * Row type for the search_log table: one search term per row, tagged with an account id and a
 * timestamp. An id of 0 asks for a newly generated key.
 */
package com.galmelix.art.cms.bean.db.search;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = SearchLogDbo.TABLE_NAME)
public class SearchLogDbo {

    public static final String TABLE_NAME = "search_log";

    @PrimaryKey(autoGenerate = true)
    public int id;

    /**
     * CMS 账号 id
     */
    public String cmsUid;

    /**
     * 搜索词
     */
    public String content;

    /**
     * 搜索时间
     */
    public long timestamp = 0L;

}
