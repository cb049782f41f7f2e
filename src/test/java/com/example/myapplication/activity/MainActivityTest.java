/*
 * Robolectric tests cover the main screen: its four tabs and the screens their entries open, the
 * user-info load stored as login, the first-launch protocol dialog, and the plus button. reset
 * runs before and after every test, restarting the server and clearing loginInfo,
 * SelectDialog.jobInfoList and FragmentFactory's saved fragments, because these static fields
 * would otherwise carry over from one test to the next. start builds MainActivity through setup,
 * and the helpers that follow read the protocol dialog by its tag and check the stored login.
 */
package com.example.myapplication.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;
import com.example.TestSupport;
import com.example.YKTApplication;
import com.example.myapplication.R;
import com.example.myapplication.dialog.ProtocolDialog;
import com.example.myapplication.fragment.FragmentFactory;
import com.example.myapplication.utils.SpUtil;
import com.example.myapplication.view.SelectDialog;
import com.example.user.JobCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.security.Permission;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    @After
    public void reset() {
        TestSupport.restartServer();
        YKTApplication.loginInfo = null;
        SelectDialog.jobInfoList = new ArrayList<>();
        FragmentFactory.sSavedFragment.clear();
    }

    private static ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static void idleFor(long ms) {
        // The condition turns true only after ms milliseconds, so waitFor keeps polling for a
        // fixed time when nothing visible changes.
        long end = System.currentTimeMillis() + ms;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }

    private static ProtocolDialog protocol(ActivityController<MainActivity> c) {
        return (ProtocolDialog) c.get().getSupportFragmentManager().findFragmentByTag("protocol");
    }

    /**
     * The login must be held both in memory and in preferences as JSON with only the id, e.g.
     * {"id":2}, and SPUtils and SpUtil must read the same stored value.
     */
    private static void assertLogin(int id) {
        assertEquals(id, YKTApplication.loginInfo.getId());
        assertEquals("{\"id\":" + id + "}", SPUtils.getInstance().getString("login"));
        assertEquals(SPUtils.getInstance().getString("login"), SpUtil.getString("login"));
    }

    /** Job 1 */
    @Test
    public void tabsAndUserInfo() {
        ActivityController<MainActivity> c = start();
        MainActivity a = c.get();
        // radios and opens run in parallel: opens[i] lists, in view order, what clicking each
        // child after the first of tab i's root layout starts; tab 1 starts nothing.
        int[] radios = {R.id.rb_home, R.id.rb_release, R.id.rb_mine, R.id.rb_my};
        String[] opens = {"BankPracticeActivity AllVideoOrOfflineClassActivity:true AllVideoOrOfflineClassActivity:false ", "",
                "HistoryExamRecord HistoryYearTitleActivity MyErrorListActivity MyNoteListActivity ",
                "MyMessageListActivity MyServiceListActivity HelpAndFeedbackActivity "};
        // Tab 0 is selected a second time to check that coming back to a fragment shown before
        // works.
        for (int tab : new int[]{0, 1, 2, 3, 0}) {
            a.findViewById(radios[tab]).performClick();
            TestSupport.waitFor(() -> true);
            for (int i = 0; i < 4; i++) {
                // Only the selected tab's fragment is visible.
                assertEquals(i != tab, FragmentFactory.getFragment(i).isHidden());
            }
            ViewGroup page = (ViewGroup) FragmentFactory.getFragment(tab).requireView();
            String started = "";
            // Child 0 is skipped; for each other child the simple class name of the started
            // activity is recorded, plus isVideo when the intent carries it.
            for (int i = 1; i < page.getChildCount(); i++) {
                page.getChildAt(i).performClick();
                Intent next = shadowOf(a).getNextStartedActivity();
                started += next.getComponent().getClassName().replaceAll(".*\\.", "")
                        + (next.hasExtra("isVideo") ? ":" + next.getBooleanExtra("isVideo", false) : "") + " ";
            }
            assertEquals(opens[tab], started);
        }
        TestSupport.waitFor(() -> YKTApplication.loginInfo != null);
        assertLogin(1);
        // Destroying the activity must empty FragmentFactory's saved fragments.
        c.destroy();
        assertTrue(FragmentFactory.sSavedFragment.isEmpty());

        // After the server's current user becomes 2, a new start must load it and overwrite the
        // stored login.
        TestSupport.server().setCurrentUser("2");
        start().destroy();
        TestSupport.waitFor(() -> YKTApplication.loginInfo.getId() == 2);
        assertLogin(2);
        // code 0, then the server down: the last user stays
        TestSupport.server().setCurrentUser("9");
        start().destroy();
        // Gives the code-0 response time to arrive, since there is no state change to wait for.
        idleFor(1000);
        TestSupport.server().stop();
        start().destroy();
        idleFor(1000);
        assertLogin(2);
    }

    /** Job 2 */
    @Test
    public void firstLaunchProtocol() {
        ActivityController<MainActivity> c = start();
        MainActivity a = c.get();
        ProtocolDialog d = protocol(c);
        // On a first launch the protocol dialog is shown under the tag protocol.
        assertTrue(d.getDialog().isShowing());
        d.tvService.performClick();
        // The service link's intent is fed into a real WebViewActivity to check its title and the
        // URL it loads.
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("用户协议 http://www.app-site.example/static/yonghu.html",
                w.getTitle() + " " + shadowOf((WebView) w.findViewById(R.id.web_view)).getLastLoadedUrl());
        d.tvPrivacy.performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName() + " 隐私政策 http://www.app-site.example/static/yinsi.html",
                web.getComponent().getClassName() + " " + web.getStringExtra("title") + " " + web.getStringExtra("url"));
        // Agreeing dismisses the dialog and stores isFirst as false, so the next start shows no
        // dialog.
        d.btnAgree.performClick();
        TestSupport.waitFor(() -> protocol(c) == null);
        assertFalse(SpUtil.getBoolean("isFirst", true));
        c.destroy();
        ActivityController<MainActivity> second = start();
        assertNull(protocol(second));
        second.destroy();

        // Setting the flag back brings the dialog up again, this time for the disagree path.
        SpUtil.saveBoolean("isFirst", true);
        d = protocol(start());
        SecurityManager old = System.getSecurityManager();
        // The SecurityManager turns System.exit into an exception carrying the status so the test
        // can go on; checkPermission is overridden to allow every other check.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            d.btnDisagree.performClick();
            fail();
        } catch (SecurityException e) {
            // Disagreeing exits with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
    }

    /** Job 3 */
    @Test
    public void plusOpensJobCentre() {
        ActivityController<MainActivity> c = start();
        // Three job entries loaded at start show that the job list has been fetched.
        TestSupport.waitFor(() -> SelectDialog.jobInfoList.size() == 3);
        c.get().findViewById(R.id.iv_plus).performClick();
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(JobCenterActivity.class.getName(), next.getComponent().getClassName());
        // The job centre is built from the very intent the plus button started.
        JobCenterActivity j = Robolectric.buildActivity(JobCenterActivity.class, next).setup().get();
        TestSupport.waitFor(() -> true);
        java.util.List<String> texts = TestSupport.visibleTexts(j.findViewById(R.id.rv_job_info));
        assertEquals("岗位中心 12 [会计, 6000-8000元/月, 北京华信会计师事务所, 北京市朝阳区]",
                j.getTitle() + " " + texts.size() + " " + texts.subList(0, 4));
        c.destroy();
    }
}
