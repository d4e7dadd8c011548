/*
 * Room entity for one sticker collection, built from a name alone; Room fills in the id.
 */
package com.galmelix.hzx.pesdk.ui.chartlet.roomdatabase;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A sticker collection (table PicCollection): generated id and name.
 */
@Entity(tableName = "PicCollection")
public class PicCollectionBean {

    /**
     * Stays 0 from the constructor, which autoGenerate treats as unset, so Room assigns a new row
     * id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    @ColumnInfo(name = "name")
    private String name;

    public PicCollectionBean(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
