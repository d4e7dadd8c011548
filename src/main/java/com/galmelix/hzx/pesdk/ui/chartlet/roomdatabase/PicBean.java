/*
 * Maps one row of the Room table Pic: an integer id, the name of the collection the picture
 * belongs to, and the picture itself stored as a byte array.
 */
package com.galmelix.hzx.pesdk.ui.chartlet.roomdatabase;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "Pic")
public class PicBean {
    /**
     * With autoGenerate, an id of 0 at insert time makes SQLite assign the next id; beans made by
     * the constructor start at 0.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    @ColumnInfo(name = "collectionName")
    private String collectionName;

    /**
     * The array is stored and handed out by reference, so changing it after setPic or getPic
     * changes this bean's data.
     */
    @ColumnInfo(name = "pic")
    private byte[] pic;

    /**
     * The id is not a parameter, so Room fills it in through setId after building the bean.
     */
    public PicBean(String collectionName,byte[] pic) {
        this.collectionName = collectionName;
        this.pic = pic;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public int getId() {
        return id;
    }

    public byte[] getPic() {
        return pic;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPic(byte[] pic) {
        this.pic = pic;
    }
}
