/*
 * Keeps a row view and a cache of its children by id, so findViewById runs once per id. The
 * generic getView returns whatever type the caller asks for.
 */
package com.yc.basis.base;

import android.util.SparseArray;
import android.view.View;

/**
 * Row holder for CommonAdapter; caches the looked-up views.
 */
public class ViewHolder {

    private SparseArray<View> views = new SparseArray<>();
    private View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
        // CommonAdapter.getView reads this tag back to reuse the holder for a recycled row.
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }
}
