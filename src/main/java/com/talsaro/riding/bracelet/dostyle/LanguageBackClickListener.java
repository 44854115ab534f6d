package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class LanguageBackClickListener
    implements View.OnClickListener
{
    LanguageBackClickListener(final LanguageSetting_ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        owner.onChinaClicked();
    }

    final LanguageSetting_ owner;
}
