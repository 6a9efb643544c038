/*
 * Tests MainActivity under Robolectric: the tinted screen and its two-item menu, leaving by
 * pressing back, ending the process only when finishing, the about dialog, and the start item that
 * hands over to services. JUnit makes a new instance for each test, so each test gets a freshly
 * set-up activity from the field initializers.
 */
package com.zalrinix.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * setup() takes the activity through create, start and resume, so the options menu exists
	 * before any test runs.
	 */
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();

	/**
	 * Index 0 is the start item and index 1 the about item, as the first test asserts.
	 */
	private void choose(int item) {
		Menu menu = shadowOf(activity).getOptionsMenu();
		((MenuBuilder) menu).performItemAction(menu.getItem(item), 0);
	}

	@Test
	public void launchShowsTintedScreenWithStartAndAboutMenu() {
		assertEquals(0, activity.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_SHOW_HOME);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The tint is taken as the decor view's last child.
		View tint = decor.getChildAt(decor.getChildCount() - 1);
		assertEquals(activity.getColor(R.color.color), ((ColorDrawable) tint.getBackground()).getColor());
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertEquals(2, menu.size());
		assertEquals("开始", menu.getItem(0).getTitle().toString());
		assertEquals("关于", menu.getItem(1).getTitle().toString());
	}

	@Test
	public void secondBackWithinOneAndAHalfSecondsLeaves() throws InterruptedException {
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// 1600 ms is past the 1.5 s window, so the earlier press no longer counts; after it, two
		// presses leave the activity open and the third finishes it.
		Thread.sleep(1600);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void onlyFinishingEndsTheProcess() {
		// recreate destroys the activity without finishing it, which must not kill the process.
		controller.recreate();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		controller.get().finish();
		controller.destroy();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void aboutShowsAuthor() {
		choose(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("关于", shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.author), shadowOf(dialog).getMessage().toString());
		// The OK text sits on the negative button.
		assertEquals(activity.getString(R.string.ok), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void startOpensTheWindowInItsOwnProcessAndCloses() throws Exception {
		choose(0);
		// Robolectric keeps the Intent object itself, which the listener re-points at minimize after starting translate.
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(started, shadowOf(activity).getNextStoppedService());
		assertEquals(minimize.class.getName(), started.getComponent().getClassName());
		assertNull(shadowOf(activity).getNextStartedService());
		assertTrue(activity.isFinishing());
		// The translate service is declared to run in a process other than the app's.
		assertNotEquals(activity.getApplicationInfo().processName,
				activity.getPackageManager().getServiceInfo(new ComponentName(activity, translate.class), 0).processName);
	}
}
