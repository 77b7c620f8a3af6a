/*
 * Holds a server reply: an int code meant to be compared with the three constants, a message, a
 * string-to-string map and two int fields, closeAd and vacation. Each field has a plain getter and
 * setter, with no checks or defaults beyond Java's own.
 */
package com.jalvono.wa.copywriting.loginAndVip.model;

import java.util.Map;

public class AdConfigModel {

    public final static int SUCCESSCODE= 200;//成功
    public final static int USEREXISTCODE= 1;//用户已存在
    public final static int ERRORCODE = 0;//其他错误

    private int code;
    private String msg;
    private Map<String,String> obj;
    private int closeAd;
    private int vacation;

    public int getCloseAd() {
        return closeAd;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getVacation() {
        return vacation;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }

    public void setVacation(int vacation) {
        this.vacation = vacation;
    }
}
