// Stand-in for Umeng push (com.umeng.message, not served): this device has no push registration,
// so the registration id is empty.
package com.umeng.message;

import android.content.Context;

public final class UmengRegistrar {

    private UmengRegistrar() {
    }

    public static String getRegistrationId(Context context) {
        return "";
    }
}
