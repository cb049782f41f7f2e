/*
 * Covers practising one small section's cached questions: judging choices, keeping the counters,
 * review mode, short answers, media pages, reading questions with their small questions, notes,
 * wrong-question redo, and the report. practice updates subject 1's bank and then open builds the
 * screen. page finds the fragment showing a given question, go moves the pager and waits for that
 * fragment, and click answers an option. counts, ticking, bottom, notes and errors read back the
 * static counters, the private media handler, the bottom panel, the note button and the stub's
 * error list.
 */
package com.example.myapplication.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static com.example.TestSupport.waitFor;
import static com.example.myapplication.activity.AnswerTitleListActivity.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.example.TestSupport;
import com.example.YKTApplication;
import com.example.myapplication.R;
import com.example.myapplication.bean.LoginResponse;
import com.example.myapplication.bean.QuestionCountInfoBean;
import com.example.myapplication.constant.Constant;
import com.example.myapplication.fragment.QuestionItemFragment;
import com.example.myapplication.utils.SpUtil;
import com.example.myapplication.utils.tools.FileUtil;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;

/** Jobs 6 and 7: practising a small section's questions from the cached bank, then the report. */
@RunWith(RobolectricTestRunner.class)
public class AnswerTitleListActivityTest {
    /**
     * This key holds the ids of wrongly answered questions, each followed by a comma.
     */
    private static final String SP = "spQuestionId";
    private AnswerTitleListActivity a;
    private ActivityController<AnswerTitleListActivity> controller;

    @Before
    public void setUp() {
        // A fresh stub server per test keeps wrong answers posted by one test out of the next
        // test's error list.
        TestSupport.restartServer();
    }

    void practice(int smallId, String name) {
        BankPracticeActivityTest.updateBank();
        open(smallId, name);
    }

    void open(int smallId, String name) {
        // Set before the activity is built, and the report screen later shows this name as its
        // title.
        YKTApplication.smallCategoryName = name;
        Intent intent = new Intent(YKTApplication.instance, AnswerTitleListActivity.class).putExtra("subjectId", 1).putExtra("smallId", smallId);
        controller = Robolectric.buildActivity(AnswerTitleListActivity.class, intent).setup();
        a = controller.get();
        waitFor(() -> page(0) != null);
    }

    QuestionItemFragment page(int index) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The fragment is matched by identity with the questionList entry. Fragments without a
            // view are skipped, so page returns null until the page exists, which is what waitFor
            // polls for.
            if (f.getView() != null && f instanceof QuestionItemFragment
                    && ((QuestionItemFragment) f).innerQuestion == questionList.get(index)) {
                return (QuestionItemFragment) f;
            }
        }
        return null;
    }

    void go(int index) {
        ((ViewPager) a.findViewById(R.id.vp_question)).setCurrentItem(index, false);
        waitFor(() -> page(index) != null);
    }

    static void click(QuestionItemFragment f, int position) {
        ((ListView) f.getView().findViewById(R.id.lv)).performItemClick(null, position, position);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    List<String> bottom() {
        return TestSupport.visibleTexts(a.findViewById(R.id.ll_bottom));
    }

    boolean notes(int n) {
        // The note button's text carries the note count of the current question.
        return text(a.getWindow().getDecorView(), R.id.btn_note).equals("笔记(" + n + ")");
    }

    /** done, wrong, then state and chosen position of question index */
    static void counts(int done, int wrong, int index, int state, int position) {
        QuestionCountInfoBean info = YKTApplication.questionCountInfoList.get(index);
        // Comparing one list puts all four values in a single failure message, in the order done,
        // wrong, state, position.
        assertEquals(asList(done, wrong, state, position), asList(YKTApplication.questionedSize,
                YKTApplication.faultCount, info.getState(), info.getAnswerResultPosition()));
    }

    /** whether the page's one-second media ticker is still scheduled */
    static boolean ticking(QuestionItemFragment f) throws Exception {
        // The handler is a private field read by reflection, so renaming it makes this throw
        // NoSuchFieldException.
        Field handler = QuestionItemFragment.class.getDeclaredField("handler");
        handler.setAccessible(true);
        return ((Handler) handler.get(f)).hasMessages(256);
    }

    static String errors() {
        // The error list for user 1 is fetched straight from the stub over HTTP. Any failure
        // becomes an AssertionError.
        try (InputStream in = new URL(Constant.BASE_URL + "api/lists/error/page?userId=1").openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void choicesJudgedCountedAndBlockedInReview() {
        // With user id 1, the wrong answers the screen posts land in the error list that errors()
        // reads.
        YKTApplication.loginInfo = new Gson().fromJson("{\"id\":1}", LoginResponse.Data.class);
        practice(1, "会计的概念与目标");
        waitFor(() -> notes(2));
        // an id already in the wrong list that holds question 1's id
        SpUtil.saveString(SP, "11,");

        // B on a question whose answer is A is judged wrong: 1 done, 1 wrong, state 2, position 1.
        // Although "11," contains "1", id 1 is still appended, so the stored list is matched by
        // whole ids.
        click(page(0), 1);
        String parse = "解析：会计的基本职能是会计核算和会计监督。";
        assertEquals(asList("回答错误", "正确答案：A　你的答案：B", parse), bottom());
        counts(1, 1, 0, 2, 1);
        assertEquals("11,1,", SpUtil.getString(SP));
        waitFor(() -> errors().contains("\"questionId\":1,\"subjectId\":1"));
        // Answering right afterwards moves the question to state 1 and position 0, with the wrong
        // count left at 1. Removing the id leaves its separator behind: "11,,".
        click(page(0), 0);
        assertEquals(asList("回答正确", "正确答案：A　你的答案：A", parse), bottom());
        counts(1, 1, 0, 1, 0);
        assertEquals("11,,", SpUtil.getString(SP));

        go(1);
        // A alone on this multiple choice is wrong and appends id 2. Adding B and D completes
        // A,B,D, so the state becomes 1, the wrong count drops back to 1 and the position is the
        // last click, 3.
        click(page(1), 0);
        counts(2, 2, 1, 2, 0);
        assertEquals("11,,2,", SpUtil.getString(SP));
        click(page(1), 1);
        click(page(1), 3);
        counts(2, 1, 1, 1, 3);
        assertEquals("正确答案：A,B,D　你的答案：A,B,D,", bottom().get(1));

        go(2);
        click(page(2), 0);
        assertEquals("答案错误❌", getTextOfLatestToast());
        counts(3, 2, 2, 2, 0);
        // back to the screen: resuming the answered pages answers nothing again
        goneBottom();
        // Pausing and resuming leaves the counters as they were, so resumed pages are not answered
        // a second time.
        controller.pause().resume();
        counts(3, 2, 2, 2, 0);
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottom).getVisibility());
        ((CheckBox) a.findViewById(R.id.cb_see_title)).setChecked(true);
        // With review mode on, the panel shows the answer and the explanation without any answer
        // having been given.
        assertEquals(asList("背题模式", "正确答案：B", "解析：法律主体一定是会计主体，会计主体不一定是法律主体。"), bottom());
        // In review mode the click is refused with a toast, the counters stay, and no item becomes
        // checked.
        click(page(2), 1);
        assertEquals("背题模式已经开启，将无法答题", getTextOfLatestToast());
        counts(3, 2, 2, 2, 0);
        assertEquals(0, ((ListView) page(2).getView().findViewById(R.id.lv)).getCheckedItemCount());

        // the system recreates the screen: each page comes back with its question
        controller.recreate();
        // After recreate, the controller holds a new activity, so the field is refreshed before
        // pages are looked up.
        a = controller.get();
        waitFor(() -> page(1) != null);
        assertEquals("2", text(page(1).getView(), R.id.tv_sequence));
    }

    @Test
    public void shortAnswerFillInMediaAndWrongRedo() throws Exception {
        // The audio is registered under the path the download saves it to, lasting 95500 ms, so
        // the total reads 95 s = 01:35.
        String audio = FileUtil.getMediaStoragePath() + FileUtil.obtainFileName(Constant.BASE_URL + "files/bank_listen.wav");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(95500, 0));
        practice(2, "会计职能与会计核算");
        click(page(0), 1);
        assertEquals(asList("答案错误❌", "回答错误"), asList(getTextOfLatestToast(), bottom().get(0)));
        counts(1, 1, 0, 2, 1);
        // A second answer on the same page shows its toast but leaves the counters unchanged.
        click(page(0), 0);
        assertEquals("答案正确☑️", getTextOfLatestToast());
        counts(1, 1, 0, 2, 1);
        go(1);
        click(page(1), 0);
        // This page's answer counts as done with no wrong answer, and leaves the state at 0 and
        // the position at -1.
        counts(2, 1, 1, 0, -1);
        assertEquals("", SpUtil.getString(SP));

        go(2);
        // Reaching the audio page starts playing the downloaded file.
        assertEquals(asList(true, audio), asList(a.isMediaPlayPlaying(), a.getPlayingPath()));
        View audioPage = page(2).getView();
        waitFor(() -> text(audioPage, R.id.media_play_total_time1).equals("01:35"));
        QuestionItemFragment audioFragment = page(2);
        assertTrue(ticking(audioFragment));
        // Moving to the video page stops the audio, clears its path and the page's ticker, and
        // starts the video. Coming back starts the ticker again.
        go(3);
        assertFalse(ticking(audioFragment));
        assertEquals(asList(false, ""), asList(a.isMediaPlayPlaying(), a.getPlayingPath()));
        assertEquals(ShadowVideoView.START, shadowOf(page(3).videoView).getCurrentVideoState());
        go(2);
        assertTrue(ticking(audioFragment));
        // Destroying the screen removes the ticker as well.
        controller.pause().stop().destroy();
        assertFalse(ticking(audioFragment));

        Intent redo = new Intent(a, AnswerTitleListActivity.class).putExtra("subjectId", 1).putExtra("errorRedo", 1);
        // A wrong-redo intent with only subjectId builds a screen with the redo title that holds
        // just question 5.
        AnswerTitleListActivity r = Robolectric.buildActivity(AnswerTitleListActivity.class, redo).setup().get();
        assertEquals("错题重做", r.getTitle().toString());
        assertEquals(1, questionList.size());
        assertEquals("5", questionList.get(0).getQuestionId());
    }

    @Test
    public void readingSubQuestionPagerAndNotes() {
        practice(3, "会计要素");
        waitFor(() -> notes(0));
        go(1);
        QuestionItemFragment read = page(1);
        assertEquals("(阅读理解题)阅读下列资料：甲公司2023年末资产总额500万元，负债总额200万元（见图）。", text(read.getView(), R.id.tv_read_title));
        // The small question's page is created by its ViewPager2, so its view appears only after
        // the looper runs.
        waitFor(() -> read.fragmentList.get(0).getView() != null);
        View first = read.fragmentList.get(0).getView();
        // The sequence and count views read "1" and "/3", which join to "1/3".
        assertEquals("1/3", text(first, R.id.tv_sequence) + text(first, R.id.count));
        assertEquals("1001", currentQuestion.getQuestionId());
        // The note count follows the current small question, 1001, not the reading page.
        waitFor(() -> notes(1));
        a.findViewById(R.id.btn_note).performClick();
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("allNote") != null);
        View sheet = a.getSupportFragmentManager().findFragmentByTag("allNote").getView();
        // The note sheet is the fragment tagged "allNote", laid out before its texts are
        // collected.
        assertEquals(asList("全部笔记", "139****4321", "所有者权益 = 资产 - 负债。"), BankPracticeActivityTest.texts(sheet));

        // The small question's fragment is a child of the reading page, and through that link its
        // answer is recorded at the reading page's index.
        assertSame(read, read.fragmentList.get(0).getParentFragment());
        click(read.fragmentList.get(0), 1);
        // the small question's answer is recorded as the reading page's, not the first page's
        assertEquals(asList(-1, 1), asList(YKTApplication.questionCountInfoList.get(0).getAnswerResultPosition(),
                YKTApplication.questionCountInfoList.get(1).getAnswerResultPosition()));
        // The panel adds the reading explanation after the small question's own.
        assertEquals(asList("回答错误", "正确答案：A　你的答案：B", "解析：500 - 200 = 300（万元）。",
                "阅读解析：根据会计等式，所有者权益 = 资产 - 负债。"), bottom());
        ((ViewPager2) read.getView().findViewById(R.id.smallReadVp2)).setCurrentItem(1, false);
        // Switching small questions updates currentQuestion to 1002 and its note count to 0. Being
        // unanswered, 1002 hides the bottom panel.
        waitFor(() -> "1002".equals(currentQuestion.getQuestionId()) && notes(0));
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void answerSheetOpensReport() {
        BankPracticeActivityTest.updateBank();
        // question 2 as a multiple choice with one right option, right at the first click
        SpUtil.saveString("question_1", SpUtil.getString("question_1").replace("\"A,B,D\"", "\"D\""));
        // Opening without another update keeps the edited cache.
        open(1, "会计的概念与目标");
        click(page(0), 0);
        go(1);
        click(page(1), 3);
        counts(2, 0, 1, 1, 3);
        go(2);
        click(page(2), 0);
        a.findViewById(R.id.btn_answer_sheet).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // Unlike the mock exam's hand-in, the answer sheet leaves this screen open.
        assertFalse(a.isFinishing());
        ResultReportActivity r = Robolectric.buildActivity(ResultReportActivity.class, next).setup().get();
        // 3 answered with 2 right gives 2 * 100 / 3 = 66.67, shown as 66%. The total of 4 is the
        // section's question count.
        assertEquals(asList("会计的概念与目标", "总题数：4", "已做：3", "答对：2", "答错：1", "正确率：66%", "继续答题"),
                TestSupport.visibleTexts(r.findViewById(android.R.id.content)));
    }
}
