/*
 * Robolectric tests check the paged lists of several user screens against the test server: a first
 * page of PAGE_SIZE items, a short second page loaded through BRVAH's load-more module, then a
 * pull-to-refresh back to page one. setUp makes sure the server is reachable and sets loginInfo to
 * user 1 without a network call. pages() runs that sequence on any activity that has srl_content
 * and rv_content views and a public int field pageIndex, and returns it so a test can check the
 * first row. Another test points Constant.BASE_URL at a missing path to make requests fail,
 * restoring it in finally, and checks that the list and page index survive.
 */
package com.example.myapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.example.TestSupport;
import com.example.YKTApplication;
import com.example.myapplication.R;
import com.example.myapplication.bean.LoginResponse;
import com.example.myapplication.constant.Constant;
import com.example.myapplication.utils.RetrofitUtil;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import app.ui.handlers.HelpFeedbackListener;

@RunWith(RobolectricTestRunner.class)
public class ListsPagingTest {

    @Before
    public void setUp() {
        TestSupport.server();
        // Login info holds only id 1, so every list request is made for user 1.
        YKTApplication.loginInfo = new Gson().fromJson("{\"id\":1}", LoginResponse.Data.class);
    }

    /** Opens the list: page 1, then page 2 through the adapter's load-more module (a short page: the end), then a pull-to-refresh. */
    private <A extends Activity> A pages(Class<A> type, int total) throws Exception {
        A activity = Robolectric.buildActivity(type).setup().get();
        SwipeRefreshLayout srl = activity.findViewById(R.id.srl_content);
        BaseQuickAdapter<?, ?> adapter = adapter(activity);
        BaseLoadMoreModule more = adapter.getLoadMoreModule();
        // The first page loads as the activity is created; the refresh spinner going off marks its
        // end.
        TestSupport.waitFor(() -> !srl.isRefreshing());
        assertEquals(Constant.PAGE_SIZE, adapter.getData().size());
        // Complete after a full page means more pages may follow.
        assertEquals(LoadMoreStatus.Complete, more.getLoadMoreStatus());
        Object first = adapter.getData().get(0);

        // Triggers load-more the way scrolling to the footer would.
        more.loadMoreToLoading();
        TestSupport.waitFor(() -> more.getLoadMoreStatus() != LoadMoreStatus.Loading);
        // The second page is short, e.g. 30 items at 20 per page leave 10, so the module switches
        // to End.
        assertEquals(LoadMoreStatus.End, more.getLoadMoreStatus());
        assertEquals(total, adapter.getData().size());
        // Appending must keep the first page's objects rather than rebuild the list.
        assertSame(first, adapter.getData().get(0));
        // Read by reflection so the helper works for any activity that declares pageIndex as a
        // public field.
        assertEquals(2, type.getField("pageIndex").getInt(activity));
        assertTrue(srl.isEnabled());

        refresh(srl);
        assertEquals(Constant.PAGE_SIZE, adapter.getData().size());
        // Refreshing replaces the data with new objects for page 1 and resets both pageIndex and
        // the load-more state.
        assertNotSame(first, adapter.getData().get(0));
        assertEquals(LoadMoreStatus.Complete, more.getLoadMoreStatus());
        assertEquals(1, type.getField("pageIndex").getInt(activity));
        return activity;
    }

    private static BaseQuickAdapter<?, ?> adapter(Activity activity) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.rv_content)).getAdapter();
    }

    /** What a pull gesture ends in: the spinner shows and the layout's refresh listener runs. */
    private static void refresh(SwipeRefreshLayout srl) throws Exception {
        // mListener is private in SwipeRefreshLayout, so reflection reaches it, which ties this
        // helper to the field name inside the library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing(true) on its own never calls the listener, so the spinner and the callback
        // are both triggered by hand.
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        TestSupport.waitFor(() -> !srl.isRefreshing());
    }

    private static List<String> firstRow(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv_content);
        // Row views are bound after the data arrives, so the test waits for the first view holder
        // before reading its texts.
        TestSupport.waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        return TestSupport.visibleTexts(rv.findViewHolderForAdapterPosition(0).itemView);
    }

    @Test
    public void historyYearPapersOfTheCurrentSubject() throws Exception {
        // Sets the subject the list is requested for before the activity is built.
        YKTApplication.subjectId = 1;
        Activity activity = pages(HistoryYearTitleActivity.class, 30);
        assertEquals(List.of("2024年", "2024年会计基础真题试卷", "共100题"), firstRow(activity));
    }

    @Test
    public void myErrorsRecordedByPractice() throws Exception {
        // A restarted server with 25 errors recorded for user 1 gives exactly 25 rows: 20 on the
        // first page and 5 on the second.
        TestSupport.restartServer();
        for (int i = 1; i <= 25; i++) {
            assertEquals(200, RetrofitUtil.apiService()
                    .addError(1, String.valueOf(i), 1, "错题" + i, 1, "A", "解析" + i).execute().code());
        }
        // Recorded for user 2, so it must stay out of user 1's list.
        RetrofitUtil.apiService().addError(2, "1", 1, "别人的错题", 1, "B", "").execute();
        Activity activity = pages(MyErrorListActivity.class, 25);
        assertEquals(List.of("错题1", "正确答案：A"), firstRow(activity));
    }

    @Test
    public void myMessagesOfTheUser() throws Exception {
        Activity activity = pages(MyMessageListActivity.class, 28);
        assertEquals(List.of("题库更新通知（第1条）", "您好，这是关于题库更新的第1条消息，请及时查看。", "2024-01-01 09:00:00"),
                firstRow(activity));
    }

    @Test
    public void myNotesOfTheUser() throws Exception {
        Activity activity = pages(MyNoteListActivity.class, 25);
        assertEquals(List.of("下列各项中，属于会计基本假设的是（）。", "笔记1：注意区分概念，重点记住教材第1章的结论。", "2024-05-01 20:00:00"),
                firstRow(activity));
    }

    @Test
    public void myServicesOfTheUser() throws Exception {
        Activity activity = pages(MyServiceListActivity.class, 23);
        assertEquals(List.of("会计基础题库（2020版）", "有效期：2020-01-01 至 2021-01-01"), firstRow(activity));
    }

    @Test
    public void failedRequestsKeepTheListAndRetryTheSamePage() throws Exception {
        MyNoteListActivity activity = Robolectric.buildActivity(MyNoteListActivity.class).setup().get();
        BaseLoadMoreModule more = adapter(activity).getLoadMoreModule();
        TestSupport.waitFor(() -> !activity.srlContent.isRefreshing());
        String baseUrl = Constant.BASE_URL;
        // Appending a path sends every request to a missing route, so both load-more and refresh
        // fail.
        Constant.BASE_URL = baseUrl + "gone/";
        try {
            more.loadMoreToLoading();
            TestSupport.waitFor(() -> more.getLoadMoreStatus() != LoadMoreStatus.Loading);
            assertEquals(LoadMoreStatus.Fail, more.getLoadMoreStatus());
            assertEquals(20, adapter(activity).getData().size());
            // pageIndex stays at 1 after the failure, so the retry asks for page 2 again instead
            // of skipping it.
            assertEquals(1, activity.pageIndex);
            assertTrue(activity.srlContent.isEnabled());
            assertEquals("加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());

            // A failed refresh also keeps the current 20 items instead of clearing them.
            refresh(activity.srlContent);
            assertEquals(20, adapter(activity).getData().size());
        } finally {
            Constant.BASE_URL = baseUrl;
        }
        // BRVAH's retry (a click on the failed footer) asks for page 2 again
        more.loadMoreToLoading();
        TestSupport.waitFor(() -> more.getLoadMoreStatus() != LoadMoreStatus.Loading);
        assertEquals(LoadMoreStatus.End, more.getLoadMoreStatus());
        // With the URL restored, the retry brings in the remaining 5 notes, 25 in all.
        assertEquals(25, adapter(activity).getData().size());
        assertEquals(2, activity.pageIndex);
    }

    @Test
    public void helpListsItsEntries() {
        HelpAndFeedbackActivity activity = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
        BaseQuickAdapter<?, ?> adapter = adapter(activity);
        // The help list has 8 entries and uses no paging.
        TestSupport.waitFor(() -> adapter.getData().size() == 8);
        assertEquals(List.of("如何下载题库？", "进入科目后点击“更新题库”，下载完成后即可离线练习。"), firstRow(activity));
        // The adapter's click listener is a HelpFeedbackListener that holds this same activity.
        assertSame(activity, ((HelpFeedbackListener) adapter.getOnItemClickListener()).activity);
        RecyclerView rv = activity.findViewById(R.id.rv_content);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(activity.getMainLooper()).idle();
        // Clicking an entry starts no other activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
