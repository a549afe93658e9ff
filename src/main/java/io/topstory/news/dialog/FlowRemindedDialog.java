/*
 * Builds a themed two-button dialog. The constructor inflates one layout and applies the current
 * theme's background, icon and text colors to it. It keeps both buttons and installs the view as
 * the dialog content. Callers then pass one click listener through setButtonsOnClickListener,
 * which attaches it to both buttons, so that listener must tell the buttons apart by the view it
 * receives.
 */
package io.topstory.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caribbean.util.ThreadUtils;

import io.topstory.news.res.AppResources;
import io.topstory.news.theme.ResourceUtils;

public class FlowRemindedDialog extends Dialog {

    private Context context;

    /**
     * Both buttons are looked up in the constructor and used again by setButtonsOnClickListener,
     * so the layout must contain both ids.
     */
    private TextView positiveButton;
    private TextView negativeButton;

    public FlowRemindedDialog(Context context) {
        super(context, AppResources.style.BaseDialog);
        this.context = context;
        // Inflated with a null parent because setContentView attaches the view afterwards; with no
        // parent, the root's layout_ attributes are not applied.
        View view = LayoutInflater.from(context).inflate(AppResources.layout.flow_reminded_dialog, null);
        ThreadUtils.setBackground(view, ResourceUtils.getDrawable(context, AppResources.drawable.bg_base_dialog));

        ImageView icon = (ImageView) view.findViewById(AppResources.id.icon);
        icon.setImageDrawable(ResourceUtils.getDrawable(context, AppResources.drawable.ic_flow_normal));

        TextView title = (TextView) view.findViewById(AppResources.id.title);
        title.setTextColor(ResourceUtils.getColor(context, AppResources.color.inc_subscribed_dialog_title_color));

        TextView tips = (TextView) view.findViewById(AppResources.id.tips);
        tips.setTextColor(ResourceUtils.getColor(context, AppResources.color.inc_subscribed_dialog_tips_color));

        // Both buttons get the same rounded background and the same text color, so the layout
        // alone sets them apart.
        positiveButton = (TextView) view.findViewById(AppResources.id.positive);
        ThreadUtils.setBackground(positiveButton, ResourceUtils.getDrawable(context, AppResources.drawable.round_button));
        positiveButton.setTextColor(
                ResourceUtils.getColor(context, AppResources.color.inc_subscribed_dialog_cancel_color));

        negativeButton = (TextView) view.findViewById(AppResources.id.negative);
        ThreadUtils.setBackground(negativeButton, ResourceUtils.getDrawable(context, AppResources.drawable.round_button));
        negativeButton.setTextColor(
                ResourceUtils.getColor(context, AppResources.color.inc_subscribed_dialog_cancel_color));

        setContentView(view);
    }

    /**
     * The same listener goes to both buttons, so its onClick should check the clicked view, for
     * example by id, to know which was pressed.
     */
    public void setButtonsOnClickListener(View.OnClickListener onClickListener) {
        positiveButton.setOnClickListener(onClickListener);
        negativeButton.setOnClickListener(onClickListener);
    }
}
