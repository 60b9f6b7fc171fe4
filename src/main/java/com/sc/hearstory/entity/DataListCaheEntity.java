package com.sc.hearstory.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds loaded items plus an int index that starts at 0.
 */
public class DataListCaheEntity {
    public List<DetailsEntity> mData = new ArrayList<>();
    public int index = 0;
}
