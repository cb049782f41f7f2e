/*
 * Stand-in for a progress-dialog library that no registry here serves (see e_2): the dialog the builder
 * b_2.d builds. Field a (from e_2) is the Dialog, dismissed by callers; a() shows it.
 */
package g.b.a.a;

import android.app.Dialog;

public final class a extends e_2 {

    public a(Dialog dialog) {
        super(dialog);
    }

    public void a() {
        a.show();
    }
}
