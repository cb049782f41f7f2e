/*
 * Stand-in for a progress-dialog library that no registry here serves (see e_2), written from its callers:
 * b_2.d(context) is the builder (title b, message c_3, progress handler e(..)); a() builds the dialog, a
 * horizontal ProgressBar 0-100 under the message, without showing it. b_2.e_2 is the progress handler:
 * its field a takes onProgress(int) and moves the bar of the dialog it was built into.
 */
package g.b.a.a;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class b_2 {

    public interface c {
        void onProgress(int progress);
    }

    public static final class e_2 {
        private ProgressBar bar;

        public final c a = progress -> {
            if (bar != null) bar.setProgress(progress);
        };
    }

    public static final class d {
        private final Context context;
        private e_2 handler;
        /** title */
        public String b;
        /** message */
        public String c_3;

        public d(Context context) {
            this.context = context;
        }

        public d e(e_2 handler) {
            this.handler = handler;
            return this;
        }

        /** Builds the dialog without showing it; without a handler the bar runs indeterminate. */
        public g.b.a.a.e_2 a() {
            ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(100);
            bar.setIndeterminate(handler == null);
            TextView message = new TextView(context);
            message.setText(c_3);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            content.setPadding(pad, pad, pad, pad);
            content.addView(message);
            content.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Dialog dialog = new Dialog(context);
            dialog.setTitle(b);
            dialog.setContentView(content);
            if (handler != null) handler.bar = bar;
            return new a(dialog);
        }
    }
}
