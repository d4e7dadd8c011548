/*
 * Declares search-history access per account id: a newest-first listing, insert-or-replace by id,
 * and bulk delete. A null id matches no rows, because SQL equality with NULL never holds.
 */
package com.galmelix.art.cms.bean.db.search;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * 搜索记录 DAO
 */
@Dao
public interface SearchLogDbDao {

    @Query("select * from SEARCH_LOG where cmsUid = :cmsUid order by timestamp desc")
    List<SearchLogDbo> getSearchLog(String cmsUid);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addSearchLog(SearchLogDbo logDbo);

    @Query(" delete from SEARCH_LOG where cmsUid = :cmsUid ")
    void deleteSearchLog(String cmsUid);
}
