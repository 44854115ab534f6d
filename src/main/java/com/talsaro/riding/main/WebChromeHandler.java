/*
 * Chrome client for a group-run page. Once a page finishes loading it stops the refresh spinner
 * and clears the loading state, then adjusts the title bar and share button from the page URL. It
 * also sets the title from the page, falling back to the app name for error-looking titles. Its
 * file chooser methods store the upload callback on the owner and open a system picker, whose
 * result returns to the owner's activity.
 */
package com.talsaro.riding.main;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.AppConfig;

class WebChromeHandler extends WebChromeClient {

    final GroupRunTabView owner;

    WebChromeHandler(GroupRunTabView instance) {
        this.owner = instance;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // All work waits for 100 percent so it runs once per load, not on every progress step.
        if (newProgress == 100) {
            owner.swipeRefresh.setRefreshing(false);
            // hideAllState is skipped after a load failure so the failure state stays visible.
            if (!owner.loadFailed)
                owner.hideAllState();
            if (view.getUrl() != null) {
                // Any URL that contains "main" hides the back button on the title bar.
                if ((view.getUrl().indexOf("main") != -1))
                    owner.hideTitleBack();

                owner.hideTitleIfNeeded(view);

                // The stored setting is a comma-separated list of URL fragments; if any fragment
                // appears in the current URL, the share button is shown with text only.
                String Stitlebutton =Tools.getInstance().getString("titleShareBut","");//有分享按钮的界面
                String [] Titlebutton = Stitlebutton.split(",");
                for (String Titlebuttoning : Titlebutton) {
                    if (view.getUrl() != null && view.getUrl().indexOf(Titlebuttoning) != -1) {
                        owner.shareButton.setVisibility(View.VISIBLE);
                        owner.shareButton.setText("分享");
                        owner.shareButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
                // Images are allowed to load only after the page has finished.
                owner.webView.getSettings().setBlockNetworkImage(false);
            }
        }

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Titles that look like errors fall back to the app name: "404 Not Found" contains "40"
        // and is replaced, as are titles holding the Chinese words for web page, error or access.
        if (!TextUtils.isEmpty(title) && title.indexOf("40") == -1 && title.indexOf("50") == -1 && title.indexOf("网页") == -1 && title.indexOf("异常") == -1 && title.indexOf("访问") == -1)
            owner.setTitle(title);
        else {
            owner.setTitle(owner.activity.getString(R.string.app_name));

        }

    }

    /**
     * Image-only picker; the result comes back to owner.activity with AppConfig.pollInterval as
     * the request code, and the activity must hand it to fileUploadCallback.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        owner.fileUploadCallback = valueCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        owner.activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), AppConfig.pollInterval);
    }

    /**
     * Same flow as above, but the type is any file, and the given accept type is not used.
     */
    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        owner.fileUploadCallback = valueCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        owner.activity.startActivityForResult(
                Intent.createChooser(i, "File Browser"),
                AppConfig.pollInterval);
    }

    /**
     * Image-only like the first overload; acceptType and capture are not read.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        owner.fileUploadCallback = valueCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        owner.activity.startActivityForResult( Intent.createChooser( i, "File Browser" ), AppConfig.pollInterval);
    }

}
