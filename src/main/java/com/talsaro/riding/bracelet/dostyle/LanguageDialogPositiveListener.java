/*
 * Dialog button listener that dismisses the dialog and then calls restartApp on the owning
 * LanguageSetting, ignoring which button index it was given.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.content.DialogInterface;

class LanguageDialogPositiveListener
    implements DialogInterface.OnClickListener
{
    LanguageDialogPositiveListener(final LanguageSetting owner) {
        this.owner = owner;
    }

    final LanguageSetting owner;

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        owner.restartApp();
    }
}
