/*
 * Stand-in for Android-PickerView's BasePickerView, under a shrunk name: a dialog showing the app's
 * custom layout (which holds the confirm/cancel buttons) above a row of NumberPicker wheels.
 * k() shows it, b() dismisses it, m() hands the current choice to the selection listener.
 */
package e.b.a;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public abstract class c {
    protected final LinearLayout root;
    private final LinearLayout wheels;
    private final Dialog dialog;

    c(Context context, int layoutRes, e.b.a.k.a customListener) {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, root, false);
            root.addView(custom);
            if (customListener != null) {
                customListener.a(custom);
            }
        }
        wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(wheels);
        dialog = new Dialog(context);
        dialog.setContentView(root);
    }

    NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(root.getContext());
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void k() {
        dialog.show();
    }

    public void b() {
        dialog.dismiss();
    }

    public abstract void m();
}
