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

import com.example.YKTApplication;
import com.example.myapplication.R;
import com.example.myapplication.bean.LoginResponse;
import com.example.myapplication.fragment.FragmentFactory;
import com.example.myapplication.utils.GetPublicKey;
import com.example.myapplication.utils.RetrofitUtil;
import com.example.myapplication.view.SelectDialog;
import com.example.user.JobCenterActivity;
import com.example.video.utils.CacheUtil;

import e.b.a.k_2;

import h.d.a.a.f_2;

import q.a0;
import q.b_2;
import q.d_2;

/**
 * Hosts the four tab fragments from FragmentFactory and switches between them from the bottom
 * radio group.
 */
public class MainActivity extends k_2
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
        // fm has to be set before initView(), because initView() calls initFragment(), which
        // builds its transaction from fm.
        fm = getSupportFragmentManager();
        h.d.a.a.b_2.b("publicKey:" + GetPublicKey.getSignInfo(this));
        Intent intent = getIntent();
        // Stays 0 when the launching intent carries no "userId" extra.
        userId = intent.getIntExtra("userId",0);

        initView();
        initData();
        SelectDialog.requestJobInfo();
    }


    /**
     * 初始化Fragment
     */
    private void initFragment() {
        e.k.a.a transaction = new e.k.a.a(fm);
        // All four fragments go into the same container in one transaction, before any tab is
        // selected.
        transaction.b(R.id.fragment_container, FragmentFactory.getFragment(0));
        transaction.b(R.id.fragment_container, FragmentFactory.getFragment(3));
        transaction.b(R.id.fragment_container,FragmentFactory.getFragment(1));
        transaction.b(R.id.fragment_container, FragmentFactory.getFragment(2));
        transaction.d();
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(int postion) {
        e.k.a.a transaction = new e.k.a.a(fm);
        Fragment fragment = FragmentFactory.getFragment(postion);
        // Every cached fragment is passed to q, the target included, and only afterwards is the
        // target passed to t, so this order must stay.
        transaction.q(FragmentFactory.getFragment(0));
        transaction.q(FragmentFactory.getFragment(1));
        transaction.q(FragmentFactory.getFragment(2));
        transaction.q(FragmentFactory.getFragment(3));
        transaction.t(fragment);
        transaction.d();
    }

    /**
     * 获取用户信息
     */
    private void initData() {
        RetrofitUtil.apiService().userInfo().n(new d_2<LoginResponse>() {
            @Override
            public void onResponse(b_2<LoginResponse> call,a0<LoginResponse> response) {
                // Only a non-null body with code 1 updates the "login" entries and
                // YKTApplication.loginInfo; on any other reply or a failure the previous values
                // stay.
                if (null != response.b && response.b.getCode() == 1 ){
                    f_2.b().e("login", h.d.a.a.a.a.g(response.b.getData()));
                    //存储用户信息
                    CacheUtil.saveString("login",response.b.getData());
                    YKTApplication.loginInfo = response.b.getData();
                }
            }
            @Override
            public void onFailure(b_2<LoginResponse> call,Throwable t) {
            }
        });
    }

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
        radioGroup = (RadioGroup) findViewById(R.id.rg_main);
        ivPlus = (ImageView) findViewById(R.id.iv_plus);
        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectPage();
            }
        });
        // The fragments must exist before the listener below can switch between them.
        initFragment(); // 初始化 4个Fragment
        // The listener is set before rb_home is checked below, so that check already runs
        // switchFragment(0) and the home tab shows on start.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Button to fragment index: rb_home 0, rb_release 1, rb_mine 2, rb_my 3; rb_plus
                // switches nothing.
                switch (i) {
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
        StateListDrawable stateListDrawable = new StateListDrawable();

        // 这里需要按下效果在前普通效果在后
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);//按下效果
        // An empty state set matches every state, so if it were added first the pressed drawable
        // would never show.
        stateListDrawable.addState(new int[]{}, normal);

        return stateListDrawable;
    }

}
