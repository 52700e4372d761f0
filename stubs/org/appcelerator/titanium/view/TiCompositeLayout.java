// Stand-in for the app framework that hosts this app (not served by any registry): only what the app calls.
package org.appcelerator.titanium.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The framework's layout: its children go one after another in the arrangement it is made with. */
public class TiCompositeLayout extends FrameLayout
{
	public enum LayoutArrangement { DEFAULT, VERTICAL, HORIZONTAL }

	/** How a view sits in its parent; a view that fills an axis takes all of the parent's room. */
	public static class LayoutParams extends ViewGroup.LayoutParams
	{
		public boolean autoFillsWidth, autoFillsHeight;

		public LayoutParams()
		{
			super(WRAP_CONTENT, WRAP_CONTENT);
		}
	}

	public final LayoutArrangement arrangement;

	public TiCompositeLayout(Context context, LayoutArrangement arrangement)
	{
		super(context);
		// Only stored; the framework's layout follows it.
		this.arrangement = arrangement;
	}
}
