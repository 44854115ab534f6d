/*
 * Describes one row of the circle list, tagged with a RowType, with that type's payload in the
 * matching field and the other fields left null. Separate constructors build circle, banner and
 * header rows; the JSON constructor builds top rows from their type field.
 */
package com.talsaro.riding.ui.main.circle;

import com.talsaro.riding.controller.debug.DebugAssert;
import com.talsaro.riding.controller.model.BannerList;
import com.talsaro.riding.controller.model.RollBanner;

import org.json.JSONObject;

public class CircleRow {

    public enum RowType {
        kBanner,
        kItems,
        kCircle,
        kHot,
        kHeader;
    }

    public final RowType rowType;
    public RollBanner banner;
    public BannerList items;
    public CircleInfo circle;
    public HotActivity hot;
    public String header;

    public CircleRow(CircleInfo circle) {
        rowType = RowType.kCircle;
        this.circle = circle;
    }

    public CircleRow(RollBanner banner) {
        rowType = RowType.kBanner;
        this.banner = banner;
    }

    public CircleRow(JSONObject obj) {
        header = null;
        switch (obj.optString("type", null)) {
            case "items":
                rowType = RowType.kItems;
                items = new BannerList(obj.optJSONArray("items"));
                break;
            case "hot":
                rowType = RowType.kHot;
                hot = new HotActivity(obj);
                break;
            // Any type other than items or hot trips the debug assertion and yields a kCircle row
            // whose circle stays null.
            default:
                DebugAssert.assertTrueIfEnabled(false);
                rowType = RowType.kCircle;
                break;
        }
    }

    public CircleRow(String header) {
        rowType = RowType.kHeader;
        this.header = header;
    }
}
