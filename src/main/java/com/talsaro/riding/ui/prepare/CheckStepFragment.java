/*
 * Hosts the step-check screen: onCreateView builds the view through CheckStepViewImpl.build and
 * keeps it in stepView, where the page-change listener reaches it to call onShown.
 */
package com.talsaro.riding.ui.prepare;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CheckStepFragment extends Fragment {
    CheckStepView stepView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stepView = CheckStepViewImpl.build(inflater.getContext());
        return stepView;
    }
}
