/*
 * Row data that also carries a checked flag, implementing Checkable so the checkbox cells can read
 * and flip the state on the data itself. Its constructors are package-private, so other packages
 * create it through CheckableBuilder, which reuses the Builder's collected fields.
 */
package com.talsaro.riding.common.ui;

import android.widget.Checkable;

public class CheckableCellData extends CellData implements Checkable{
	private boolean checked;

	CheckableCellData(int cellType, String title, int iconRes, int flags, boolean checked) {
		super(cellType, title, iconRes, flags);
		this.checked = checked;
	}
	
	/**
	 * The subtitle is set after the base constructor, because the four-argument form has no
	 * subtitle parameter.
	 */
	CheckableCellData(int cellType, String title, int iconRes, int flags, boolean checked, String subtitle) {
		super(cellType, title, iconRes, flags);
		this.checked = checked;
		this.subtitle = subtitle;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!isChecked());
	}
	
	public static class CheckableBuilder extends Builder {
		private boolean checked = false;
		/**
		 * Flags are passed explicitly, so the Builder's default bottom-line flag applies only if
		 * the caller includes it.
		 */
		public CheckableBuilder(int cellType, String title, int flags, boolean checked) {
			super(cellType, title, flags);
			this.checked = checked;
		}
		
		// make the cell data with title and checkbox.
		public CheckableCellData buildCheckable() {
			// The Builder's subtitle and text color are not carried over;
			// buildCheckableWithSubtitle is the way to get a subtitle.
			return new CheckableCellData(cellType, title, iconRes, flags, checked);
		}
		
		// make the cell data with title, subtitle, and checkbox.
		public CheckableCellData buildCheckableWithSubtitle(String subtitle) {
			return new CheckableCellData(cellType, title, iconRes, flags, checked, subtitle);
		}
		
		/**
		 * Overridden so that plain build() also returns checkable data.
		 */
		@Override
		public CellData build() {
			return buildCheckable();
		}
		
	}
}
