/*
 * Click listener that forwards a tap on any view it is attached to to the owning
 * LanguageSetting_'s onChinaClicked.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class LanguageChineseClickListener
    implements View.OnClickListener
{
    LanguageChineseClickListener(final LanguageSetting_ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        owner.onChinaClicked();
    }

    final LanguageSetting_ owner;
}
