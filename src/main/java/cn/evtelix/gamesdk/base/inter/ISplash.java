/*
 * Starts the welcome screen and reports its progress through IWelcome.
 */
package cn.evtelix.gamesdk.base.inter;

import android.app.Activity;

public interface ISplash {
    void initWelcomeActivity(Activity activity, IWelcome callback);
}
