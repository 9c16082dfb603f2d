package com.gallanex.app.store.domain.model.common;

public class PinyinHelper {

    /**
     * Null or empty input gives "#". A first character that is not a letter gets a "#" prefix,
     * e.g. "1ab" becomes "#1AB".
     */
    public static String adjustPinyin(String pinyinName) {
        if (pinyinName == null || pinyinName.length() == 0) {
            return "#";
        }
        if (pinyinName != null && pinyinName.length() > 0) {
            if (!Character.isLetter(pinyinName.charAt(0))) {
                return "#" + pinyinName.toUpperCase();
            } else {
                return pinyinName.toUpperCase();
            }
        } else {
            return "#";
        }
    }

    /**
     * When either pinyin is null or empty, a non-empty left side sorts first, e.g. "a" against null
     * gives -1. Two null or empty values give 0.
     */
    public static int compareTo(PinyinModel modelLeft, PinyinModel modelRight) {
        String pinyinLeft = modelLeft.getPinyin();
        String pinyinRight = modelRight.getPinyin();
        if (pinyinLeft != null && pinyinLeft.length() > 0 && pinyinRight != null && pinyinRight.length() > 0) {
            return pinyinLeft.compareTo(pinyinRight);
        } else {
            return pinyinLeft != null && pinyinLeft.length() > 0 ? -1 : (pinyinRight != null && pinyinRight.length() > 0 ? 1 : 0);
        }
    }
}
