/*
 * Covers updating subject 1's bank from BankPracticeActivity: the cached lists, the downloaded
 * media, the entry buttons, a failed request and failed downloads, then the chapter list in
 * MultActivity. open clears YKTApplication.subjectName and waits until the screen sets it again.
 * updateBank then clicks update and waits for the download dialog to close. texts lays a view out
 * before collecting its texts, because rows exist only after layout.
 */
package com.example.myapplication.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static com.example.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.example.TestSupport;
import com.example.YKTApplication;
import com.example.myapplication.R;
import com.example.myapplication.entity.CountBean;
import com.example.myapplication.utils.SpUtil;
import com.example.myapplication.utils.tools.FileUtil;
import com.example.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Jobs 4 and 5: updating a subject's bank, then its chapter list. */
@RunWith(RobolectricTestRunner.class)
public class BankPracticeActivityTest {

    @Before
    public void setUp() {
        TestSupport.restartServer();
    }

    static BankPracticeActivity open() {
        // Clearing the name makes the wait see this screen's load, not a name left by an earlier
        // test.
        YKTApplication.subjectName = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankPracticeActivity.class).putExtra("subjectId", 1);
        BankPracticeActivity a = Robolectric.buildActivity(BankPracticeActivity.class, intent).setup().get();
        waitFor(() -> "会计基础".equals(YKTApplication.subjectName));
        return a;
    }

    /** Subject 1's bank updated: the download dialog has closed. */
    static BankPracticeActivity updateBank() {
        BankPracticeActivity a = open();
        a.findViewById(R.id.btn_update_bank).performClick();
        // The wait needs a dialog that exists and has closed, meaning the downloads are done.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    @Test
    public void updateCachesBankDownloadsMediaAndOpensEntries() throws Exception {
        BankPracticeActivity a = updateBank();
        // Chapter lists are cached per type: 2 chapters under "0_bigList_1", and the first
        // real-exam chapter, with id 3, under "1_bigList_1".
        assertEquals(2, new JSONArray(SpUtil.getString("0_bigList_1")).length());
        assertEquals(3, new JSONArray(SpUtil.getString("1_bigList_1")).getJSONObject(0).getInt("id"));
        String[] keys = {"smallList_1", "question_1", "question_read_3", "question_read_details_501", "question_read_details_502"};
        int[] sizes = {2, 4, 1, 3, 1};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], sizes[i], new JSONObject(SpUtil.getString(keys[i])).getJSONArray("list").length());
        }
        assertEquals(4, new JSONObject(SpUtil.getString("502_question_read")).getInt("readFileType"));

        // Each of the 6 media URLs is saved byte for byte as the stub serves it, and its file name
        // is flagged "1" in SpUtil.
        assertEquals(6, a.urls.size());
        for (String url : a.urls) {
            File saved = new File(FileUtil.getMediaStoragePath() + FileUtil.obtainFileName(url));
            File served = new File(StubServer.defaultDir("files"), saved.getName());
            assertArrayEquals(url, Files.readAllBytes(served.toPath()), Files.readAllBytes(saved.toPath()));
            assertEquals("1", SpUtil.getString(saved.getName()));
        }
        assertEquals("会计基础：章节练习 2 章，历届真题 1 章，共 11 道题", TestSupport.visibleTexts(a.findViewById(R.id.tv_bank_state)).get(0));

        int[] entries = {R.id.btn_chapter_practice, R.id.btn_intensive_practice, R.id.btn_real_exam};
        for (int i = 0; i < 3; i++) {
            // The three entries open MultActivity with title 1, 2 and 3.
            a.findViewById(entries[i]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(MultActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(asList(1, i + 1), asList(next.getIntExtra("subjectId", 0), next.getIntExtra("title", 0)));
        }
    }

    @Test
    public void failedRequestAndFailedDownload() throws Exception {
        BankPracticeActivity a = open();
        // With the server stopped, the update fails: the button is enabled again, a failure toast
        // shows, and nothing is cached.
        TestSupport.server().stop();
        a.findViewById(R.id.btn_update_bank).performClick();
        waitFor(() -> a.findViewById(R.id.btn_update_bank).isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("更新题库失败："));
        assertEquals("", SpUtil.getString("0_bigList_1"));

        // bank cached, then the server stops before the downloads start
        TestSupport.restartServer();
        BankPracticeActivity b = open();
        b.findViewById(R.id.btn_update_bank).performClick();
        // The cache is polled without running the looper, up to 500 x 20 ms = 10 s, so the server
        // stops after the lists are cached and before the media downloads start.
        for (int i = 0; i < 500 && SpUtil.getString("1_bigList_1").isEmpty(); i++) {
            Thread.sleep(20);
        }
        TestSupport.server().stop();
        waitFor(() -> !b.urls.isEmpty());
        long end = System.currentTimeMillis() + 1000;
        // The looper runs for 1 s more so the failed downloads can report back.
        waitFor(() -> System.currentTimeMillis() > end);
        for (String url : b.urls) {
            File file = new File(FileUtil.getMediaStoragePath() + FileUtil.obtainFileName(url));
            // A failed download leaves neither a file nor its flag.
            assertEquals("", SpUtil.getString(file.getName()));
            assertFalse(file.exists());
        }
        // a failed request reaches DownloadFinishCallback as an exception, which it ignores: the dialog stays
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A running server is left for later callers of TestSupport.server().
        TestSupport.restartServer();
    }

    /** The texts a view shows once laid out on a 1080 x 1920 screen. */
    static List<String> texts(View rv) {
        // Idling the looper once lets pending adapter updates run before the layout pass.
        waitFor(() -> true);
        // RecyclerView creates its rows only when laid out, and only those fitting the 1920 px
        // height are collected.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return TestSupport.visibleTexts(rv);
    }

    static MultActivity mult(int title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultActivity.class).putExtra("subjectId", 1).putExtra("title", title);
        return Robolectric.buildActivity(MultActivity.class, intent).setup().get();
    }

    @Test
    public void chapterListExpandsAndSmallSectionOpensPractice() {
        // Before any update, no adapter is set and a toast asks for the questions to be updated.
        assertNull(mult(1).rvBigSmallContent.getAdapter());
        assertEquals("未获取到试题数据，请更新试题！", ShadowToast.getTextOfLatestToast());

        updateBank();
        CountBean old = new CountBean();
        // Stale counts for a section are preset here. Opening that section resets all three to 0.
        old.questionedSizeBean = old.questionedErrorSizeBean = old.totalSizeBean = 3;
        YKTApplication.countBeanMap.put("会计的概念与目标", old);
        MultActivity m = mult(1);
        ViewGroup rv = m.rvBigSmallContent;
        assertEquals("章节练习", m.getTitle().toString());
        List<String> chapters = asList("第一章 总论", "第二章 会计要素与会计等式");
        assertEquals(chapters, texts(rv));
        // Clicking a chapter row expands its small sections below it. A second click collapses
        // them, and the third expands them again so the section row can be clicked.
        rv.getChildAt(0).performClick();
        assertEquals(asList("第一章 总论", "会计的概念与目标", "会计职能与会计核算", "第二章 会计要素与会计等式"), texts(rv));
        rv.getChildAt(0).performClick();
        assertEquals(chapters, texts(rv));
        rv.getChildAt(0).performClick();
        texts(rv);
        rv.getChildAt(1).findViewById(R.id.id_item_layout).performClick();

        // The section is started from the application context, so its intent is read from the
        // application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AnswerTitleListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(asList(1, 1, 1), asList(next.getIntExtra("subjectId", 0), next.getIntExtra("smallId", 0), next.getIntExtra("title", 0)));
        assertEquals("会计的概念与目标", YKTApplication.smallCategoryName);
        assertEquals(0, old.questionedSizeBean + old.questionedErrorSizeBean + old.totalSizeBean);
        // Title 3 lists the real-exam chapters.
        assertEquals(asList("2023年会计基础真题"), texts(mult(3).rvBigSmallContent));

        // a chapter without cached small sections opens empty; the next keeps its own
        SpUtil.saveString("smallList_1", "");
        ViewGroup bare = mult(1).rvBigSmallContent;
        texts(bare);
        // With no cached small sections, the first chapter expands to nothing, while the second
        // still lists its section after it.
        bare.getChildAt(0).performClick();
        assertEquals(chapters, texts(bare));
        bare.getChildAt(1).performClick();
        assertEquals(asList("第一章 总论", "第二章 会计要素与会计等式", "会计要素"), texts(bare));
    }
}
