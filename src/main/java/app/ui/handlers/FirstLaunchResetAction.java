/*
 * Kotlin no-argument callback that stores false under "isFirst" through SpUtil and returns null,
 * clearing the first-launch flag.
 */
package app.ui.handlers;

import com.example.myapplication.utils.SpUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FirstLaunchResetAction implements Function0<Unit> {

    public static final FirstLaunchResetAction INSTANCE = new FirstLaunchResetAction();

    @Override
    public final Unit invoke() {
        SpUtil.saveBoolean("isFirst", false);
        return null;
    }
}
