/*
 * Stand-in for a progress-dialog library that no registry here serves, written from its callers and under
 * the names they use (package g.b.a.a). e_2 is a built dialog as b_2.d.a() hands it out; its field a is the
 * Dialog. Callers cast it to a, which shows it with a().
 */
package g.b.a.a;

import android.app.Dialog;

public abstract class e_2 {
    public final Dialog a;

    protected e_2(Dialog dialog) {
        this.a = dialog;
    }
}
