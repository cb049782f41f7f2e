/*
 * Runs subject 1's mock exam end to end under Robolectric, from hand-in through the result, the
 * saved record, the retry, the history and the preview. startExam caches the bank once through the
 * bank screen and builds the exam from the intent its mock-exam button starts. answer moves the
 * pager to a chosen plain single or judge question and clicks a right or wrong option. handIn and
 * showResult start the result screen and wait until its loading dialog closes. The steps share
 * static state on YKTApplication, AnswerTitleListActivity.questionList, and the records stored
 * under the subject key followed by " _exam_record".
 */
package com.example.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.TestSupport;
import com.example.YKTApplication;
import com.example.myapplication.R;
import com.example.myapplication.activity.AnswerTitleListActivity;
import com.example.myapplication.activity.BankPracticeActivity;
import com.example.myapplication.bean.Question;
import com.example.myapplication.bean.QuestionCountInfoBean;
import com.example.myapplication.fragment.QuestionItemFragment;
import com.example.myapplication.utils.SPUtils;
import com.example.myapplication.utils.SpUtil;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.exam.callbacks.ExamRecord;
import app.exam.callbacks.ExamRecordListTypeToken;

/** Mock exam of subject 1 (11 cached questions in bank.json): hand in, result and record, retry, history and preview. */
@RunWith(RobolectricTestRunner.class)
public class ExamFlowTest {
    /**
     * Null at the start of each test, because JUnit makes a new instance per test. A second
     * startExam in the same test reuses the screen, so the bank is not downloaded again.
     */
    private BankPracticeActivity bank;

    @Before
    public void setUp() {
        TestSupport.server();
        // Resetting to 0 lets startExam's wait for 1 see the value set by the bank screen itself,
        // not one left by an earlier test.
        YKTApplication.examSubjectId = 0;
        // Robolectric's MediaPlayer plays only sources it is told about; the audio question may come first
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Caches subject 1's bank through the bank screen (once) and starts its mock exam. */
    private AnswerTitleListActivity startExam() {
        if (bank == null) {
            bank = Robolectric.buildActivity(BankPracticeActivity.class, new Intent().putExtra("subjectId", 1)).setup().get();
            // The bank screen sets examSubjectId to 1 once it has loaded, and only then is the
            // update button clicked.
            TestSupport.waitFor(() -> YKTApplication.examSubjectId == 1);
            bank.findViewById(R.id.btn_update_bank).performClick();
            // The wait needs both conditions: the state text ends with the count of 11 questions,
            // and the latest dialog (the download dialog) has closed.
            TestSupport.waitFor(() -> text(bank, R.id.tv_bank_state).endsWith("共 11 道题") && !ShadowDialog.getLatestDialog().isShowing());
        }
        bank.findViewById(R.id.btn_mock_exam).performClick();
        // getNextStartedActivity takes the intent recorded by the mock-exam click, so the exam
        // gets exactly the extras the bank screen sent.
        return Robolectric.buildActivity(AnswerTitleListActivity.class, shadowOf(bank).getNextStartedActivity()).setup().get();
    }

    /** Answers the n-th single/judge question without media right or wrong; returns it. */
    private static Question answer(AnswerTitleListActivity exam, int n, boolean right) {
        int page = -1;
        // seen counts matching questions from -1, and the loop stops once it equals n, with page
        // set to that index. For n = 1, matches at indexes 0 and 3 give page 3. Fewer than n + 1
        // matches run get(i) past the list and throw.
        for (int i = 0, seen = -1; seen < n; i++) {
            Question q = AnswerTitleListActivity.questionList.get(i);
            if ((q.getQuestionType() == 0 || q.getQuestionType() == 2) && q.getFileUrl().isEmpty() && ++seen == n) page = i;
        }
        ((ViewPager) exam.findViewById(R.id.vp_question)).setCurrentItem(page, false);
        // An always-true condition idles the main looper once, so the pager creates the fragment
        // for the new page.
        TestSupport.waitFor(() -> true);
        Question q = AnswerTitleListActivity.questionList.get(page);
        for (Fragment f : exam.getSupportFragmentManager().getFragments()) {
            if (f instanceof QuestionItemFragment && ((QuestionItemFragment) f).index == page) {
                ListView lv = f.getView().findViewById(R.id.lv);
                for (int pos = 0; pos < q.getQuestionOptions().size(); pos++) {
                    // The first option whose name is (right) or is not (wrong) contained in the
                    // answer is clicked. With answer "A" and options A and B, right picks 0 and
                    // wrong picks 1.
                    if (q.getAnswer().contains(q.getQuestionOptions().get(pos).getName()) == right) {
                        lv.performItemClick(null, pos, pos);
                        return q;
                    }
                }
            }
        }
        // Reached when no attached fragment has this index, or when no option fits the requested
        // outcome.
        throw new AssertionError("page " + page + " not shown");
    }

    /** Hands the exam in and runs the result screen until its score shows. */
    private static ExamResultActivity handIn(AnswerTitleListActivity exam) {
        exam.findViewById(R.id.btn_answer_sheet).performClick();
        return showResult(shadowOf(exam).getNextStartedActivity());
    }

    private static ExamResultActivity showResult(Intent intent) {
        ExamResultActivity result = Robolectric.buildActivity(ExamResultActivity.class, intent).setup().get();
        // The order is checked. Just after setup the loading dialog shows and the score view is
        // gone. Once the dialog closes, the score view is visible.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, result.getProgressView().getVisibility());
        TestSupport.waitFor(() -> !dialog.isShowing());
        assertEquals(View.VISIBLE, result.getProgressView().getVisibility());
        return result;
    }

    private static List<ExamRecord> records(String subjectKey) {
        // The type token turns the stored JSON array into a list of ExamRecord.
        return new Gson().fromJson(SPUtils.get(subjectKey + " _exam_record"), new ExamRecordListTypeToken().getType());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void handInOpensResultWithSubjectAndExamTypeAndClosesExam() {
        AnswerTitleListActivity exam = startExam();
        assertEquals(11, AnswerTitleListActivity.questionList.size());
        assertEquals("交卷", text(exam, R.id.btn_answer_sheet));

        exam.findViewById(R.id.btn_answer_sheet).performClick();

        Intent result = shadowOf(exam).getNextStartedActivity();
        assertEquals(ExamResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("subjectId", 0));
        // examType 1 marks a mock exam. The exam screen also finishes itself on hand-in.
        assertEquals(1, result.getIntExtra("examType", -1));
        assertTrue(exam.isFinishing());
    }

    @Test
    public void resultSavesScoredRecordAndRetryRedoesOnlyTheWrongQuestion() {
        AnswerTitleListActivity exam = startExam();
        answer(exam, 0, true);
        Question wrong = answer(exam, 1, false);

        ExamResultActivity result = handIn(exam);

        // (2 answered - 1 wrong) * 100 / 11 questions = 9.09, kept as 9
        assertEquals("9分", result.getProgressView().getText().toString());
        // The record's count holds the same 9 points the result screen shows.
        List<ExamRecord> saved = records("1");
        assertEquals(1, saved.size());
        assertEquals("11 道随机题目", saved.get(0).getName());
        assertEquals(9, saved.get(0).getCount());
        assertEquals("会计基础", saved.get(0).getSubjectBean().getSubjectName());

        result.findViewById(R.id.exam_result_retry).performClick();

        // Retry finishes the result screen and starts the exam again with errorRedo 1.
        assertTrue(result.isFinishing());
        Intent redo = shadowOf(result).getNextStartedActivity();
        assertEquals(AnswerTitleListActivity.class.getName(), redo.getComponent().getClassName());
        assertEquals(1, redo.getIntExtra("errorRedo", 0));
        assertEquals(1, redo.getIntExtra("subjectId", 0));
        Robolectric.buildActivity(AnswerTitleListActivity.class, redo).setup();
        // Built from that intent, the exam holds only the one question answered wrong, matched by
        // id.
        assertEquals(1, AnswerTitleListActivity.questionList.size());
        assertEquals(wrong.getQuestionId(), AnswerTitleListActivity.questionList.get(0).getQuestionId());
    }

    /**
     * The first exam has 2 right answers: 2 * 100 / 11 = 18.18, kept as 18. The second has 1 right
     * answer: 9. The rows follow the stored order, so the 18-point record comes first.
     */
    @Test
    public void historyListsBothExamsAndRowOpensItsPreview() {
        AnswerTitleListActivity exam = startExam();
        answer(exam, 0, true);
        answer(exam, 1, true);
        handIn(exam);
        exam = startExam();
        answer(exam, 0, true);
        handIn(exam);
        List<ExamRecord> saved = records("1");

        HistoryExamRecord history = Robolectric.buildActivity(HistoryExamRecord.class).setup().get();
        RecyclerView list = history.findViewById(R.id.exam_history_list);
        // The recycler view has its two rows once both are bound and laid out.
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("11 道随机题目", "会计基础", saved.get(0).getDate(), "18分"), TestSupport.visibleTexts(list.getChildAt(0)));
        assertEquals(Arrays.asList("11 道随机题目", "会计基础", saved.get(1).getDate(), "9分"), TestSupport.visibleTexts(list.getChildAt(1)));

        // Clicking the second row opens the preview of the 9-point record.
        list.getChildAt(1).performClick();

        Intent intent = shadowOf(history).getNextStartedActivity();
        assertEquals(ExamPreviewActivity.class.getName(), intent.getComponent().getClassName());
        ExamPreviewActivity preview = Robolectric.buildActivity(ExamPreviewActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("9分", "11 道随机题目", "会计基础", "考试时间：" + saved.get(1).getDate()),
                TestSupport.visibleTexts(preview.findViewById(android.R.id.content)));
    }

    @Test
    public void badStoredRecordsAreReplacedAndMissingOrBadSubjectIsLeftEmpty() {
        // 4 questions, 2 answered, 1 wrong: 25 points
        YKTApplication.questionCountInfoList = new ArrayList<>();
        // Four count entries make the total 4.
        for (int i = 0; i < 4; i++) YKTApplication.questionCountInfoList.add(new QuestionCountInfoBean(i, 0, -1));
        YKTApplication.questionedSize = 2;
        // (2 answered - 1 wrong) * 100 / 4 = 25.
        YKTApplication.faultCount = 1;

        // The stored value for subject 7 is not JSON. After showResult the list holds only the new
        // record, so the bad value was replaced rather than added to.
        SPUtils.put("7 _exam_record", "not json");
        showResult(new Intent().putExtra("subjectId", 7));
        List<ExamRecord> saved = records("7");
        assertEquals(1, saved.size());
        assertEquals(25, saved.get(0).getCount());
        // Subject 7 has no stored subject, so the record carries none.
        assertNull(saved.get(0).getSubjectBean());

        // Subject 8's stored subject is broken JSON, and the record is still saved, with no
        // subject.
        SpUtil.saveString("8_exam_key", "{bad");
        showResult(new Intent().putExtra("subjectId", 8));
        assertNull(records("8").get(0).getSubjectBean());

        // The history lists the records of examSubjectId. With no subject name, the row shows
        // three texts instead of four.
        YKTApplication.examSubjectId = 7;
        HistoryExamRecord history = Robolectric.buildActivity(HistoryExamRecord.class).setup().get();
        RecyclerView list = history.findViewById(R.id.exam_history_list);
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("4 道随机题目", saved.get(0).getDate(), "25分"), TestSupport.visibleTexts(list.getChildAt(0)));
    }
}
