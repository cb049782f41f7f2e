/*
 * Shows one exam question as a page and, for a reading-comprehension question (type 4), also hosts
 * a nested pager whose pages are further instances of this fragment, one per small question.
 * onCreateView first resolves the question, from a constructor, from the parent page's smallQ, or
 * from AnswerTitleListActivity.questionList by index. It then fills the title, the options list
 * and the media views, and attaches a click handler per question type that grades the tapped
 * option and updates the shared static counters on YKTApplication, the per-index
 * QuestionCountInfoBean list and the persisted "spQuestionId" id list. A linked read passage comes
 * from a SharedPreferences cache or the network and is rendered by showReadResponse. The host
 * activity drives playStartVideo and stopVideo, audio plays through the activity's player, and a
 * self-rescheduling Handler refreshes the progress views once a second.
 */
package com.example.myapplication.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.YKTApplication;
import com.example.myapplication.R;
import com.example.myapplication.activity.AnswerTitleListActivity;
import com.example.myapplication.adapter.OptionsListAdapter;
import com.example.myapplication.bean.DataList;
import com.example.myapplication.bean.Question;
import com.example.myapplication.bean.QuestionCountInfoBean;
import com.example.myapplication.bean.QuestionOptionBean;
import com.example.myapplication.bean.QuestionRead;
import com.example.myapplication.bean.QuestionReadDetails;
import com.example.myapplication.bean.Response;
import com.example.myapplication.constant.Constant;
import com.example.myapplication.entity.ArrUtils;
import com.example.myapplication.utils.RetrofitUtil;
import com.example.myapplication.utils.SpUtil;
import com.example.myapplication.utils.ToastUtil;
import com.example.myapplication.utils.tools.FileUtil;
import com.example.myapplication.view.NoScrollListview;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class QuestionItemFragment extends Fragment {
    /**
     * Position of the question in AnswerTitleListActivity.questionList and the slot in
     * YKTApplication.questionCountInfoList that the click handlers write and onResume reads; shown
     * one-based as the sequence number on top-level pages.
     */
    public int index;//题号   默认下标
    private NoScrollListview lv;//答案选项
    private StringBuffer sb;

    /**
     * The question on this page. The click handlers change its isFault, isRight and isDone flags
     * in place, so the same object in YKTApplication.doneQuestionList reflects them too.
     */
    public Question innerQuestion;
    public OptionsListAdapter adapter;
    /**
     * Refreshed in onResume only when index is inside the list, otherwise it keeps whatever an
     * earlier resume stored.
     */
    public QuestionCountInfoBean countInfoBean;
    /**
     * videoView plays the question's own video (file type 3); videoView1 plays the read passage's
     * video and is started only in playStartVideo.
     */
    public VideoView videoView;//视屏导入
    public ImageView imageStart;//开始播放按钮
    public VideoView videoView1;//阅读理解视屏导入
    public ImageView imageStart1;//开始播放按钮
    /**
     * Progress controls for the read passage's audio; the handler fills them when the activity's
     * playing path matches the passage file.
     */
    private SeekBar playSeekBar;
    private ImageView mediaPlayBtn;
    private TextView mediaPlayCurrentTime;
    private TextView mediaPlayTotalTime;


    /**
     * Progress controls for the question's own audio (file type 4), matched against the question's
     * file path in the handler.
     */
    private SeekBar playSeekBar1;
    private ImageView mediaPlayBtn1;
    private TextView mediaPlayCurrentTime1;
    private TextView mediaPlayTotalTime1;

    /**
     * Only found and set up for type 4 questions, in initVp2.
     */
    private ViewPager2 smallReadVp2;
    private TextView tv_sequence;
    private boolean isSmallRead = false;//标识小的阅读理解
    /**
     * Set to true by showReadResponse when the passage file type is 4. Because questionRead is
     * assigned before that, questionRead is non-null whenever this is true, which mediaPlayBtn's
     * listener relies on.
     */
    private boolean isMediaType = false;
    private int mediaPlayType = 0;
    /**
     * Set whenever either video is started, in onCreateView or playStartVideo; once set,
     * playStartVideo only resumes videoView instead of loading its path again.
     */
    private boolean isStart=false;//标识是否开启视频播放
    /**
     * Progress ticker bound to the looper of the thread that creates the fragment. Each message
     * updates whichever control set matches the file the activity is playing, then reschedules
     * itself; playStartVideo starts it, stopVideo and onDestroy cancel it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Updates happen only for audio pages hosted by AnswerTitleListActivity; any other
            // case still falls through to the rescheduling below, so the ticker keeps running
            // until cancelled.
            if ((isMediaType || innerQuestion.getFileType() == 4) && getActivity() instanceof AnswerTitleListActivity) {
                AnswerTitleListActivity activity = (AnswerTitleListActivity) getActivity();
                String playingPath = activity.getPlayingPath();
                // The expected path is built the same way playStartVideo builds it (media storage
                // directory plus the file name taken from the URL), so only the track that belongs
                // to this page moves these controls.
                if (questionRead != null && playingPath.equals(FileUtil.getMediaStoragePath() + FileUtil.obtainFileName(questionRead.getReadFileUrl()))) {
                    int totalDuration = activity.getMediaPlayTotalTime();
                    int currentDuration = activity.getMediaPlayCurrentTime();
                    mediaPlayTotalTime.setText(stringForTime(totalDuration));
                    mediaPlayCurrentTime.setText(stringForTime(currentDuration));
                    // The seek bar works in whole seconds: a total of 185,400 ms gives a max of
                    // 185, and 61,900 ms played gives progress 61.
                    playSeekBar.setMax(totalDuration / 1000);
                    playSeekBar.setProgress(currentDuration / 1000);
                }
                if (innerQuestion != null && playingPath.equals(FileUtil.getMediaStoragePath() + FileUtil.obtainFileName(innerQuestion.getFileUrl()))) {
                    int totalDuration = activity.getMediaPlayTotalTime();
                    int currentDuration = activity.getMediaPlayCurrentTime();
                    mediaPlayTotalTime1.setText(stringForTime(totalDuration));
                    mediaPlayCurrentTime1.setText(stringForTime(currentDuration));
                    playSeekBar1.setMax(totalDuration / 1000);
                    playSeekBar1.setProgress(currentDuration / 1000);
                }
            }
            // Clearing the queue before posting keeps exactly one tick pending, even if
            // playStartVideo posted message 256 again while one was already waiting.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(256, 1000);
        }
    };
    /**
     * Read passage shown by showReadResponse; null until then, and the handler and playStartVideo
     * test for that.
     */
    private QuestionRead questionRead = null;
    /**
     * Passage explanation handed to the bottom pop-ups. It starts as "", is filled in onCreateView
     * from the question's readParse, and is replaced when a passage arrives.
     */
    private String readParse = "";

    /**
     * smallQ and fragmentList are filled together in initVp2 in the same order, so pager position
     * i, smallQ.get(i) and fragmentList.get(i) always refer to the same small question.
     */
    public ArrayList<Question> smallQ;
    public List<QuestionItemFragment> fragmentList;
    public LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Builds the small-question pages of a type 4 question from JSON cached in SpUtil under
     * CACHE_QUESTION_READ_DETAILS plus the question id. Nothing here fetches that entry, so it
     * must already hold a DataList of details. For other types only an empty fragmentList is left.
     */
    private void initVp2(View view) {
        fragmentList = new ArrayList<>();

        if (innerQuestion.getQuestionType() == 4) {
            smallQ = new ArrayList<>();
            String json = SpUtil.getString(Constant.CACHE_QUESTION_READ_DETAILS + innerQuestion.getQuestionId());
            LogUtils.d("阅读理解小题Json = question_read_details_" + innerQuestion.getQuestionId() + "\n" + json);
            final List<QuestionReadDetails> smallDetails = new Gson().<DataList<QuestionReadDetails>>fromJson(json, new TypeToken<DataList<QuestionReadDetails>>() {
            }.getType()).getList();
            int size = smallDetails.size();
            for (int i = 0; i < smallDetails.size(); i++) {
                QuestionReadDetails readDetails = smallDetails.get(i);
                LogUtils.d("阅读理解小题实体 " + readDetails);
                // Options A to D are always added, even when empty, and E only when it has text,
                // so each small question has four or five options and a tapped position indexes
                // straight into this list.
                ArrayList<QuestionOptionBean> list = new ArrayList<>();
                QuestionOptionBean option = new QuestionOptionBean("A", readDetails.getOptionA());
                option.imageUrl = readDetails.getOptionAUrl();
                list.add(option);

                option = new QuestionOptionBean("B", readDetails.getOptionB());
                option.imageUrl = readDetails.getOptionBUrl();
                list.add(option);

                option = new QuestionOptionBean("C", readDetails.getOptionC());
                option.imageUrl = readDetails.getOptionCUrl();
                list.add(option);

                option = new QuestionOptionBean("D", readDetails.getOptionD());
                option.imageUrl = readDetails.getOptionDUrl();
                list.add(option);
                if (readDetails.getOptionE() != null && !readDetails.getOptionE().isEmpty()) {
                    option = new QuestionOptionBean("E", readDetails.getOptionE());
                    option.imageUrl = readDetails.getOptionEUrl();
                    list.add(option);
                }


                final Question question = new Question(readDetails.getId() + "", readDetails.getQuestionTitle(), readDetails.getSmallQuestionType(),
                        "bigCateName", readDetails.getAnswer(), readDetails.getParse(), list
                        , readDetails.getParse(), readDetails.getFileUrl(), readDetails.getFileType());
                // Each small question carries the big question's passage explanation, so its
                // pop-ups show the same passage text.
                question.setReadParse(innerQuestion.readParse);
                smallQ.add(question);
                // The two-argument constructor sets isDetail, so a small page's count falls back
                // to the number of small questions when its arguments are missing.
                QuestionItemFragment itemFragment = new QuestionItemFragment(question, size);
                fragmentList.add(itemFragment);
            }
            // fragmentList always exists here, so this is an emptiness test. With at least one
            // small question, the activity is told the first one is current before any page is
            // selected, and the ACTION_NOTIFY_GET_SMALL_READ_NOTE local broadcast is sent for it.
            if (fragmentList != null && !fragmentList.isEmpty()) {
                AnswerTitleListActivity.currentIsSmallReadQuestion = true;
                AnswerTitleListActivity.currentQuestion = smallQ.get(0);
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(new Intent(Constant.ACTION_NOTIFY_GET_SMALL_READ_NOTE));
            }

            smallReadVp2 = view.findViewById(R.id.smallReadVp2);
            // The default offscreen limit leaves page retention to the RecyclerView.
            smallReadVp2.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
            ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(final int position) {
                    final String answer = smallDetails.get(position).getAnswer();
                    LogUtils.d("smallReadVp2 position = " + position);
                    AnswerTitleListActivity.currentQuestion = smallQ.get(position);
                    AnswerTitleListActivity.currentIsSmallReadQuestion = true;
                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(new Intent(Constant.ACTION_NOTIFY_GET_SMALL_READ_NOTE));
                    YKTApplication.smallReadState.answer = answer;
                    YKTApplication.smallReadState.parse = smallDetails.get(position).getParse();
                    AnswerTitleListActivity.goneBottom();
                }
            };
            smallReadVp2.registerOnPageChangeCallback(pageChangeCallback);

            // Passing this fragment makes the pager host the small pages as child fragments, which
            // is how onCreateView recognises them through getParentFragment.
            SmallReadPagerAdapter fragmentAdapter = new SmallReadPagerAdapter(this);
            smallReadVp2.setAdapter(fragmentAdapter);
        }

    }

    private boolean isDetail;
    private int detailNum;

    /**
     * @param smallQuestionCount 小题总数
     */
    public QuestionItemFragment(Question question, int smallQuestionCount) {
        this.isDetail = true;
        this.detailNum = smallQuestionCount;
        this.innerQuestion = question;
    }

    /**
     * Hands out the instances prebuilt in fragmentList instead of creating new ones. The arguments
     * set here give each small page its position and the list size, which onCreateView reads for
     * the sequence text and to find its question after recreation.
     */
    public class SmallReadPagerAdapter extends FragmentStateAdapter {
        public SmallReadPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(final int position) {
            QuestionItemFragment itemFragment = fragmentList.get(position);
            final Bundle bundle = new Bundle();
            bundle.putInt("smallReadPosition", position);
            bundle.putInt("smallListSize", fragmentList.size());
            itemFragment.setArguments(bundle);
            return itemFragment;
        }

        @Override
        public int getItemCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

    }

    /**
     * Renders a read passage into root: it stores the passage, shows the title behind a coloured
     * prefix and chooses a media view by file type. Type 0 hides the image, 1 shows a still image,
     * 2 shows a GIF, 3 shows nothing here because playStartVideo starts the video later, and 4
     * marks the page as audio. It is called synchronously on a cache hit, or later from the
     * network callback.
     */
    private void showReadResponse(final QuestionRead readResponse, final View root) {
        questionRead = readResponse;
        readParse = readResponse.getReadParse();
        // A missing explanation becomes "", so the pop-ups never receive null.
        if (readParse == null) readParse = "";
        final TextView tv_read_title = root.findViewById(R.id.tv_read_title);//阅读理解题

        SpannableStringBuilder spannableString;
        spannableString = new SpannableStringBuilder("(阅读理解题)");
        // The span is applied before the title is appended, and SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text appended at its end from inheriting it, so only the prefix turns blue.
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(readResponse.getReadTitle()))
            spannableString.append(readResponse.getReadTitle());
        tv_read_title.setVisibility(View.VISIBLE);
        tv_read_title.setText(spannableString);
        final int fileType = readResponse.getReadFileType();
        final ImageView readFileUrl = root.findViewById(R.id.readFileUrl);//阅读理解导入的图片路径
        switch (fileType) {
            case 0:
                //待确认

                readFileUrl.setVisibility(View.GONE);
                break;
            case 1://图片
                String photoUrl = readResponse.getReadFileUrl();
                if (TextUtils.isEmpty(photoUrl)) {
                    readFileUrl.setVisibility(View.GONE);
                    break;
                }
                // Media files are read from local storage, never from the URL itself: the path is
                // the media storage directory followed by the file name taken from the URL.
                File file = new File(FileUtil.getMediaStoragePath() + FileUtil.obtainFileName(photoUrl));
                try {
                    Glide.with(getContext()).load(file).into(readFileUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                readFileUrl.setVisibility(View.VISIBLE);
                break;
            case 2://GIF
                photoUrl = readResponse.getReadFileUrl();
                if (TextUtils.isEmpty(photoUrl)) {
                    readFileUrl.setVisibility(View.GONE);
                    break;
                }
                file = new File(FileUtil.getMediaStoragePath() + FileUtil.obtainFileName(photoUrl));
                try {
                    RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(file);
                    requestBuilder.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource instanceof GifDrawable)
                                ((GifDrawable) resource).setLoopCount(10000);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            System.out.println("GlideException : " + e.getMessage());
                            return false;
                        }
                    });
                    requestBuilder.into(readFileUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                readFileUrl.setVisibility(View.VISIBLE);
                break;
            case 3://视频
                //待确认
                break;
            // No view is set up here; the audio starts in playStartVideo through the activity, and
            // the container below becomes visible.
            case 4://音频

                isMediaType = true;
                break;
            default:
                break;
        }
        final View mediaContainerView = root.findViewById(R.id.media_container_layout);
        if (isMediaType) {
            mediaContainerView.setVisibility(View.VISIBLE);
        } else {
            mediaContainerView.setVisibility(View.GONE);
        }

    }

    /**
     * Runs in a fixed order: resolve the question, inflate, take readParse, find the views, build
     * the small-question pager, set up the options adapter and the sequence text, load the
     * passage, show the question's media, and attach the per-type click handler and the audio
     * buttons. initVp2 needs both innerQuestion and root, so it must stay after inflation.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // A small question of a reading page records its answer under its page's index. A page
        // that the system recreated gets its question back from its index or its small position.
        if (getParentFragment() instanceof QuestionItemFragment) {
            QuestionItemFragment page = (QuestionItemFragment) getParentFragment();
            index = page.index;
            // Small pages always carry arguments, because SmallReadPagerAdapter sets them before
            // returning the page.
            if (innerQuestion == null) innerQuestion = page.smallQ.get(getArguments().getInt("smallReadPosition"));
        } else if (innerQuestion == null) {
            innerQuestion = AnswerTitleListActivity.questionList.get(index);
        }
        final View root = inflater.inflate(R.layout.question_item_fragment, container, false);
        // A view recreated after showReadResponse has run keeps the passage explanation; only an
        // empty value is taken from the question.
        if (readParse == null || readParse.isEmpty()) {
            readParse = innerQuestion.readParse;
        }
        lv = root.findViewById(R.id.lv);
        playSeekBar = root.findViewById(R.id.play_seek_bar);
        mediaPlayBtn = root.findViewById(R.id.media_play_btn);
        mediaPlayCurrentTime = root.findViewById(R.id.media_play_current_time);
        mediaPlayTotalTime = root.findViewById(R.id.media_play_total_time);
        playSeekBar1 = root.findViewById(R.id.play_seek_bar1);
        mediaPlayBtn1 = root.findViewById(R.id.media_play_btn1);
        mediaPlayCurrentTime1 = root.findViewById(R.id.media_play_current_time1);
        mediaPlayTotalTime1 = root.findViewById(R.id.media_play_total_time1);
        this.initVp2(root);
        final TextView tv_tips_question = root.findViewById(R.id.tv_tips_question);//提示
        final TextView tv_read_title = root.findViewById(R.id.tv_read_title);//阅读理解题
        tv_sequence = root.findViewById(R.id.tv_sequence);//第几题
        final TextView count = root.findViewById(R.id.count);//总的几题


        final ImageView imgUrl = root.findViewById(R.id.imgUrl);//导入的图片路径
        videoView = root.findViewById(R.id.videoView);
        imageStart = root.findViewById(R.id.image_start);
        videoView1 = root.findViewById(R.id.videoView1);
        imageStart1 = root.findViewById(R.id.image_start1);
        System.out.println("options questionBean : " + innerQuestion.getQuestionOptions().size());
        System.out.println("options questionBean : " + innerQuestion);
        // The adapter gets index, and the activity's examType is copied onto it when the host is
        // AnswerTitleListActivity.
        adapter = new OptionsListAdapter(getActivity(), innerQuestion.getQuestionOptions(), lv, index);

        if (getActivity() instanceof AnswerTitleListActivity) {//普通模拟
            AnswerTitleListActivity answerTitleListActivity = (AnswerTitleListActivity) getActivity();
            adapter.examType = answerTitleListActivity.examType;
        }
        lv.setAdapter(adapter); //设置数据适配器

        final int fileType = innerQuestion.getFileType();
        int questionType = innerQuestion.getQuestionType();
        final Bundle arguments = getArguments();
        // Both values stay -1 on a top-level page. For small page 2 of 5 the page shows "3" and
        // "/5"; otherwise it shows index + 1 over the size of the whole question list.
        int smallPosition = -1;
        int smallListSize = -1;

        if (arguments != null) {
            smallPosition = arguments.getInt("smallReadPosition", -1);
            smallListSize = arguments.getInt("smallListSize", -1);
        }
        LogUtils.d("smallPosition = " + smallPosition);

        if (smallPosition != -1 && smallListSize != -1) {//小题

            tv_sequence.setText((smallPosition + 1) + "");
            count.setText("/" + smallListSize);
        } else {//正常模式

            tv_sequence.setText((index + 1) + "");
            int questionSize = isDetail ? detailNum : AnswerTitleListActivity.questionList.size();

            count.setText("/" + questionSize);
        }
        // A non-empty readId links the question to a passage cached under readId +
        // "_question_read". On a cache hit the passage is shown at once and the request only
        // refreshes the cache for the next time. On a miss it is shown from the response when code
        // is 1 and data is non-null, without caching it. Failures are ignored and no passage
        // appears.
        if (!TextUtils.isEmpty(innerQuestion.readId)) {
            final String questionReadJson = SpUtil.getString(innerQuestion.readId + "_question_read");

            QuestionRead cacheQuestionRead = null;
            if (questionReadJson != null && !TextUtils.isEmpty(questionReadJson)) {
                try {
                    cacheQuestionRead = new Gson().fromJson(questionReadJson, QuestionRead.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (cacheQuestionRead != null) {
                showReadResponse(cacheQuestionRead, root);//主要显示阅读理解
                // The response here is saved only; this page keeps showing the cached copy.
                RetrofitUtil.apiService().getQuestionReadList(innerQuestion.readId).enqueue(new Callback<Response<QuestionRead>>() {
                    @Override
                    public void onResponse(Call<Response<QuestionRead>> call, retrofit2.Response<Response<QuestionRead>> response) {
                        if (response.isSuccessful()) {
                            QuestionRead questionRead = response.body().getData();
                            if (questionRead != null) {
                                Gson gson = new Gson();
                                String questionReadStr = gson.toJson(questionRead);
                                SpUtil.saveString(innerQuestion.readId + "_question_read", questionReadStr);//缓存

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<QuestionRead>> call, Throwable t) {
                    }
                });
            } else {
                RetrofitUtil.apiService().getQuestionReadList(innerQuestion.readId).enqueue(new Callback<Response<QuestionRead>>() {
                    @Override
                    public void onResponse(Call<Response<QuestionRead>> call, retrofit2.Response<Response<QuestionRead>> response) {
                        if (response.isSuccessful()) {
                            Response<QuestionRead> r = response.body();
                            System.out.println("getQuestionReadList jsonStr :" + r);
                            if (r.getCode() == 1) {
                                if (r.getData() != null) {
                                    showReadResponse(r.getData(), root);//主要显示阅读理解
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<QuestionRead>> call, Throwable t) {
                    }
                });
            }
        }

        // Chooses the question's own media by file type: 0 hides the video, 1 loads a still image,
        // 2 loads a looping GIF, 3 loads the video and starts it at once, and 4 only reveals the
        // audio controls below. Any other value leaves the views as inflated.
        switch (fileType) {
            case 0:
                //待确认
                videoView.setVisibility(View.GONE);
                break;
            case 1:
                //待确认
                String photoUrl = innerQuestion.getFileUrl();
                videoView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(photoUrl)) {
                    imgUrl.setVisibility(View.GONE);
                    break;
                }
                File file = new File(FileUtil.getMediaStoragePath() + FileUtil.obtainFileName(photoUrl));
                try {
                    Glide.with(getContext()).load(file).into(imgUrl);//主要显示普通图片
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imgUrl.setVisibility(View.VISIBLE);
                break;
            case 2:
                photoUrl = innerQuestion.getFileUrl();
                videoView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(photoUrl)) {
                    imgUrl.setVisibility(View.GONE);
                    break;
                }
                file = new File(FileUtil.getMediaStoragePath() + FileUtil.obtainFileName(photoUrl));
                try {
                    Glide.with(this).load(file).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource instanceof GifDrawable)
                                ((GifDrawable) resource).setLoopCount(10000);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            System.out.println("GlideException : " + e.getMessage());
                            return false;
                        }
                    }).into(imgUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imgUrl.setVisibility(View.VISIBLE);
                break;
            case 3:
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoPath(FileUtil.getMediaStoragePath() + FileUtil.obtainFileName(innerQuestion.getFileUrl()));//设置视频路径并播放
                //主要监听事件，控制视屏播放暂停
                videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("TAG", "onClick: 111");
                        if (videoView.isPlaying()) {
                            videoView.pause();
                            imageStart.setVisibility(View.VISIBLE);

                        } else {
                            videoView.start();
                            imageStart.setVisibility(View.GONE);

                        }
                    }
                });
                videoView.start();
// Marks the video as started, so playStartVideo will only resume it from now on.
isStart=true;
                break;
            case 4://音频
                videoView.setVisibility(View.GONE);
                System.out.println("getFileUrl :" + innerQuestion.getFileUrl());
                break;
            default:
                break;
        }
        final View mediaLayoutView = root.findViewById(R.id.media_control_layout);
        if (fileType == 4) {
            mediaLayoutView.setVisibility(View.VISIBLE);
        } else {
            mediaLayoutView.setVisibility(View.GONE);
        }
        sb = new StringBuffer();
        System.out.println("questionType :" + questionType);
        // Single choice. The tap is right when the answer string contains the tapped option's
        // name, for example answer "B" and option "B".
        if (questionType == 0) {
            SpannableStringBuilder spannableString;
            spannableString = new SpannableStringBuilder("(单选题)");
            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.append("  " + innerQuestion.getDescription());
            tv_tips_question.setText(spannableString);
            lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            //添加listView的监听
            lv.setOnItemClickListener((parent, view, position, id) -> {
                if (AnswerTitleListActivity.isSeeTitle) {
                    showToast();
                    return;
                }


                YKTApplication.isAnswered = true;
                if (innerQuestion.getAnswer().contains(innerQuestion.getQuestionOptions().get(position).getName())) {
                    if (getActivity() instanceof AnswerTitleListActivity) {//普通模拟
                        AnswerTitleListActivity answerTitleListActivity = (AnswerTitleListActivity) getActivity();
                        // The explanation pop-ups appear only when the activity's examType is -1.
                        if (answerTitleListActivity.examType == -1) {
                            AnswerTitleListActivity.bottompopTrue(innerQuestion.getAnswer(), innerQuestion.getQuestionOptions().get(position).getName(),
                                    innerQuestion.getTitleParse(), readParse);//主要实现底部弹窗解析
                        }
                    }
                    trueModify(position);

                    innerQuestion.isRight = 1;
                } else {
                    if (!innerQuestion.isFault) {
                        YKTApplication.faultCount++;
                        YKTApplication.questionCountInfoList.set(index, new QuestionCountInfoBean(index, 2, position));
                        innerQuestion.isFault = true;
                        final String questionSubjectid = innerQuestion.getQuestionId();
                        String value = SpUtil.getString("spQuestionId");
                        // spQuestionId is a comma-terminated id list kept across sessions. An id
                        // is appended only when it is not already in the list as a whole entry.
                        if (!("," + value).contains("," + questionSubjectid + ",")) {
                            value += questionSubjectid + ",";
                            SpUtil.saveString("spQuestionId", value);
                        }
                        AnswerTitleListActivity.saveWrongQuestion();
                    }
                    innerQuestion.isRight = 0;
                    // Written on every wrong tap, not just the first, so the stored position
                    // follows the latest wrong choice that onResume re-checks.
                    YKTApplication.questionCountInfoList.set(index, new QuestionCountInfoBean(index, 2, position));
                    if (getActivity() instanceof AnswerTitleListActivity) {//普通模拟
                        AnswerTitleListActivity answerTitleListActivity = (AnswerTitleListActivity) getActivity();
                        if (answerTitleListActivity.examType == -1) {
                            AnswerTitleListActivity.bottompopError(innerQuestion.getAnswer(), innerQuestion.getQuestionOptions().get(position).getName(),
                                    innerQuestion.getTitleParse(), readParse);//主要实现底部弹窗解析
                        }
                    }
                    selectType();
                }

                // isDone makes questionedSize and doneQuestionList count each question once,
                // however many taps it gets; indexQuestion is stored one-based.
                if (!innerQuestion.isDone) {
                    YKTApplication.questionedSize++;
                    innerQuestion.isDone = true;
                    innerQuestion.indexQuestion = index + 1;
                    YKTApplication.doneQuestionList.add(innerQuestion);
                }
                adapter.notifyDataSetChanged();
            });
        } else if (questionType == 1) {
            SpannableStringBuilder spannableString;
            spannableString = new SpannableStringBuilder("(多选题)");
            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.append(innerQuestion.getDescription());
            tv_tips_question.setText(spannableString);
            lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);


            // Multiple choice. YKTApplication.multiSelectAnswer is a global, comma-terminated
            // string of toggled option names: tapping A and then C gives "A,C,", and tapping A
            // again gives "C,". It is cleared here only in the recite-mode branch.
            lv.setOnItemClickListener((parent, view, position, id) -> {
                if (AnswerTitleListActivity.isSeeTitle) {
                    YKTApplication.multiSelectAnswer = "";
                    showToast();
                    return;
                }
                final String trueAnswer = innerQuestion.getAnswer();
                final String selectAnswer = innerQuestion.getQuestionOptions().get(position).getName();
                if (YKTApplication.multiSelectAnswer.contains(selectAnswer)) {
                    YKTApplication.multiSelectAnswer = YKTApplication.multiSelectAnswer.replace(selectAnswer + ",", "");
                } else {
                    YKTApplication.multiSelectAnswer = YKTApplication.multiSelectAnswer + selectAnswer + ",";
                }
                System.out.println("selectAnswer : " + selectAnswer + " trueAnswer :" + trueAnswer + "    ;" + YKTApplication.multiSelectAnswer);
                // split drops the trailing empty piece, so "A,C," gives two entries. With answer
                // "A,C": after tapping A the counts are 1 and 2, so the tap goes to the wrong
                // branch and sets isFault; after tapping C the sorted arrays match and the
                // question counts as right.
                String[] trueAnswers = trueAnswer.split(",");
                String[] selectAnswers = YKTApplication.multiSelectAnswer.split(",");
                if (trueAnswers.length == selectAnswers.length) {
                    if (Arrays.equals(ArrUtils.getSortArr(trueAnswers), ArrUtils.getSortArr(selectAnswers))) {
                        // A multiple-choice question can recover. Once the full set is right, the
                        // fault is undone and faultCount goes back down; trueModify records state
                        // 1 either way. The other question types never clear isFault.
                        if (innerQuestion.isFault) {
                            innerQuestion.isFault = false;
                            YKTApplication.faultCount--;
                        }
                        trueModify(position);
                        innerQuestion.isRight = 1;
                        if (getActivity() instanceof AnswerTitleListActivity) {//普通模拟
                            AnswerTitleListActivity answerTitleListActivity = (AnswerTitleListActivity) getActivity();
                            if (answerTitleListActivity.examType == -1) {
                                AnswerTitleListActivity.bottompopTrue(innerQuestion.getAnswer(), YKTApplication.multiSelectAnswer,
                                        innerQuestion.getTitleParse(), readParse);//主要实现底部弹窗解析
                            }
                        }
                    } else {
                        if (!innerQuestion.isFault) {
                            innerQuestion.isFault = true;
                            YKTApplication.faultCount++;
                            // Only the first fault writes state 2 here; a later right set
                            // overwrites it with state 1 through trueModify, using the position of
                            // the last tap.
                            YKTApplication.questionCountInfoList.set(index, new QuestionCountInfoBean(index, 2, position));
                            String questionSubjectid = innerQuestion.getQuestionId();
                            String value = SpUtil.getString("spQuestionId");
                            if (!("," + value).contains("," + questionSubjectid + ",")) {
                                value += questionSubjectid + ",";
                                SpUtil.saveString("spQuestionId", value);
                            }
                        }
                        innerQuestion.isRight = 0;
                        if (getActivity() instanceof AnswerTitleListActivity) {//普通模拟
                            AnswerTitleListActivity answerTitleListActivity = (AnswerTitleListActivity) getActivity();
                            if (answerTitleListActivity.examType == -1) {
                                AnswerTitleListActivity.bottompopError(innerQuestion.getAnswer(), YKTApplication.multiSelectAnswer,
                                        innerQuestion.getTitleParse(), readParse);//主要实现底部弹窗解析
                            }
                        }
                    }
                    selectType();
                } else {
                    if (!innerQuestion.isFault) {
                        YKTApplication.faultCount++;
                        innerQuestion.isFault = true;
                        YKTApplication.questionCountInfoList.set(index, new QuestionCountInfoBean(index, 2, position));
                        final String questionSubjectid = innerQuestion.getQuestionId();
                        String value = SpUtil.getString("spQuestionId");
                        if (!("," + value).contains("," + questionSubjectid + ",")) {
                            value += questionSubjectid + ",";
                            SpUtil.saveString("spQuestionId", value);
                        }
                        AnswerTitleListActivity.saveWrongQuestion();
                    }
                    innerQuestion.isRight = 0;
                }
                adapter.notifyDataSetChanged();
                // The options are refreshed before isDone is counted; the order makes no
                // difference to the shared counters.
                if (!innerQuestion.isDone) {
                    YKTApplication.questionedSize++;
                    innerQuestion.isDone = true;
                    innerQuestion.indexQuestion = index + 1;
                    YKTApplication.doneQuestionList.add(innerQuestion);
                }

            });
        } else if (questionType == 2) {
            SpannableStringBuilder spannableString;
            spannableString = new SpannableStringBuilder("(判断题)");
            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.append(innerQuestion.getDescription());
            tv_tips_question.setText(spannableString);
            // True-or-false questions grade like single choice, but show a result toast in every
            // exam type, do not set isAnswered and do not call saveWrongQuestion.
            lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            //添加listView的监听
            lv.setOnItemClickListener((parent, view, position, id) -> {
                if (AnswerTitleListActivity.isSeeTitle) {
                    showToast();
                    return;
                }

                if (innerQuestion.getAnswer().contains(innerQuestion.getQuestionOptions().get(position).getName())) {
                    ToastUtil.show("答案正确☑️");
                    if (getActivity() instanceof AnswerTitleListActivity) {//普通模拟
                        AnswerTitleListActivity answerTitleListActivity = (AnswerTitleListActivity) getActivity();
                        if (answerTitleListActivity.examType == -1) {
                            AnswerTitleListActivity.bottompopTrue(innerQuestion.getAnswer(), innerQuestion.getQuestionOptions().get(position).getName(),
                                    innerQuestion.getTitleParse(), readParse);//主要实现底部弹窗解析
                        }
                    }
                    innerQuestion.isRight = 1;
                    trueModify(position);
                } else {
                    if (!innerQuestion.isFault) {
                        YKTApplication.faultCount++;
                        YKTApplication.questionCountInfoList.set(index, new QuestionCountInfoBean(index, 2, position));
                        innerQuestion.isFault = true;
                        final String questionSubjectid = innerQuestion.getQuestionId();
                        String value = SpUtil.getString("spQuestionId");
                        if (!("," + value).contains("," + questionSubjectid + ",")) {
                            value += questionSubjectid + ",";
                            SpUtil.saveString("spQuestionId", value);
                        }
                    }
                    innerQuestion.isRight = 0;
                    ToastUtil.show("答案错误❌");
                    if (getActivity() instanceof AnswerTitleListActivity) {//普通模拟
                        AnswerTitleListActivity answerTitleListActivity = (AnswerTitleListActivity) getActivity();
                        if (answerTitleListActivity.examType == -1) {
                            AnswerTitleListActivity.bottompopError(innerQuestion.getAnswer(), innerQuestion.getQuestionOptions().get(position).getName(),
                                    innerQuestion.getTitleParse(), readParse);//主要实现底部弹窗解析
                        }
                    }
                    selectType();
                }
                System.out.println("questionBean.isDone : " + innerQuestion.isDone);
                if (!innerQuestion.isDone) {
                    YKTApplication.questionedSize++;
                    System.out.println("YKTApplication.isDone " + YKTApplication.questionedSize);
                    innerQuestion.isDone = true;
                    innerQuestion.indexQuestion = index + 1;
                    YKTApplication.doneQuestionList.add(innerQuestion);
                }
                adapter.notifyDataSetChanged();

            });
        } else if (questionType == 3) {
            SpannableStringBuilder spannableString;
            spannableString = new SpannableStringBuilder("(简答题)");
            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.append(innerQuestion.getDescription());
            tv_tips_question.setText(spannableString);
            lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            //添加listView的监听
            lv.setOnItemClickListener((parent, view, position, id) -> {
                if (AnswerTitleListActivity.isSeeTitle) {
                    showToast();
                    return;
                }
                if (innerQuestion.getAnswer().contains(innerQuestion.getQuestionOptions().get(position).getName())) {
                    ToastUtil.show("答案正确☑️");
                } else {
                    if (!innerQuestion.isFault) {
                        YKTApplication.faultCount++;
                        YKTApplication.questionCountInfoList.set(index, new QuestionCountInfoBean(index, 2, position));
                        innerQuestion.isFault = true;
                    }
                    if (getActivity() instanceof AnswerTitleListActivity) {//普通模拟
                        AnswerTitleListActivity answerTitleListActivity = (AnswerTitleListActivity) getActivity();
                        if (answerTitleListActivity.examType == -1) {
                            ToastUtil.show("答案错误❌");
                            AnswerTitleListActivity.bottompopError(innerQuestion.getAnswer(), innerQuestion.getQuestionOptions().get(position).getName(), innerQuestion.getTitleParse(),
                                    readParse);//主要实现底部弹窗解析
                        }
                    }
                    selectType();
                }
                adapter.notifyDataSetChanged();
                if (!innerQuestion.isDone) {
                    YKTApplication.questionedSize++;
                    innerQuestion.isDone = true;
                    YKTApplication.doneQuestionList.add(innerQuestion);
                }

            });
        } else if (questionType == 4) {
            SpannableStringBuilder spannableString;
            spannableString = new SpannableStringBuilder("(阅读理解题)");
            // Only the first five characters of the prefix are coloured. The question's
            // description is added to a copy for tv_tips_question, while tv_read_title gets the
            // version without it and stays hidden.
            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.append(innerQuestion.bigTitle);
            tv_tips_question.setText(new SpannableStringBuilder(spannableString).append(innerQuestion.getDescription()));
            lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            tv_read_title.setVisibility(View.GONE);
            tv_read_title.setText(spannableString);

            //添加listView的监听
            lv.setOnItemClickListener((parent, view, position, id) -> {
                if (AnswerTitleListActivity.isSeeTitle) {
                    showToast();
                    return;
                }
                if (innerQuestion.getAnswer().contains(innerQuestion.getQuestionOptions().get(position).getName())) {
                    ToastUtil.show("答案正确☑️");
                } else {
                    if (!innerQuestion.isFault) {
                        YKTApplication.faultCount++;
                        YKTApplication.questionCountInfoList.set(index, new QuestionCountInfoBean(index, 2, position));
                        innerQuestion.isFault = true;
                    }
                    if (getActivity() instanceof AnswerTitleListActivity) {//普通模拟
                        AnswerTitleListActivity answerTitleListActivity = (AnswerTitleListActivity) getActivity();
                        if (answerTitleListActivity.examType == -1) {
                            ToastUtil.show("答案错误❌");
                            AnswerTitleListActivity.bottompopError(innerQuestion.getAnswer(), innerQuestion.getQuestionOptions().get(position).getName(), innerQuestion.getTitleParse(), readParse);//主要实现底部弹窗解析
                        }
                    }
                    selectType();
                }
                adapter.notifyDataSetChanged();
                if (!innerQuestion.isDone) {
                    YKTApplication.questionedSize++;
                    innerQuestion.isDone = true;
                    YKTApplication.doneQuestionList.add(innerQuestion);
                }

            });
        } else if (questionType == 5) {
            SpannableStringBuilder spannableString;
            spannableString = new SpannableStringBuilder("(填空题)");
            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.append(innerQuestion.getDescription());
            tv_tips_question.setText(spannableString);
            lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            //添加listView的监听
            lv.setOnItemClickListener((parent, view, position, id) -> {
                if (AnswerTitleListActivity.isSeeTitle) {
                    showToast();
                    return;
                }
                if (innerQuestion.getAnswer().contains(innerQuestion.getQuestionOptions().get(position).getName())) {
                    ToastUtil.show("答案正确☑️");
                } else {
                    if (!innerQuestion.isFault) {
                        YKTApplication.faultCount++;
                        YKTApplication.questionCountInfoList.set(index, new QuestionCountInfoBean(index, 2, position));
                        innerQuestion.isFault = true;
                    }
                    if (getActivity() instanceof AnswerTitleListActivity) {//普通模拟
                        AnswerTitleListActivity answerTitleListActivity = (AnswerTitleListActivity) getActivity();
                        if (answerTitleListActivity.examType == -1) {
                            ToastUtil.show("答案错误❌");
                            AnswerTitleListActivity.bottompopError(innerQuestion.getAnswer(), innerQuestion.getQuestionOptions().get(position).getName(), innerQuestion.getTitleParse(),
                                    readParse);//主要实现底部弹窗解析
                        }
                    }
                    selectType();
                }
                adapter.notifyDataSetChanged();
                if (!innerQuestion.isDone) {
                    YKTApplication.questionedSize++;
                    innerQuestion.isDone = true;
                    YKTApplication.doneQuestionList.add(innerQuestion);
                }

            });
        }
        // Toggles the activity's player on the passage audio and sets the icon from the resulting
        // state. The cast assumes that an audio passage is only ever shown inside
        // AnswerTitleListActivity.
        mediaPlayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (isMediaType) {
                    AnswerTitleListActivity activity = (AnswerTitleListActivity) getActivity();
                    activity.changeMediaPlay(questionRead.getReadFileUrl());
                    if (activity.isMediaPlayPlaying()) mediaPlayBtn.setBackgroundResource(R.drawable.pause);
                    else mediaPlayBtn.setBackgroundResource(R.drawable.play);
                }

            }
        });
        // Does the same for the question's own audio, but is gated on file type 4 instead of
        // isMediaType.
        mediaPlayBtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (innerQuestion.getFileType() == 4) {
                    AnswerTitleListActivity activity = (AnswerTitleListActivity) getActivity();
                    activity.changeMediaPlay(innerQuestion.getFileUrl());
                    if (activity.isMediaPlayPlaying()) mediaPlayBtn1.setBackgroundResource(R.drawable.pause);
                    else mediaPlayBtn1.setBackgroundResource(R.drawable.play);
                }

            }
        });
        System.out.println(" YKTApplication.questionedSize : " + YKTApplication.questionedSize);
        return root;
    }

    /**
     * Unchecks every row so that a tap made in recite mode leaves no visible selection, then tells
     * the user answering is off. The toast uses the application context, not the fragment's.
     */
    public void showToast() {
        if (lv != null) {
            for (int i = 0, len = lv.getCount(); i < len; i++) {
                lv.setItemChecked(i, false);
            }
        }

        if (adapter != null) adapter.notifyDataSetChanged();

        Toast.makeText(YKTApplication.context, "背题模式已经开启，将无法答题", Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes the question from the activity's static list at construction, so that list must
     * already be filled and position must lie inside it.
     */
    public QuestionItemFragment(int position) {
        this.index = position;
        this.innerQuestion = AnswerTitleListActivity.questionList.get(position);
    }

    /**
     * This is what the system calls when it recreates a page; index comes back in onCreate and the
     * question in onCreateView.
     */
    public QuestionItemFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) index = savedInstanceState.getInt("index");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only index goes into the bundle; the question object and its answer flags are not saved
        // here.
        outState.putInt("index", index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ticker reschedules itself, so it is stopped here with the page.
        handler.removeCallbacksAndMessages(null);
    }


    private void selectType() {
        final long[] selectItems = lv.getCheckedItemIds();
        for (int i = 0; i < selectItems.length; i++) {
            long id = selectItems[i];
            sb.append(innerQuestion.getQuestionOptions().get((int) id).getName()).append(" ");
        }

        sb.setLength(0);
    }


    /*
     * 将时间格式化为 MM:SS。
     * 参数
     * time：以毫秒为单位的时间
     * */
    public static String stringForTime(long time) {
        long totalSeconds = time / 1000;

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        return new Formatter().format("%02d:%02d", minutes, seconds).toString();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onResume() {
        super.onResume();

        // The saved option is checked again without running the click handler, so counters,
        // YKTApplication.multiSelectAnswer and the explanation pop-up stay as they are. An
        // answerResultPosition of -1 means nothing was chosen yet. This is skipped while the
        // activity's current question is of type 4.
        if (YKTApplication.questionCountInfoList != null && index < YKTApplication.questionCountInfoList.size()) {
            // The stored position is checked directly on the list, so it must still be a valid row
            // of the options list.
            countInfoBean = YKTApplication.questionCountInfoList.get(index);
        }
        if (countInfoBean != null) {
            if (countInfoBean.getAnswerResultPosition() != -1) {
                //不是空状态--选择过了但是不一定对，isFault和isRight才能决定正确或错误
                if (AnswerTitleListActivity.question != null) {
                    if (AnswerTitleListActivity.question.getQuestionType() != 4) {
                        lv.setItemChecked(countInfoBean.getAnswerResultPosition(), true);
                    }
                }

            }
        }
        System.out.println("QuestionItemFragment onResume index :" + index + " " + this);


    }


    @Override
    public void onStop() {
        super.onStop();
        System.out.println("QuestionItemFragment onStop index :" + index + " " + this);
    }

    /**
     * Starts this page's media. The passage video plays when the passage file type is 3 and its
     * URL is non-empty, otherwise it is hidden. The question video is resumed if already started,
     * or loaded and started. Then one audio track is played, the passage's in preference to the
     * question's, and the ticker starts; pages without audio return before the ticker.
     */
    public void playStartVideo() {
        if (questionRead != null && questionRead.getReadFileType() == 3) {
            String readFileUrl = questionRead.getReadFileUrl();
            // The views do not exist before onCreateView, so an early call does nothing.
            if (videoView1 == null) {
                System.out.println("videoView1 == null videoView1 == null");
                return;
            }
            if (readFileUrl != null && !readFileUrl.equals("")) {
                videoView1.setVisibility(View.VISIBLE);
                videoView1.setVideoPath(FileUtil.getMediaStoragePath() + FileUtil.obtainFileName(readFileUrl));//设置视频路径并播放
                //主要监听事件，控制视屏播放暂停
                videoView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videoView1.isPlaying()) {
                            videoView1.pause();
                            imageStart1.setVisibility(View.VISIBLE);

                        } else {
                            videoView1.start();
                            imageStart1.setVisibility(View.GONE);

                        }
                    }
                });
                videoView1.start();
                isStart=true;
            }
        } else {
            if (videoView1 != null) {
                videoView1.setVisibility(View.GONE);
            }
            if (imageStart1 != null) {
                imageStart1.setVisibility(View.GONE);
            }


        }
        if (innerQuestion.getFileType() == 3) {
            String fileUrl = innerQuestion.getFileUrl();

            // Returning here also skips the audio step below.
            if (videoView == null) {
                System.out.println("videoView == null videoView == null");

                return;
            }
            // A video started earlier only resumes, keeping its position after stopVideo paused
            // it, instead of loading the path again from the start.
            if(isStart){
                videoView.start();
                imageStart.setVisibility(View.GONE);
                return;
            }

            if (fileUrl != null && !fileUrl.equals("")) {
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoPath(FileUtil.getMediaStoragePath() + FileUtil.obtainFileName(fileUrl));//设置视频路径并播放
                //主要监听事件，控制视屏播放暂停
                videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                            imageStart.setVisibility(View.VISIBLE);

                        } else {
                            videoView.start();
                            imageStart.setVisibility(View.GONE);

                        }
                    }
                });
                videoView.start();
                isStart=true;
            }
        } else {
            if (imageStart != null) {
                imageStart.setVisibility(View.GONE);
            }

        }
        if (isMediaType) {
            if (questionRead != null && getActivity() instanceof AnswerTitleListActivity) {
                AnswerTitleListActivity activity = (AnswerTitleListActivity) getActivity();
                // The path is built the same way the handler builds it, so the handler's match
                // finds this track.
                activity.playAudio(FileUtil.getMediaStoragePath() + FileUtil.obtainFileName(questionRead.getReadFileUrl()));
            }
        } else if (innerQuestion.getFileType() == 4) {
            if (getActivity() instanceof AnswerTitleListActivity) {
                AnswerTitleListActivity activity = (AnswerTitleListActivity) getActivity();
                activity.playAudio(FileUtil.getMediaStoragePath() + FileUtil.obtainFileName(innerQuestion.getFileUrl()));
            }
        } else return;
        // Reached only after an audio track was started, because every other case returned above.
        handler.sendEmptyMessage(256);
    }

    public void stopVideo() {
        // pause keeps each video's position, so a later playStartVideo can resume it.
        if (videoView != null) videoView.pause();
        if (videoView1 != null) videoView1.pause();
        // The activity's player is stopped and the ticker cancelled when the read material or the
        // question itself is audio.
        if (isMediaType || innerQuestion.getFileType() == 4) {
            if (getActivity() instanceof AnswerTitleListActivity) {
                AnswerTitleListActivity activity = (AnswerTitleListActivity) getActivity();
                activity.stopMediaPlay();
            }
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Records the question at index as right (state 1, where every wrong branch writes 2) with the
     * tapped position, and removes its id from the persisted wrong-question list.
     */
    public void trueModify(int position) {
        YKTApplication.questionCountInfoList.set(index, new QuestionCountInfoBean(index, 1, position));

        final String questionSubjectid = innerQuestion.getQuestionId();
        String value = SpUtil.getString("spQuestionId");
        // The id is removed but its trailing comma stays, e.g. "12,34," minus "12" becomes ",34,".
        // Both this check and the one when adding match whole entries, so "112" stays.
        if (("," + value).contains("," + questionSubjectid + ",")) {
            value = ("," + value).replace("," + questionSubjectid + ",", ",,").substring(1);
            SpUtil.saveString("spQuestionId", value);
        }
    }
}
