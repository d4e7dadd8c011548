/*
 * Holds one country or region record with its phone code, number length and audit columns, all as
 * text except the Long id. One constructor fills all thirteen fields for table rows. Another fills
 * only the name, phone code and length for regions built in code. Ordering compares the pinyin of
 * the Chinese names, which lets a list of these be sorted alphabetically for the area-code list.
 */
package unnamed;

/**
 * A country or region with its phone code: one row of table "t_country_code" (greenDAO entity of
 * CountryTableDao). num is the phone number length, "0" meaning no fixed length. Sorted by the
 * pinyin of the Chinese name.
 */
public class CountryCode implements Comparable<CountryCode> {

    /**
     * Stays null when either the no-argument or the three-argument constructor is used.
     */
    private Long id;
    private String eName; // english_name
    private String cName; // chinese_name
    private String countryName; // country_code
    private String phoneCode; // phone_code
    private String createdAt; // created_at
    private String updatedAt; // updated_at
    private String createdBy; // created_by
    private String updatedBy; // updated_by
    private String dateCreated; // date_created
    private String dateUpdated; // date_updated
    private String isDeleted; // is_deleted
    /**
     * Stored as text, whereas CountryCodeUtils.fromPhoneCode returns lengths as an int.
     */
    private String num; // num

    public CountryCode() {
    }

    /** A region shown without a table row: Chinese name, phone code and number length. */
    public CountryCode(String cName, String phoneCode, String num) {
        // Every other field, including id and eName, stays null.
        this.cName = cName;
        this.phoneCode = phoneCode;
        this.num = num;
    }

    /**
     * Arguments follow the field order. All but id are Strings, so passing two of them in swapped
     * positions still compiles and silently stores them in the wrong fields.
     */
    public CountryCode(Long id, String eName, String cName, String countryName, String phoneCode, String createdAt, String updatedAt, String createdBy, String updatedBy, String dateCreated, String dateUpdated, String isDeleted, String num) {
        this.id = id;
        this.eName = eName;
        this.cName = cName;
        this.countryName = countryName;
        this.phoneCode = phoneCode;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.createdBy = createdBy;
        this.updatedBy = updatedBy;
        this.dateCreated = dateCreated;
        this.dateUpdated = dateUpdated;
        this.isDeleted = isDeleted;
        this.num = num;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEName() {
        return eName;
    }

    public void setEName(String eName) {
        this.eName = eName;
    }

    public String getCName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDateUpdated() {
        return dateUpdated;
    }

    public void setDateUpdated(String dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    @Override
    public int compareTo(CountryCode other) {
        // Converts both names to pinyin on every comparison, so a sort repeats the conversion for
        // each comparison it makes. For example, if the names convert to "aomen" and "xianggang",
        // String.compareTo gives 'a' − 'x' = 97 − 120 = −23, so the first sorts ahead. Equal
        // pinyin gives 0 even when the phone codes differ.
        return PinyinUtils.toPinyin(cName).compareTo(PinyinUtils.toPinyin(other.cName));
    }
}
