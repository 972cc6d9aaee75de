/*
 * Returns the Shanghai modes for a picker: all enum constants in declaration order.
 */
package at.alvovan.mydarttraining.helper;

import at.alvovan.mydarttraining.enums.ShanghaiModeEnum;

public final class ShanghaiHelper {

    private ShanghaiHelper() {
    }

    public static ShanghaiModeEnum[] getModes() {
        return ShanghaiModeEnum.values();
    }
}
