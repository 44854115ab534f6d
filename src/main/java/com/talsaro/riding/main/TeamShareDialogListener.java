/*
 * Maps the position picked in a SharePopupWindow to one of the activity's share methods, closing
 * the popup first.
 */
package com.talsaro.riding.main;

import com.talsaro.riding.widget.SharePopupWindow;

class TeamShareDialogListener
    implements SharePopupWindow.OnItemSelectedListener
{

    final TeamShareActivity activity;

    TeamShareDialogListener(TeamShareActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onItemSelected(int position)
    {
        // The popup is dismissed before any branch, so it closes even for a position that matches
        // no case.
        if (activity.sharePopup != null && activity.sharePopup.isShowing())
        {
            activity.sharePopup.dismiss();
        }
        // Positions 0 and 1 both call shareToWechat, with true and false; 2, 3 and 4 call the QQ,
        // Qzone and Sina methods; anything else does nothing more.
        switch (position)
        {
        default:
            return;

        case 0: // '\0'
            activity.shareToWechat(true);
            return;

        case 1: // '\001'
            activity.shareToWechat(false);
            return;

        case 2: // '\002'
            activity.shareToQQ();
            return;

        case 3: // '\003'
            activity.shareToQzone();
            return;

        case 4: // '\004'
            activity.shareToSina();
            break;
        }
    }
}
