/*
 * Tints a progress bar's indeterminate drawable with the app's progress colour; SRC_IN keeps only
 * the drawable's shape and drops its own colours.
 */
package com.pelbeto.pstr;

import android.graphics.PorterDuff;
import android.widget.ProgressBar;

/**
 * Shared look of the app's progress bars.
 */
public class SettingUI {

	@SuppressWarnings("deprecation")
	public static void settingProgressbar(ProgressBar progressBar) {
		progressBar.getIndeterminateDrawable().setColorFilter(
				progressBar.getResources().getColor(R.color.progress), PorterDuff.Mode.SRC_IN);
	}
}
