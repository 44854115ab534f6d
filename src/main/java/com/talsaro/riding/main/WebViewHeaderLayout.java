/*
 * A web view header that builds its own layout and binds its views. The constructor registers the
 * view with its own notifier, and create() then calls onFinishInflate. Only the first call
 * inflates refresh_webview and fires the notifier, which triggers onViewChanged. That method binds
 * the tip, refresh container and title views, wires the new-message tip to onChatClick and then
 * calls initWebView, all before the parent's onFinishInflate runs.
 */
package com.talsaro.riding.main;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsaro.riding.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebViewHeaderLayout extends WebViewHeader
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public WebViewHeaderLayout(Activity context, String url)
    {
        super(context, url);
        registerNotifier();
    }

    public static WebViewHeader create(Activity _context, String url)
    {
        WebViewHeaderLayout view = new WebViewHeaderLayout(_context, url);
        // Needed because the view is built in code; the inflated flag stops a second call from
        // inflating again.
        view.onFinishInflate();
        return view;
    }

    public void onFinishInflate()
    {
        if(!inflated)
        {
            inflated = true;
            inflate(getContext(), R.layout.refresh_webview, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void registerNotifier()
    {
        // A temporary swap, so only this view's notifier gets the listener; the previous notifier
        // is restored right after.
        OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(oldNotifier);
    }

    public void onViewChanged(HasViews hasViews)
    {
        newMsgTips = ((RelativeLayout)hasViews.findViewById(R.id.new_msg_tips));
        swipeRefresh = ((LinearLayout)hasViews.findViewById(R.id.swipe_refresh));
        titleText = ((TextView)hasViews.findViewById(R.id.title_text_content));
        newMsgTipsNum = ((TextView)hasViews.findViewById(R.id.new_msg_tips_num));
        titleLayout = ((RelativeLayout)hasViews.findViewById(R.id.tab_web_view_title));
        // Only the tip gets a click listener, and only if its id is present; the other lookups may
        // be null if the layout lacks them.
        if(newMsgTips != null)
            newMsgTips.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    onChatClick();
                }
            });
        // Called after every field is assigned, so initWebView can rely on the bound views.
        initWebView();
    }

}
