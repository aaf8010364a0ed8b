/*
 * Keeps a static reference to itself, set in onCreate, and through it one ActivityManager that
 * BaseActivity fills on create and empties on destroy. getActivityManager needs onCreate to have
 * run first.
 */
package com.drarozo.jhy.application;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class MinApplication extends Application {

    public static String servicePhone;

    private static MinApplication instance;

    private ActivityManager activityManager = new ActivityManager();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MinApplication getInstance() {
        return instance;
    }

    public static ActivityManager getActivityManager() {
        return instance.activityManager;
    }

    /**
     * The started activities, so that a screen can close all of them but one.
     */
    public static class ActivityManager {
        private List<Activity> activities = new ArrayList<>();

        public void addActivity(Activity activity) {
            activities.add(activity);
        }

        public void removeActivity(Activity activity) {
            activities.remove(activity);
        }

        public void popAllActivityExceptOne(Class<?> cls) {
            // Iterates over a copy, so removals from the live list during the loop do not disturb
            // it.
            for (Activity activity : new ArrayList<>(activities)) {
                // Matches the exact class: a subclass of cls is still finished.
                if (!activity.getClass().equals(cls)) {
                    activity.finish();
                }
            }
        }
    }
}
