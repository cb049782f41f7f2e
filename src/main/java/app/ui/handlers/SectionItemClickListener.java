/*
 * Tap handler for one section row. It writes the subject id, this section's id and the title into
 * the activity's shared bundle, and copies the subject and section into YKTApplication. It then
 * makes sure a zeroed CountBean exists for the section name and starts AnswerTitleListActivity
 * with that bundle.
 */
package app.ui.handlers;

import android.view.View;

import com.example.YKTApplication;
import com.example.myapplication.activity.AnswerTitleListActivity;
import com.example.myapplication.activity.MultActivity;
import com.example.myapplication.activity.SmallList;
import com.example.myapplication.entity.CountBean;

public final class SectionItemClickListener implements View.OnClickListener {

    public final MultActivity.SectionAdapter sectionAdapter;
    public final SmallList smallList;

    public SectionItemClickListener(MultActivity.SectionAdapter sectionAdapter, SmallList smallList) {
        this.sectionAdapter = sectionAdapter;
        this.smallList = smallList;
    }

    @Override
    public final void onClick(View view) {
        // 将子项的值传递到下一个界面
        sectionAdapter.multActivity.bundle.putInt("subjectId", sectionAdapter.multActivity.subjectId);
        // The bundle belongs to the activity and is reused across taps, so each key is overwritten
        // with this row's values before launch.
        sectionAdapter.multActivity.bundle.putInt("smallId", smallList.getId());
        sectionAdapter.multActivity.bundle.putInt("title", sectionAdapter.multActivity.title);

        // 更新应用全局状态
        YKTApplication.subjectId = sectionAdapter.multActivity.subjectId;
        YKTApplication.smallId = smallList.getId();
        YKTApplication.smallCategoryName = smallList.getSmallCategoryName();

        // countBeanMap is keyed by section name, so sections with equal names share one entry. A
        // missing entry gets a new CountBean, and an existing one has its three counters cleared,
        // so each visit starts counting from zero.
        CountBean countBean = YKTApplication.countBeanMap.get(YKTApplication.smallCategoryName);
        if (countBean == null) {
            countBean = new CountBean();
            YKTApplication.countBeanMap.put(YKTApplication.smallCategoryName, countBean);
        } else {
            // Reset counts to 0
            countBean.questionedSizeBean = 0;
            countBean.questionedErrorSizeBean = 0;
            countBean.totalSizeBean = 0;
        }

        // 启动下一个 Activity 并传递数据
        com.blankj.utilcode.util.ActivityUtils.startActivity(sectionAdapter.multActivity.bundle, AnswerTitleListActivity.class);
    }
}
