// Stand-in for the Titanium runtime's TiCompositeLayout: a LinearLayout that keeps its arrangement
// and lays its children out horizontally for HORIZONTAL.
package org.appcelerator.titanium.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class TiCompositeLayout extends LinearLayout {
	public enum LayoutArrangement { DEFAULT, VERTICAL, HORIZONTAL }

	private final LayoutArrangement arrangement;

	public TiCompositeLayout(Context context, LayoutArrangement arrangement) {
		super(context);
		this.arrangement = arrangement;
		setOrientation(arrangement == LayoutArrangement.HORIZONTAL ? HORIZONTAL : VERTICAL);
	}

	public LayoutArrangement getArrangement() {
		return arrangement;
	}

	public static class LayoutParams extends LinearLayout.LayoutParams {
		public boolean autoFillsWidth = false;
		public boolean autoFillsHeight = false;

		public LayoutParams() {
			super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
}
