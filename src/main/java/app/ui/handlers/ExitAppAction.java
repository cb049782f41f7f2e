package app.ui.handlers;

import kotlin.jvm.functions.Function0;

public final class ExitAppAction implements Function0<Object> {

    public static final ExitAppAction INSTANCE = new ExitAppAction();

    @Override
    public final Object invoke() {
        // 直接执行退出应用程序的操作
        System.exit(0);
        // Never reached. System.exit ends the process first.
        return null;
    }
}
