/*
 * Stand-in for the guide overlay library's GuideEngine (not served by any registry): run(activity)
 * lays a dimmed overlay over the activity's window and shows the added guides one after another;
 * a tap on the overlay goes to the next guide and, after the last one, removes the overlay.
 * Subclasses hear about the start, each page and the end. It is the app's FirstTimeAction, so the
 * app's ShowOnceGuard can run it once.
 */
package guide.lib.core.engine;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.common.core.action.FirstTimeAction;
import guide.lib.core.view.GuideView;

import java.util.ArrayList;
import java.util.List;

public class GuideEngine implements FirstTimeAction {
    protected final Context context;
    private final List<GuideView> guides = new ArrayList<>();
    private ViewGroup window;
    private FrameLayout overlay;
    private int index;

    protected GuideEngine(Context context) {
        this.context = context;
    }

    public static GuideEngine with(Context context) {
        return new GuideEngine(context);
    }

    public GuideEngine addGuide(GuideView guide) {
        guides.add(guide);
        return this;
    }

    @Override
    public void run(Activity activity) {
        window = (ViewGroup) activity.getWindow().getDecorView();
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0x99000000);
        overlay.setOnClickListener(v -> show(index + 1));
        window.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        onStart();
        show(0);
    }

    private void show(int page) {
        overlay.removeAllViews();
        if (page >= guides.size()) {
            window.removeView(overlay);
            overlay = null;
            onFinish();
            return;
        }
        index = page;
        GuideView guide = guides.get(page);
        View content = LayoutInflater.from(overlay.getContext()).inflate(guide.getLayoutId(), overlay, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View target = guide.getTarget();
        if (target != null) {
            int[] at = new int[2];
            target.getLocationInWindow(at);
            params.leftMargin = at[0];
            if (at[1] + target.getHeight() / 2 > window.getHeight() / 2) {
                params.gravity = Gravity.BOTTOM | Gravity.START;
                params.bottomMargin = Math.max(0, window.getHeight() - at[1]);
            } else {
                params.topMargin = at[1] + target.getHeight();
            }
        }
        overlay.addView(content, params);
        onPage(page, guide);
    }

    protected void onStart() {
    }

    protected void onPage(int page, GuideView guide) {
    }

    protected void onFinish() {
    }
}
