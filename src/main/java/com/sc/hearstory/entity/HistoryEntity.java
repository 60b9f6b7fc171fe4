/*
 * Plain holder for an int icon, a name and a count, all set by the constructor.
 */
package com.sc.hearstory.entity;

public class HistoryEntity {
    public int icon;
    public String name;
    public int count;


    public HistoryEntity(int icon, String name, int count) {
        this.icon = icon;
        this.name = name;
        this.count = count;
    }
}
