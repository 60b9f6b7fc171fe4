/*
 * One album or episode row, filled by the HttpData list parsers.
 */
package com.sc.hearstory.entity;

import java.io.Serializable;

public class DetailsEntity  implements Serializable {
    public String name;
    public int pid;
    public String banner;
    public int count;
    public String desc;
    public String photo;
    public int id;
    public String url;
    public String time;
    public int status;
    public DataTypeEnum type;

    /**
     * Returns 1 only for Video; Audio and a null type both give 2.
     */
    public int getTypeState(){
        return type == DataTypeEnum.Video ? 1 : 2;
    }
}
