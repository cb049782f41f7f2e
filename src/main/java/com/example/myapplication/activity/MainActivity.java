/*
 * Hosts the main screen: a bottom radio group switches among four fragments that share one
 * container, one of them shown after each tab change. onCreate reads userId from the intent,
 * builds the tabs and fragments, requests user info and, while the "isFirst" flag is true, shows
 * the protocol dialog. A user-info reply with code 1 is stored in two preference caches and in the
 * static YKTApplication.loginInfo. Fragments come from FragmentFactory, whose sSavedFragment store
 * is cleared when the activity is destroyed.
 */
package com.example.myapplication.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.handlers.ExitAppAction;
import app.ui.handlers.FirstLaunchResetAction;

import com.example.YKTApplication;
import com.example.myapplication.R;
import com.example.myapplication.bean.LoginResponse;
import com.example.myapplication.dialog.ProtocolDialog;
import com.example.myapplication.fragment.FragmentFactory;
import com.example.myapplication.utils.GetPublicKey;
import com.example.myapplication.utils.RetrofitUtil;
import com.example.myapplication.utils.SpUtil;
import com.example.myapplication.view.SelectDialog;
import com.example.user.JobCenterActivity;
import com.example.video.utils.CacheUtil;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class MainActivity extends AppCompatActivity
{

    private RadioGroup radioGroup;
    private RadioButton rbHome, rbRelease, rbMy;

    private FragmentManager fm;
    private ImageView ivPlus;

    public int userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // fm is set first because initView, through initFragment and the rb_home check, uses it,
        // and so does the protocol dialog below.
        fm = getSupportFragmentManager();
        com.blankj.utilcode.util.LogUtils.d("publicKey:" + GetPublicKey.getSignInfo(this));
        Intent intent = getIntent();
        userId = intent.getIntExtra("userId",0);

        // initView must run before any tab switch: it adds the four fragments, then checks
        // rb_home, which leads to switchFragment on the same manager. initData only queues an
        // asynchronous request, so it does not hold up the screen.
        initView();
        initData();
        SelectDialog.requestJobInfo();
        // 首次启动：显示用户协议与隐私政策，同意后清除 isFirst，不同意则退出
        if (SpUtil.getBoolean("isFirst", true)) {
            new ProtocolDialog(ExitAppAction.INSTANCE, FirstLaunchResetAction.INSTANCE).show(fm, "protocol");
        }
    }


    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // The four fragments go into one container in a single transaction, in index order 0, 3,
        // 1, 2. None is hidden here; the switchFragment call that follows a tab check does that.
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fragment_container, FragmentFactory.getFragment(0));
        transaction.add(R.id.fragment_container, FragmentFactory.getFragment(3));
        transaction.add(R.id.fragment_container, FragmentFactory.getFragment(1));
        transaction.add(R.id.fragment_container, FragmentFactory.getFragment(2));
        transaction.commit();
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(int position) {
        // position is one of the indices 0 to 3 that initFragment added. commit is asynchronous,
        // so the change applies after this call returns.
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = FragmentFactory.getFragment(position);
        // Every cached fragment is hidden, the target included, and only afterwards is the
        // target shown, so this order must stay.
        transaction.hide(FragmentFactory.getFragment(0));
        transaction.hide(FragmentFactory.getFragment(1));
        transaction.hide(FragmentFactory.getFragment(2));
        transaction.hide(FragmentFactory.getFragment(3));
        transaction.show(fragment);
        transaction.commit();
    }

    /**
     * 获取用户信息
     */
    private void initData() {
        // The request runs asynchronously and its reply arrives in the callback. A failed call
        // does nothing, so any stored login data stays as it was.
        RetrofitUtil.apiService().userInfo().enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // Only a reply with a body and code 1 is stored; a body with any other code, or no
                // body, is ignored.
                if (null != response.body() && response.body().getCode() == 1 ){
                    // The same user data is kept three ways: as JSON under "login" in SPUtils,
                    // through CacheUtil under "login", and in YKTApplication.loginInfo.
                    SPUtils.getInstance().put("login", com.blankj.utilcode.util.GsonUtils.toJson(response.body().getData()));
                    //存储用户信息
                    CacheUtil.saveString("login",response.body().getData());
                    YKTApplication.loginInfo = response.body().getData();
                }
            }
            @Override
            public void onFailure(Call<LoginResponse> call,Throwable t) {
            }
        });
    }

    /**
     * This override neither calls super nor writes to outState, so neither the activity nor its
     * FragmentManager saves state here. The lint check for the missing super call is suppressed.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(Bundle outState) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
       // 当关闭该activity时，清空保存的Fragmen
        FragmentFactory.sSavedFragment.clear();
    }

    private void initView() {
        radioGroup = findViewById(R.id.rg_main);
        ivPlus = findViewById(R.id.iv_plus);
        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectPage();
            }
        });
        // Must come before the listener and the rb_home check below, because that check leads to
        // switchFragment, which hides and shows the fragments added here.
        initFragment(); // 初始化 4个Fragment
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Maps buttons to fragment indices: rb_home 0, rb_release 1, rb_mine 2, rb_my 3.
                // rb_plus only prints and switches nothing.
                switch (checkedId) {
                    case R.id.rb_home:
                        System.out.println("11111   rbHome");
                        switchFragment(0);
                        break;
                    case R.id.rb_mine:
                        System.out.println("11111   rbMy");
                        switchFragment(2);
                        break;
                    case R.id.rb_release:
                        System.out.println("11111   rbRelease");
                        switchFragment(1);
                        break;
                    case R.id.rb_my:
                        System.out.println("11111   rbMy");
                        switchFragment(3);
                        break;
                    case R.id.rb_plus:
                        System.out.println("11111   rbPlus");
                        break;
                }
            }
        });
        // 默认加载主页
        ((RadioButton) findViewById(R.id.rb_home)).setChecked(true);
    }

    /**
     * 跳转选择页面
     */
    private void showSelectPage(){
        Intent i = new Intent(this,JobCenterActivity.class);
        startActivity(i);
    }
    /***
     * 创建按下状态选择器
     */
    public StateListDrawable getSelector(Drawable normal/**普通效果*/, Drawable pressed/**按下效果*/){
        // StateListDrawable uses the first entry whose state set matches. The empty set matches
        // any state, so it must come last, or the pressed drawable would never be picked. A
        // pressed view matches the state_pressed entry first.
        StateListDrawable stateListDrawable = new StateListDrawable();

        // 这里需要按下效果在前普通效果在后
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);//按下效果
        stateListDrawable.addState(new int[]{}, normal);

        return stateListDrawable;
    }

}
