/*
 * Compound form row that inflates a layout into this LinearLayout, keeps its title TextView and
 * AdvancedEditText, and then styles both from XML attributes. The constructor must inflate first,
 * because attribute handling writes straight into the two child views. Attributes set the title
 * and hint text, colours and sizes, a replacement length or character filter inside the edit
 * field's existing filter array, multi-line input, end ellipsizing, and whether the field can be
 * focused. Public setters later change the content, limit input to digits with a phone watcher or
 * to letters and digits, and read the text back with or without spaces.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hikvision.common.R;
import com.hikvision.common.base.PhoneTextWatcher;
import com.hikvision.common.util.EditCharFilter;
import com.hikvision.common.util.EditSizeFilter;
import com.hikvision.common.util.SpanStringUtils;

/**
 * 标题输入框
 */
public class NingGuoTextInputView extends LinearLayout {
    private TextView mTextTtitle;
    private AdvancedEditText mEditContent;

    public NingGuoTextInputView(Context context) {
        this(context, null);
    }

    public NingGuoTextInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before initData, since initData writes the title, hint, text and filters
     * straight into the views that initView looks up.
     */
    public NingGuoTextInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initData(context, attrs);
    }

    private SpannableString getSSBAmountText(String msg) {
        return SpanStringUtils.getColorSpanStr(msg, getResources().getColor(R.color.invoice_statistics), 0, msg.length());
    }

    /**
     * Only the final character gets the text_start colour, so a five-character title is coloured
     * from index 4 to 5; null or empty input returns an empty SpannableString, which also keeps
     * msg.length() - 1 from reaching -1.
     */
    private SpannableString getSSBStartText(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return new SpannableString("");
        }
        return SpanStringUtils.getColorSpanStr(msg, getResources().getColor(R.color.text_start), msg.length() - 1, msg.length());
    }

    /**
     * Each colour and size falls back to the value the inflated view already has, so an unset
     * attribute leaves the layout's own styling in place.
     */
    private void initData(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NingGuoTextInputView);
        if (null != typedArray) {
            //标题
            String titleText = typedArray.getString(R.styleable.NingGuoTextInputView_titleText);
            boolean hasTextStart = typedArray.getBoolean(R.styleable.NingGuoTextInputView_hasTextStart, false);
            if (hasTextStart) {
                mTextTtitle.setText(getSSBStartText(titleText));
            } else {
                mTextTtitle.setText(titleText);
            }

            int textTitleColor = typedArray.getColor(R.styleable.NingGuoTextInputView_titleTextColor, mTextTtitle.getCurrentTextColor());
            mTextTtitle.setTextColor(textTitleColor);

            // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
            // avoid scaling it a second time.
            float textSize = typedArray.getDimension(R.styleable.NingGuoTextInputView_titleTextSize, mTextTtitle.getTextSize());
            mTextTtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            //提示信息
            String hintText = typedArray.getString(R.styleable.NingGuoTextInputView_hintText);
            mEditContent.setHint(hintText);
            int hintTextColor = typedArray.getColor(R.styleable.NingGuoTextInputView_hintTextColor, mEditContent.getCurrentHintTextColor());
            mEditContent.setHintTextColor(hintTextColor);

            //输入内容
            String inputText = typedArray.getString(R.styleable.NingGuoTextInputView_inputText);
            mEditContent.setText(inputText);
            int inputTextColor = typedArray.getColor(R.styleable.NingGuoTextInputView_inputTextColor, mEditContent.getCurrentTextColor());
            mEditContent.setTextColor(inputTextColor);
            float inputTextSize = typedArray.getDimension(R.styleable.NingGuoTextInputView_inputTextSize, mEditContent.getTextSize());
            mEditContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize);

            //长度限制（默认50，可以修改）这里保留原有滤镜，只改数字，后续是否需要进行更多修改
            int maxLength = typedArray.getInteger(R.styleable.NingGuoTextInputView_maxLength, 50);
            // At the default of 50 the layout's filters stay as they are; any other value swaps a
            // new EditSizeFilter into the slot of the first existing one, so the other filters
            // keep their positions and order.
            if (maxLength != 50) {
                InputFilter[] inputFilters = mEditContent.getFilters();
                if (inputFilters != null && inputFilters.length > 0) {
                    int filtersPos = 0;
                    // The labelled break stops at the first EditSizeFilter and leaves filtersPos
                    // on its index; each other filter moves the index on by one.
                    ECollections:
                    for (InputFilter inputFilter : inputFilters) {
                        if (inputFilter instanceof EditSizeFilter) {
                            break ECollections;
                        } else {
                            filtersPos++;
                        }
                    }
                    inputFilters[filtersPos] = new EditSizeFilter(maxLength);
                    mEditContent.setFilters(inputFilters);
                }
            }

            //默认限制特殊字符，也可以不限制
            boolean hasSpecialChar = typedArray.getBoolean(R.styleable.NingGuoTextInputView_allowSpecialChar, false);
            // When true, the first EditCharFilter in the array is swapped for a new one built with
            // a null argument, found and replaced the same way as the length filter above.
            if (hasSpecialChar) {
                InputFilter[] inputFilters = mEditContent.getFilters();
                if (inputFilters != null && inputFilters.length > 0) {
                    int filtersPos = 0;
                    ECollections:
                    for (InputFilter inputFilter : inputFilters) {
                        if (inputFilter instanceof EditCharFilter) {
                            break ECollections;
                        } else {
                            filtersPos++;
                        }
                    }
                    //可以添加自定义的 [^\u0391-\u583aa-zA-Z0-9]
                    inputFilters[filtersPos] = new EditCharFilter(null);
                    mEditContent.setFilters(inputFilters);
                }
            }

            //是否允许输入换行
            boolean hasNewLine = typedArray.getBoolean(R.styleable.NingGuoTextInputView_allowNewline, false);
            if (hasNewLine) {
                // The multi-line flag is set together with the text class; single-line mode and
                // horizontal scrolling are then turned off so text wraps onto new lines.
                mEditContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                mEditContent.setSingleLine(false);
                mEditContent.setHorizontallyScrolling(false);
            }

            //是否省略号显示(只对非editText生效)
            String ellipsize = typedArray.getString(R.styleable.NingGuoTextInputView_ellipsize);
            // Only the exact value end has an effect: overflow is truncated at the end and the key
            // listener is removed, so the field no longer takes keyboard input.
            if (TextUtils.equals(ellipsize, "end")) {
                mEditContent.setEllipsize(TextUtils.TruncateAt.END);
                mEditContent.setKeyListener(null);
            }

            //是否可以编辑
            boolean hasFocusable = typedArray.getBoolean(R.styleable.NingGuoTextInputView_hasFocusable, true);
            // Turning off focus, touch focus and clicks together makes the field display-only; the
            // default of true changes nothing.
            if (!hasFocusable) {
                mEditContent.setFocusable(false);
                mEditContent.setFocusableInTouchMode(false);
                mEditContent.setClickable(false);
            }

            typedArray.recycle();
        }
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.ning_guo_text_input_view, this, true);
        mTextTtitle = root.findViewById(R.id.title_tv);
        mEditContent = root.findViewById(R.id.content_et);
    }

    /**
     * 获取输入内容
     */
    public String getEditInputText() {
        return mEditContent.getText().toString();
    }

    /**
     * Same text as getEditInputText with every space removed, so a spaced entry such as 138 1234
     * 5678 comes back as 13812345678.
     */
    public String getEditPhoneInputText() {
        String phone = mEditContent.getText().toString();
        phone = phone.replace(" ", "");
        return phone;
    }

    /**
     * 设置文字中的金额
     *
     * @param amountStr
     */
    public void setAmountContentText(String amountStr) {
        mEditContent.setText(getSSBAmountText(amountStr));
    }

    public void setContentText(String msg) {
        mEditContent.setText(msg);
    }

    /**
     * 输入转化成大写
     */
    public void setInputLowerToUpper() {
        mEditContent.setCapMode();
    }

    /**
     * 输入监听
     */
    public void setOnInputPhoneTextChangedListener(OnInputTextChangedListener listener) {
        // Limits keys to the ten digits and replaces any earlier key listener, including the null
        // one set for ellipsize end.
        mEditContent.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        // The PhoneTextWatcher's own afterTextChanged runs first, then the caller's listener, if
        // not null, gets the same Editable. Each call adds another watcher, and earlier ones stay
        // attached.
        PhoneTextWatcher phoneTextWatcher = new PhoneTextWatcher(mEditContent) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (listener != null) {
                    listener.afterInputTextChanged(s);
                }
            }
        };

        mEditContent.addTextChangedListener(phoneTextWatcher);
    }

    /**
     * 只能输入数字和字母
     */
    public void setOnlyInputCharOrNum() {
        // Replaces the key listener so only ASCII digits and upper- and lower-case letters are
        // accepted from the keyboard.
        mEditContent.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
    }

    /**
     * Callback for setOnInputPhoneTextChangedListener, run after each text change once the phone
     * watcher's own handling has finished.
     */
    public interface OnInputTextChangedListener {
        void afterInputTextChanged(Editable s);
    }
}
