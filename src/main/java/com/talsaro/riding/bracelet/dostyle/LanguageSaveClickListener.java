package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class LanguageSaveClickListener
    implements View.OnClickListener
{
    LanguageSaveClickListener(final LanguageSetting_ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        owner.onEnglishClicked();
    }

    final LanguageSetting_ owner;
}
