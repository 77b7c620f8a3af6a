/*
 * Carries one account record as 21 private fields, each with a getter and a setter, and does no
 * checking or conversion. Most values, including dates, day counts and verified flags, are stored
 * as the strings they were set to. Only isVip is an int and openVipFaild a boolean, so those two
 * start as 0 and false while every string field starts as null.
 */
package com.jalvono.wa.copywriting.loginAndVip.model;

public class User {

    private String orderNo;//订单编号

    private String state;// 	状态

    private String password;// 	密码

    private String username;// 	用户名

    private String remark;// 	备注

    /**
     * A string, not a boolean, so callers must compare its text to learn the verified state.
     */
    private String emailVerified;//	是否认证邮箱

    private String loginType;//登录类型

    /**
     * Any int is accepted. This class does not limit the value to 0 or 1.
     */
    private int isVip;//是否是VIP会员

    private String vipType;//会员类型

    /**
     * The day count is kept as text, so any arithmetic on it needs parsing first.
     */
    private String vipDay;//会员期限, 天数

    /**
     * The deadline and the create and update times are kept as text. Their format is whatever the
     * code that sets them used, because nothing here parses them.
     */
    private String vipDeadline;//	会员截止日期


    private String updateDate;//	修改时间

    private String mobilePhoneNumber;// 	手机号码

    private String mobilePhoneNumberVerified;// 	手机是否认证

    private String fromType;// 	来源

    private String isOldUser;// 	老用户标识

    private String createDate;//	创建时间

    private String appid;

    private String nickName;

    private String email;//	邮箱

    /**
     * Starts false and changes only through setOpenVipFaild.
     */
    private boolean openVipFaild;

    public String getAppid() {
        return appid;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailVerified() {
        return emailVerified;
    }

    public String getFromType() {
        return fromType;
    }

    public String getIsOldUser() {
        return isOldUser;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public String getMobilePhoneNumberVerified() {
        return mobilePhoneNumberVerified;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPassword() {
        return password;
    }

    public String getRemark() {
        return remark;
    }

    public String getState() {
        return state;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUsername() {
        return username;
    }

    public String getVipDay() {
        return vipDay;
    }

    public String getVipDeadline() {
        return vipDeadline;
    }

    public String getVipType() {
        return vipType;
    }

    public boolean isOpenVipFaild() {
        return openVipFaild;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailVerified(String emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setIsOldUser(String isOldUser) {
        this.isOldUser = isOldUser;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public void setMobilePhoneNumberVerified(String mobilePhoneNumberVerified) {
        this.mobilePhoneNumberVerified = mobilePhoneNumberVerified;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenVipFaild(boolean openVipFaild) {
        this.openVipFaild = openVipFaild;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVipDay(String vipDay) {
        this.vipDay = vipDay;
    }

    public void setVipDeadline(String vipDeadline) {
        this.vipDeadline = vipDeadline;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }
}
