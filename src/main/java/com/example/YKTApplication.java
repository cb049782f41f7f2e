/*
 * Holds process-wide static state shared between screens: the logged-in user, the chosen subject
 * and section, and the running answer tally that the answer screen resets and the exam result
 * screen reads. onCreate publishes the application as the global context and initialises the
 * utility library. It then restarts Koin with the app module, so later lookups use this instance.
 */
package com.example;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.example.myapplication.bean.LoginResponse;
import com.example.myapplication.bean.Question;
import com.example.myapplication.bean.QuestionCountInfoBean;
import com.example.myapplication.di.ModulesKt;
import com.example.myapplication.entity.CountBean;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用入口：保存全局上下文、登录用户和答题过程中的共享状态，并启动 Koin。
 */
public class YKTApplication extends Application {

    /** 应用上下文（instance 与 context 都是本 Application） */
    public static YKTApplication instance;
    /**
     * The same object as instance, typed as Context for code that only needs a context.
     */
    public static Context context;

    /** 当前登录用户，MainActivity 获取用户信息后设置 */
    public static LoginResponse.Data loginInfo;

    /** 当前练习的科目、小节 */
    public static int subjectId;
    public static int smallId;
    public static int examSubjectId;
    public static String subjectName;
    public static String professionName;
    public static String smallCategoryName;

    /** 答题统计 */
    public static int questionedSize;
    public static int faultCount;
    public static boolean isAnswered;
    public static String multiSelectAnswer = "";
    /**
     * The answer page replaces this with a new list at the start of each session; error-redo mode
     * picks its wrong questions from it first.
     */
    public static List<Question> doneQuestionList = new ArrayList<>();
    /**
     * Holds one entry per question of the current session, so its size is the exam's question
     * count.
     */
    public static List<QuestionCountInfoBean> questionCountInfoList = new ArrayList<>();
    public static Map<String, CountBean> countBeanMap = new HashMap<>();

    /** 阅读理解当前小题的答案与解析 */
    public static final SmallReadState smallReadState = new SmallReadState();

    /** 答题页，考试结果页“重做错题”时一并关闭 */
    public static Activity lastActivity;

    public static final class SmallReadState {
        public String answer;
        public String parse;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        com.blankj.utilcode.util.Utils.init(this);
        // 同一进程里可能先后创建多个 Application（如测试），先停掉上一个 Koin 再启动
        GlobalContext.INSTANCE.stopKoin();
        // Koin must be given the Android context and the modules before startKoin registers it
        // globally.
        KoinApplication koinApplication = KoinApplication.Companion.init();
        KoinExtKt.androidContext(koinApplication, this);
        koinApplication.modules(ModulesKt.getAppModule());
        GlobalContext.INSTANCE.startKoin(koinApplication);
    }
}
