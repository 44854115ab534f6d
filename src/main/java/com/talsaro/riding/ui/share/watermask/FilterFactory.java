/*
 * Maps an ImageFilterType to a new GPU image filter built with the application context from
 * AppEnvironment. Every case other than Original constructs a fresh object on each call, so no
 * instance is shared between callers.
 */
package com.talsaro.riding.ui.share.watermask;

import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.controller.debug.DebugAssert;
import com.talsaro.riding.ui.share.watermask.filter.AmaroFilter;
import com.talsaro.riding.ui.share.watermask.filter.BrannanCell;
import com.talsaro.riding.ui.share.watermask.filter.EarlybirdFilter;
import com.talsaro.riding.ui.share.watermask.filter.FilterEffect;
import com.talsaro.riding.ui.share.watermask.filter.HefeFilter;
import com.talsaro.riding.ui.share.watermask.filter.HudsonFilter;
import com.talsaro.riding.ui.share.watermask.filter.InkwellFilter;
import com.talsaro.riding.ui.share.watermask.filter.NashvilleFilter;
import com.talsaro.riding.ui.share.watermask.filter.SutroFilter;
import com.talsaro.riding.ui.share.watermask.filter.ToasterFilter;
import com.talsaro.riding.ui.share.watermask.filter.ValenciaFilter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class FilterFactory {
    /**
     * The FilterEffect chosen below is returned as a GPUImageFilter, so every filter class must be
     * usable where GPUImageFilter is expected.
     */
    public static GPUImageFilter createFilter(ImageFilterType filterType) {
        FilterEffect effect = null;
        switch (filterType) {
            // Original applies no effect: effect stays null and the method returns null, which is
            // how callers see the unfiltered image.
            case Original:
                break;
            case Hefe:
                effect = new HefeFilter(AppEnvironment.getApplication());
                break;
            case Toaster:
                effect = new ToasterFilter(AppEnvironment.getApplication());
                break;
            case Sutro:
                effect = new SutroFilter(AppEnvironment.getApplication());
                break;
            case Inkwell:
                effect = new InkwellFilter(AppEnvironment.getApplication());
                break;
            case Brannan:
                effect = new BrannanCell(AppEnvironment.getApplication());
                break;
            case Hudson:
                effect = new HudsonFilter(AppEnvironment.getApplication());
                break;
            case Amaro:
                effect = new AmaroFilter(AppEnvironment.getApplication());
                break;
            case Earlybird:
                effect = new EarlybirdFilter(AppEnvironment.getApplication());
                break;
            case Valencia:
                effect = new ValenciaFilter(AppEnvironment.getApplication());
                break;
            case Nashville:
                effect = new NashvilleFilter(AppEnvironment.getApplication());
                break;
            // Any enum constant without its own case trips the debug assertion when assertions are
            // enabled, and also falls through to a null return.
            default:
                DebugAssert.assertTrueIfEnabled(false);
                break;
        }

        return effect;
    }
}
