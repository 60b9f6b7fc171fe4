/*
 * Lists the episodes of one album for DetailsActivity and handles taps on them. Rows are numbered
 * from 1, episodes with status 1 get a VIP badge, and the row whose url equals PlayService.url
 * shows an animation while the service is playing. A tap on a status-1 episode is checked first
 * for login and then for VIP membership. A tap on any other episode either hands the episode to
 * the activity's playIndex or, if it is the current url, posts a play event on EventBus.
 */
package com.sc.hearstory.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.hearstory.R;
import com.sc.hearstory.dialog.LoginDialog;
import com.sc.hearstory.entity.DetailsEntity;
import com.sc.hearstory.service.PlayEvent;
import com.sc.hearstory.service.PlayService;
import com.sc.hearstory.ui.DetailsActivity;
import com.sc.hearstory.ui.VipActivity;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DetailsAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private DetailsActivity context;
    private List<DetailsEntity> mData;
    private CommonDialog commonDialog;

    public DetailsAdapter(DetailsActivity context, List<DetailsEntity> mData) {
        this.context = context;
        this.mData = mData;
        // The dialog is built once and shared by every row's tap handler; its OK button opens
        // VipActivity.
        commonDialog = new CommonDialog(context);
        commonDialog.setDesc(context.getString(R.string.vip_desc));
        commonDialog.setOk("开通VIP");
        commonDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object data) {
                context.startActivity(new Intent(context, VipActivity.class));
            }
        });
    }


    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_data_details_item, parent, false);
        return new ListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {

        DetailsEntity entity = mData.get(position);
        ListHolder listHolder = (ListHolder) holder;
        listHolder.name.setText(entity.name);
        GlideUtil.filletPhoto(entity.photo, R.drawable.moren, listHolder.photo,6);
        listHolder.time.setText(entity.time);
        // The number comes from the position rather than the entity, so position 0 shows "1".
        listHolder.count.setText(position + 1 + "");
        // Status 1 marks a VIP-only episode; any other value hides the badge.
        if (entity.status == 1) {
            listHolder.vip.setVisibility(View.VISIBLE);
        } else {
            listHolder.vip.setVisibility(View.GONE);
        }
        /**正在播放**/
        if (!DataUtils.isEmpty(PlayService.url) && PlayService.url.equals(entity.url) && PlayService.isPlay()) {
            // This branch needs three things: a non-empty service url, that url equal to this
            // episode's url, and the service playing. Then the play label is swapped for the
            // animated marker.
            listHolder.play.setVisibility(View.GONE);
            listHolder.state.setVisibility(View.VISIBLE);
            GlideUtil.loadImageGif(R.drawable.play_gif, listHolder.state);
        } else {
            listHolder.play.setVisibility(View.VISIBLE);
            listHolder.state.setVisibility(View.GONE);

        }

        listHolder.itemView.setOnClickListener(view -> {
            // Login is checked before VIP, so a logged-out user sees the login dialog and never
            // the VIP offer.
            if (entity.status == 1 && !SPUtils.isLogin()) {
                LoginDialog.login(context);
                return;
            }
            if (entity.status == 1 && !SPUtils.isVip()) {
                commonDialog.myShow();
                return;
            }
            // A different url starts this episode through the activity. For the current episode, a
            // play event is posted only when PlayService.state is not 1; otherwise the tap does
            // nothing.
            if (!mData.get(position).url.equals(PlayService.url)) {
                context.playIndex(entity, position);
            } else {
                if (PlayService.state != 1) EventBus.getDefault().post(new PlayEvent(PlayEvent.play));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding only sets their
     * content.
     */
    class ListHolder extends RecyclerViewHolder {

        TextView count;
        ImageView state;
        TextView name;
        TextView time;
        TextView play;
        ImageView photo;
        ImageView vip;

        public ListHolder(View view) {
            super(view);
            count = getView(R.id.tv_details_item_number);
            name = getView(R.id.tv_details_item_name);
            time = getView(R.id.tv_details_item_time);
            play = getView(R.id.tv_details_item_play);
            photo = getView(R.id.iv_details_item_photo);
            state = getView(R.id.iv_details_item_state);
            vip = getView(R.id.iv_details_item_vip);
        }
    }

}
