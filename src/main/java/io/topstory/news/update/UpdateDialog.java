package io.topstory.news.update;

import android.content.Context;
import android.content.DialogInterface;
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
import io.topstory.news.res.AppResources;
import io.topstory.news.theme.ResourceUtils;
import io.topstory.news.update2.UpdateInfo;

public class UpdateDialog extends NewsDialog implements DialogButtonListener {

    public UpdateDialog(Context context, UpdateInfo updateInfo) {
        super(context);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        com.news.matrix.R.layout layoutR = AppResources.layout;
        View view = layoutInflater.inflate(R.layout.update_dialog, null);

        com.news.matrix.R.id idR = AppResources.id;
        TextView whatsNewView = (TextView) view.findViewById(R.id.whats_new);
        com.news.matrix.R.color colorR = AppResources.color;
        whatsNewView.setTextColor(ResourceUtils.getColor(context, R.color.news_common_text_color));
        whatsNewView.setText(Html.fromHtml(updateInfo.getWhatsNewContent()));

        String title = updateInfo.getWhatsNewTitle();
        if (TextUtils.isEmpty(title)) {
            Resources resources = context.getResources();
            com.news.matrix.R.string stringR = AppResources.string;
            title = resources.getString(R.string.whats_new_default_title);
        }
        setTitle(title);
        setContentView(view);
        com.news.matrix.R.string stringR2 = AppResources.string;
        setPositiveButtonText(R.string.whats_new_ok_button_text);
        com.news.matrix.R.string stringR3 = AppResources.string;
        setNegativeButtonText(R.string.whats_new_cancel_button_text);
        setButtonMode(0);
        setButtonListener(this);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onConfirm() {
        AppHelper.launchUpdate(getContext());
        ThreadUtils.dismissDialog((DialogInterface) this);
    }

    @Override
    public void onCancel() {
        ThreadUtils.dismissDialog((DialogInterface) this);
    }
}
