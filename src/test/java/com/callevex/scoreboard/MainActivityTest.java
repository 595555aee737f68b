/*
 * Robolectric tests that seed DataManager's two scores, build MainActivity through start, act on
 * it with press and answerReset, and then check the results. They read DataManager's fields, which
 * drawable resource each digit ImageView was loaded from, the window flags and orientation, and
 * the lines the stub IconLoader logs. Each test calls start first, because the later controller
 * steps use the controller that start stores.
 */
package com.callevex.scoreboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * MainActivity as Robolectric starts it. DataManager's scores and the click guard's last click
 * time are static and outlive a test, and the guard reads the wall clock: each test stores its
 * scores first, and presses meant to count wait out the 300 ms.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Ids in hundreds, tens, ones order, which is the order digits joins their names in.
	 */
	private static final int[] LEFT = { R.id.imvLeft1, R.id.imvLeft2, R.id.imvLeft3 };
	private static final int[] RIGHT = { R.id.imvRight1, R.id.imvRight2, R.id.imvRight3 };

	private ActivityController<MainActivity> controller;

	/**
	 * The scores must be stored before setup, because setup runs create through resume and the
	 * activity draws the stored scores while starting.
	 */
	private MainActivity start(int left, int right) {
		DataManager.GetDatamanager().LeftNo = left;
		DataManager.GetDatamanager().RightNo = right;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	/** Presses a button once the click guard's 300 ms have passed. */
	private static void press(MainActivity activity, int id) throws InterruptedException {
		// Waiting 301 ms, one past the guard's window, makes the press count even when the
		// previous press or test was accepted only just before.
		Thread.sleep(301);
		activity.findViewById(id).performClick();
	}

	/** Presses Reset, then answers the dialog that it opens. */
	private static void answerReset(MainActivity activity, int button) throws InterruptedException {
		press(activity, R.id.btnReset);
		// Asserting the dialog is showing proves that Reset asks first rather than changing the
		// scores itself.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		// The dialog delivers the button's answer through the main looper, so idling it lets the
		// answer and the redraw run before the test checks the scores.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The names of the digit images that one side shows, hundreds to ones. */
	private static String digits(MainActivity activity, int[] ids) {
		StringBuilder names = new StringBuilder();
		for (int id : ids) {
			ImageView image = activity.findViewById(id);
			// The shadow keeps the resource id that the drawable was loaded from, and the entry
			// name turns it into a name such as "no3" or "nonone" for a blank digit.
			int resId = shadowOf(image.getDrawable()).getCreatedFromResId();
			names.append(activity.getResources().getResourceEntryName(resId)).append(' ');
		}
		// Trim drops the space after the last name, so 205 gives "no2 no0 no5".
		return names.toString().trim();
	}

	private static String lastIconLoaderLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("IconLoader");
		// The last entry is the newest call; with no entry under the tag, get(-1) throws.
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void startShowsStoredScoresInLandscapeAndKeepsTheScreenOn() {
		MainActivity activity = start(300, 0);
		assertEquals("no3 no0 no0", digits(activity, LEFT));
		assertEquals("nonone no0 no0", digits(activity, RIGHT));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		int keepScreenOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		assertTrue((activity.getWindow().getAttributes().flags & keepScreenOn) != 0);
		// The flag must be gone once destroy returns; the assertion does not show which of the
		// three steps clears it.
		controller.pause().stop().destroy();
		assertFalse((activity.getWindow().getAttributes().flags & keepScreenOn) != 0);
	}

	@Test
	public void digitsShowBlankHundredsBelow100AndZeroTensBelow10() {
		MainActivity activity = start(205, 57);
		assertEquals("no2 no0 no5", digits(activity, LEFT));
		assertEquals("nonone no5 no7", digits(activity, RIGHT));
		// A second start rewrites the static scores, so 7 shows a blank hundreds digit and a 0
		// tens digit.
		assertEquals("nonone no0 no7", digits(start(7, 0), LEFT));
	}

	@Test
	public void plusAndMinusMoveEachSideAndStopAt0And300() throws InterruptedException {
		MainActivity activity = start(299, 1);
		DataManager data = DataManager.GetDatamanager();
		// 299 plus two presses ends at 300, because the second rise is capped.
		press(activity, R.id.btnLeftRight);
		press(activity, R.id.btnLeftRight);
		assertEquals(300, data.LeftNo);
		assertEquals("no3 no0 no0", digits(activity, LEFT));
		// btnRightLeft lowers the right score: 1 minus two presses stops at 0.
		press(activity, R.id.btnRightLeft);
		press(activity, R.id.btnRightLeft);
		assertEquals(0, data.RightNo);
		assertEquals("nonone no0 no0", digits(activity, RIGHT));
		// btnLeftLeft lowers 300 to 299, and btnRightRight raises 0 to 1.
		press(activity, R.id.btnLeftLeft);
		press(activity, R.id.btnRightRight);
		assertEquals("no2 no9 no9", digits(activity, LEFT));
		assertEquals("nonone no0 no1", digits(activity, RIGHT));
	}

	@Test
	public void resetAsksFirstAndOnlyYesSetsBothScoresTo0() throws InterruptedException {
		MainActivity activity = start(12, 34);
		// Declining leaves both scores as they were, and the images are not changed.
		answerReset(activity, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(12, DataManager.GetDatamanager().LeftNo);
		assertEquals("nonone no3 no4", digits(activity, RIGHT));
		answerReset(activity, AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, DataManager.GetDatamanager().LeftNo);
		assertEquals(0, DataManager.GetDatamanager().RightNo);
		assertEquals("nonone no0 no0", digits(activity, LEFT));
		assertEquals("nonone no0 no0", digits(activity, RIGHT));
	}

	@Test
	public void scoresShowAgainAfterTheActivityIsRecreated() throws InterruptedException {
		MainActivity activity = start(0, 0);
		press(activity, R.id.btnLeftRight);
		press(activity, R.id.btnRightRight);
		// Recreate replaces the activity, so the old reference is stale; the scores survive only
		// because DataManager holds them statically.
		controller.recreate();
		assertEquals("nonone no0 no1", digits(controller.get(), LEFT));
		assertEquals("nonone no0 no1", digits(controller.get(), RIGHT));
	}

	@Test
	public void secondPressWithin300msOfAnAcceptedOneIsIgnored() throws InterruptedException {
		MainActivity activity = start(0, 0);
		// a press refused at the limit does not use up the window
		press(activity, R.id.btnRightLeft);
		activity.findViewById(R.id.btnRightRight).performClick();
		activity.findViewById(R.id.btnRightRight).performClick();
		assertEquals(1, DataManager.GetDatamanager().RightNo);
		// an ignored press does not extend the window
		Thread.sleep(100);
		activity.findViewById(R.id.btnRightRight).performClick();
		Thread.sleep(250);
		activity.findViewById(R.id.btnRightRight).performClick();
		assertEquals(2, DataManager.GetDatamanager().RightNo);
	}

	@Test
	public void everyIconCellIsLoadedEvery15sWhileTheActivityIsResumed() {
		start(0, 0);
		// The layout's four cells are added and the 15 s interval is set before loading starts;
		// the message format is the stub's log method.
		assertEquals("startLoading: 4 cells, refresh every 15 s, loading true", lastIconLoaderLog());
		controller.pause();
		assertEquals("stopLoading: 4 cells, refresh every 15 s, loading false", lastIconLoaderLog());
		// Resuming starts loading again, so loading follows resume and pause, not create.
		controller.resume();
		assertEquals("startLoading: 4 cells, refresh every 15 s, loading true", lastIconLoaderLog());
	}
}
