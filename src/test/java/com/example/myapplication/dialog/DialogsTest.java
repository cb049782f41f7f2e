/*
 * Robolectric tests drive the app's dialogs on a JobCenterActivity built fresh before each test,
 * reading what a dialog shows through TestSupport.visibleTexts of its decor view. The loading test
 * checks that DialogLoading's shared instance reuses its dialog while it is shown and builds a new
 * one after hideLoading, then checks LoadDialog's text and how DefaultLoading counts its show and
 * control calls. The second test covers the photo-source dialog's three options and the all-notes
 * bottom sheet, including its return after the activity is recreated.
 */
package com.example.myapplication.dialog;

import static org.junit.Assert.*;

import android.app.Dialog;

import com.example.TestSupport;
import com.example.myapplication.bean.NoteInfo;
import com.example.myapplication.dao.DialogLoading;
import com.example.myapplication.utils.tools.DefaultLoading;
import com.example.user.JobCenterActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private ActivityController<JobCenterActivity> controller;
    private JobCenterActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(JobCenterActivity.class).setup();
        activity = controller.get();
    }

    private static String texts(Dialog d) {
        return TestSupport.visibleTexts(d.getWindow().getDecorView()).toString();
    }

    /** Job 20 */
    @Test
    public void loadingDialogs() {
        DialogLoading loading = DialogLoading.getInstance();
        // The instance is shared, so a dialog left by an earlier use is dismissed before counting
        // begins.
        loading.dismissLoading();
        loading.showLoading(activity, "下载");
        Dialog first = ShadowDialog.getLatestDialog();
        // Showing again while a dialog is up keeps the first dialog and its first text.
        loading.showLoading(activity, "又");
        assertSame(first, ShadowDialog.getLatestDialog());
        assertEquals("[下载]", texts(first));
        loading.hideLoading();
        loading.showLoading(activity, "再次");
        Dialog second = ShadowDialog.getLatestDialog();
        // After hideLoading the first dialog is hidden and the next show creates a new one.
        assertEquals("false [再次] true", first.isShowing() + " " + texts(second) + " " + second.isShowing());
        loading.dismissLoading();
        assertFalse(second.isShowing());

        LoadDialog load = new LoadDialog(activity);
        load.setContent("保存");
        load.show();
        assertEquals("[保存]", texts(load));

        DefaultLoading counted = new DefaultLoading(activity);
        counted.showDialog("一");
        counted.showDialog("二");
        counted.alterDialogAttribute();
        // After alterDialogAttribute the dialog shows its fixed loading text rather than either
        // argument.
        assertEquals("[正在加载数据...]", texts(ShadowDialog.getLatestDialog()));
        counted.controlDialog();
        assertTrue(counted.isShowing());
        // Two showDialog calls need two controlDialog calls before the dialog hides.
        counted.controlDialog();
        assertFalse(counted.isShowing());
        counted.controlDialog();
        counted.showDialog("三");
        // An extra controlDialog before the third show still leaves the dialog hidden after one
        // more control.
        counted.controlDialog();
        assertFalse(counted.isShowing());
    }

    /** Job 20 */
    @Test
    public void selectAndNoteDialogs() {
        ReqestSelectDialog select = new ReqestSelectDialog(activity);
        // The dialog shows itself as soon as it is constructed.
        assertEquals("[拍照, 从相册选择, 取消] true", texts(select) + " " + select.isShowing());
        select.tvPhotograph.performClick();
        TestSupport.waitFor(() -> true);
        select.tvSelectAlbum.performClick();
        // After the album option the dialog must still be showing; only cancel closes it.
        TestSupport.waitFor(select::isShowing);
        select.tvCancel.performClick();
        assertFalse(select.isShowing());

        // Single-quoted JSON parses because Gson is lenient; an 11-digit user name is shown with
        // its middle four digits masked, the other name as is.
        ArrayList<NoteInfo> notes = new Gson().fromJson(
                "[{'userName':'13812345678','noteDetail':'记住公式'},{'userName':'lisi','noteDetail':'多做题'}]",
                new TypeToken<ArrayList<NoteInfo>>() { }.getType());
        AllNoteBottomSheet.getInstance(notes).show(activity.getSupportFragmentManager(), "allNote");
        TestSupport.waitFor(() -> true);
        assertEquals("[全部笔记, 138****5678, 记住公式, lisi, 多做题]", texts(ShadowDialog.getLatestDialog()));
        // the system recreates the screen: the sheet comes back with its notes
        controller.recreate();
        TestSupport.waitFor(() -> true);
        assertEquals("[全部笔记, 138****5678, 记住公式, lisi, 多做题]", texts(ShadowDialog.getLatestDialog()));
    }
}
