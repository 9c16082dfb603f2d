/*
 * Packs two ints into one long, with upper in the high 32 bits, or two 16-bit values into one int,
 * and unpacks them again.
 */
package com.gallanex.app.store.presenter.impl.pricing.widget;

/**
 * 有时候我们需要在一个int类型值里面保存两个int值，或者在一个long里面保存两个int值
 * 高位在左低位在右
 */
class CombinedHelper {
    private static final long LOWER_32BIT_MASK = 0xFFFFFFFFL;
    private static final int LOWER_16BIT_MASK = 0xFFFF;

    public static long getPackedId(int lower, int upper) {
        // The mask stops a negative lower from sign-extending into the upper half. For example,
        // lower -1 and upper 2 give 0x00000002FFFFFFFF.
        return ((long) upper << 32) | (LOWER_32BIT_MASK & lower);
    }

    public static int getPackedIdUpper(long packedId) {
        return (int) (packedId >>> 32);
    }

    public static int getPackedIdLower(long packedId) {
        return (int) (packedId & LOWER_32BIT_MASK);
    }

    public static int getPackedType(int lower, int upper) {
        return (upper << 16) | (LOWER_16BIT_MASK & lower);
    }

    public static int getPackedTypeUpper(long packedType) {
        return (int) (packedType >>> 16);
    }

    public static int getPackedTypeLower(long packedType) {
        return (int) (packedType & LOWER_16BIT_MASK);
    }
}
