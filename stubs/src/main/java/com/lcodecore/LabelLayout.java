/*
 * Stand-in for the lcodecore LabelLayout (not served by any registry): a row with one CheckBox per
 * label, in the order given. Each check change goes to the listener b: a(label, isChecked); a() is
 * called after the labels have been (re)built.
 */
package com.lcodecore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class LabelLayout extends LinearLayout {
    private final List<a> labels = new ArrayList<>();
    private b listener;

    public interface b {
        void a();

        void a(com.lcodecore.a label, boolean isChecked);
    }

    public LabelLayout(Context context) {
        this(context, null);
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setLabels(List<? extends a> list) {
        removeAllViews();
        labels.clear();
        labels.addAll(list);
        for (final a label : labels) {
            CheckBox box = new CheckBox(getContext());
            box.setText(label.getName());
            box.setOnCheckedChangeListener((button, isChecked) -> {
                if (listener != null) {
                    listener.a(label, isChecked);
                }
            });
            addView(box);
        }
        if (listener != null) {
            listener.a();
        }
    }

    public void setOnCheckChangedListener(b checkListener) {
        listener = checkListener;
    }

    public int getCheckedLabelsCount() {
        return getCheckedLabelIds().size();
    }

    public List<String> getCheckedLabelIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (((CheckBox) getChildAt(i)).isChecked()) {
                ids.add(labels.get(i).getId());
            }
        }
        return ids;
    }
}
