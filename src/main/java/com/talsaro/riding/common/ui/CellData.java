/*
 * Plain data for one list row: type id, title, subtitle, optional text color, icon resource and
 * line flags, read by the cell views in this package. The nested Builder starts flags at
 * FLAG_SHOW_BOTTOM_LINE and chooses a constructor by whether a text color was set.
 */
package com.talsaro.riding.common.ui;

import android.graphics.Bitmap;

public class CellData {
	/**
	 * Caller-defined row id, which the checked listeners pass back to tell rows apart.
	 */
	public int cellType = -1;
	/**
	 * -1 means keep the view's own color.
	 */
	public int textColor = -1;
	public String title;
	public String subtitle;

	/**
	 * Bit flags combined with |: 1 is the top line, 2 is a full-width bottom line and 4 is an
	 * indented bottom line; see BaseCell.setItemData.
	 */
	public static int FLAG_SHOW_TOP_LINE = 1 << 0;
	public static int FLAG_NO_LEFT_MARGIN = 1 << 1;
	public static int FLAG_SHOW_BOTTOM_LINE = 1 << 2;

	/**
	 * Resource id that BaseCell decodes into icon when it is above zero; the bitmap is then cached
	 * in icon.
	 */
	int iconRes = -1;
	Bitmap icon;
	int flags;

	public CellData(int cellType, String title, int iconRes, int flags) {
		this.cellType = cellType;
		this.title = title;
		this.iconRes = iconRes;
		this.flags = flags;
	}

	public CellData(int cellType, String title, int iconRes, int flags,
			String subtitle) {
		this.cellType = cellType;
		this.title = title;
		this.iconRes = iconRes;
		this.flags = flags;
		this.subtitle = subtitle;
	}
	
	public CellData(int cellType, String title, int iconRes, int flags,
			String subtitle, int color) {
		this.cellType = cellType;
		this.title = title;
		this.iconRes = iconRes;
		this.flags = flags;
		this.subtitle = subtitle;
		this.textColor = color;
	}

	public static class Builder {
		int cellType = -1;
		int textColor = -1;
		String title;
		String subtitle;
		int iconRes = -1;
		/**
		 * The default shows an indented bottom line unless the three-argument constructor passes
		 * other flags.
		 */
		int flags = FLAG_SHOW_BOTTOM_LINE;

		public Builder(int cellType, String title) {
			this.cellType = cellType;
			this.title = title;
		}

		public Builder(int cellType, String title, int flags) {
			this.cellType = cellType;
			this.title = title;
			this.flags = flags;
		}

		public Builder setSubtitle(String subtitle) {
			this.subtitle = subtitle;
			return this;
		}

		public Builder setIconRes(int iconRes) {
			this.iconRes = iconRes;
			return this;
		}
		
		public Builder setTextColor(int color) {
			this.textColor = color;
			return this;
		}

		/**
		 * Both paths give the same fields when the color is unset, since the shorter constructor
		 * leaves textColor at its default of -1.
		 */
		public CellData build() {
			if (textColor != -1)
				return new CellData(cellType, title, iconRes, flags, subtitle, textColor);
			return new CellData(cellType, title, iconRes, flags, subtitle);
		}
	}
}
