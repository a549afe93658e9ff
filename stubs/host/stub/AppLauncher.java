// The start command's launcher (README): runs the app in its host, Robolectric, against the stub
// server. It launches StartActivity plainly, then with a news detail url as a push opens it, prints
// each screen's visible text and writes a PNG of each under target/. For the web view, which
// Robolectric does not render, it reports the finished page as the engine would and prints the
// loaded html's text.
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.news.matrix.home.StartActivity;
import com.news.matrix.newsdetail.view.NewsDetailPageContentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import stub.AppRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Activity list = Robolectric.buildActivity(StartActivity.class).setup().get();
        Host.waitFor(() -> find(list.getWindow().getDecorView(), ListView.class).getChildCount() > 0);
        Host.settle(1500);
        show("news list", list.getWindow().getDecorView(), "target/screen-news-list.png");
        Dialog update = ShadowDialog.getLatestDialog();
        if (update != null && update.isShowing()) {
            show("update dialog", update.getWindow().getDecorView(), "target/screen-update-dialog.png");
        }

        Intent push = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:" + StubServer.PORT + "/ru/detail.html?type=0#detail105"))
                .setClass(list, StartActivity.class).putExtra("from_push_service", true);
        Activity detail = Robolectric.buildActivity(StartActivity.class, push).setup().get();
        WebView webView = ReflectionHelpers.getField(find(detail.getWindow().getDecorView(), NewsDetailPageContentView.class), "webView");
        Host.waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
        ListView more = find(detail.getWindow().getDecorView(), ListView.class);
        Host.waitFor(() -> more.getChildCount() > more.getHeaderViewsCount());
        Host.settle(500);
        show("news page", detail.getWindow().getDecorView(), "target/screen-news-page.png");
    }

    private static void show(String name, View root, String png) throws Exception {
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("=== " + name + " (" + png + ")\n" + text);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectText(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            String html = shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
            text.append(html.replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
