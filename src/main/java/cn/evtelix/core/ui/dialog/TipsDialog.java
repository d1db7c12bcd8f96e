/*
 * Lays out a message above one button in code, without XML resources; the caller's listener
 * decides what the button does.
 */
package cn.evtelix.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a message and one button, built in code.
 */
public class TipsDialog extends Dialog {

    public TipsDialog(Context context, String msg, String btnText, View.OnClickListener listener) {
        super(context);
        // The back key and outside touches can't dismiss it, so only the button's listener, or
        // code calling dismiss, closes it.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        TextView message = new TextView(context);
        message.setText(msg);
        layout.addView(message);
        Button button = new Button(context);
        button.setText(btnText);
        button.setOnClickListener(listener);
        layout.addView(button);
        setContentView(layout);
    }
}
