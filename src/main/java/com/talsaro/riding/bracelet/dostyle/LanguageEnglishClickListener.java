/*
 * Click listener that forwards a tap on any view it is attached to to the owning
 * LanguageSetting_'s onEnglishClicked.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class LanguageEnglishClickListener
    implements View.OnClickListener
{
    LanguageEnglishClickListener(final LanguageSetting_ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        owner.onEnglishClicked();
    }

    final LanguageSetting_ owner;
}
