package app.ui.handlers;

import com.example.myapplication.utils.SpUtil;

import kotlin.jvm.functions.Function0;

public final class FirstLaunchResetAction implements Function0<Object> {

    public static final FirstLaunchResetAction INSTANCE = new FirstLaunchResetAction();

    @Override
    public final Object invoke() {
        // After this, isFirst is false, so the first-launch flow is skipped on later starts.
        SpUtil.saveBoolean("isFirst", false);
        return null;
    }
}
