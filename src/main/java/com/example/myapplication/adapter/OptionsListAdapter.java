/*
 * Supplies the option rows of one question to a ListView and colours each row from the ListView's
 * own check state. In practice mode it also adds a right or wrong colour, taken from the shared
 * answer records. Item ids equal positions and are reported as stable, so the host can turn
 * checked ids straight into option indexes. Colours are worked out only inside getView, so a
 * change of checked items shows only once the rows are redrawn.
 */
package com.example.myapplication.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.example.YKTApplication;
import com.example.myapplication.R;
import com.example.myapplication.bean.QuestionCountInfoBean;
import com.example.myapplication.bean.QuestionOptionBean;
import com.example.myapplication.utils.tools.FileUtil;

import java.io.File;
import java.util.List;

/**
 * 一道题的选项列表。id 即位置（stableIds），QuestionItemFragment 用 getCheckedItemIds() 取选中的选项下标。
 * 选中的选项高亮；练习时（examType 为 -1）按这道题的答题情况标出对错，考试时不显示对错。
 */
public class OptionsListAdapter extends BaseAdapter {

    private final Context context;
    private final List<QuestionOptionBean> options;
    /**
     * Owns the check state; the adapter keeps no selection of its own and asks this view for each
     * row.
     */
    private final ListView listView;
    /** 题目下标，对应 YKTApplication.questionCountInfoList 中的一项 */
    private final int index;
    /** -1 为练习，其他值为考试 */
    public int examType = -1;

    public OptionsListAdapter(Context context, List<QuestionOptionBean> options, ListView listView, int index) {
        this.context = context;
        this.options = options;
        this.listView = listView;
        this.index = index;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public QuestionOptionBean getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        // ListView.getCheckedItemIds returns ids only for adapters with stable ids, so the host's
        // lookup of checked option indexes relies on this staying true.
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still shows the previous option's image and colour, so both the image
        // visibility and the background are set again on every call below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_question_option, parent, false);
        TextView tvName = view.findViewById(R.id.tv_option_name);
        TextView tvContent = view.findViewById(R.id.tv_option_content);
        ImageView ivImage = view.findViewById(R.id.iv_option_image);

        QuestionOptionBean option = options.get(position);
        tvName.setText(option.getName());
        tvContent.setText(option.getContent());
        // 选项图片随题库下载到本地，按文件名读取
        if (TextUtils.isEmpty(option.imageUrl)) {
            ivImage.setVisibility(View.GONE);
        } else {
            // Loads the local file whose name is taken from the URL, inside the media storage
            // directory, rather than fetching the URL itself.
            Glide.with(context).load(new File(FileUtil.getMediaStoragePath() + FileUtil.obtainFileName(option.imageUrl))).into(ivImage);
            ivImage.setVisibility(View.VISIBLE);
        }

        // Precedence: unchecked rows stay normal, checked rows get the checked colour, and only
        // then may the practice answer state replace it.
        int background = R.color.bank_option_normal;
        if (listView.isItemChecked(position)) {
            background = R.color.bank_option_checked;
            // Any examType other than -1 skips this block, and so does an index with no answer
            // record yet. Inside it, state 1 gives the right colour, 2 the wrong colour, and
            // anything else keeps the checked colour.
            if (examType == -1 && index < YKTApplication.questionCountInfoList.size()) {
                QuestionCountInfoBean countInfo = YKTApplication.questionCountInfoList.get(index);
                if (countInfo.getState() == 1) {
                    background = R.color.bank_option_right;
                } else if (countInfo.getState() == 2) {
                    background = R.color.bank_option_wrong;
                }
            }
        }
        view.setBackgroundColor(ContextCompat.getColor(context, background));
        return view;
    }
}
