/*
 * Receives the welcome image and channel name, then a completion message.
 */
package cn.evtelix.gamesdk.base.inter;

import android.graphics.Bitmap;

public interface IWelcome {
    void onLoadImage(Bitmap image, String channelName);

    void onSuccess(String msg);
}
