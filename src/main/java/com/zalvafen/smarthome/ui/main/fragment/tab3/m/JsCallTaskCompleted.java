package com.zalvafen.smarthome.ui.main.fragment.tab3.m;

/**
 * What the mall page sends with showActivityDlg: the type of the task it reports as done.
 */
public class JsCallTaskCompleted {

    private String activityType;

    public String getActivityType() {
        return activityType;
    }
}
