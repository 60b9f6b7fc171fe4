package com.sc.hearstory.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows and page index kept for one list between visits.
 */
public class DataListCaheEntity {
    public List<DetailsEntity> mData = new ArrayList<>();
    public int index = 0;
}
