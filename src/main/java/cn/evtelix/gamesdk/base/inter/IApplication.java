/*
 * Application-level hooks that a channel receives at process start and context attach.
 */
package cn.evtelix.gamesdk.base.inter;

import android.app.Application;
import android.content.Context;

public interface IApplication {
    void initApplication(Application application);

    void attachBaseContext(Application app, Context context);
}
