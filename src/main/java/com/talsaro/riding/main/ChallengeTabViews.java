/*
 * Builds a ChallengeTab in code and binds its views by hand. The static create methods construct
 * the view, then call onFinishInflate, which inflates the layout once and fires the view-changed
 * notification. That notification reaches onViewChanged, which looks up each child, attaches the
 * click listeners and finally calls setUpViews.
 */
package com.talsaro.riding.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talsaro.riding.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChallengeTabViews extends ChallengeTab implements HasViews, OnViewChangedListener
{
    /**
     * Guards against inflating the layout twice, since create calls onFinishInflate itself and the
     * framework may call it again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onFinishInflate()
    {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.tab_challenge, this);
            // Delivers the inflated hierarchy to onViewChanged through the notifier that init_
            // registered this instance on.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // Swaps in this instance's notifier so that the static register call attaches the listener
        // to it, then restores whatever notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public ChallengeTabViews(Context context)
    {
        super(context);
        init_();
    }

    /**
     * The instance is created in code rather than from XML, so onFinishInflate has to be called
     * here to inflate and bind the views.
     */
    public static ChallengeTab create(Context context) {
        ChallengeTabViews instance = new ChallengeTabViews(context);
        instance.onFinishInflate();
        return instance;
    }

    public ChallengeTabViews(Context context, String first, String second, String third)
    {
        super(context, first, second, third);
        init_();
    }

    public static ChallengeTab create(Context context, String first, String second, String third) {
        ChallengeTabViews instance = new ChallengeTabViews(context, first, second, third);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Each lookup returns null if the layout lacks that id, which is why the listeners below are
     * attached only to views that were found.
     */
    public void onViewChanged(HasViews hasViews)
    {
        bicycleRankRadio = ((RadioButton) hasViews.findViewById(R.id.rb_bicycle_rank));
        tabContainer = ((LinearLayout) hasViews.findViewById(R.id.tab_container));
        rankTextView = ((TextView) hasViews.findViewById(R.id.tab_chall_rank));
        myRankRadio = ((RadioButton) hasViews.findViewById(R.id.rb_my_rank));
        tabRadioGroup = ((RadioGroup) hasViews.findViewById(R.id.tab_chall_rg));
        challengeRadio = ((RadioButton) hasViews.findViewById(R.id.rb_challenge));
        titleLeftButton = ((ImageButton) hasViews.findViewById(R.id.title_left_ib));
        View view_cast;
        if ((titleLeftButton != null) ) {
            view_cast = (View) titleLeftButton;
            view_cast.setOnClickListener(new TitleBackListener(this));
        }
        if ((rankTextView != null) ) {
            view_cast = (View) rankTextView;
            view_cast.setOnClickListener(new RankClickListener(this));
        }
        // Called last so that every bound field is set before the pages and the pager are built.
        setUpViews();
    }


}
