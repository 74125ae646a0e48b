/*
 * Stand-in for Android-PickerView's OptionsPickerView, under the shrunk name the app uses (builder
 * a_2, listener b): one wheel over the options given to a(list); m() gives the chosen index to the
 * listener.
 */
package e.b.a;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

public class a extends c {
    private final NumberPicker wheel;
    private final b listener;

    public interface b {
        void a(int options1, int options2, int options3, View v);
    }

    private a(a_2 builder) {
        super(builder.context, builder.layoutRes, builder.customListener);
        listener = builder.listener;
        wheel = addWheel();
    }

    /** Sets the options, shown by their text; the first is selected. */
    public void a(List<?> options) {
        String[] texts = new String[options.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(options.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, texts.length - 1));
        wheel.setDisplayedValues(texts.length == 0 ? null : texts);
        wheel.setValue(0);
    }

    @Override
    public void m() {
        if (listener != null) {
            listener.a(wheel.getValue(), 0, 0, root);
        }
    }

    public static class a_2 {
        private final Context context;
        private final b listener;
        private int layoutRes;
        private e.b.a.k.a customListener;
        private int textSize;
        private int color;
        private boolean flag;

        public a_2(Context context, b listener) {
            this.context = context;
            this.listener = listener;
        }

        public a_2 a(int layoutRes, e.b.a.k.a customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        /** Display options of the library's wheel (size, colour, a switch): kept, not drawn by the stand-in. */
        public a_2 a(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public a_2 b(int color) {
            this.color = color;
            return this;
        }

        public a_2 a(boolean on) {
            this.flag = on;
            return this;
        }

        public a a() {
            return new a(this);
        }
    }
}
