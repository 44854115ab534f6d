/*
 * Drives the wallet reward wheel. A button press spins the wheel and dispatches a reward while
 * draws remain. When the spin ends, the result decides what the activity shows. remainingCount is
 * shared with the activity: it is checked before a spin and decremented only when a spin ends on a
 * real index.
 */
package com.talsaro.riding.main;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.talsaro.riding.R;
import com.talsaro.riding.main.adapter.WalletAdapter;

class WalletDrawCallback
    implements WalletAdapter.WalletListener
{

    final WalletActivity activity;

    WalletDrawCallback(WalletActivity walletActivity)
    {
        super();
        activity = walletActivity;
    }

    public void onButtonClick()
    {
        if (activity.remainingCount > 0)
        {
            activity.rewardAdapter.startSpinAnimation();
            activity.dispatchReward();
        } else
        {
            Toast.makeText(activity, activity.getString(R.string.wallet_draw_no_chance), Toast.LENGTH_SHORT).show();
        }
        // RESULT_OK is set on every press, even when no draw remained and only the toast appeared.
        activity.setResult(Activity.RESULT_OK);
    }

    public void onSpinEnd(int index)
    {
        // Index -1 means a failed draw: a long toast appears and remainingCount stays unchanged.
        if (index == -1)
        {
            Toast.makeText(activity, activity.getString(R.string.wallet_draw_fail), Toast.LENGTH_LONG).show();
            return;
        }
        // The count drops before the label is checked, so a null label still uses up a draw and
        // leaves the layouts untouched.
        activity.remainingCount--;
        String s = activity.rewardAdapter.getLabel(index);
        if (s != null)
        {
            // All whitespace is removed, so a label "a b" becomes "ab".
            s = s.replaceAll("\\s+", "");
            // Result 11 replaces any result set earlier in this screen, such as RESULT_OK from the
            // button press.
            activity.setResult(11);
            activity.rewardPanLayout.setVisibility(View.GONE);
            activity.rewardDayLayout.setVisibility(View.VISIBLE);
            activity.rewardCloseLayout.setVisibility(View.GONE);
            activity.rewardOpenLayout.setVisibility(View.VISIBLE);
            // When the marker character is present, only the text before its first occurrence is
            // shown, with one tip and true; otherwise the whole label is shown with another tip
            // and false.
            if (s.contains("\u5143"))
            {
                s = s.substring(0, s.indexOf("\u5143"));
                activity.showRewardResult(0, s, activity.getString(R.string.wallet_sharetips2), true);
                return;
            } else
            {
                activity.showRewardResult(0, s, activity.getString(R.string.wallet_sharetips3), false);
                return;
            }
        }
    }
}
