// Stand-in for the Qupai video recorder SDK (com.duanqu.qupai, not served).
package com.duanqu.qupai.sdk.android;

import android.content.Context;

public final class QupaiManager {

    private static QupaiService service;

    private QupaiManager() {
    }

    public static synchronized QupaiService getQupaiService(Context context) {
        if (service == null) {
            service = new QupaiService();
        }
        return service;
    }
}
