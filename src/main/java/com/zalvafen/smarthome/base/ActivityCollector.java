package com.zalvafen.smarthome.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first, as BaseActivity adds and removes them.
 */
public class ActivityCollector {
    private static final String MAIN = "com.zalvafen.smarthome.ui.main.activity.MainActivity";
    private static final String LOGIN = "com.zalvafen.smarthome.ui.main.activity.LoginActivity";
    public static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * Closes every page and opens sign-in.
     */
    public static void BackToLoginActivity(Context context) {
        finishAll();
        Intent intent = new Intent().setClassName(context, LOGIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Closes every page above the home page.
     */
    public static void BackToMain() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!MAIN.equals(activity.getClass().getName())) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /**
     * Keeps the first index + 1 pages (the home page is 0) and closes the ones above them.
     */
    public static void BackToPage(int index) {
        for (int i = activities.size() - 1; i > index; i--) {
            activities.remove(i).finish();
        }
    }
}
