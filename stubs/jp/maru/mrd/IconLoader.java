/*
 * Stand-in for the ad-icon SDK's loader, which no registry serves. It shows no ads and reaches no
 * network: it keeps the cells added to it, its refresh interval and whether it is loading, and logs
 * each call, so a run can see what the app asked of the ad service.
 */
package jp.maru.mrd;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.Log;

public class IconLoader<T> {
	private static final String TAG = "IconLoader";

	private final List<IconCell> cells = new ArrayList<IconCell>();
	private int refreshInterval = 0;
	private boolean loading = false;

	public IconLoader(String mediaCode, Context context) {
		Log.d(TAG, "new IconLoader for media code " + mediaCode);
	}

	void addCell(IconCell cell) {
		cells.add(cell);
		log("addToIconLoader");
	}

	public void setRefreshInterval(int seconds) {
		refreshInterval = seconds;
		log("setRefreshInterval");
	}

	public void startLoading() {
		loading = true;
		log("startLoading");
	}

	public void stopLoading() {
		loading = false;
		log("stopLoading");
	}

	private void log(String call) {
		Log.d(TAG, call + ": " + cells.size() + " cells, refresh every " + refreshInterval + " s, loading " + loading);
	}
}
