/*
 * Stand-in for the guide overlay library's GuideView (not served by any registry): one guide page,
 * a layout shown over a target view. Gravity and margin rate are kept as given; the stand-in places
 * the layout above or below the target, whichever side has more room.
 */
package guide.lib.core.view;

import android.view.View;

public class GuideView {
    protected final View target;
    protected final int layoutId;
    protected final int gravity;
    protected final float marginRate;

    protected GuideView(Builder.Config config) {
        this.target = config.target;
        this.layoutId = config.layoutId;
        this.gravity = config.gravity;
        this.marginRate = config.marginRate;
    }

    public static Builder builder() {
        return new Builder();
    }

    public View getTarget() {
        return target;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public static class Builder {

        public Config buildTarget(View target) {
            return new Config(target);
        }

        public static class Config {
            protected final View target;
            protected int layoutId;
            protected int gravity;
            protected float marginRate;

            protected Config(View target) {
                this.target = target;
            }

            public Config buildLayId(int layoutId) {
                this.layoutId = layoutId;
                return this;
            }

            public Config buildGravity(int gravity) {
                this.gravity = gravity;
                return this;
            }

            public Config buildMarginRate(float marginRate) {
                this.marginRate = marginRate;
                return this;
            }

            public GuideView build() {
                return new GuideView(this);
            }
        }
    }
}
