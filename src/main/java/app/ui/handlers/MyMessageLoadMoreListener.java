/*
 * Load-more hook for the message list. It disables pull-to-refresh so a refresh cannot start while
 * a page loads, advances pageIndex by one, then asks the activity to fetch data.
 */
package app.ui.handlers;

import com.example.myapplication.activity.MyMessageListActivity;

public final class MyMessageLoadMoreListener implements com.chad.library.adapter.base.listener.OnLoadMoreListener {

    public final MyMessageListActivity activity;

    // 构造函数，用于初始化 MyMessageListActivity 实例
    public MyMessageLoadMoreListener(MyMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        // 禁用 SwipeRefreshLayout 的刷新状态
        activity.srlContent.setEnabled(false);
        // 增加页数
        activity.pageIndex++;
        // 请求下一页数据
        activity.requestData();
    }
}
