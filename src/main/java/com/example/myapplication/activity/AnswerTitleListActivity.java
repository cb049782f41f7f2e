/*
 * Runs one answer session. initView picks the question list by mode, startSession resets the
 * shared tally in YKTApplication, and a ViewPager shows one fragment per question. Each page
 * change goes through selectPage, which stops the previous page's media, updates the static
 * current question, reloads notes and starts the new page's media. The static fields and static
 * bottom-panel methods act on the single activity held in current, so fragments can call them
 * without a reference, and they do nothing once that activity is destroyed.
 */
package com.example.myapplication.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.LogUtils;
import com.example.YKTApplication;
import com.example.myapplication.R;
import com.example.myapplication.base.BaseActivity;
import com.example.myapplication.bean.DataList;
import com.example.myapplication.bean.NoteInfo;
import com.example.myapplication.bean.Question;
import com.example.myapplication.bean.QuestionCountInfoBean;
import com.example.myapplication.bean.QuestionRead;
import com.example.myapplication.bean.Response;
import com.example.myapplication.constant.Constant;
import com.example.myapplication.dialog.AllNoteBottomSheet;
import com.example.myapplication.fragment.QuestionItemFragment;
import com.example.myapplication.utils.RetrofitUtil;
import com.example.myapplication.utils.SpUtil;
import com.example.myapplication.utils.ToastUtil;
import com.example.myapplication.utils.tools.FileUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.handlers.AnswerListClickListener;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * 答题页：一页一道题（QuestionItemFragment）。
 * 练习：intent 的 smallId 指定小知识点，题目取自缓存 "question_<smallId>" 和 "question_read_<smallId>"（阅读理解题干）；
 * 考试：examType 不为 -1，从科目已缓存的题目中随机抽题；错题重做：errorRedo 为 1，重做上一次答错的题。
 * 练习时答题后底部显示对错与解析；背题模式下不能答题，底部显示答案与解析。
 * 当前题的笔记在翻页和收到 Constant.ACTION_NOTIFY_GET_SMALL_READ_NOTE（阅读理解换小题）时从服务器读取，点“笔记”按钮查看。
 * 音频由本页的 MediaPlayer 播放，QuestionItemFragment 读取其播放进度。
 */
public class AnswerTitleListActivity extends BaseActivity {

    /** 一次模拟考试的题数 */
    private static final int EXAM_QUESTION_COUNT = 20;

    /** 本次答题的全部题目，下标即页码 */
    public static List<Question> questionList = new ArrayList<>();
    /** 当前页的题目 */
    public static Question question;
    /** 当前显示的题：翻页时为当前页的题，阅读理解页由 QuestionItemFragment 设为正在看的小题 */
    public static Question currentQuestion;
    /**
     * True only when currentQuestion is a small question inside a reading page rather than the
     * page's own question; shownQuestion depends on it.
     */
    public static boolean currentIsSmallReadQuestion;
    /** 背题模式 */
    public static boolean isSeeTitle;
    /**
     * Static so that saveWrongQuestion can send the subject together with a wrong answer.
     */
    public static int subjectId;

    /** 正在显示的答题页，底部弹窗等静态方法作用于它 */
    private static AnswerTitleListActivity current;

    /** -1 为练习，其他值为考试 */
    public int examType = -1;

    private ViewPager vpQuestion;
    private View llBottom;
    private TextView tvBottomResult;
    private TextView tvBottomAnswer;
    private TextView tvBottomParse;
    private TextView tvBottomReadParse;
    private Button btnNote;

    /**
     * Holds the pages the adapter has created, keyed by position; entries are removed when the
     * adapter destroys a page, so a lookup can return null.
     */
    private final SparseArray<QuestionItemFragment> pages = new SparseArray<>();
    /**
     * Stays -1 until the first page is selected, so pages.get finds nothing and no previous page
     * is stopped.
     */
    private int currentPosition = -1;
    /**
     * Replaced, not cleared, each time notes arrive; the note button's sheet gets whatever list is
     * held when it is tapped.
     */
    private ArrayList<NoteInfo> noteList = new ArrayList<>();

    private MediaPlayer mediaPlayer;
    /** 正在播放的本地文件路径，未播放时为 "" */
    private String playingPath = "";

    /**
     * Registered with LocalBroadcastManager in initView and unregistered in onDestroy.
     */
    private final BroadcastReceiver noteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 阅读理解换了小题：读取这道小题的笔记，背题模式下显示它的答案
            loadNotes();
            if (isSeeTitle) showAnswer();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_answer_title_list;
    }

    @Override
    public void initView() {
        current = this;
        YKTApplication.lastActivity = this;
        Intent intent = getIntent();
        subjectId = intent.getIntExtra("subjectId", 0);
        examType = intent.getIntExtra("examType", -1);
        // Error redo is checked before examType, so it takes priority if both extras are set.
        boolean errorRedo = intent.getIntExtra("errorRedo", 0) == 1;

        vpQuestion = findViewById(R.id.vp_question);
        llBottom = findViewById(R.id.ll_bottom);
        tvBottomResult = findViewById(R.id.tv_bottom_result);
        tvBottomAnswer = findViewById(R.id.tv_bottom_answer);
        tvBottomParse = findViewById(R.id.tv_bottom_parse);
        tvBottomReadParse = findViewById(R.id.tv_bottom_read_parse);
        btnNote = findViewById(R.id.btn_note);
        CheckBox cbSeeTitle = findViewById(R.id.cb_see_title);
        Button btnAnswerSheet = findViewById(R.id.btn_answer_sheet);

        List<Question> list;
        if (errorRedo) {
            setMidTitle(getString(R.string.bank_error_redo));
            // Reads the previous session's doneQuestionList, which startSession below replaces, so
            // this call must come first.
            list = lastWrongQuestions();
        } else if (examType != -1) {
            setMidTitle(getString(R.string.bank_mock_exam));
            list = randomExamQuestions();
        } else {
            setMidTitle(YKTApplication.smallCategoryName);
            list = sectionQuestions(intent.getIntExtra("smallId", 0));
        }
        // startSession must run before the adapter is set, because getCount reads questionList.
        startSession(list);

        // Only the label changes with the mode; both modes use the same AnswerListClickListener.
        btnAnswerSheet.setText(examType != -1 ? R.string.bank_hand_in : R.string.bank_answer_sheet);
        btnAnswerSheet.setOnClickListener(new AnswerListClickListener(this));
        // 考试时不能背题
        cbSeeTitle.setVisibility(examType != -1 ? View.GONE : View.VISIBLE);
        // Toggling see-title mode either shows the current answer at once or hides the bottom
        // panel; while the flag is set, selectPage repeats showAnswer on each new page.
        cbSeeTitle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isSeeTitle = isChecked;
            if (isChecked) showAnswer();
            else goneBottom();
        });
        btnNote.setOnClickListener(v -> AllNoteBottomSheet.getInstance(noteList).show(getSupportFragmentManager(), "allNote"));

        // One player serves the whole activity and is released in onDestroy; pages drive it
        // through changeMediaPlay and read its progress.
        mediaPlayer = new MediaPlayer();
        LocalBroadcastManager.getInstance(this).registerReceiver(noteReceiver, new IntentFilter(Constant.ACTION_NOTIFY_GET_SMALL_READ_NOTE));

        vpQuestion.setAdapter(new QuestionPagerAdapter(getSupportFragmentManager()));
        vpQuestion.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });
        // An empty list gives the pager zero pages: only a toast is shown, selectPage is never
        // called, and question stays null.
        if (questionList.isEmpty()) {
            ToastUtil.show(getString(errorRedo ? R.string.bank_no_wrong_question : R.string.bank_no_question));
        } else {
            // 第一页不会触发 onPageSelected，等页面建好后再选中
            vpQuestion.post(() -> selectPage(vpQuestion.getCurrentItem()));
        }
    }

    /** 开始新的一轮答题：清空上一轮的统计，每道题一项未答的答题情况 */
    private void startSession(List<Question> list) {
        // Shared statically so that the fragments and the adapter read the same list.
        questionList = list;
        YKTApplication.questionedSize = 0;
        YKTApplication.faultCount = 0;
        YKTApplication.isAnswered = false;
        YKTApplication.multiSelectAnswer = "";
        YKTApplication.doneQuestionList = new ArrayList<>();
        YKTApplication.questionCountInfoList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Each question gets an entry at its own index, so the list size always equals the
            // number of questions in the session.
            YKTApplication.questionCountInfoList.add(new QuestionCountInfoBean(i, 0, -1));
        }
        isSeeTitle = false;
        // An empty list leaves question and currentQuestion null, which the callers of
        // shownQuestion check for.
        question = list.isEmpty() ? null : list.get(0);
        currentQuestion = question;
        currentIsSmallReadQuestion = false;
    }

    /** 小知识点的题目：普通题目，再加上每个阅读理解题干（作为阅读理解题，其小题在题目页内翻看） */
    private List<Question> sectionQuestions(int smallId) {
        Gson gson = new Gson();
        List<Question> list = new ArrayList<>();
        String questionJson = SpUtil.getString(Constant.CACHE_QUESTION + smallId);
        // An empty cache string means nothing was stored for this section, so that part is skipped
        // rather than parsed.
        if (!questionJson.isEmpty()) {
            DataList<Question> questions = gson.fromJson(questionJson, new TypeToken<DataList<Question>>() {
            }.getType());
            list.addAll(questions.getList());
        }
        String readJson = SpUtil.getString(Constant.CACHE_QUESTION_READ + smallId);
        if (!readJson.isEmpty()) {
            DataList<QuestionRead> reads = gson.fromJson(readJson, new TypeToken<DataList<QuestionRead>>() {
            }.getType());
            for (QuestionRead read : reads.getList()) {
                String readId = String.valueOf(read.getId());
                // 题干的文件由题目页按 readId 显示；fileUrl 只供播放进度比对，fileType 0 表示题目本身不再显示它
                Question readQuestion = new Question(readId, "", 4, read.getReadTitle(), "", "", new ArrayList<>(),
                        read.getReadParse(), read.getReadFileUrl(), 0);
                readQuestion.readId = readId;
                readQuestion.readParse = read.getReadParse();
                // Passages are appended after all regular questions, so reading pages come last in
                // the pager.
                list.add(readQuestion);
            }
        }
        return list;
    }

    /** 考试：从科目已缓存的题目中随机抽取 EXAM_QUESTION_COUNT 道 */
    private List<Question> randomExamQuestions() {
        List<Question> all = BankPracticeActivity.cachedQuestions(subjectId);
        // Shuffling is done in place on the list cachedQuestions has just built, so no cached data
        // is altered.
        Collections.shuffle(all);
        // Takes at most 20: with 8 cached questions all 8 are used, and with none the exam is
        // empty.
        return new ArrayList<>(all.subList(0, Math.min(EXAM_QUESTION_COUNT, all.size())));
    }

    /** 错题重做：上一轮答错的题，答题状态清零 */
    private List<Question> lastWrongQuestions() {
        // Keeps only the questions marked isFault, in doneQuestionList order.
        List<Question> wrong = new ArrayList<>();
        for (Question done : YKTApplication.doneQuestionList) {
            if (done.isFault) wrong.add(done);
        }
        Gson gson = new Gson();
        // A JSON round trip makes deep copies, so resetting the answer flags below leaves the
        // previous session's objects untouched.
        List<Question> copies = gson.fromJson(gson.toJson(wrong), new TypeToken<List<Question>>() {
        }.getType());
        for (Question copy : copies) {
            copy.isDone = false;
            copy.isFault = false;
            copy.isRight = 0;
            copy.indexQuestion = 0;
        }
        return copies;
    }

    /** 翻到第 position 页：停下上一页的音视频，更新当前题，读取笔记，播放本页的音视频 */
    private void selectPage(int position) {
        // SparseArray.get returns null for -1 or for a destroyed page, and the stop step is then
        // skipped.
        QuestionItemFragment previous = pages.get(currentPosition);
        // Selecting the same page again keeps its video running, but the audio player is stopped
        // in either case.
        if (previous != null && currentPosition != position) {
            previous.stopVideo();
        }
        stopMediaPlay();
        currentPosition = position;
        question = questionList.get(position);
        currentQuestion = question;
        currentIsSmallReadQuestion = false;
        QuestionItemFragment fragment = pages.get(position);
        // 阅读理解页：当前题是小题翻页器里正在显示的那道小题
        if (question.getQuestionType() == 4 && fragment != null && fragment.fragmentList != null) {
            // Only a resumed small-question fragment counts. If several are resumed, the last one
            // in fragmentList wins; if none is, the page's own question stays current.
            for (QuestionItemFragment small : fragment.fragmentList) {
                if (small.isResumed()) {
                    currentQuestion = small.innerQuestion;
                    currentIsSmallReadQuestion = true;
                }
            }
        }
        // 多选题已选的选项只属于当前题
        YKTApplication.multiSelectAnswer = "";
        // Hides the panel left from the previous page first, so a result shown there does not
        // carry over.
        goneBottom();
        if (isSeeTitle) showAnswer();
        loadNotes();
        if (fragment != null) {
            // Media starts only if the page has already been created by the adapter.
            fragment.playStartVideo();
        }
    }

    /** 当前显示的题：阅读理解页上是正在看的小题 */
    private static Question shownQuestion() {
        // A reading page yields its small question only while currentIsSmallReadQuestion is set
        // and that question exists; otherwise the page question is returned.
        if (question != null && question.getQuestionType() == 4 && currentIsSmallReadQuestion && currentQuestion != null) {
            return currentQuestion;
        }
        return question;
    }

    /** 从服务器读取当前显示的题的笔记 */
    private void loadNotes() {
        // Captured so that the callback can check, by identity, whether the same object is still
        // shown.
        final Question noteQuestion = shownQuestion();
        if (noteQuestion == null) return;
        RetrofitUtil.apiService().getNoteList(noteQuestion.getQuestionId()).enqueue(new Callback<Response<DataList<NoteInfo>>>() {
            @Override
            public void onResponse(Call<Response<DataList<NoteInfo>>> call, retrofit2.Response<Response<DataList<NoteInfo>>> response) {
                Response<DataList<NoteInfo>> body = response.body();
                // 期间已换了题时不用这次的结果
                if (body != null && body.getCode() == 1 && noteQuestion == shownQuestion()) {
                    noteList = new ArrayList<>(body.getData().getList());
                    // The button shows the number of notes for the question now displayed.
                    btnNote.setText(getString(R.string.bank_note_count, noteList.size()));
                }
            }

            @Override
            public void onFailure(Call<Response<DataList<NoteInfo>>> call, Throwable t) {
                // On failure, the previous noteList and button text stay as they were.
                LogUtils.e("获取笔记失败", t);
            }
        });
    }

    /** 背题模式：底部显示当前题的答案与解析 */
    private void showAnswer() {
        // Does nothing when no question is shown, as in an empty session.
        Question shown = shownQuestion();
        if (shown == null) return;
        // Passing an empty selectAnswer makes showBottom print only the right answer.
        showBottom(getString(R.string.bank_see_title), shown.getAnswer(), "", shown.getTitleParse(), shown.readParse);
    }

    private static void showBottom(String result, String answer, String selectAnswer, String titleParse, String readParse) {
        if (current == null) return;
        current.tvBottomResult.setText(result);
        // With a selected answer, both the correct and the chosen answer are shown; otherwise only
        // the correct one is shown.
        current.tvBottomAnswer.setText(TextUtils.isEmpty(selectAnswer)
                ? current.getString(R.string.bank_right_answer, answer)
                : current.getString(R.string.bank_right_and_select_answer, answer, selectAnswer));
        current.tvBottomParse.setText(current.getString(R.string.bank_parse, TextUtils.isEmpty(titleParse) ? "" : titleParse));
        // The passage analysis line is hidden for questions without one, but its text is still
        // set.
        current.tvBottomReadParse.setVisibility(TextUtils.isEmpty(readParse) ? View.GONE : View.VISIBLE);
        current.tvBottomReadParse.setText(current.getString(R.string.bank_read_parse, readParse));
        current.llBottom.setVisibility(View.VISIBLE);
    }

    /** 答对后底部显示答案与解析 */
    public static void bottompopTrue(String answer, String selectAnswer, String titleParse, String readParse) {
        // Both result methods do nothing if no answer page is alive.
        if (current == null) return;
        showBottom(current.getString(R.string.bank_answer_true), answer, selectAnswer, titleParse, readParse);
    }

    /** 答错后底部显示正确答案、所选答案与解析 */
    public static void bottompopError(String answer, String selectAnswer, String titleParse, String readParse) {
        if (current == null) return;
        showBottom(current.getString(R.string.bank_answer_wrong), answer, selectAnswer, titleParse, readParse);
    }

    /** 收起底部的答案与解析 */
    public static void goneBottom() {
        if (current == null) return;
        current.llBottom.setVisibility(View.GONE);
    }

    /** 把当前答错的题记入服务器上登录用户的错题（我的错题） */
    public static void saveWrongQuestion() {
        Question wrong = shownQuestion();
        // Needs a shown question and a logged-in user; otherwise nothing is sent.
        if (wrong == null || YKTApplication.loginInfo == null) return;
        // The request is sent once: its result is only logged and it is not retried.
        RetrofitUtil.apiService().addError(YKTApplication.loginInfo.getId(), wrong.getQuestionId(), subjectId, wrong.getDescription(),
                wrong.getQuestionType(), wrong.getAnswer(), wrong.getTitleParse()).enqueue(new Callback<Response<Object>>() {
            @Override
            public void onResponse(Call<Response<Object>> call, retrofit2.Response<Response<Object>> response) {
                LogUtils.d("记录错题 " + wrong.getQuestionId() + " : " + response.body());
            }

            @Override
            public void onFailure(Call<Response<Object>> call, Throwable t) {
                LogUtils.e("记录错题失败", t);
            }
        });
    }

    /** 播放本地音频文件 */
    public void playAudio(String path) {
        try {
            // reset comes first so the player can accept a new data source whatever state it was
            // in.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // playingPath is set only after start succeeds, so it names a file that is actually
            // playing or paused.
            playingPath = path;
        } catch (IOException e) {
            // On a missing or unreadable file the path is cleared, so the next tap tries to play
            // it again.
            playingPath = "";
            LogUtils.e("播放失败 " + path, e);
            ToastUtil.show(getString(R.string.bank_media_missing));
        }
    }

    /** 播放按钮：url 的文件正在播放则暂停/继续，否则开始播放它 */
    public void changeMediaPlay(String url) {
        // The local path is the media folder plus the file name FileUtil derives from the url, the
        // same path the bank download writes to.
        String path = FileUtil.getMediaStoragePath() + FileUtil.obtainFileName(url);
        // A different file restarts playback, while the same file toggles: tapping one url twice
        // plays then pauses it, and a third tap resumes.
        if (!path.equals(playingPath)) {
            playAudio(path);
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
    }

    public boolean isMediaPlayPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void stopMediaPlay() {
        // The player is only stopped when a file was loaded, because stop is not a valid call on a
        // player that was never prepared.
        if (!playingPath.isEmpty()) {
            mediaPlayer.stop();
            playingPath = "";
        }
    }

    /**
     * Returns an empty string when nothing is loaded.
     */
    public String getPlayingPath() {
        return playingPath;
    }

    public int getMediaPlayTotalTime() {
        return mediaPlayer.getDuration();
    }

    public int getMediaPlayCurrentTime() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    protected void onDestroy() {
        // Undoes the receiver registration made in initView and frees the player.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(noteReceiver);
        mediaPlayer.release();
        // Clears the static references only if they still point here, because a newer answer page
        // may already have replaced them.
        if (current == this) current = null;
        if (YKTApplication.lastActivity == this) YKTApplication.lastActivity = null;
        super.onDestroy();
    }

    /** 每页一个 QuestionItemFragment，记下已建好的页以便翻页时控制其音视频 */
    private class QuestionPagerAdapter extends FragmentStatePagerAdapter {

        QuestionPagerAdapter(FragmentManager fm) {
            // Under this behaviour, each page the adapter keeps can reach the resumed state, not
            // only the visible one.
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return new QuestionItemFragment(position);
        }

        @Override
        public int getCount() {
            return questionList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Records the page whether it was newly created or restored, so selectPage can reach
            // it.
            QuestionItemFragment fragment = (QuestionItemFragment) super.instantiateItem(container, position);
            pages.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removed before the superclass drops it, so pages never holds a destroyed fragment.
            pages.remove(position);
            super.destroyItem(container, position, object);
        }
    }
}
