/*
 * Binds each history category row: its name, an icon taken from a drawable resource id, and its
 * count.
 */
package com.sc.hearstory.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.hearstory.R;
import com.sc.hearstory.entity.HistoryEntity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;

import java.util.List;

public class HistoryAdapter extends CommonRecyclerAdapter<HistoryEntity> {


    public HistoryAdapter(Context context, List<HistoryEntity> data) {
        super(context, data, R.layout.fragment_history_item);
    }

    @Override
    public void convert(RecyclerViewHolder holder, HistoryEntity entity, int position) {
        ImageView icon = holder.getView(R.id.iv_history_item_icon);
        TextView name = holder.getView(R.id.tv_history_item_name);
        TextView count = holder.getView(R.id.tv_history_item_count);

        name.setText(entity.name);
        icon.setImageResource(entity.icon);
        // The number is turned into a string before setText. TextView.setText(int) would treat it
        // as a string resource id.
        count.setText(""+entity.count);
    }
}
