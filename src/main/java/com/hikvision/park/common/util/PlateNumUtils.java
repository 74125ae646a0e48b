/*
 * Static helpers that turn plate colour codes into text colours, background drawables and names,
 * classify plate strings (WJ, two leading letters, Jing and emergency label endings), insert
 * separators, and mark parts of a plate in red. highlightPlateNumber formats the text first and
 * then reuses the same checks to choose which characters to colour.
 */
package com.hikvision.park.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextUtils;

import com.hikvision.common.util.SpanStringUtils;
import com.hikvision.common.util.StringUtils;
import com.hikvision.park.taiyuan.R;

/**
 * 车牌相关工具<br>
 * <br>
 */
public class PlateNumUtils {
    public static int getPlateTextColor(Resources resources, Integer pltColor) {
        int textColorId = 0;
        // Codes 1, 3 and 0 get white text and 2, 4 and 5 black; any other code leaves the id at 0.
        if (pltColor == 1 || pltColor == 3
                || pltColor == 0) {
            textColorId = android.R.color.white;
        } else if (pltColor == 2 || pltColor == 4
                || pltColor == 5) {
            textColorId = android.R.color.black;
        }
        return resources.getColor(textColorId);
    }

    public static int getPlateBackground(Integer pltColor) {
        int bgId = 0;
        // Code 0 and unknown codes match no case and return 0, meaning no drawable.
        switch (pltColor) {
            case 2:
                bgId = R.drawable.plate_bg_yellow;
                break;
            case 1:
                bgId = R.drawable.plate_bg_blue;
                break;
            case 4:
                bgId = R.drawable.plate_bg_white;
                break;
            case 3:
                bgId = R.drawable.plate_bg_black;
                break;
            case 5:
                bgId = R.drawable.plate_bg_new_energy;
                break;
        }
        return bgId;
    }

    public static String getPlateColorName(Context context, int plateColor) {
        // -1 gives an empty string, while any code outside -1 to 5 gives null.
        if (plateColor == -1) {
            return "";
        }
        String colorStr = null;
        Resources resources = context.getResources();
        int resId = 0;
        if (plateColor == 1) {
            resId = R.string.blue_plate;
        } else if (plateColor == 2) {
            resId = R.string.yellow_plate;
        } else if (plateColor == 3) {
            resId = R.string.black_plate;
        } else if (plateColor == 4) {
            resId = R.string.white_plate;
        } else if (plateColor == 5) {
            resId = R.string.new_energy;
        } else if (plateColor == 0) {
            resId = R.string.other;
        } else {
            return colorStr;
        }
        colorStr = resources.getString(resId);
        return colorStr;
    }

    public static boolean isWjPlate(String plateNum) {
        // Needs "WJ" followed by a Chinese character, so "WJ" alone or "WJ12" is not a WJ plate.
        return plateNum.length() > 2 && plateNum.startsWith("WJ")
                && StringUtils.isChineseString(String.valueOf(plateNum.charAt(2)));
    }

    public static boolean startsWithTwoLetters(String plate) {
        return plate.length() >= 2 && isUpperLetter(plate.charAt(0))
                && isUpperLetter(plate.charAt(1));
    }

    private static boolean isUpperLetter(char letter) {
        return letter >= 'A' && letter <= 'Z';
    }

    /**
     * Jing and emergency plates are recognised only by their label string at the end of the text.
     */
    public static boolean isJingPlate(Resources resources, String plateNum) {
        return plateNum.endsWith(resources.getString(R.string.jing));
    }

    public static boolean isEmergencyPlate(Resources resources, String plateNum) {
        return plateNum.endsWith(resources.getString(R.string.emergency));
    }

    /** 格式化车牌号码(根据不同车牌类型,自动插入分隔符) */
    public static String formatPlateNumber(Resources resources, String plate) {
        return formatPlateNumberWithType(resources, plate, -1);
    }

    public static String formatPlateNumberWithType(Resources resources, String plate, int plateType) {
        if (TextUtils.isEmpty(plate)) {
            return "";
        }
        // Text already holding a "·" counts as formatted and is returned unchanged; spaces are
        // stripped next so re-formatting a WJ plate does not add a second space.
        if (plate.contains("·")) {
            return plate;
        }
        plate = plate.replaceAll(" ", "");
        StringBuilder builder = new StringBuilder(plate);
        // WJ is tested before the two-letter rule because "WJ" itself starts with two uppercase
        // letters; e.g. "WJ京12345" becomes "WJ京 12345".
        if (isWjPlate(plate)) {
            if (builder.length() > 3) {
                builder.insert(3, " ");
            }
        } else if (isJingPlate(resources, plate) || isEmergencyPlate(resources, plate)) {
            // Jing and emergency plates get the dot after the first character.
            builder.insert(1, "·");
        } else if (startsWithTwoLetters(plate)) {
            if (builder.length() > 2) {
                builder.insert(2, "·");
            }
        } else if (plateType == 4 && StringUtils
                .isChineseString(String.valueOf(plate.charAt(0)))) {
            // With type 4 and a Chinese first character the dot goes after the first character
            // instead of the second.
            if (builder.length() > 1) {
                builder.insert(1, "·");
            }
        } else {
            // All other plates get the dot after the second character when they are longer than
            // two.
            if (builder.length() > 2) {
                builder.insert(2, "·");
            }
        }
        return builder.toString();
    }

    private static void setRedHighlight(Resources resources, SpannableString plate, int start,
            int end) {
        SpanStringUtils.setColorSpan(plate, resources.getColor(R.color.plate_num_red_highlight),
                start, end);
    }

    /**
     * Unformatted text is formatted first. Red marks go on "WJ" plus the next character, and also
     * the last character only when it is an uppercase letter; on the last character of Jing
     * plates; on the two leading letters; and on index 2 and the last two characters of emergency
     * plates. Other plates come back uncoloured.
     */
    public static SpannableString highlightPlateNumber(Resources resources, String plateNumber) {
        if (!plateNumber.contains("·")) {
            plateNumber = formatPlateNumber(resources, plateNumber);
        }
        SpannableString spanPlate = new SpannableString(plateNumber);
        int highlightStartIndex = 0;
        if (isWjPlate(plateNumber)) {
            // WJ高亮
            setRedHighlight(resources, spanPlate, 0, 3);
            if (isUpperLetter(plateNumber.charAt(plateNumber.length() - 1))) {
                // WJ车牌尾数为字母
                highlightStartIndex = plateNumber.length() - 1;
            } else {
                return spanPlate;
            }
        } else if (isJingPlate(resources, plateNumber)) {
            highlightStartIndex = plateNumber.length() - 1;
        } else if (startsWithTwoLetters(plateNumber)) {
            // 高亮前两个字母
            setRedHighlight(resources, spanPlate, 0, 2);
            return spanPlate;
        } else if (isEmergencyPlate(resources, plateNumber)) {
            // 高亮第3个字符和末尾两个字符
            setRedHighlight(resources, spanPlate, 2, 3);
            highlightStartIndex = plateNumber.length() - 2;
        } else {
            return spanPlate;
        }
        setRedHighlight(resources, spanPlate, highlightStartIndex, plateNumber.length());
        return spanPlate;
    }
}
