/*
 * A Room entity for the "filter_group" table, keyed by group_id, which also has a unique index and
 * is the parent column that FilterBean's filter_group_id references. Only the id and name are
 * stored. The filters list is ignored by Room, so it stays null until a caller sets it.
 */
package com.galmelix.hzx.pesdk.ui.procedure.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.galmelix.hzx.pesdk.core.base.PEBaseBean;

import java.util.ArrayList;

@Entity(tableName = "filter_group",
        indices = {
                @Index(unique = true, value = "group_id")
        })
public class FilterGroupBean extends PEBaseBean {
    @PrimaryKey
    @ColumnInfo(name = "group_id")
    private int filterGroupId;
    @ColumnInfo(name = "group_name")
    private String filterGroupName;
    // Not loaded by Room; callers must fill it themselves, and it remains null otherwise.
    @Ignore
    private ArrayList<FilterBean> filters;

    // An empty constructor, through which Room can build rows and then fill them using the
    // setters.
    public FilterGroupBean() {
    }

    public int getFilterGroupId() {
        return filterGroupId;
    }


    public String getFilterGroupName() {
        return filterGroupName;
    }

    public ArrayList<FilterBean> getFilters() {
        return filters;
    }

    public void setFilterGroupId(int filterGroupId) {
        this.filterGroupId = filterGroupId;
    }

    public void setFilterGroupName(String filterGroupName) {
        this.filterGroupName = filterGroupName;
    }

    public void setFilters(ArrayList<FilterBean> filters) {
        this.filters = filters;
    }
}
