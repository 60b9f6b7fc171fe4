/*
 * Fills each album row of a recycler list from a DetailsEntity: a rounded cover, the name, a
 * description, an item count worded by media type, and an animated marker for the album that is
 * playing. The marker is decided only when the row is bound, from the static state on PlayService.
 */
package com.sc.hearstory.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.hearstory.R;
import com.sc.hearstory.entity.DataTypeEnum;
import com.sc.hearstory.entity.DetailsEntity;
import com.sc.hearstory.service.PlayService;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;

import java.util.List;

public class DataListAdapter extends CommonRecyclerAdapter<DetailsEntity> {


    public DataListAdapter(Context context, List<DetailsEntity> data) {
        super(context, data, R.layout.fragment_data_item);

    }

    @Override
    public void convert(RecyclerViewHolder holder, DetailsEntity entity, int position) {
        ImageView photo = holder.getView(R.id.iv_data_item_photo);
        TextView name = holder.getView(R.id.tv_data_item_name);
        TextView details = holder.getView(R.id.tv_data_item_desc);
        TextView count = holder.getView(R.id.tv_data_item_count);
        ImageView state = holder.getView(R.id.tv_data_item_state);
        GlideUtil.filletPhoto(entity.photo, photo,8);
        name.setText(entity.name);
        // An empty description falls back to the name, so the row then shows the name twice.
        if(DataUtils.isEmpty(entity.desc)){
            details.setText(entity.name);
        }else {
            details.setText(entity.desc);
        }
        // Only Video gets the video wording; every other type is counted as audio.
        if (entity.type == DataTypeEnum.Video) {
            count.setText(entity.count + "个视频");
        } else {
            count.setText(entity.count + "个音频");
        }
        // The match is on the album (albumId against pid), not on an episode, so every episode of
        // the playing album lights up the same row.
        if (PlayService.isPlay() && PlayService.albumId == entity.pid) {
            state.setVisibility(View.VISIBLE);
            GlideUtil.loadImageGif(R.drawable.play_gif, state);
        } else {
            state.setVisibility(View.GONE);
        }
    }


}
