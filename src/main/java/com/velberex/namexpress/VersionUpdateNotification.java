package com.velberex.namexpress;

import android.os.Bundle;

/**
 * Opened from the update notification that LoginActivity posts: offers the update as
 * VersionUpdate does (notice, download with progress, installer). The notification is posted
 * only for an update that may be put off, so the offer can be declined.
 */
public class VersionUpdateNotification extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new VersionUpdate(this, true).checkUpdateInfo();
    }
}
