/*
 * Stand-in for the guide overlay library's GuideEngine under the shrunk names the app uses:
 * a(context) = with, a(guide) = addGuide, a(listener) sets the listener b (onStart, a(page, guide)
 * for each page shown, a() at the end). Runs as guide.lib.core.engine.GuideEngine does.
 */
package e.g.a.c;

import android.content.Context;

import guide.lib.core.engine.GuideEngine;
import guide.lib.core.view.GuideView;

public class e_2 extends GuideEngine {
    private b listener;

    public interface b {
        void onStart();

        void a(int index, e.g.a.a.b guide);

        void a();
    }

    private e_2(Context context) {
        super(context);
    }

    public static e_2 a(Context context) {
        return new e_2(context);
    }

    public e_2 a(e.g.a.a.b guide) {
        addGuide(guide);
        return this;
    }

    public void a(b listener) {
        this.listener = listener;
    }

    @Override
    protected void onStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected void onPage(int page, GuideView guide) {
        if (listener != null) {
            listener.a(page, (e.g.a.a.b) guide);
        }
    }

    @Override
    protected void onFinish() {
        if (listener != null) {
            listener.a();
        }
    }
}
