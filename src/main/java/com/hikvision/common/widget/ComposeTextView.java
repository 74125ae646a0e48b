/*
 * A text view that inserts its own line breaks so the text given to setMText wraps at any
 * character rather than at word boundaries. compose measures each character with the view's paint,
 * adds up the widths and emits a newline before any character that would overflow the available
 * width. It runs again, posted after the current layout pass, whenever the width changes.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 逐字排版的文本控件：setMText 设置的文字按字符填满每一行后再换行，
 * 避免英文单词、邮箱地址等整段被挤到下一行而留下大片空白。
 */
public class ComposeTextView extends AppCompatTextView {
    private String mText = "";

    public ComposeTextView(Context context) {
        this(context, null);
    }

    public ComposeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMText(String text) {
        mText = text == null ? "" : text;
        compose(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            post(() -> compose(w));
        }
    }

    private void compose(int width) {
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Before layout the width is 0, so the raw text is shown and the wrapped form waits for
        // onSizeChanged.
        if (available <= 0) {
            setText(mText);
            return;
        }
        TextPaint paint = getPaint();
        StringBuilder builder = new StringBuilder();
        float lineWidth = 0;
        for (int i = 0; i < mText.length(); i++) {
            char c = mText.charAt(i);
            if (c == '\n') {
                builder.append(c);
                lineWidth = 0;
                continue;
            }
            float charWidth = paint.measureText(String.valueOf(c));
            // The lineWidth > 0 check puts a character wider than the whole line on a line of its
            // own instead of breaking before it again. For example, with 100 px available and 30
            // px glyphs, three glyphs reach 90 and the fourth would make 120, so a break goes
            // before it.
            if (lineWidth + charWidth > available && lineWidth > 0) {
                builder.append('\n');
                lineWidth = 0;
            }
            builder.append(c);
            lineWidth += charWidth;
        }
        setText(builder);
    }
}
