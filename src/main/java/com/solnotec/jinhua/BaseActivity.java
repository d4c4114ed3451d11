/*
 * Adds a static helper to the Cocos2d-x activity that puts a home-screen shortcut in place. It
 * wraps a main/launcher intent for the target activity inside the launcher's install-shortcut
 * broadcast, then sends that broadcast from the given activity.
 */
package com.solnotec.jinhua;

import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BaseActivity extends Cocos2dxActivity {
    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    /**
     * Puts a launcher shortcut to activityClass, with that name and icon, on the home screen.
     */
    public static void createShortCut(int iconResId, String name, Activity activity, Class<?> activityClass) {
        Intent launchIntent = new Intent(activity, activityClass);
        // ACTION_MAIN plus CATEGORY_LAUNCHER makes the shortcut open the activity as the app list
        // would.
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(activity, iconResId));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        // Tells the launcher not to add a second shortcut when one with this name exists.
        shortcut.putExtra("duplicate", false);
        activity.sendBroadcast(shortcut);
    }
}
