/*
 * Builds a dialog from one layout, with a title view, a content area and two buttons. setTitle and
 * setContentView are redirected into the layout's own views, so callers use the usual Dialog
 * methods. Both buttons report through a single DialogButtonListener.
 */
package io.topstory.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.topstory.news.res.AppResources;

/**
 * A dialog with a title, a content view and two buttons. Button mode 0 shows both buttons, any
 * other mode only the positive one.
 */
public class NewsDialog extends Dialog implements View.OnClickListener {

    private final TextView titleView;
    private final ViewGroup contentView;
    private final TextView positiveButton;
    private final TextView negativeButton;
    /**
     * Must be set before a button can be clicked; onClick calls it without a null check.
     */
    private DialogButtonListener buttonListener;

    public NewsDialog(Context context) {
        super(context, AppResources.style.BaseDialog);
        View view = LayoutInflater.from(context).inflate(AppResources.layout.news_dialog, null);
        titleView = (TextView) view.findViewById(AppResources.id.title);
        contentView = (ViewGroup) view.findViewById(AppResources.id.content);
        positiveButton = (TextView) view.findViewById(AppResources.id.positive);
        negativeButton = (TextView) view.findViewById(AppResources.id.negative);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        // super is called because this class's setContentView only fills the inner content area;
        // calling it here would add the root layout into its own child.
        super.setContentView(view);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setContentView(View view) {
        // Each call replaces the previous content view rather than stacking views.
        contentView.removeAllViews();
        contentView.addView(view);
    }

    public void setPositiveButtonText(int resId) {
        positiveButton.setText(resId);
    }

    public void setNegativeButtonText(int resId) {
        negativeButton.setText(resId);
    }

    public void setButtonMode(int mode) {
        // Only the negative button is hidden; the positive one stays visible in every mode.
        negativeButton.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
    }

    public void setButtonListener(DialogButtonListener listener) {
        buttonListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any click not on the positive button counts as cancel. The dialog does not dismiss
        // itself here, so the listener decides that.
        if (v == positiveButton) {
            buttonListener.onConfirm();
        } else {
            buttonListener.onCancel();
        }
    }
}
