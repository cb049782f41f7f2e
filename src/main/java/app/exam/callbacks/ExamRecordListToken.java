package app.exam.callbacks;

import com.google.gson.reflect.TypeToken;

import java.util.List;

// 记录考试情况的解析类
public final class ExamRecordListToken extends TypeToken<List<? extends ExamRecord>> {
}
