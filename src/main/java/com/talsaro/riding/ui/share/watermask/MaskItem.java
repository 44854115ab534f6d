/*
 * Represents one node of a watermark layout parsed from JSON, such as a text line built from run
 * values, a logo, a downloaded mask image or a container of child nodes. The constructor reads the
 * type, sizes and default placement and recurses into sub. prepare then takes the run record, a
 * shared Paint and the screen width; it builds the text, prepares the children and computes size
 * and position once. draw paints the node at the canvas origin, loading and caching its bitmap on
 * first use, and release frees that bitmap.
 */
package com.talsaro.riding.ui.share.watermask;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.talsaro.common.lifecycle.LifecycleListener;
import com.talsaro.common.bitmap.ResourceBitmapCache;
import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.image.Clock;
import com.talsaro.common.image.DensityUtil;
import com.talsaro.common.net.download.BitmapDownloadTask;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.common.uibase.Point2;
import com.talsaro.riding.R;
import com.talsaro.riding.controller.holder.WaterMaskManager;
import com.talsaro.riding.controller.record.RunRecord;
import com.talsaro.riding.ui.base.SportFormatUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaskItem implements LifecycleListener {
    /**
     * Pixels added to both the width and the height of a Value item's measured text bounds in
     * layout.
     */
    private final static int PADDING = 6;
    /**
     * The plain keys give the item's left or top edge as a fraction of screen width; the _c
     * variants give its centre instead and set xCentered or yCentered.
     */
    public final static String KEY_DEFAULT_X = "default_x";
    public final static String KEY_DEFAULT_X_C = "default_x_c";
    public final static String KEY_DEFAULT_Y = "default_y";
    public final static String KEY_DEFAULT_Y_C = "default_y_c";

    //动态值的ID
    public static final String KEY_AVG_PACE = "avg_pace";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_DISTANCE = "distance";
    public static final String KEY_TIME1 = "time1";
    /**
     * 多肽区分
     */
    private MaskType type;
    /**
     * 默认值
     */
    private float defaultX;
    private float defaultY;
    /**
     * Fractions of screen width for bitmap items; layout multiplies both by screenWidth, e.g. w
     * 0.2 on a 1080 px screen gives 216 px.
     */
    private float width;
    private float height;
    /**
     * Filled once by layout and handed out mutable by getPosition, so moves made through it
     * survive later prepare calls.
     */
    private Point position;
    private Point2 size;
    private NEBitmap bitmap;
    private boolean moveable;

    private String maskFile; // mask 文件
    private BitmapDownloadTask downloadTask;
    private JSONArray values; // 值
    private String text; // text实际的内容

    private int textSize;
    private int textColor;

    private Paint paint;

    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();

    /**
     * Null unless the JSON has a sub array; each child is prepared and laid out with the same
     * screen width as its parent.
     */
    private MaskItem[] subItems;

    private boolean xCentered = false;
    private boolean yCentered = false;

    /**
     * 0 selects the light logo resource and any other value selects the black one; it is read only
     * when loadBitmap first loads.
     */
    private int theme = 0;

    public MaskItem(JSONObject root) {
        this.subItems = null;
        this.type = MaskType.valueOf(root.optInt("type", 0));
        if (type == MaskType.Mask) {
            maskFile = root.optString("mask_file");
            // Only Mask items get a download task; for them, loadBitmap takes the bitmap from it.
            downloadTask = new BitmapDownloadTask(maskFile, WaterMaskManager.getMaskFile(maskFile));
        }

        if (root.has("sub")) {
            JSONArray jsonArray = root.optJSONArray("sub");
            int len = jsonArray.length();
            subItems = new MaskItem[len];
            for (int i = 0; i != len; ++i) {
                subItems[i] = new MaskItem(jsonArray.optJSONObject(i));
            }
        }
        moveable = (root.optInt("move_able", 0) == 1);
        width = (float) root.optDouble("w", 0);
        height = (float) root.optDouble("h", 0);

        // If neither the plain nor the _c key exists, optDouble yields NaN, which the int casts in
        // layout turn into 0.
        if (root.has(KEY_DEFAULT_X)) {
            defaultX = (float) root.optDouble(KEY_DEFAULT_X);
        } else {
            xCentered = true;
            defaultX = (float) root.optDouble(KEY_DEFAULT_X_C);
        }
        if (root.has(KEY_DEFAULT_Y)) {
            defaultY = (float) root.optDouble(KEY_DEFAULT_Y);
        } else {
            yCentered = true;
            defaultY = (float) root.optDouble(KEY_DEFAULT_Y_C);
        }
        if (this.type == MaskType.Value) {
            values = root.optJSONArray("value");
            // text_size is given in dp and converted to pixels once here; text_color is passed as
            // a packed colour int to Paint.setColor in draw.
            textSize = DensityUtil.dpToPx(root.optInt("text_size"), AppEnvironment.getApplication());
            textColor = root.optInt("text_color");
        }

    }

    public MaskType getType() {
        return this.type;
    }

    /**
     * Must run before draw. It stores the shared Paint, builds the Value text, prepares children
     * first, then lays out this item. For values [duration, distance] the text is the two
     * formatted strings joined by two spaces.
     */
    public void prepare(RunRecord rec, Paint p, int screenWidth) {
        paint = p;
        if (type == MaskType.Value) {
            int len = values.length();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i != len; ++i) {
                String str = formatValue(values.optString(i), rec);
                if (str != null) {
                    if (sb.length() > 0) {
                        sb.append("  ");
                    }
                    sb.append(str);
                }
            }
            text = sb.toString();
        }
        if (subItems != null) {
            for (MaskItem item : subItems) {
                item.prepare(rec, p, screenWidth);
            }
        }
        layout(screenWidth);
    }

    private void layout(int screenWidth) {
        // Size and position are computed only while null, so repeated prepare calls keep the first
        // result.
        if (size == null) {
            if (type == MaskType.Value) {
                Rect rect = new Rect();
                paint.setTextSize(textSize);
                // Measuring needs text and paint, which prepare sets just before calling layout.
                paint.getTextBounds(text, 0, text.length(), rect);
                size = new Point2(rect.width() + PADDING, rect.height() + PADDING);
            } else {
                size = new Point2((int) (screenWidth * width), (int) (screenWidth * height));
            }
        }
        if (position == null) {
            position = new Point();
            // Example: screenWidth 1080, default_x_c 0.5 and size.x 216 give 540 - 108 + 3 = 435,
            // while default_x 0.5 would give 543. The y offset is -3 instead, and y is also scaled
            // by the width, not the height.
            if (xCentered) {
                position.x = (int) (screenWidth * this.getDefaultX() - size.x / 2) + 3;
            } else {
                position.x = (int) (screenWidth * this.getDefaultX()) + 3;
            }

            if (yCentered) {
                position.y = (int) (screenWidth * this.getDefaultY() - size.y / 2) - 3;
            } else {
                position.y = (int) (screenWidth * this.getDefaultY()) - 3;
            }
        }
    }

    private String formatValue(String key, RunRecord rec) {
        String text = "";
        // Unknown keys match no case and return the empty string.
        switch (key) {
            case KEY_AVG_PACE:
                text = SportFormatUtil.formatPace(rec.getRunObject().getDistance(), rec.getRunObject().getCost_time());
                break;
            case KEY_DURATION:
                text = SportFormatUtil.formatDurationHms(rec.getRunObject().getCost_time());
                break;
            case KEY_DISTANCE:
                // For isDeamonKind records the raw distance is truncated to an int and given the 步
                // suffix; for others, 5234 becomes 5.234 before one-decimal formatting and the KM
                // suffix.
                if (rec.isDeamonKind()) {
                    text = ((int) rec.getRunObject().getDistance()) + "步";
                } else {
                    text = SportFormatUtil.formatOneDecimal(rec.getRunObject().getDistance() / 1000.0) + "KM";
                }
                break;
            case KEY_TIME1:
                // Uses the current clock, not a time stored in the record.
                text = SportFormatUtil.formatDateTime(Clock.now());
                break;
        }
        return text;
    }

    private NEBitmap loadBitmap() {
        // Loaded lazily and cached until release; if loading throws, the field can stay null and
        // the next call tries again.
        if (bitmap == null) {
            try {

                if (type == MaskType.Logo) {
                    if (theme == 0) {
                        bitmap = ResourceBitmapCache.getInstance().load(AppEnvironment.getApplication().getResources(), R.mipmap.water_mask_logo);
                    } else {
                        bitmap = ResourceBitmapCache.getInstance().load(AppEnvironment.getApplication().getResources(), R.mipmap.water_mask_black_logo);
                    }
                } else {
                    bitmap = downloadTask.getBitmap();
                }
                // The source rect spans the whole bitmap, so drawBitmap scales all of it into
                // dstRect.
                srcRect.left = 0;
                srcRect.top = 0;
                if (type == MaskType.Logo) {
                    srcRect.right = bitmap.getBitmap().getWidth();
                    srcRect.bottom = bitmap.getBitmap().getHeight();
                } else {
                    srcRect.right = bitmap.getBitmap().getWidth();
                    srcRect.bottom = bitmap.getBitmap().getHeight();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    private float getDefaultX() {
        return defaultX;
    }

    private float getDefaultY() {
        return defaultY;
    }

    public Point2 getSize() {
        return this.size;
    }

    public Point getPosition() {
        return this.position;
    }

    public Paint getPaint() {
        return paint;
    }

    public void draw(Canvas canvas) {
        // Container items draw nothing themselves; everything else is drawn from the canvas
        // origin, since position is not applied here.
        if (type != MaskType.Container) try {
            if (type == MaskType.Value) {
                paint.setTextSize(textSize);
                paint.setColor(textColor);
                // The baseline sits at size.y, the measured text height plus padding, so the
                // glyphs fall inside the item's box.
                canvas.drawText(text, 0, size.y, paint);


            } else {
                if (loadBitmap().getBitmap() != null) {
                    dstRect.left = 0;
                    dstRect.top = 0;
                    dstRect.right = size.x;
                    // A Logo's destination is twice size.y tall, e.g. size 216x108 draws into
                    // 216x216.
                    if (type == MaskType.Logo)
                        dstRect.bottom = size.y * 2;
                    else
                        dstRect.bottom = size.y;

                    canvas.drawBitmap(loadBitmap().getBitmap(), srcRect, dstRect, paint);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public boolean isMoveable() {
        return moveable;
    }

    public MaskItem[] getSubItems() {
        return this.subItems;
    }

    @Override
    public void release() {
        // Frees only this item's bitmap; the next draw loads it again, using the theme set at that
        // time.
        if (bitmap != null) {
            bitmap.release();
            bitmap = null;
        }
    }
}
