/*
 * Fills each category cell with the entity's name and loads its photo through GlideUtil into the
 * image view.
 */
package com.sc.hearstory.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.hearstory.R;
import com.sc.hearstory.entity.DataTypeEntity;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.utils.GlideUtil;

import java.util.List;

public class DataTypeAdapter extends CommonAdapter<DataTypeEntity> {


    public DataTypeAdapter(Context context, List<DataTypeEntity> data) {
        super(context, data, R.layout.fragment_data_type_item);

    }

    @Override
    public void convert(ViewHolder holder, DataTypeEntity entity, int position) {
        TextView name= holder.getView(R.id.tv_data_type_item_name);
        ImageView photo= holder.getView(R.id.iv_data_type_item_photo);
        name.setText(entity.name);
        // The photo is loaded with no placeholder or corner rounding, unlike the album list.
        GlideUtil.loadImage(entity.photo,photo);
    }
}
