/*
 * Keeps one process-wide map from a group key to the activities added under it, so a whole group
 * can be finished with one call. A key's list is created on its first addActivity and dropped by
 * delActivity.
 */
package com.bf.starling.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按组记录页面，delActivity 关闭该组全部页面
 */
public class ActivityUtils {
    private static final ActivityUtils INSTANCE = new ActivityUtils();
    private final Map<String, List<Activity>> activities = new HashMap<>();

    public static ActivityUtils getInstance() {
        return INSTANCE;
    }

    public void addActivity(String key, Activity activity) {
        List<Activity> list = activities.get(key);
        if (list == null) {
            list = new ArrayList<>();
            activities.put(key, list);
        }
        list.add(activity);
    }

    public void delActivity(String key) {
        // Removing the list first makes a repeated delActivity with the same key a no-op. An
        // activity added twice is finished once, because isFinishing is already true the second
        // time.
        List<Activity> list = activities.remove(key);
        if (list == null) {
            return;
        }
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
