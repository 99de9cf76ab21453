/*
 * CPU family of the primary ABI, numbered as the NDK's cpu-features does.
 */
package com.beltador.xpu;

import android.os.Build;

public class XpuUtil {
    /**
     * 0 unknown, 1 ARM, 2 X86, 3 MIPS, 4 ARM64, 5 X86_64, 6 MIPS64.
     */
    public static int getCpuFamily() {
        String[] abis = Build.SUPPORTED_ABIS;
        String abi = abis != null && abis.length > 0 ? abis[0] : "";
        if (abi.startsWith("arm64")) return 4;
        if (abi.startsWith("arm")) return 1;
        if (abi.equals("x86_64")) return 5;
        if (abi.startsWith("x86")) return 2;
        if (abi.startsWith("mips64")) return 6;
        if (abi.startsWith("mips")) return 3;
        return 0;
    }
}
