// Stand-in for free_reflection (me.weishu:free_reflection), written for this project: it asks the
// runtime to exempt all hidden APIs where the runtime allows it, and reports failure otherwise.
package me.weishu.reflection;

import android.content.Context;

public class Reflection {

    /** @return 0 on success, -1 when the runtime refused */
    public static int unseal(Context context) {
        try {
            Class<?> vmRuntime = Class.forName("dalvik.system.VMRuntime");
            Object runtime = vmRuntime.getDeclaredMethod("getRuntime").invoke(null);
            vmRuntime.getDeclaredMethod("setHiddenApiExemptions", String[].class)
                    .invoke(runtime, (Object) new String[]{"L"});
            return 0;
        } catch (Throwable e) {
            return -1;
        }
    }
}
