/*
 * Kotlin no-argument callback that ends the process with status 0. Because System.exit does not
 * return normally, the null return is not reached.
 */
package app.ui.handlers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ExitAppAction implements Function0<Unit> {

    public static final ExitAppAction INSTANCE = new ExitAppAction();

    @Override
    public final Unit invoke() {
        // 直接执行退出应用程序的操作
        System.exit(0);
        return null;
    }
}
