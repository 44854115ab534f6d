/*
 * Dialog button listener that dismisses the dialog and then asks the owning LanguageSetting to
 * restart the app, whatever button index it receives.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.content.DialogInterface;

class LanguageDialogNegativeListener
    implements DialogInterface.OnClickListener
{
    LanguageDialogNegativeListener(final LanguageSetting owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        owner.restartApp();
    }

    final LanguageSetting owner;
}
