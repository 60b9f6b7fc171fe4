/*
 * Media kinds; HttpData maps server file_type 1 to Audio and 2 to Video.
 */
package com.sc.hearstory.entity;

public enum DataTypeEnum {
    Video,
    Audio
}
