/*
 * Stand-in for the guide overlay library's GuideView under the shrunk names the app uses:
 * d() = builder(), b_2 = Builder (a(view) = buildTarget), b_2.a = Builder.Config (a(int) =
 * buildLayId, b(int) = buildGravity, a(float) = buildMarginRate, a() = build). Same guide page as
 * guide.lib.core.view.GuideView.
 */
package e.g.a.a;

import android.view.View;

import guide.lib.core.view.GuideView;

public class b extends GuideView {

    private b(b_2.a config) {
        super(config);
    }

    public static b_2 d() {
        return new b_2();
    }

    public static class b_2 extends GuideView.Builder {

        public a a(View target) {
            return new a(target);
        }

        public static class a extends GuideView.Builder.Config {

            a(View target) {
                super(target);
            }

            public a a(int layoutId) {
                buildLayId(layoutId);
                return this;
            }

            public a b(int gravity) {
                buildGravity(gravity);
                return this;
            }

            public a a(float marginRate) {
                buildMarginRate(marginRate);
                return this;
            }

            public b a() {
                return new b(this);
            }
        }
    }
}
