/*
 * Robolectric tests pin the behaviour of small helpers with concrete inputs: string and time
 * formatting, toasts and resource lookups, dp conversion, request bodies, image loading and file
 * download from the test server's files, intent and parameter builders, the Koin-provided Gson,
 * and the subject cache DAO. The download test runs under the hdpi qualifier so that dip2px works
 * at a fixed density. Downloads report through a callback that receives either the written File or
 * the exception, so the tests poll an array slot that the callback fills.
 */
package com.example.myapplication.utils;

import static org.junit.Assert.*;

import android.content.Intent;
import android.util.Pair;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.TestSupport;
import com.example.YKTApplication;
import com.example.myapplication.R;
import com.example.myapplication.dao.CacheDao;
import com.example.myapplication.dao.SubjectSqlBean;
import com.example.myapplication.di.ModulesKt;
import com.example.myapplication.net.http.HttpApi;
import com.example.myapplication.utils.gson.GsonIgnore;
import com.example.myapplication.utils.tools.*;
import com.example.stubserver.StubServer;
import com.example.user.JobCenterActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Job 21: the helpers of utils, utils.tools, utils.gson, di and dao. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private static String text(long seconds) {
        // Joins the value and unit parts from secondToOther, followed by a space.
        Pair<String, String> p = StringUtils.secondToOther(seconds);
        return p.first + p.second + " ";
    }

    @Test
    public void stringAndTimeUtils() {
        // Only the largest unit is kept: 90000 s (25 hours) shows as 1 day, 3599 s as 59 minutes,
        // and 59 s rounds down to 0 minutes.
        assertEquals("1天 2小时 59分钟 0分钟 ", text(90000) + text(7200) + text(3599) + text(59));
        // Trailing zeros are dropped, so 12.0 prints as 12.
        assertEquals("12 12.5 12.34", StringUtils.formatNoZero(12) + " " + StringUtils.formatNoZero(12.5)
                + " " + StringUtils.formatNoZero(12.34));
        // The MD5 digest comes back as uppercase hex.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", StringUtils.getMd5("abc"));
        // A number whose second digit is 2 is rejected.
        assertTrue(StringUtils.isPhoneValid("13812345678") && !StringUtils.isPhoneValid("12812345678"));

        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        long now = System.currentTimeMillis();
        // A minute ago counts as just now, 30 minutes as minutes ago, an old time as its date, and
        // text that doesn't parse as an empty string.
        assertEquals("刚刚", TimeUtils.tranCommonTime(f.format(new Date(now - 60_000)), pattern));
        assertEquals("30分钟前", TimeUtils.tranCommonTime(f.format(new Date(now - 30 * 60_000)), pattern));
        assertEquals("2020-01-02", TimeUtils.tranCommonTime("2020-01-02 08:00:00", pattern));
        assertEquals("", TimeUtils.tranCommonTime("昨天", pattern));
    }

    @Test
    public void toastsAndResources() {
        // The resource-id overload shows a custom, centered view whose text sits in
        // shell_toast_text.
        new ToastUtil(YKTApplication.instance).showToast(R.string.shell_cancel, Toast.LENGTH_LONG);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("取消", ((TextView) toast.getView().findViewById(R.id.shell_toast_text)).getText().toString());
        assertEquals(Gravity.CENTER, toast.getGravity());
        // An empty message shows no toast, so only two toasts are counted.
        ToastUtil.show("");
        ToastUtil.show("断网");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("断网", ShadowToast.getTextOfLatestToast());
        // the short toast after a custom one is a plain text toast
        ToastUtil.showShort("短");
        assertEquals("短", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowToast.getLatestToast().getView());

        assertEquals("取消", ResourceKtxKt.stringRes(R.string.shell_cancel));
        // The color comes back as an ARGB int with full alpha.
        assertEquals(0xFF1E88E5, ResourceKtxKt.colorRes(R.color.shell_primary));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void utilsAndDownload() throws Exception {
        // hdpi density is 1.5, so 5 dp is 7.5 px, rounded to 8.
        assertEquals(8, Utils.dip2px(5));
        // getMap holds only ver=1.0, sent as a JSON body with a UTF-8 content type.
        okhttp3.RequestBody body = Utils.getRequestBody(Utils.getMap());
        okio.Buffer buffer = new okio.Buffer();
        body.writeTo(buffer);
        assertEquals("application/json;charset=UTF-8 {\"ver\":\"1.0\"}", body.contentType() + " " + buffer.readUtf8());

        String url = TestSupport.server().baseUrl() + "files/";
        JobCenterActivity activity = Robolectric.buildActivity(JobCenterActivity.class).setup().get();
        ImageView[] views = new ImageView[3];
        for (int i = 0; i < 3; i++) {
            views[i] = new ImageView(activity);
            // Fixed 40-pixel layout params give each view a size for the loaders to fit the image
            // into.
            views[i].setLayoutParams(new ViewGroup.LayoutParams(40, 40));
        }
        Utils.setImageUrl(activity, views[0], url + "video_head.png");
        Utils.loadCircleImage(url + "video_cover.png", views[1]);
        Utils.loadRoundImage(url + "bank_chart.png", views[2]);
        TestSupport.waitFor(() -> views[0].getDrawable() != null && views[1].getDrawable() != null
                && views[2].getDrawable() != null);

        File target = new File(FileUtil.getMediaStoragePath() + "video_head.png");
        target.getParentFile().mkdirs();
        // The target already holds other bytes, so the download must overwrite the file.
        Files.write(target.toPath(), "old".getBytes());
        Object[] finished = new Object[1];
        FileUtil.downLoadFile(url + "video_head.png", target.getPath(), o -> finished[0] = o);
        TestSupport.waitFor(() -> finished[0] != null);
        // On success the callback receives the target File, and its bytes equal the server's copy.
        assertEquals(target, finished[0]);
        assertArrayEquals(Files.readAllBytes(new File(StubServer.defaultDir("files"), "video_head.png").toPath()),
                Files.readAllBytes(target.toPath()));
        // a request that fails, and a file that can't be written, reach the callback as the exception
        File folder = new File(FileUtil.getMediaStoragePath() + "folder");
        // The folder is left non-empty so that its path cannot be written as a file.
        new File(folder, "kept").mkdirs();
        Object[] failed = new Object[2];
        // Nothing listens on port 1, so the connection fails.
        FileUtil.downLoadFile("http://127.0.0.1:1/none.png", target.getPath(), o -> failed[0] = o);
        FileUtil.downLoadFile(url + "video_head.png", folder.getPath(), o -> failed[1] = o);
        TestSupport.waitFor(() -> failed[0] != null && failed[1] != null);
        assertTrue(failed[0] instanceof java.io.IOException);
        assertTrue(failed[1] instanceof java.io.IOException);
    }

    @Test
    public void intentAndParams() {
        Intent intent = new Intent();
        IntentUtility.setValueToIntent(intent, "isVideo", true);
        IntentUtility.setValueToIntent(intent, "classId", 5);
        IntentUtility.setValueToIntent(intent, "none", null);
        assertEquals("true 5 2", intent.getBooleanExtra("isVideo", false) + " " + intent.getIntExtra("classId", 0)
                + " " + intent.getExtras().size());
        // Boolean and int extras are stored, a null value adds no extra (size 2), and an int array
        // is rejected.
        assertThrows(IllegalArgumentException.class, () -> IntentUtility.setValueToIntent(intent, "ids", new int[]{1}));

        String names = "";
        // put skips an empty name, an empty string and a null value, but keeps 0 and false.
        for (Params.NameValue nv : Params.build().put("page", 0).put("paid", false).put("", 1).put("keyword", "")
                .put("city", (String) null).put("name", "张三").nameValueArray) {
            names += nv.name + "=" + nv.value + " ";
        }
        assertEquals("page=0 paid=false name=张三 ", names);
    }

    /**
     * Covers Gson handling: the GsonIgnore field is left out both ways, null fields are still
     * written, and dates use yyyy-MM-dd HH:mm:ss.
     */
    static class Account {
        String name = "张三";
        @GsonIgnore
        String password = "secret";
        String note;
        Date time;
    }

    @Test
    public void gsonKoinAndCacheDao() {
        Gson gson = ModulesKt.provideGson();
        Account read = gson.fromJson("{'name':'李四','password':'x','time':'2020-01-02 08:00:00'}", Account.class);
        // The ignored field keeps its initial value on read and is left out of the output.
        assertEquals("secret", read.password);
        assertEquals("{\"name\":\"李四\",\"note\":null,\"time\":\"2020-01-02 08:00:00\"}", gson.toJson(read));
        // The Gson that Koin provides behaves the same as provideGson.
        assertEquals("{\"name\":\"张三\",\"note\":null,\"time\":null}",
                KoinJavaComponent.<Gson>get(Gson.class).toJson(new Account()));
        // HttpApi is a Koin singleton.
        assertSame(KoinJavaComponent.get(HttpApi.class), KoinJavaComponent.get(HttpApi.class));

        SubjectSqlBean bean = new SubjectSqlBean();
        bean.setSubjectId("901");
        bean.setSubjectName("会计基础");
        bean.setCacheSujectKey("k1");
        bean.setCacheQuestionKey("k2");
        bean.setProfessionName("会计");
        CacheDao.getInstance().insertData(bean);
        bean.setSubjectName("会计实务");
        // A second insert with the same subjectId replaces the row, leaving one row with the new
        // name.
        CacheDao.getInstance().insertData(bean);
        String rows = "";
        for (SubjectSqlBean row : CacheDao.getInstance().getAllData()) {
            if (row.getSubjectId().equals("901")) {
                rows += row.getSubjectName() + " " + row.getCacheSujectKey() + " " + row.getCacheQuestionKey()
                        + " " + row.getProfessionName() + ";";
            }
        }
        assertEquals("会计实务 k1 k2 会计;", rows);
    }
}
