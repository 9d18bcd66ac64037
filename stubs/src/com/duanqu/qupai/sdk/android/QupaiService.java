// Stand-in for the Qupai video recorder SDK (com.duanqu.qupai, not served), a recorder this machine
// doesn't have: it keeps the session it is given, and its record page is never available.
package com.duanqu.qupai.sdk.android;

import android.app.Activity;

import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.UISettings;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

public class QupaiService {

    private VideoSessionCreateInfo createInfo;
    private ProjectOptions projectOptions;

    QupaiService() {
    }

    public void initRecord(VideoSessionCreateInfo createInfo, ProjectOptions projectOptions, UISettings uiSettings) {
        this.createInfo = createInfo;
        this.projectOptions = projectOptions;
    }

    /** Opens the recorder; returns false, since no recorder is available here. */
    public boolean showRecordPage(Activity activity, int requestCode, boolean isImport) {
        return false;
    }
}
