/*
 * Maps CountryCode entities to rows of t_country_code: thirteen columns, an optional Long id
 * followed by twelve nullable strings. Each Properties ordinal fixes a field's position, which the
 * two bindValues methods use as the 1-based bind index (ordinal plus one) and the two readEntity
 * methods use as the cursor column counted from the caller's offset. greenDAO calls bindValues for
 * writes, readKey and readEntity when loading rows, and updateKeyAfterInsert to copy a new row id
 * back into the entity.
 */
package com.galmelix.art.cms.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.CountryCode;

/**
 * DAO for table "t_country_code".
 */
public class CountryTableDao extends AbstractDao<CountryCode, Long> {

    public static final String TABLENAME = "t_country_code";

    /**
     * Properties of entity CountryCode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, flagged by the fourth argument; the fifth argument is the
         * SQL column name, which can differ from the field name, as with countryName stored in
         * country_code.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property EName = new Property(1, String.class, "eName", false, "english_name");
        public final static Property CName = new Property(2, String.class, "cName", false, "chinese_name");
        public final static Property CountryName = new Property(3, String.class, "countryName", false, "country_code");
        public final static Property PhoneCode = new Property(4, String.class, "phoneCode", false, "phone_code");
        public final static Property CreatedAt = new Property(5, String.class, "createdAt", false, "created_at");
        public final static Property UpdatedAt = new Property(6, String.class, "updatedAt", false, "updated_at");
        public final static Property CreatedBy = new Property(7, String.class, "createdBy", false, "created_by");
        public final static Property UpdatedBy = new Property(8, String.class, "updatedBy", false, "updated_by");
        public final static Property DateCreated = new Property(9, String.class, "dateCreated", false, "date_created");
        public final static Property DateUpdated = new Property(10, String.class, "dateUpdated", false, "date_updated");
        public final static Property IsDeleted = new Property(11, String.class, "isDeleted", false, "is_deleted");
        /**
         * num is the last column at ordinal 12; another column would take ordinal 13, bind index
         * 14 and offset plus 13 in all four bind and read methods.
         */
        public final static Property Num = new Property(12, String.class, "num", false, "num");
    }


    /**
     * The config is the session's own clone and carries that session's identity scope.
     */
    public CountryTableDao(DaoConfig config, CountrySession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CountryCode entity) {
        // The statement is reused across entities, so clearing first makes each field left null
        // below go in as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();

        // A null id is left unbound; after an insert, updateKeyAfterInsert writes the reported row
        // id into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Bind indexes are 1-based, one above the Property ordinal: eName has ordinal 1 and binds
        // at 2, and num has ordinal 12 and binds at 13.
        String eName = entity.getEName();
        if (eName != null) {
            stmt.bindString(2, eName);
        }
 
        String cName = entity.getCName();
        if (cName != null) {
            stmt.bindString(3, cName);
        }
 
        // countryName binds at index 4, which Properties maps to the column named country_code.
        String countryName = entity.getCountryName();
        if (countryName != null) {
            stmt.bindString(4, countryName);
        }
 
        String phoneCode = entity.getPhoneCode();
        if (phoneCode != null) {
            stmt.bindString(5, phoneCode);
        }
 
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(6, createdAt);
        }
 
        String updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindString(7, updatedAt);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(8, createdBy);
        }
 
        String updatedBy = entity.getUpdatedBy();
        if (updatedBy != null) {
            stmt.bindString(9, updatedBy);
        }
 
        String dateCreated = entity.getDateCreated();
        if (dateCreated != null) {
            stmt.bindString(10, dateCreated);
        }
 
        String dateUpdated = entity.getDateUpdated();
        if (dateUpdated != null) {
            stmt.bindString(11, dateUpdated);
        }
 
        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindString(12, isDeleted);
        }
 
        String num = entity.getNum();
        if (num != null) {
            stmt.bindString(13, num);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CountryCode entity) {
        // Same binding as the SQLiteStatement variant, through greenDAO's Database wrapper; both
        // must keep the same index order, or rows written through one path would put values in
        // different columns.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String eName = entity.getEName();
        if (eName != null) {
            stmt.bindString(2, eName);
        }
 
        String cName = entity.getCName();
        if (cName != null) {
            stmt.bindString(3, cName);
        }
 
        String countryName = entity.getCountryName();
        if (countryName != null) {
            stmt.bindString(4, countryName);
        }
 
        String phoneCode = entity.getPhoneCode();
        if (phoneCode != null) {
            stmt.bindString(5, phoneCode);
        }
 
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(6, createdAt);
        }
 
        String updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindString(7, updatedAt);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(8, createdBy);
        }
 
        String updatedBy = entity.getUpdatedBy();
        if (updatedBy != null) {
            stmt.bindString(9, updatedBy);
        }
 
        String dateCreated = entity.getDateCreated();
        if (dateCreated != null) {
            stmt.bindString(10, dateCreated);
        }
 
        String dateUpdated = entity.getDateUpdated();
        if (dateUpdated != null) {
            stmt.bindString(11, dateUpdated);
        }
 
        String isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindString(12, isDeleted);
        }
 
        String num = entity.getNum();
        if (num != null) {
            stmt.bindString(13, num);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key sits at offset
        // plus 0; a NULL id comes back as null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CountryCode readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow the Properties ordinals; with offset 5, for example,
        // eName is read from column 6 and num from column 17.
        CountryCode entity = new CountryCode( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // countryName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phoneCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createdAt
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // updatedAt
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createdBy
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // updatedBy
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // dateCreated
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // dateUpdated
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // isDeleted
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // num
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CountryCode entity, int offset) {
        // Fills an existing instance instead of creating one, reading the same offsets as the
        // constructor form; each setter gets null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountryName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoneCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreatedAt(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreatedBy(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdatedBy(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDateCreated(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDateUpdated(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsDeleted(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setNum(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CountryCode entity, long rowId) {
        // The row id from the insert becomes the entity's id and is also returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CountryCode entity) {
        // Returns null for a null entity as well as for one whose id is unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CountryCode entity) {
        // Unlike getKey, this reads the id without a null check, so the entity passed in must not
        // be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO's update calls apply to this entity type.
        return true;
    }
    
}
