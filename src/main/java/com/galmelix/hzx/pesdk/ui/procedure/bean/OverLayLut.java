/*
 * A Room entity for the "overlay" table, keyed by an id with no autogeneration. It stores a lut
 * byte array as a BLOB, along with overId and name columns named after their fields, and has only
 * plain getters and setters.
 */
package com.galmelix.hzx.pesdk.ui.procedure.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.galmelix.hzx.pesdk.core.base.PEBaseBean;

@Entity(tableName = "overlay")
public class OverLayLut extends PEBaseBean {
    @PrimaryKey
    private int id;
    private byte[] lut;

    private int overId;
    private String name;

    public int getId() {
        return id;
    }

    public byte[] getLut() {
        return lut;
    }

    public String getName() {
        return name;
    }

    public int getOverId() {
        return overId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLut(byte[] lut) {
        this.lut = lut;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOverId(int overId) {
        this.overId = overId;
    }
}
