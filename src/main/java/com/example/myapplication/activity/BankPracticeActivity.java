/*
 * Downloads a subject's whole question bank into key-value cache and reads it back for practice
 * and exams. Choosing a subject in the spinner copies it into YKTApplication's shared fields and
 * refreshes the cache summary. updateBank fetches every level on a worker thread through blocking
 * Retrofit calls, records the subject in CacheDao, then downloads the collected media files on
 * parallel threads behind one progress dialog. cachedQuestions is static so the answer page can
 * build exam papers from the same cache.
 */
package com.example.myapplication.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.YKTApplication;
import com.example.myapplication.R;
import com.example.myapplication.base.BaseActivity;
import com.example.myapplication.bean.ChapterReal;
import com.example.myapplication.bean.ChapterRealBean;
import com.example.myapplication.bean.DataList;
import com.example.myapplication.bean.Question;
import com.example.myapplication.bean.QuestionBean;
import com.example.myapplication.bean.QuestionOptionBean;
import com.example.myapplication.bean.QuestionRead;
import com.example.myapplication.bean.QuestionReadBean;
import com.example.myapplication.bean.QuestionReadDetails;
import com.example.myapplication.bean.QuestionReadDetailsBean;
import com.example.myapplication.bean.Response;
import com.example.myapplication.bean.SmallListBean;
import com.example.myapplication.bean.Subject;
import com.example.myapplication.constant.Constant;
import com.example.myapplication.dao.CacheDao;
import com.example.myapplication.dao.SubjectSqlBean;
import com.example.myapplication.net.http.ApiService;
import com.example.myapplication.utils.RetrofitUtil;
import com.example.myapplication.utils.SpUtil;
import com.example.myapplication.utils.ToastUtil;
import com.example.myapplication.utils.tools.FileUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import app.ui.handlers.DownloadFileTask;
import app.ui.handlers.UiRefreshTask;
import g.b.a.a.a;
import g.b.a.a.b_2;
import g.b.a.a.e_2;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * 题库练习：选择科目（intent 的 subjectId 为默认选中的科目），“更新题库”把科目的章节、小知识点、题目、阅读理解题干和小题
 * 缓存到 SpUtil，再下载题目用到的多媒体文件（进度对话框）；入口打开章节练习、强化练习、历届真题（MultActivity 的 title 1、2、3）
 * 和模拟考试（AnswerTitleListActivity 考试模式）。
 * 缓存键：章节练习 "0_bigList_<subjectId>"、历届真题 "1_bigList_<subjectId>"（List<ChapterReal>），"smallList_<chapterId>"、
 * "question_<smallId>"、"question_read_<smallId>"、"question_read_details_<readId>"（DataList），"<readId>_question_read"（QuestionRead）。
 */
public class BankPracticeActivity extends BaseActivity {

    /** 章节练习、历届真题在 allChapterReal 中的 type */
    private static final int CHAPTER_TYPE_PRACTICE = 1;
    private static final int CHAPTER_TYPE_REAL = 2;
    /** 模拟考试的 examType */
    private static final int EXAM_TYPE_RANDOM = 1;

    /** 本次更新要下载的多媒体文件地址 */
    public final List<String> urls = new ArrayList<>();

    /**
     * Used on both the UI thread and the update thread; Gson instances can be shared across
     * threads.
     */
    private final Gson gson = new Gson();
    /**
     * Filled once from the server; the spinner's adapter wraps this same list.
     */
    private final List<Subject> subjects = new ArrayList<>();
    /**
     * 0 means no subject is chosen, and updating and the practice entries refuse to start in that
     * case.
     */
    private int subjectId;
    private String subjectName = "";

    private Spinner spSubject;
    private TextView tvBankState;
    private Button btnUpdateBank;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_practice;
    }

    @Override
    public void initView() {
        setMidTitle(getString(R.string.bank_practice_title));
        subjectId = getIntent().getIntExtra("subjectId", 0);
        spSubject = findViewById(R.id.sp_subject);
        tvBankState = findViewById(R.id.tv_bank_state);
        btnUpdateBank = findViewById(R.id.btn_update_bank);
        btnUpdateBank.setOnClickListener(v -> updateBank());
        findViewById(R.id.btn_chapter_practice).setOnClickListener(v -> openSection(1));
        findViewById(R.id.btn_intensive_practice).setOnClickListener(v -> openSection(2));
        findViewById(R.id.btn_real_exam).setOnClickListener(v -> openSection(3));
        findViewById(R.id.btn_mock_exam).setOnClickListener(v -> openExam());
        spSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes subjects directly because the adapter wraps that list.
                selectSubject(subjects.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // 科目列表不会被清空，总有一项选中
            }
        });
        initData();
    }

    private void initData() {
        // Shows the cache state for the intent's subject before the subject list arrives.
        refreshData();
        RetrofitUtil.apiService().getSubjectList().enqueue(new Callback<Response<DataList<Subject>>>() {
            @Override
            public void onResponse(Call<Response<DataList<Subject>>> call, retrofit2.Response<Response<DataList<Subject>>> response) {
                Response<DataList<Subject>> body = response.body();
                if (body == null || body.getCode() != 1) {
                    ToastUtil.show(getString(R.string.bank_subject_failed));
                    // A failed or non-1 response leaves the spinner empty; the page still shows
                    // the cache state for the intent's subject.
                    return;
                }
                // Kept in server order, so list positions match spinner positions.
                subjects.addAll(body.getData().getList());
                ArrayAdapter<Subject> adapter = new ArrayAdapter<>(BankPracticeActivity.this, android.R.layout.simple_spinner_item, subjects);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spSubject.setAdapter(adapter);
                for (int i = 0; i < subjects.size(); i++) {
                    // Selects the entry matching the intent's subjectId; if none matches, the
                    // spinner keeps its default first item.
                    if (subjects.get(i).getId() == subjectId) spSubject.setSelection(i);
                }
            }

            @Override
            public void onFailure(Call<Response<DataList<Subject>>> call, Throwable t) {
                ToastUtil.show(getString(R.string.bank_subject_failed));
            }
        });
    }

    private void selectSubject(Subject subject) {
        subjectId = subject.getId();
        subjectName = subject.getSubjectName();
        // The shared copies let the answer, history and result screens know the subject; the
        // history screen reads examSubjectId.
        YKTApplication.subjectId = subjectId;
        YKTApplication.examSubjectId = subjectId;
        YKTApplication.subjectName = subjectName;
        YKTApplication.professionName = subject.getProfessionName();
        refreshData();
    }

    /** 显示当前科目题库的缓存情况 */
    public void refreshData() {
        SubjectSqlBean cached = null;
        // Scans all cached subjects, and the last one whose id text equals subjectId is used.
        for (SubjectSqlBean bean : CacheDao.getInstance().getAllData()) {
            if (String.valueOf(subjectId).equals(bean.getSubjectId())) cached = bean;
        }
        if (cached == null) {
            tvBankState.setText(R.string.bank_state_empty);
            return;
        }
        // Counts both chapter lists and the unique questions, which parses the whole cached bank
        // each time.
        tvBankState.setText(getString(R.string.bank_state_cached, cached.getSubjectName(),
                chapterCount(Constant.CACHE_ZJ_KEY_BIG + subjectId), chapterCount(Constant.CACHE_ZT_KEY_BIG + subjectId),
                cachedQuestions(subjectId).size()));
    }

    private int chapterCount(String key) {
        String json = SpUtil.getString(key);
        // An empty string means the list was never saved, so it counts as 0 chapters.
        if (json.isEmpty()) return 0;
        List<ChapterReal> chapters = gson.fromJson(json, new TypeToken<List<ChapterReal>>() {
        }.getType());
        return chapters.size();
    }

    /** 科目已缓存的普通题目（章节练习和历届真题的各小知识点），同一道题只取一次 */
    public static List<Question> cachedQuestions(int subjectId) {
        Gson gson = new Gson();
        List<Question> questions = new ArrayList<>();
        // Removes duplicates by question id across both chapter kinds: a question cached under a
        // practice section and a real-exam section counts once, and the first occurrence is kept.
        Set<String> questionIds = new HashSet<>();
        // Practice chapters are read before real-exam ones, which fixes the order of the result.
        for (String bigKey : new String[]{Constant.CACHE_ZJ_KEY_BIG + subjectId, Constant.CACHE_ZT_KEY_BIG + subjectId}) {
            String bigJson = SpUtil.getString(bigKey);
            if (bigJson.isEmpty()) continue;
            List<ChapterReal> chapters = gson.fromJson(bigJson, new TypeToken<List<ChapterReal>>() {
            }.getType());
            for (ChapterReal chapter : chapters) {
                String smallJson = SpUtil.getString(Constant.CACHE_KEY_SMALL + chapter.getId());
                if (smallJson.isEmpty()) continue;
                DataList<SmallList> smallLists = gson.fromJson(smallJson, new TypeToken<DataList<SmallList>>() {
                }.getType());
                for (SmallList smallList : smallLists.getList()) {
                    String questionJson = SpUtil.getString(Constant.CACHE_QUESTION + smallList.getId());
                    if (questionJson.isEmpty()) continue;
                    DataList<Question> list = gson.fromJson(questionJson, new TypeToken<DataList<Question>>() {
                    }.getType());
                    for (Question question : list.getList()) {
                        // Set.add returns false for an id already seen, so that copy is skipped.
                        if (questionIds.add(question.getQuestionId())) questions.add(question);
                    }
                }
            }
        }
        return questions;
    }

    private void updateBank() {
        if (subjectId == 0) {
            ToastUtil.show(getString(R.string.bank_choose_subject));
            return;
        }
        // Stays disabled until the update ends, either in downloadMedia or in the failure branch,
        // so two updates cannot run at once.
        btnUpdateBank.setEnabled(false);
        tvBankState.setText(R.string.bank_state_updating);
        // The id and name are copied so that a spinner change during the update does not alter
        // what gets cached.
        final int updateSubjectId = subjectId;
        final String updateSubjectName = subjectName;
        new Thread(() -> cacheBank(updateSubjectId, updateSubjectName)).start();
    }

    /**
     * 在子线程中依次请求并缓存科目的题库，收集多媒体文件地址；完成后下载文件并刷新页面。
     */
    private void cacheBank(int subjectId, String subjectName) {
        Set<String> mediaUrls = new LinkedHashSet<>();
        try {
            ApiService api = RetrofitUtil.apiService();
            // Practice chapters are cached before real-exam chapters. Any failure stops the whole
            // update, and whatever was already saved stays in the cache.
            cacheChapters(api, subjectId, CHAPTER_TYPE_PRACTICE, Constant.CACHE_ZJ_KEY_BIG, mediaUrls);
            cacheChapters(api, subjectId, CHAPTER_TYPE_REAL, Constant.CACHE_ZT_KEY_BIG, mediaUrls);
        } catch (IOException e) {
            // UI work after a failure is posted to the main thread because this method runs on the
            // worker.
            runOnUiThread(() -> {
                btnUpdateBank.setEnabled(true);
                ToastUtil.show(getString(R.string.bank_update_failed, e.getMessage()));
                refreshData();
            });
            return;
        }
        // The subject is recorded in CacheDao only after both chapter kinds are cached, and
        // refreshData uses that record to tell whether a bank exists.
        SubjectSqlBean sqlBean = new SubjectSqlBean();
        sqlBean.setSubjectId("" + subjectId);
        sqlBean.setSubjectName(subjectName);
        sqlBean.setProfessionName(YKTApplication.professionName);
        sqlBean.setCacheSujectKey(subjectId + "_subject_key");
        sqlBean.setCacheQuestionKey(subjectId + "_question_key");
        CacheDao.getInstance().insertData(sqlBean);

        // Posted to the main thread because downloadMedia builds a dialog and re-enables the
        // button.
        runOnUiThread(() -> downloadMedia(mediaUrls));
        // Runs synchronously on this worker thread rather than being posted.
        new UiRefreshTask(this).run();
    }

    /** 一种章节（type）的大知识点及其下全部内容；大知识点列表最后保存，它只指向已缓存好的小知识点 */
    private void cacheChapters(ApiService api, int subjectId, int type, String keyPrefix, Set<String> mediaUrls) throws IOException {
        // A blocking call; a code other than 1 becomes an IOException carrying the server message.
        ChapterRealBean chapters = execute(api.allChapterReal(subjectId, type));
        if (chapters.getCode() != 1) throw new IOException(chapters.getMessage());
        List<ChapterReal> chapterList = chapters.getData().getList();
        for (ChapterReal chapter : chapterList) {
            // Each chapter's section list is fetched and every section is cached before moving on
            // to the next chapter.
            SmallListBean smallLists = execute(api.smallAllChapter(chapter.getId()));
            if (smallLists.getCode() != 1) throw new IOException(smallLists.getMessage());
            for (SmallList smallList : smallLists.getData().getList()) {
                // Each section's own keys are written before the chapter's section list, so a
                // saved list never points at an uncached section.
                cacheSmallList(api, smallList.getId(), mediaUrls);
            }
            SpUtil.saveString(Constant.CACHE_KEY_SMALL + chapter.getId(), gson.toJson(smallLists.getData()));
        }
        SpUtil.saveString(keyPrefix + subjectId, gson.toJson(chapterList));
    }

    /** 一个小知识点的普通题目、阅读理解题干和各题干的小题 */
    private void cacheSmallList(ApiService api, int smallId, Set<String> mediaUrls) throws IOException {
        QuestionBean questions = execute(api.getQuestionsBySmallCategoryId(smallId));
        if (questions.getCode() != 1) throw new IOException(questions.getMessage());
        // Collects the question's file and each option image; addUrl ignores empty urls.
        for (Question question : questions.getData().getList()) {
            addUrl(mediaUrls, question.getFileUrl());
            for (QuestionOptionBean option : question.getQuestionOptions()) {
                addUrl(mediaUrls, option.imageUrl);
            }
        }
        QuestionReadBean reads = execute(api.getQuestionReadBySmallCategoryId(smallId));
        if (reads.getCode() != 1) throw new IOException(reads.getMessage());
        for (QuestionRead read : reads.getData().getList()) {
            addUrl(mediaUrls, read.getReadFileUrl());
            // Makes one extra request per passage for its small questions, so a section with 3
            // passages costs 2 + 3 requests.
            QuestionReadDetailsBean details = execute(api.getQuestionReadDetailsByQuestionReadId(read.getId()));
            if (details.getCode() != 1) throw new IOException(details.getMessage());
            for (QuestionReadDetails detail : details.getData().getList()) {
                addUrl(mediaUrls, detail.getFileUrl());
                addUrl(mediaUrls, detail.getOptionAUrl());
                addUrl(mediaUrls, detail.getOptionBUrl());
                addUrl(mediaUrls, detail.getOptionCUrl());
                addUrl(mediaUrls, detail.getOptionDUrl());
                addUrl(mediaUrls, detail.getOptionEUrl());
            }
            // Passage entries are saved before the section's question and passage lists below.
            SpUtil.saveString(read.getId() + "_question_read", gson.toJson(read));
            SpUtil.saveString(Constant.CACHE_QUESTION_READ_DETAILS + read.getId(), gson.toJson(details.getData()));
        }
        // The section's question and passage lists are written last, after all their passages'
        // details, so readers of these keys find the details already cached.
        SpUtil.saveString(Constant.CACHE_QUESTION + smallId, gson.toJson(questions.getData()));
        SpUtil.saveString(Constant.CACHE_QUESTION_READ + smallId, gson.toJson(reads.getData()));
    }

    private static void addUrl(Set<String> mediaUrls, String url) {
        // The LinkedHashSet keeps first-seen order and drops repeated urls, so a file shared by
        // several questions is downloaded once.
        if (!TextUtils.isEmpty(url)) mediaUrls.add(url);
    }

    private static <T> T execute(Call<T> call) throws IOException {
        retrofit2.Response<T> response = call.execute();
        // Turns HTTP errors and empty bodies into IOException, so one catch in cacheBank covers
        // transport, status and server failures.
        if (!response.isSuccessful() || response.body() == null) throw new IOException("HTTP " + response.code());
        return response.body();
    }

    /** 每个文件一个下载任务，共用计数、进度和对话框；最后一个下载完时对话框关闭 */
    private void downloadMedia(Set<String> mediaUrls) {
        // Re-enabled first so the button works again even when there is nothing to download.
        btnUpdateBank.setEnabled(true);
        // The public urls list is rebuilt from this update's set, in collection order.
        urls.clear();
        urls.addAll(mediaUrls);
        // No media means no dialog and no download threads.
        if (urls.isEmpty()) return;
        b_2.e_2 progressHandler = new b_2.e_2();
        b_2.d builder = new b_2.d(this);
        builder.e(progressHandler);
        builder.b = getString(R.string.bank_download_title);
        builder.c_3 = getString(R.string.bank_download_message);
        e_2 loadingDialog = builder.a();
        ((a) loadingDialog).a();
        // Shared by all tasks; with 5 urls it starts at 5.
        AtomicInteger downloadCount = new AtomicInteger(urls.size());
        for (String url : urls) {
            // The same path that changeMediaPlay on the answer page builds for playback.
            String fileName = FileUtil.getMediaStoragePath() + FileUtil.obtainFileName(url);
            // FileUtil 只建媒体根目录，文件名带子目录时先建好
            new File(fileName).getParentFile().mkdirs();
            // One thread per file, all started at once.
            new Thread(new DownloadFileTask(this, url, fileName, downloadCount, progressHandler, loadingDialog)).start();
        }
    }

    private void openSection(int title) {
        if (subjectId == 0) {
            ToastUtil.show(getString(R.string.bank_choose_subject));
            return;
        }
        Intent intent = new Intent(this, MultActivity.class);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /** 模拟考试：保存考试科目（"<subjectId>_exam_key"，随考试记录保存），从已缓存的题目中随机出题 */
    private void openExam() {
        // The cached list that the answer page samples from must not be empty.
        if (cachedQuestions(subjectId).isEmpty()) {
            ToastUtil.show(getString(R.string.bank_no_question));
            return;
        }
        JsonObject examSubject = new JsonObject();
        examSubject.addProperty("subjectName", subjectName);
        // Only the subject name is stored, as JSON text, under the subject's exam key.
        SpUtil.saveString(subjectId + "_exam_key", examSubject.toString());
        Intent intent = new Intent(this, AnswerTitleListActivity.class);
        intent.putExtra("subjectId", subjectId);
        // Any examType other than -1 puts the answer page into exam mode.
        intent.putExtra("examType", EXAM_TYPE_RANDOM);
        startActivity(intent);
    }
}
