/*
 * A NewsDialog that shows an UpdateInfo's what's-new text rendered from HTML, under the server's
 * title or a default, with OK and cancel buttons. The dialog is its own button listener: confirm
 * starts the update through AppHelper and dismisses, while cancel only dismisses.
 */
package io.topstory.news.update;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caribbean.util.ThreadUtils;
import com.news.matrix.now.lenta_world_ru.R;

import io.topstory.news.dialog.DialogButtonListener;
import io.topstory.news.dialog.NewsDialog;
import io.topstory.news.helper.AppHelper;
import io.topstory.news.theme.ResourceUtils;
import io.topstory.news.update2.UpdateInfo;

public class UpdateDialog extends NewsDialog implements DialogButtonListener {

    public UpdateDialog(Context context, UpdateInfo updateInfo) {
        super(context);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.update_dialog, null);

        TextView whatsNewView = (TextView) view.findViewById(R.id.whats_new);
        whatsNewView.setTextColor(ResourceUtils.getColor(context, R.color.news_common_text_color));
        whatsNewView.setText(Html.fromHtml(updateInfo.getWhatsNewContent()));

        String title = updateInfo.getWhatsNewTitle();
        // A null or empty server title falls back to the bundled default.
        if (TextUtils.isEmpty(title)) {
            Resources resources = context.getResources();
            title = resources.getString(R.string.whats_new_default_title);
        }
        setTitle(title);
        setContentView(view);
        setPositiveButtonText(R.string.whats_new_ok_button_text);
        setNegativeButtonText(R.string.whats_new_cancel_button_text);
        setButtonMode(0);
        setButtonListener(this);
        // The back button closes the dialog, but a touch outside does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onConfirm() {
        // Starts the update with the dialog's context before dismissing.
        AppHelper.launchUpdate(getContext());
        ThreadUtils.dismissDialog(this);
    }

    @Override
    public void onCancel() {
        ThreadUtils.dismissDialog(this);
    }
}
