/*
 * Shows, for one subject, an expandable list of chapters and their small categories, parsed from
 * JSON cached through SpUtil. initView reads subjectId and title from the intent, sets the heading
 * and binds the list view. Every onResume then rebuilds bigList and smallLists from the cache and
 * sets a fresh SectionAdapter that reads them. The remaining methods fetch chapters, small
 * categories, questions and reading passages with Retrofit, and each reply starts the next level
 * of requests. Plain questions and passage details are only logged, and getRealExamList ends by
 * reloading the cache.
 */
package com.example.myapplication.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.YKTApplication;
import com.example.myapplication.R;
import com.example.myapplication.base.BaseActivity;
import com.example.myapplication.constant.Constant;
import com.example.myapplication.bean.ChapterReal;
import com.example.myapplication.bean.ChapterRealBean;
import com.example.myapplication.bean.Chat;
import com.example.myapplication.bean.DataList;
import com.example.myapplication.bean.Question;
import com.example.myapplication.bean.QuestionBean;
import com.example.myapplication.bean.QuestionRead;
import com.example.myapplication.bean.QuestionReadBean;
import com.example.myapplication.bean.QuestionReadDetails;
import com.example.myapplication.bean.QuestionReadDetailsBean;
import com.example.myapplication.bean.SmallListBean;
import com.example.myapplication.bean.TestExamList;
import com.example.myapplication.bean.XiaoList;
import com.example.myapplication.dao.SubjectSqlBean;
import com.example.myapplication.utils.RetrofitUtil;
import com.example.myapplication.utils.SpUtil;
import com.example.myapplication.utils.ToastUtil;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.HttpException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import pokercc.android.expandablerecyclerview.ExpandableAdapter;
import pokercc.android.expandablerecyclerview.ExpandableRecyclerView;

import app.ui.handlers.SectionItemClickListener;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class MultActivity extends BaseActivity
{
    private static final String TAG = MultActivity.class.getSimpleName();

    /**
     * Chooses the heading (1, 2 or 3) and, in getFromCache, the cache prefix. Only 1 and 3 have a
     * prefix, so 2 or 0 always end at the no-data toast.
     */
    public int title;
    private Gson gson;
    public Bundle bundle;
    public Chat allChapterBean = new Chat();
    public List<ChapterReal> chatList = new ArrayList<>();
    public List<TestExamList> testList = new ArrayList<>();
    public List<XiaoList> chCtXiaoList = new ArrayList<>();
    public List<XiaoList> chCtXiaoList1 = new ArrayList<>();
    public List<XiaoList> chRealXiaoList = new ArrayList<>();
    public List<XiaoList> chTestXiaoList = new ArrayList<>();

    /**
     * bigList and smallLists run in parallel: smallLists.get(i) holds the small categories of
     * bigList.get(i). The adapter indexes smallLists by group position, so both lists must keep
     * the same length.
     */
    public ArrayList<ChapterReal> bigList = new ArrayList<>();
    public ArrayList<List<SmallList>> smallLists = new ArrayList<>();

    public String ku_01;
    public String ku_02;
    public String ku_03;

    /**
     * This is 0 when the intent has no extras or no "subjectId" int. It is appended to the cache
     * keys and sent as the subject in getRealExamList.
     */
    public int subjectId;

    @BindView(R.id.rv_big_small_content)
    public ExpandableRecyclerView rvBigSmallContent;

    @Override
    public int getLayoutId() { return R.layout.activity_mult_section; }

    @Override
    public void initView() {
        bundle = getIntent().getExtras();
        gson = new Gson();
        if (bundle != null) {
            subjectId = bundle.getInt("subjectId");
        }
        // Any value other than 1, 2 or 3, including the default 0, leaves the heading unset.
        title = getIntent().getIntExtra("title",0);
        LogUtils.iTag(TAG, "科目id:" + "--->" + subjectId);
        if (title == 1) {
            setMidTitle(getString(R.string.imitative));
        } else if (title == 2) {
            setMidTitle(getString(R.string.intensive));
        } else if (title == 3) {
           setMidTitle(getString(R.string.section_real));
        }
        // rvBigSmallContent is assigned only by this bind, through MultActivity_ViewBinding, and
        // getFromCache sets its adapter, so the bind has to happen before the list is filled.
        ButterKnife.bind(this, getWindow().getDecorView());
    }

    @Override
    public void onResume() {
        // Reparsing on every resume shows whatever the cache holds at that moment.
        getFromCache();
        super.onResume();
    }

    /**
     * 将缓存的 JSON 数据解析后，填充到 rvBigSmallContent
     */
    private void getFromCache() {
        // With title 2 no key is read, so bigJson stays empty and the toast path below returns
        // before any parsing.
        String bigJson = "";
        // 按 title 选择缓存键名前缀
        if(title == 1){
            bigJson  = SpUtil.getString(Constant.CACHE_ZJ_KEY_BIG + subjectId);
        }else if (title == 3){
            bigJson  = SpUtil.getString(Constant.CACHE_ZT_KEY_BIG + subjectId);
        }
        if (bigJson.isEmpty()) {
            ToastUtil.show("未获取到试题数据，请更新试题！");
            return;
        }
        // The anonymous TypeToken subclass keeps the generic List<ChapterReal> type at runtime.
        // Gson needs it to build ChapterReal elements rather than maps.
        Type type = new TypeToken<List<ChapterReal>>() {
        }.getType();
        List<ChapterReal> rows = gson.fromJson(bigJson, type);
        // Both lists are cleared first, so a repeated resume replaces the rows instead of
        // appending duplicates, and the two lists stay equal in length.
        bigList.clear();
        smallLists.clear();
        for (ChapterReal chapterReal : rows) {
            bigList.add(chapterReal);
            // A chapter with id 5 reads its small categories from "smallList_5". A chapter without
            // them gets an empty list, so smallLists stays in step with bigList.
            String smallJson = SpUtil.getString(Constant.CACHE_KEY_SMALL + chapterReal.getId());
            if (smallJson.isEmpty()) {
                smallLists.add(new ArrayList<>());
                continue;
            }
            // The small-category JSON is a DataList wrapper; only its list is kept, one entry per
            // chapter.
            Type smallListType = new TypeToken<DataList<SmallList>>() {
            }.getType();
            DataList<SmallList> smallListData = gson.fromJson(smallJson, smallListType);
            smallLists.add(smallListData.getList());
        }
        // A new adapter is set on each call. Being an inner class, it reads bigList and smallLists
        // from this activity directly, not from copies.
        SectionAdapter adapter = new SectionAdapter();
        rvBigSmallContent.setAdapter(adapter);
    }

    /**
     * Groups are chapters and children are small categories; counts and bound rows come straight
     * from the activity's two parallel lists.
     */
    public class SectionAdapter extends ExpandableAdapter<ExpandableAdapter.ViewHolder> {
        public final MultActivity multActivity = MultActivity.this;

        @Override
        public int getGroupCount() {
            return bigList.size();
        }

        @Override
        public int getChildCount(int groupItemPosition) {
            // This needs an entry in smallLists for every group index. getFromCache guarantees
            // that by adding an empty list for chapters without cached data.
            return smallLists.get(groupItemPosition).size();
        }

        @Override
        public ExpandableAdapter.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            // The view is inflated with attachToRoot false, since the RecyclerView attaches the
            // holder's view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_big_section, parent, false);
            return new GroupViewHolder(view);
        }

        @Override
        public ExpandableAdapter.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv_small_section, parent, false);
            return new ChildViewHolder(view);
        }

        @Override
        public void onBindGroupViewHolder(ExpandableAdapter.ViewHolder holder, int groupItemPosition, boolean expand,
                                          List<?> payloads) {
            GroupViewHolder vh = (GroupViewHolder) holder;
            ChapterReal chapterReal = bigList.get(groupItemPosition);
            // Appending an empty string makes the text a string even when the name is null, which
            // then shows as "null".
            vh.titleView.setText(chapterReal.getBigCategoryName() + "");

        }

        @Override
        public void onBindChildViewHolder(ExpandableAdapter.ViewHolder holder, int groupItemPosition,
                                          int childItemPosition, List<?> payloads) {

            ChildViewHolder vh = (ChildViewHolder) holder;
            List<SmallList> lists = smallLists.get(groupItemPosition);
            LogUtils.d("小知识点 = " + lists);
            SmallList smallList = lists.get(childItemPosition);
            vh.titleView.setText(smallList.getSmallCategoryName());
            // A new listener is built on every bind and holds this adapter and the SmallList of
            // this exact row, so a recycled holder carries its current item.
            vh.itemLayout.setOnClickListener(new SectionItemClickListener(this,smallList));
        }

        /**
         * Nothing in the group row changes on expand or collapse, so this is left empty.
         */
        @Override
        public void onGroupViewHolderExpandChange(ExpandableAdapter.ViewHolder holder, int groupItemPosition,
                                                  long animDuration, boolean expand) {

        }

    }

    /**
     * Looks up the title view once, when the holder is created.
     */
    public class GroupViewHolder extends ExpandableAdapter.ViewHolder {
        public TextView titleView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.id_title_txt);
        }
    }

    /**
     * Keeps the title and the clickable row layout, looked up once per holder.
     */
    public class ChildViewHolder extends ExpandableAdapter.ViewHolder {
        public TextView titleView;
        public RelativeLayout itemLayout;

        public ChildViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.id_title_txt);
            itemLayout = itemView.findViewById(R.id.id_item_layout);
        }
    }

    /**
     * 获取小知识点下的普通题目列表(非阅读理解题目)
     *
     * @param smallCategoryId 小知识点id
     */
    private void getQuestionBySmallCategoryId(int smallCategoryId) {
        // The try covers only building and queueing the call. A network or conversion failure
        // later arrives in onFailure instead.
        try {
            RetrofitUtil.apiService().getQuestionsBySmallCategoryId(smallCategoryId).enqueue(new Callback<QuestionBean>() {
                @Override
                public void onResponse(Call<QuestionBean> call, Response<QuestionBean> response) {
                    // 非阅读理解
                    if (null != response.body() && response.body().getCode() == 1) {
                        List<Question> questions = response.body().getData().getList();
                        for (Question question : questions) {
                            LogUtils.d("普通题目 =》 " + question);
                        }
                    }
                }

                @Override
                public void onFailure(Call<QuestionBean> call, Throwable t) {
                    ToastUtils.showShort("获取普通题目列表失败");
                }
            });
        } catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
        }
    }

    /**
     * 获取小知识点下的阅读理解题目列表
     *
     * @param smallCategoryId 小知识点id
     */
    private void getQuestionReadBySmallCategoryId(int smallCategoryId) {
        try {
            RetrofitUtil.apiService().getQuestionReadBySmallCategoryId(smallCategoryId).enqueue(new Callback<QuestionReadBean>() {
                @Override
                public void onResponse(Call<QuestionReadBean> call, Response<QuestionReadBean> response) {
                    if (null != response.body() && response.body().getCode() == 1) {
                        List<QuestionRead> questionReads = response.body().getData().getList();
                        for (QuestionRead questionRead : questionReads) {
                            LogUtils.d("阅读理解题目题干 =》 " + questionRead);
                            // Each passage starts its own detail request, so N passages give N
                            // more calls running at once, and their replies may be logged in any
                            // order.
                            getQuestionReadDetailsByQuestionReadId(questionRead.getId());
                        }
                    }
                }

                @Override
                public void onFailure(Call<QuestionReadBean> call, Throwable t) {
                    ToastUtils.showShort("获取阅读理解题目题干列表失败");
                }
            });
        } catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
        }
    }

    /**
     * 获取阅读理解题目题干下的小题
     *
     * @param questionReadId 阅读理解题目表id
     */
    private void getQuestionReadDetailsByQuestionReadId(int questionReadId) {
        try {
            RetrofitUtil.apiService().getQuestionReadDetailsByQuestionReadId(questionReadId).enqueue(new Callback<QuestionReadDetailsBean>() {
                @Override
                public void onResponse(Call<QuestionReadDetailsBean> call, Response<QuestionReadDetailsBean> response) {
                    // The body is logged before the check, so a missing body is logged as null
                    // too.
                    LogUtils.d("阅读理解题目题干下的小题 =》 " + response.body());
                    if (null != response.body() && response.body().getCode() == 1) {
                        List<QuestionReadDetails> detailsList = response.body().getData().getList();
                        for (QuestionReadDetails details : detailsList) {
                            LogUtils.d("阅读理解题目题干下的小题 =》 " + details);
                        }
                    }
                }
                @Override
                public void onFailure(Call<QuestionReadDetailsBean> call, Throwable t) {
                    ToastUtils.showShort("获取阅读理解题目题干下的小题列表失败");
                }
            });
        } catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
        }
    }

    /**
     * 请求网络获取【历届真题库】list和小知识点列表的数据
     */
    private void getRealExamList() {
        try {
            // A reply with code 1 starts one getSmallList per chapter and then a cache reload. Any
            // other reply shows the server message, or a fixed text when there is no body.
            RetrofitUtil.apiService().allChapterReal(subjectId,2).enqueue(new Callback<ChapterRealBean>() {
                @Override
                public void onResponse(Call<ChapterRealBean> call, Response<ChapterRealBean> response) {
                    if (null != response.body() && response.body().getCode() == 1) {
                        // Keys are built from the subject id: subject 7 gives "7_subject_key" and
                        // "7_question_key". The profession and subject names come from static
                        // YKTApplication fields.
                        SubjectSqlBean sqlBean = new SubjectSqlBean();
                        sqlBean.setSubjectId("" + subjectId); // 科目id
                        sqlBean.setProfessionName(YKTApplication.professionName); // 专业名称
                        sqlBean.setSubjectName(YKTApplication.subjectName); // 科目名称
                        sqlBean.setCacheSujectKey(subjectId + "_subject_key"); // 科目数据
                        sqlBean.setCacheQuestionKey(subjectId + "_question_key");// 题目数据
                        List<ChapterReal> list = response.body().getData().getList();
                        // getSmallList only queues its request, so getFromCache below runs as soon
                        // as the loop ends, before any small-category reply, and shows what the
                        // cache holds then.
                        for (ChapterReal chapterReal : list) {
                            getSmallList(chapterReal.getId());
                            LogUtils.d("历届真题大知识点 =》 " + chapterReal);
                        }
                        getFromCache();
                    } else {
                        ToastUtils.showShort(null != response.body() ? response.body().getMessage() : "获取历届真题大知识点列表失败");
                    }
                }
                @Override
                public void onFailure(Call<ChapterRealBean> call, Throwable t) {
                    // The status code is read and printed only when t is a (Glide) HttpException.
                    if(t instanceof HttpException){
                        int statusCode = ((HttpException) t).getStatusCode();
                        System.out.println("AllRealExamBean statusCode " + statusCode);
                    }
                   ToastUtils.showShort("获取历届真题大知识点列表失败");
                }
            });
        } catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
        }
    }


    /**
     * 获取历届真题库下的小知识点列表
     *
     * @param chapterId 大知识点id
     */
    private void getSmallList(int chapterId) {
        try {
            RetrofitUtil.apiService().smallAllChapter(chapterId).enqueue(new Callback<SmallListBean>() {
                @Override
                public void onResponse(Call<SmallListBean> call, Response<SmallListBean> response) {
                    if (null != response.body() && response.body().getCode() == 1) {
                        // This toast shows once per successful chapter reply, so a subject with
                        // five chapters can show it five times.
                        ToastUtils.showShort("获取小知识点列表成功");
                        List<SmallList> smallListItems = response.body().getData().getList();
                        // Each small category starts two requests, one for plain questions and one
                        // for reading passages. Three categories give six, plus one details
                        // request per passage returned.
                        for (SmallList smallList : smallListItems) {
                            LogUtils.d("小知识点 =》 " + smallList);
                            // 获取普通题目列表
                            getQuestionBySmallCategoryId(smallList.getId());
                            // 获取阅读理解题目列表
                            getQuestionReadBySmallCategoryId(smallList.getId());
                        }

                    }
                }

                @Override
                public void onFailure(Call<SmallListBean> call, Throwable t) {
                    ToastUtils.showShort("获取小知识点列表失败");
                }
            });
        } catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
        }
    }

}
