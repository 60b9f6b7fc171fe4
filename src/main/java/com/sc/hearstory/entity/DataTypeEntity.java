/*
 * Category row that HttpData.classList fills from image, name and id.
 */
package com.sc.hearstory.entity;

import java.io.Serializable;

public class DataTypeEntity implements Serializable {
    public String name;
    public String photo;
    public int id;
}
