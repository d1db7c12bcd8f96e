/*
 * Factory methods for the core's single-button TipsDialog; both return the dialog unshown, so
 * callers must call show().
 */
package cn.evtelix.core.ui.dialog;

import android.content.Context;
import android.view.View;

public class DialogHelper {

    public static TipsDialog newOneBtnTipsDialog(Context context, String msg, String btnText, View.OnClickListener listener) {
        return new TipsDialog(context, msg, btnText, listener);
    }

    /**
     * Builds the same dialog as newOneBtnTipsDialog.
     */
    public static TipsDialog newTipsDialog(Context context, String msg, String btnText, View.OnClickListener listener) {
        return newOneBtnTipsDialog(context, msg, btnText, listener);
    }
}
