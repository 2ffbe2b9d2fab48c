/*
 * Holds one activity entry as a key, a value and an icon string, and turns the icon string into an
 * Android color int only when it is read; the raw icon text is stored exactly as given.
 */
package com.velberex.namexpress.bean;

import android.graphics.Color;

import com.velberex.namexpress.utils.StringUtil;

import java.io.Serializable;

public class ActivityItemInfo implements Serializable {
    private static final long serialVersionUID = -5329602910120531786L;
    private String activityKey;
    private String activityValue;
    private String activityIcon;

    public ActivityItemInfo(String activityKey, String activityValue, String activityIcon) {
        this.activityKey = activityKey;
        this.activityValue = activityValue;
        this.activityIcon = activityIcon;
    }

    public String getActivityKey() {
        return activityKey;
    }

    public void setActivityKey(String activityKey) {
        this.activityKey = activityKey;
    }

    public String getActivityValue() {
        return activityValue;
    }

    public void setActivityValue(String activityValue) {
        this.activityValue = activityValue;
    }

    /**
     * Only strings starting with "0x" are converted: "0xFF0000" becomes "#FF0000", which
     * Color.parseColor reads as opaque red. Anything StringUtil.isEmpty reports as empty, or any
     * text without the prefix, yields 0. Color.parseColor throws IllegalArgumentException for text
     * it cannot parse.
     */
    public int getActivityIcon() {
        if (!StringUtil.isEmpty(activityIcon)) {
            if (activityIcon.startsWith("0x")) {
                return Color.parseColor(activityIcon.replace("0x", "#"));
            }
        }
        return 0;
    }

    public void setActivityIcon(String activityIcon) {
        this.activityIcon = activityIcon;
    }
}
