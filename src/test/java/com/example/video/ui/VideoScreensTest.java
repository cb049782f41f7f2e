/*
 * Robolectric UI tests for the class list screen and the video player screen, driving real widgets
 * against the local server whose base URL `ClassPaymentTest.login()` returns. Each test builds an
 * activity, then waits with `waitFor` until server data reach the views, because loading finishes
 * later than `setup()`. The shared `crashes` list takes uncaught exceptions from the test thread,
 * and `tearDown` fails the test if any arrived. Helpers such as `texts`, `names`, `contents` and
 * `click` read item texts, open the contents tab and press views that answer with a toast.
 */
package com.example.video.ui;

import static com.example.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.example.myapplication.activity.ClassPaymentTest.text;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.*;

import com.alipay.sdk.app.PayTask;
import com.example.myapplication.R;
import com.example.myapplication.activity.*;
import com.example.myapplication.constant.Constant;
import com.example.video.bean.*;
import com.example.video.utils.FilePathManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.*;

/**
 * The 1000dp-tall screen lets more rows of a list be laid out as children, and `texts` reads only
 * laid-out children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class VideoScreensTest {
    /**
     * Gson reads these unquoted keys and values leniently. PRICED's free of 50 is what its sign
     * shows as "支付 50元", and PAID's id 2 matches the order that `paidCacheFailuresAndSingleLesson`
     * records.
     */
    private static final String FREE = "{id:1,isFree:0,free:0}", PAID = "{id:2,isFree:1,free:30}", PRICED = "{id:3,className:药理,isFree:1,free:50}";
    /**
     * Filled by the handler set in `setUp`; checked empty in `tearDown`, so a crash fails a test
     * even when its own assertions pass.
     */
    private final List<Throwable> crashes = new ArrayList<>();
    private String base;

    @Before
    public void setUp() throws Exception {
        base = ClassPaymentTest.login();
        // the real spinner reports a selection on layout, as a device does
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The handler covers only the current thread; exceptions thrown on other threads do not
        // reach `crashes`.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
    }

    @After
    public void tearDown() {
        // Cleanup runs before the crash assertion, so it still happens when that assertion fails.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        Thread.currentThread().setUncaughtExceptionHandler(null);
        restartServer();
        // Comparing with an empty list, rather than asserting emptiness, puts the collected
        // exceptions into the failure message.
        assertEquals(new ArrayList<>(), crashes);
    }

    /**
     * A Spinner yields every adapter item, each view built fresh by `getView(i, null, null)`. A
     * RecyclerView yields only its attached children, and nothing while hidden. Any other view
     * yields an empty list.
     */
    private static List<String> texts(View list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list instanceof Spinner && i < ((Spinner) list).getCount(); i++) {
            out.add(text(((Spinner) list).getAdapter().getView(i, null, null), id));
        }
        for (int i = 0; list instanceof RecyclerView && list.isShown() && i < ((ViewGroup) list).getChildCount(); i++) {
            out.add(text(((ViewGroup) list).getChildAt(i), id));
        }
        return out;
    }

    private static AllVideoOrOfflineClassActivity all(boolean isVideo) {
        AllVideoOrOfflineClassActivity a = Robolectric.buildActivity(AllVideoOrOfflineClassActivity.class,
                new Intent().putExtra("isVideo", isVideo)).setup().get();
        // Loading is done once the city spinner has more than its first entry and three classes
        // are listed, e.g. "请选择" plus "北京市" gives size 2.
        waitFor(() -> texts(a.findViewById(R.id.spi_city), R.id.tvText).size() > 1 && names(a).size() == 3);
        return a;
    }

    private static List<String> names(Activity a) {
        return texts(a.findViewById(R.id.rvAllClass), R.id.tvClassName);
    }

    /**
     * With no expected names it waits for an empty list, which a hidden list also gives, since
     * `texts` skips a RecyclerView that is not shown.
     */
    private static void search(AllVideoOrOfflineClassActivity a, String keyword, String... expected) {
        a.getEtSearch().setText(keyword);
        a.findViewById(R.id.btn_search).performClick();
        waitFor(() -> names(a).equals(Arrays.asList(expected)));
    }

    private static Intent clickFirst(Activity a) {
        ((ViewGroup) a.findViewById(R.id.rvAllClass)).getChildAt(0).findViewById(R.id.item_card).performClick();
        // The shadow records the intent of the started activity instead of launching it; this is
        // null if the click started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void videoClassesSearchAndOpenPlayer() {
        AllVideoOrOfflineClassActivity a = all(true);
        assertEquals(Arrays.asList("北京市", "广东省", "浙江省", "四川省"), texts(a.findViewById(R.id.spi_province), R.id.tvText));
        // The city list starts with "请选择", then the cities of the province selected on layout,
        // here the first one.
        assertEquals(Arrays.asList("请选择", "北京市"), texts(a.findViewById(R.id.spi_city), R.id.tvText));
        assertEquals(Arrays.asList("护理学基础精讲", "内科护理学串讲", "药理学重点突破"), names(a));
        search(a, "药理", "药理学重点突破");
        Intent next = clickFirst(a);
        assertEquals(VideoMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("from", -1));
        assertEquals(3, ((ClassBean) next.getParcelableExtra("classBean")).getId());
    }

    @Test
    public void offlineFilterEmptyResetAndDetails() {
        AllVideoOrOfflineClassActivity a = all(false);
        Spinner city = a.findViewById(R.id.spi_city);
        ((Spinner) a.findViewById(R.id.spi_province)).setSelection(1);
        waitFor(() -> texts(city, R.id.tvText).equals(Arrays.asList("请选择", "广州市", "深圳市")));
        // Position 2 is 深圳市, since position 0 holds "请选择".
        city.setSelection(2);
        // The search must wait until the activity has taken the city, or it would search without
        // it.
        waitFor(() -> a.getSelectedCity() != null);
        // An empty keyword still filters by the chosen city, leaving one class.
        search(a, "", "护士资格考试周末班");
        search(a, "冲刺");
        assertTrue(a.findViewById(R.id.tv_no_data).isShown());
        a.findViewById(R.id.btn_reset).performClick();
        waitFor(() -> names(a).size() == 3);
        Intent next = clickFirst(a);
        assertEquals(ClassDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Id and name are joined so that one assertion checks both extras.
        assertEquals("4 护士资格考试周末班", next.getIntExtra("classId", -1) + " " + next.getStringExtra("className"));
        assertEquals(4, ((ClassBean) next.getParcelableExtra("classBean")).getId());
    }

    private static VideoMainActivity start(Intent intent) {
        return Robolectric.buildActivity(VideoMainActivity.class, intent).setup().get();
    }

    private static Intent of(String classJson) {
        return new Intent().putExtra("classBean", new Gson().fromJson(classJson, ClassBean.class)).putExtra("from", 0);
    }

    private static VideoMainActivity video(String classJson, String firstLesson) {
        VideoMainActivity a = start(of(classJson));
        // The intro fragment's view is created after `setup()`, so it may be null at first.
        waitFor(() -> intro(a) != null && firstLesson.equals(text(intro(a), R.id.tv_video_name)));
        return a;
    }

    private static View intro(VideoMainActivity a) {
        // Index 0 holds the intro fragment and index 2 the contents fragment, in the tab order
        // "简介", "评论", "目录".
        return a.fragments[0].getView();
    }

    private static JzvdStd player(VideoMainActivity a) {
        return a.findViewById(R.id.jz_video);
    }

    private String lesson(int n) {
        return base + "files/video_lesson_" + n + ".mp4";
    }

    private static RecyclerView contents(VideoMainActivity a) {
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // The contents fragment's root view must itself be the RecyclerView, because it is cast
        // below.
        waitFor(() -> a.fragments[2].getView() != null && ((ViewGroup) a.fragments[2].getView()).getChildCount() > 0);
        return (RecyclerView) a.fragments[2].getView();
    }

    private static void click(View v, String toast) {
        // Without this reset, an earlier toast with the same prefix would end the wait at once.
        ShadowToast.reset();
        v.performClick();
        // `String.valueOf` turns a missing toast into "null", so the wait goes on instead of
        // throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(toast));
    }

    @Test
    public void freeClassTabsPlaySwitchAndDownload() {
        VideoMainActivity a = video(FREE, "第一讲 生命体征的观察");
        assertEquals(Arrays.asList("简介", "评论", "目录"), visibleTexts(a.findViewById(R.id.tab_layout)));
        assertEquals(lesson(1), player(a).jzDataSource.getCurrentUrl());
        // The overlay `vw` covers the player until clicked; the click hides it and starts
        // preparing lesson 1.
        a.findViewById(R.id.vw).performClick();
        assertFalse(a.findViewById(R.id.vw).isShown());
        assertEquals(Jzvd.STATE_PREPARING, player(a).state);
        // the intro's download: progress to 100, done
        click(intro(a).findViewById(R.id.tv_download), "下载完成");
        ViewGroup dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals(100, ((ProgressBar) ((ViewGroup) dialog.getChildAt(0)).getChildAt(1)).getProgress());
        // The downloaded copy must have all 1536 bytes that the server sends for lesson 1.
        assertEquals(1536, new File(FilePathManager.INSTANCE.obtainVideoStoragePath(lesson(1))).length());
        RecyclerView rows = contents(a);
        // Lesson 1, downloaded from the intro just above, already shows "已下载"; lesson 2 still
        // offers "下载".
        assertEquals(Arrays.asList("1. 第一讲 生命体征的观察", "已下载", "2. 第二讲 无菌技术", "下载"), visibleTexts(rows));
        click(rows.getChildAt(1).findViewById(R.id.tv_move_download), "下载完成");
        assertEquals("已下载", text(rows.getChildAt(1), R.id.tv_move_download));
        // A second download of the same lesson is refused with a toast, not fetched again.
        click(rows.getChildAt(1).findViewById(R.id.tv_move_download), "文件已经存在");
        // a lesson click switches the lesson (its local copy) and the intro
        rows.getChildAt(1).performClick();
        // The player switches to the local path of lesson 2, not its server URL, since that copy
        // now exists.
        assertEquals(FilePathManager.INSTANCE.obtainVideoStoragePath(lesson(2)), player(a).jzDataSource.getCurrentUrl());
        assertEquals("第二讲 无菌技术", text(intro(a), R.id.tv_video_name));
    }

    @Test
    public void pricedClassBlockedUntilPaid() {
        VideoMainActivity a = video(PRICED, "第一讲 抗生素的合理使用");
        TextView sign = intro(a).findViewById(R.id.tv_sign);
        waitFor(() -> "支付 50元".equals(sign.getText().toString()));
        // Until payment, the overlay click only shows a toast and the player stays in its normal
        // state.
        click(a.findViewById(R.id.vw), "请支付之后观看");
        assertEquals(Jzvd.STATE_NORMAL, player(a).state);
        click(contents(a).getChildAt(0).findViewById(R.id.tv_move_download), "请支付之后下载");
        // The payment stub answers "9000" only while set so; the `finally` restores "6001" even if
        // `payAndWait` throws.
        PayTask.setResultStatusForTest("9000");
        try {
            ClassPaymentTest.payAndWait(sign);
        } finally {
            PayTask.setResultStatusForTest("6001");
        }
        assertEquals("已支付", sign.getText().toString());
        a.findViewById(R.id.vw).performClick();
        assertEquals(Jzvd.STATE_PREPARING, player(a).state);
    }

    @Test
    public void paidCacheFailuresAndSingleLesson() {
        // Records user 1's paid order for class 2, which is PAID's id, so the server reports that
        // class as paid.
        server().recordPaidOrderForTest(1, 2);
        VideoMainActivity a = video(PAID, "第一讲 呼吸系统疾病护理");
        waitFor(() -> "已支付".equals(text(intro(a), R.id.tv_sign)));
        a.findViewById(R.id.vw).performClick();
        assertEquals(Jzvd.STATE_PREPARING, player(a).state);
        RecyclerView rows = contents(a);
        // every request answers 404: lessons from the cache, else a failure
        Constant.BASE_URL = base + "gone/";
        // PAID was loaded once above, so its first lesson still appears from the cache.
        video(PAID, "第一讲 呼吸系统疾病护理");
        // FREE was never loaded in this test, so it has no cache to fall back on and fails with a
        // toast.
        VideoMainActivity none = start(of(FREE));
        waitFor(() -> "数据解析异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(none.findViewById(R.id.tab_layout).isShown());
        // The loading dialog must be closed even though loading failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server().stop();
        // With the server stopped, the download fails with a connection toast, the label stays
        // "下载", and no file is written.
        click(rows.getChildAt(0).findViewById(R.id.tv_move_download), "Failed to connect");
        assertEquals("下载", text(rows.getChildAt(0), R.id.tv_move_download));
        assertFalse(FilePathManager.INSTANCE.fileIsExist(lesson(3)));
        // from=1 with a lesson: set up at once, no overlay, two tabs
        MoveBean move = new Gson().fromJson("{moveName:第五讲,url:'" + lesson(5) + "'}", MoveBean.class);
        // With from=1 and a moveBean, the player is set up at once without the overlay, and only
        // two tabs show.
        VideoMainActivity one = start(new Intent().putExtra("moveBean", move).putExtra("from", 1));
        assertEquals(lesson(5), player(one).jzDataSource.getCurrentUrl());
        assertFalse(one.findViewById(R.id.vw).isShown());
        waitFor(() -> intro(one) != null);
        assertEquals(Arrays.asList("简介", "评论"), visibleTexts(one.findViewById(R.id.tab_layout)));
        assertEquals("第五讲", text(intro(one), R.id.tv_video_name));
    }
}
