/*
 * One membership plan: id, name, and the zfbMoney and wxMoney price strings.
 */
package com.yc.basis.entity;

public class VipEntity {
    public String id;
    public String name;
    public String zfbMoney;
    public String wxMoney;
}
