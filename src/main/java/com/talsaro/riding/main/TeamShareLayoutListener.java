/*
 * One-shot layout listener: on the first global layout of the ringRoot tree it places the crown
 * relative to firstHead.
 */
package com.talsaro.riding.main;

class TeamShareLayoutListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{

    final TeamShareActivity activity;

    TeamShareLayoutListener(TeamShareActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onGlobalLayout()
    {
        // Unregistering first stops later layout passes from placing the crown again.
        activity.ringRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.positionCrown(activity.firstHead);
    }
}
