/*
 * Holds a reply as public fields: a code, a message and a nested object whose one field is the
 * privContent string.
 */
package com.jalvono.wa.copywriting.loginAndVip.model;

public class PolicyModel {
    public final static int SUCCESSCODE= 200;//成功
    public final static int USEREXISTCODE= 1;//用户已存在
    public final static int ERRORCODE = 0;//其他错误

    public int code;
    public String msg;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
