/*
 * Stand-in for the ad-icon SDK's cell, which no registry serves: a plain view that the layout
 * inflates and that hands itself to the stand-in loader. It shows no ad.
 */
package jp.maru.mrd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class IconCell extends View {
	public IconCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addToIconLoader(IconLoader<?> loader) {
		loader.addCell(this);
	}
}
