package com.sc.hearstory.ui;

import com.sc.hearstory.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yc.basis.http.BaseHttpListener;

/**
 * Paged list screen around the SmartRefreshLayout with id srl. Pages start at 1; a pull down
 * reloads page 1, a pull up asks for the page after pageIndex.
 */
public abstract class BasisBaseRefreshActivity extends BaseFloatViewActivity {

    protected SmartRefreshLayout srl;
    protected int pageIndex = 1;

    /**
     * Hands the page to onSuccess, page 1 counting as a refresh, and ends the running animation.
     */
    protected BaseHttpListener httpListener = new BaseHttpListener() {
        @Override
        public void success(Object data) {
            boolean isRefresh = pageIndex == 1;
            finishLoad(isRefresh);
            onSuccess(isRefresh, data);
        }

        @Override
        public void error(String msg) {
            finishLoad(pageIndex == 1);
            // 加载失败，下次上拉重新请求这一页
            if (pageIndex > 1) pageIndex--;
            onFailure(msg);
        }
    };

    private void finishLoad(boolean isRefresh) {
        if (isRefresh) {
            srl.finishRefresh();
        } else {
            srl.finishLoadMore();
        }
    }

    /**
     * Subclasses call setContentView in initView; the layout is wired here once it is set.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        srl = findViewById(R.id.srl);
        if (srl == null) return;
        srl.setOnRefreshListener(layout -> {
            pageIndex = 1;
            getData();
        });
        srl.setOnLoadMoreListener(layout -> {
            pageIndex++;
            getData();
        });
    }

    protected void autoRefresh() {
        srl.autoRefresh();
    }

    protected void closeRefresh(boolean enable) {
        srl.setEnableRefresh(enable);
    }

    protected void closeLoadMore(boolean enable) {
        srl.setEnableLoadMore(enable);
    }

    protected abstract void getData();

    protected abstract void onSuccess(boolean isRefresh, Object data);

    protected abstract void onFailure(String msg);
}
