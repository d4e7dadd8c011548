/*
 * User profile response bean that Jackson fills from JSON, skipping unknown keys. Each field has a
 * plain getter and setter with no logic, so values arrive and leave exactly as the payload gives
 * them. Most counts, flags and dates are held as strings, while level, unclaimedPoints and
 * isChannelUser are ints that stay 0 when their keys are absent. Status and message come from the
 * inherited BaseResponseModel fields.
 */
package com.galmelix.art.cms.bean.bo;

import com.galmelix.art.cms.bean.BaseResponseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserBean extends BaseResponseModel {
    /**
     * 用户头像
     */
    private String image;
    /**
     * 用户性别
     */
    private String sex;
    /**
     * 用户ID
     */
    private String uId;
    /**
     * Separate from uId: the two bind to the keys id and uId, and nothing here links them.
     */
    private String id;
    /**
     * 用户昵称
     */
    private String nike;
    /**
     * 电话验证码
     */
    private String phoneCode;
    /**
     * 电话号码
     */
    private String phoneNo;
    /**
     * 	APP token
     */
    private String uToken;

    /**
     * Jackson reads this through isFirst() and setFirst, so its JSON key is first, not isFirst;
     * the private field itself is not bound.
     */
    private boolean isFirst;

    private String coverImage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }



    /**
     * Counts are strings as received, so a non-numeric or empty value is stored unchanged; callers
     * must parse them if they need numbers.
     */
    private String followNums;
    private String focusNums;
    /**
     * The key here is loveNum, singular, while its neighbours end in Nums; the getter and setter
     * names fix the key.
     */
    private String loveNum;

    public String getFollowNums() {
        return followNums;
    }

    public String getFocusNums() {
        return focusNums;
    }

    public String getLoveNum() {
        return loveNum;
    }

    public void setFollowNums(String followNums) {
        this.followNums = followNums;
    }

    public void setFocusNums(String focusNums) {
        this.focusNums = focusNums;
    }

    public void setLoveNum(String loveNum) {
        this.loveNum = loveNum;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }


    /**
     * videoNum through ifHaveTopic are also strings, so yes/no flags such as ifHaveTopic keep
     * whatever text the payload uses, with no boolean conversion.
     */
    private String videoNum;
    private String collectionNums;
    private String secretNum;
    private String worksNum;
    private String atlasNum;
    /**
     * Because the accessors are getIsSpecial and setIsSpecial, the key stays isSpecial, unlike the
     * boolean isFirst above; isAutoPop and isAutoPlay follow the same pattern.
     */
    private String isSpecial;
    private String ifHaveTopic;

    /**
     * Kept as the raw string; this class does no date parsing or format check, and birthday below
     * is treated the same way.
     */
    private String createdAt;
    private String ifHaveVideo;
    /**
     * type and userType are separate keys, each held on its own.
     */
    private String type;


    private String jurisdiction;

    private String inviteCode;


    private String authens;
    /**
     * ifCloseConfirm and hasLabelSetting are strings rather than booleans, so a JSON true is
     * stored as its text form.
     */
    private String ifCloseConfirm;
    private String hasLabelSetting;

    private String registerType;

    private String isAutoPop;
    private String isAutoPlay;
    private String userType;

    /**
     * An int, so a missing key leaves 0, and a non-numeric JSON value fails binding instead of
     * being stored as text.
     */
    private int unclaimedPoints;
    private String examine;

    /**
     * Held as a string, so amounts keep whatever format the payload sends; nothing here rounds or
     * parses them.
     */
    private String balance;

    private String bangding;

    /**
     * attentionState and top are free-form strings; this class enforces no allowed values.
     */
    private String attentionState;
    private String top;

    /**
     * The accessors start with get, so Jackson maps this to the key isChannelUser; it stays 0 when
     * the key is absent.
     */
    private int isChannelUser;



    /**
     * 等级
     */
    private int level;

    /**
     * Unlike level just above, this total is a string, as is commNum below.
     */
    private String totalEquNum;

    /**
     * 评论数
     */
    private String commNum;

    private String birthday;

    /**
     * Stored as given; no URL check happens here.
     */
    private String shareUrl;

    public String getAtlasNum() {
        return atlasNum;
    }

    public String getAttentionState() {
        return attentionState;
    }

    public String getAuthens() {
        return authens;
    }

    public String getBalance() {
        return balance;
    }

    public String getBangding() {
        return bangding;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCollectionNums() {
        return collectionNums;
    }

    public String getCommNum() {
        return commNum;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getExamine() {
        return examine;
    }

    public String getHasLabelSetting() {
        return hasLabelSetting;
    }

    public String getIfCloseConfirm() {
        return ifCloseConfirm;
    }

    public String getIfHaveTopic() {
        return ifHaveTopic;
    }

    public String getIfHaveVideo() {
        return ifHaveVideo;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getIsAutoPlay() {
        return isAutoPlay;
    }

    public String getIsAutoPop() {
        return isAutoPop;
    }

    public int getIsChannelUser() {
        return isChannelUser;
    }

    public String getIsSpecial() {
        return isSpecial;
    }

    public String getJurisdiction() {
        return jurisdiction;
    }

    public int getLevel() {
        return level;
    }

    public String getRegisterType() {
        return registerType;
    }

    public String getSecretNum() {
        return secretNum;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTop() {
        return top;
    }

    public String getTotalEquNum() {
        return totalEquNum;
    }

    public int getUnclaimedPoints() {
        return unclaimedPoints;
    }

    public String getUserType() {
        return userType;
    }

    public String getVideoNum() {
        return videoNum;
    }

    public String getWorksNum() {
        return worksNum;
    }

    public void setAtlasNum(String atlasNum) {
        this.atlasNum = atlasNum;
    }

    public void setAttentionState(String attentionState) {
        this.attentionState = attentionState;
    }

    public void setAuthens(String authens) {
        this.authens = authens;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBangding(String bangding) {
        this.bangding = bangding;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCollectionNums(String collectionNums) {
        this.collectionNums = collectionNums;
    }

    public void setCommNum(String commNum) {
        this.commNum = commNum;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setExamine(String examine) {
        this.examine = examine;
    }

    public void setHasLabelSetting(String hasLabelSetting) {
        this.hasLabelSetting = hasLabelSetting;
    }

    public void setIfCloseConfirm(String ifCloseConfirm) {
        this.ifCloseConfirm = ifCloseConfirm;
    }

    public void setIfHaveTopic(String ifHaveTopic) {
        this.ifHaveTopic = ifHaveTopic;
    }

    public void setIfHaveVideo(String ifHaveVideo) {
        this.ifHaveVideo = ifHaveVideo;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setIsAutoPlay(String isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
    }

    public void setIsAutoPop(String isAutoPop) {
        this.isAutoPop = isAutoPop;
    }

    public void setIsChannelUser(int isChannelUser) {
        this.isChannelUser = isChannelUser;
    }

    public void setIsSpecial(String isSpecial) {
        this.isSpecial = isSpecial;
    }

    public void setJurisdiction(String jurisdiction) {
        this.jurisdiction = jurisdiction;
    }

    /**
     * Like setIsChannelUser and setUnclaimedPoints, this accepts any int with no range check.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    public void setSecretNum(String secretNum) {
        this.secretNum = secretNum;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public void setTotalEquNum(String totalEquNum) {
        this.totalEquNum = totalEquNum;
    }

    public void setUnclaimedPoints(int unclaimedPoints) {
        this.unclaimedPoints = unclaimedPoints;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVideoNum(String videoNum) {
        this.videoNum = videoNum;
    }

    public void setWorksNum(String worksNum) {
        this.worksNum = worksNum;
    }

    public String getImage() {
        return image;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Here get is followed by a lower-case u, so Jackson's default naming keeps the property name
     * uId, and setuId pairs with it.
     */
    public String getuId() {
        return uId;
    }

    public String getNike() {
        return nike;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getType() {
        return type;
    }

    /**
     * Named the same way as getuId, so the property is uToken.
     */
    public String getuToken() {
        return uToken;
    }


    public void setImage(String image) {
        this.image = image;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public void setNike(String nike) {
        this.nike = nike;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setuToken(String uToken) {
        this.uToken = uToken;
    }

    public static class ProductBeanListBean {

    }
}
