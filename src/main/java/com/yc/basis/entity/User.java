/*
 * User profile plus membership fields: isVip, vipId, and the expiry as both text and milliseconds.
 */
package com.yc.basis.entity;

public class User {
    public String name;
    public String photo;
    public String id;
    public String vipId;
    public boolean isVip;
    //会员到期时间文字
    public String timeText;
    //会员到期时间（毫秒）
    public long time;
}
