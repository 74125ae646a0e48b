/*
 * Stand-in for Android-PickerView's TimePickerView, under the shrunk name the app uses (builder a,
 * listener b): one wheel per field switched on by the type flags (year, month, day, hour, minute,
 * second), kept inside the range; m() gives the chosen date to the listener.
 */
package e.b.a;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Keeps one Calendar as the chosen date and clamps it into the range after every wheel change or
 * a(date). The month wheel shows 1 to 12 over Calendar's 0 to 11.
 */
public class i_2 extends c {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar selected = Calendar.getInstance();
    private final Calendar start;
    private final Calendar end;
    private final b listener;

    public interface b {
        void a(Date date, View v);
    }

    private i_2(a builder) {
        super(builder.context, builder.layoutRes, builder.customListener);
        listener = builder.listener;
        start = builder.start;
        end = builder.end;
        if (builder.date != null) {
            selected.setTimeInMillis(builder.date.getTimeInMillis());
        }
        for (int i = 0; i < 6; i++) {
            if (builder.type[i]) {
                final int index = i;
                wheels[i] = addWheel();
                wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> select(index, newVal));
            }
        }
        refresh();
    }

    /** Sets the shown date. */
    public void a(Calendar date) {
        selected.setTimeInMillis(date.getTimeInMillis());
        refresh();
    }

    @Override
    public void m() {
        if (listener != null) {
            listener.a(selected.getTime(), root);
        }
    }

    private void select(int index, int wheelValue) {
        int[] values = new int[6];
        for (int i = 0; i < 6; i++) {
            values[i] = selected.get(FIELDS[i]);
        }
        values[index] = index == 1 ? wheelValue - 1 : wheelValue;
        selected.set(values[0], values[1], 1, values[3], values[4], values[5]);
        selected.set(Calendar.DAY_OF_MONTH, Math.min(values[2], selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        refresh();
    }

    /** Clamps the date into the range and limits each wheel to the values left open by the fields above it. */
    private void refresh() {
        if (start != null && selected.before(start)) {
            selected.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
        boolean atStart = start != null;
        boolean atEnd = end != null;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int min = selected.getActualMinimum(field);
            int max = selected.getActualMaximum(field);
            if (i == 0) {
                // With no start or end, the year wheel spans the shown year plus and minus 100 and
                // moves with it, unlike the library, whose wheels default to the years 1900 to
                // 2100.
                min = atStart ? start.get(field) : selected.get(field) - 100;
                max = atEnd ? end.get(field) : selected.get(field) + 100;
            } else {
                min = atStart ? Math.max(min, start.get(field)) : min;
                max = atEnd ? Math.min(max, end.get(field)) : max;
            }
            atStart = atStart && selected.get(field) == start.get(field);
            atEnd = atEnd && selected.get(field) == end.get(field);
            if (wheels[i] != null) {
                int offset = i == 1 ? 1 : 0;
                wheels[i].setMinValue(min + offset);
                wheels[i].setMaxValue(max + offset);
                wheels[i].setValue(selected.get(field) + offset);
            }
        }
    }

    public static class a {
        private final Context context;
        private final b listener;
        private Calendar date;
        private Calendar start;
        private Calendar end;
        private int layoutRes;
        private e.b.a.k.a customListener;
        private boolean[] type = {true, true, true, true, true, true};
        private int textSize;
        private int color;
        private boolean[] switches = new boolean[3];

        public a(Context context, b listener) {
            this.context = context;
            this.listener = listener;
        }

        public a a(Calendar date) {
            this.date = date;
            return this;
        }

        public a a(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public a a(int layoutRes, e.b.a.k.a customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public a a(boolean[] type) {
            this.type = type;
            return this;
        }

        /** Display options of the library's wheels (size, colour, switches): kept, not drawn by the stand-in. */
        public a a(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public a b(int color) {
            this.color = color;
            return this;
        }

        public a a(boolean on) {
            switches[0] = on;
            return this;
        }

        public a b(boolean on) {
            switches[1] = on;
            return this;
        }

        public a c(boolean on) {
            switches[2] = on;
            return this;
        }

        public i_2 a() {
            return new i_2(this);
        }
    }
}
