/*
 * Base for fragments that draw a GPS track and respond to a RunChartView. Subclasses load the
 * path, supply the screen points and colour indices, and react to touch positions. getBitmap
 * renders the track once through TraceImageRenderer from those two abstract sources, caches the
 * result and writes a JPEG copy to disk. onDestroyView releases the cache, so the next call to
 * getBitmap renders again.
 */
package com.talsaro.riding.ui.widget.b;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.util.CircularIntArray;

import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.image.ImageUtil;
import com.talsaro.riding.controller.StoragePaths;
import com.talsaro.riding.run.outer.db.GpsPoint;
import com.talsaro.riding.run.outer.domain.LineObject;
import com.talsaro.riding.run.outer.view.RunChartView;
import com.talsaro.riding.ui.review.TraceImageRenderer;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public abstract class RunChartFragment extends Fragment implements RunChartView.TouchReportListener {

    public static RunChartFragment newRunTraceMapFragment() {
        return new RunTraceMapFragment();
    }

    public static RunChartFragment newRunTraceFragment() {
        return new RunTraceFragment();
    }

    public interface OnPathReadyListener {

        public void onPathReady(LinkedList<Float> speeds,
                                LinkedList<Float> paces,
                                List<LineObject> marker);
    }

    public interface OnBitmapReadyListener {
        public void onBitmapReady(Bitmap bitmap);
    }

    protected long timeGap(GpsPoint lastPoint, GpsPoint curPoint) {
        // Returns the absolute difference of the two time fields, so argument order does not
        // matter: times 5000 and 3000 give 2000 either way.
        long timeGap = lastPoint.time - curPoint.time;
        return timeGap > 0 ? timeGap : -timeGap;
    }

    abstract public void setBitmapReadyListener(OnBitmapReadyListener listener);

    abstract protected List<Point> getPathPoints();

    abstract protected CircularIntArray getSegmentIndices();

    private NEBitmap bitmapCache = null;

    public NEBitmap getBitmap() {
        // The cached render is returned until onDestroyView clears it, so later path changes are
        // not redrawn into it.
        if (bitmapCache != null) {
            return bitmapCache;
        }
        renderBitmap();
        return bitmapCache;
    }

    private void renderBitmap() {
        Rect bounds = new Rect();
        // This needs the fragment's view, so getBitmap may only be called between onCreateView and
        // onDestroyView.
        getView().getGlobalVisibleRect(bounds);
        bitmapCache = TraceImageRenderer.render(bounds, getPathPoints(), getSegmentIndices());
        File dst = new File(StoragePaths.getBaseDir(), "path.bmp");
        // Every render overwrites path.bmp in the base directory with JPEG data at quality 90.
        ImageUtil.saveBitmap(bitmapCache.getBitmap(), dst, Bitmap.CompressFormat.JPEG, 90);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bitmapCache != null) {
            bitmapCache.release();
            bitmapCache = null;
        }
    }

    abstract public void loadPath(List<GpsPoint> path, boolean skipSpeedTask, OnPathReadyListener listener);
}
