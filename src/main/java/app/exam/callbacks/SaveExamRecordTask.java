/*
 * Background job run after an exam. It builds a record stamped with the current time, titled from
 * the question count, and holding the truncated score. It attaches the subject parsed from the
 * subject's stored JSON and appends the record to the JSON list kept under the subject's record
 * key, then writes the list back. After a three-second pause it posts ShowResultProgressTask to
 * the UI thread.
 */
package app.exam.callbacks;

import com.example.exam.ExamResultActivity;
import com.example.myapplication.bean.SubjectNameBean;
import com.example.myapplication.utils.SPUtils;
import com.example.myapplication.utils.SpUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class SaveExamRecordTask implements Runnable {

    public final ExamResultActivity activity;
    public final float score;

    // 构造函数，用于初始化ExamResultActivity实例和score
    public SaveExamRecordTask(ExamResultActivity activity, float score) {
        this.activity = activity;
        this.score = score;
    }

    @Override
    public final void run() {
        Date now = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = simpleDateFormat.format(now);
        // The same key string, space included, is used for the write below; changing one without
        // the other would split the history.
        String lastValue = SPUtils.get(activity.subjectKey + " _exam_record");
        String subjectNameJson = SpUtil.getString(activity.subjectKey + "_exam_key");
        // The cast truncates the score, so 87.9 becomes 87; a questionCount of 50 gives the name
        // "50 道随机题目".
        ExamRecord examModel = new ExamRecord(dateString, (activity.questionCount + " 道随机题目"), (int) score);

        // When the stored JSON is null or empty, or fails to parse, the record keeps a null
        // subject.
        if (subjectNameJson != null && !subjectNameJson.equals("")) {
            SubjectNameBean subjectNameBean = null;
            try {
                subjectNameBean = new Gson().fromJson(subjectNameJson, SubjectNameBean.class);
            } catch (Exception e) {
                // 解析失败时不设置科目
            }
            examModel.setSubjectBean(subjectNameBean);
        }

        // 读取已保存的考试记录，读取失败或没有记录时从空列表开始
        List<ExamRecord> examList;
        try {
            // A null or empty stored value makes fromJson return null, and malformed JSON is
            // caught. In both cases a new list is started below, so the first exam of a subject
            // still gets saved.
            examList = new Gson().fromJson(lastValue, new ExamRecordListTypeToken().getType());
        } catch (Exception e) {
            examList = null;
        }
        if (examList == null) {
            examList = new ArrayList<>();
        }
        examList.add(examModel);

        // 将更新后的数据列表保存到SharedPreference中
        String valueStore = new Gson().toJson(examList);
        SPUtils.put(activity.subjectKey + " _exam_record", valueStore);

        // 更新UI，显示结果进度
        try {
            // The sleep blocks the calling thread, so run belongs on a worker thread. An interrupt
            // is rethrown unchecked, and then the result view is never shown.
            Thread.sleep(3000L);
            // 然后在UI线程中执行ShowResultProgressTask
            activity.runOnUiThread(new ShowResultProgressTask(activity, score));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
