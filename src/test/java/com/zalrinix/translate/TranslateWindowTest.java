/*
 * Tests the floating translation window that the translate service adds through the window
 * manager, and the minimize button service that swaps places with it. Each test starts FanyiServer
 * first, so the proxy properties are set before the service sends anything. It then creates the
 * service and idles the main looper so the window is added. Copying to the clipboard triggers a
 * translation; copy() waits for the shown text to change and returns it.
 */
package com.zalrinix.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import fanyiserver.FanyiServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class TranslateWindowTest {
	private HttpServer server;
	private ServiceController<translate> controller;
	private translate service;
	private View window;
	private ClipboardManager clipboard;

	@Before
	public void openWindow() throws Exception {
		server = FanyiServer.start();
		controller = Robolectric.buildService(translate.class).create();
		service = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		// The first added view is taken as the window.
		window = windows().get(0);
		clipboard = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private List<View> windows() {
		return ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	/**
	 * Sends a lone ACTION_MOVE at raw x and y, with no down event before it.
	 */
	private void drag(View view, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
	}

	private String copy(String text) throws InterruptedException {
		TextView shown = window.findViewById(R.id.translateTextView1);
		String before = shown.getText().toString();
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
		// Waits up to 100 × 50 ms, about 5 s; if the text never changes, the old text is returned.
		for (int wait = 0; wait < 100 && shown.getText().toString().equals(before); wait++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shown.getText().toString();
	}

	@Test
	public void windowIsSizedFromTheDisplayWithEightDirectionsAndFollowsADrag() {
		DisplayMetrics metrics = service.getResources().getDisplayMetrics();
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
		// Width and height are fractions of the display truncated to int: for example, 1080 / 1.9
		// = 568.4 gives 568.
		assertEquals((int) (metrics.widthPixels / 1.9), params.width);
		assertEquals((int) (metrics.heightPixels / 2.7), params.height);
		Spinner spinner = window.findViewById(R.id.translateSpinner1);
		assertEquals(8, spinner.getCount());
		assertEquals("中译法", spinner.getItemAtPosition(7));
		drag(window, 120, 340);
		// The window's top-left corner takes the raw touch point as it is.
		assertEquals(120, params.x);
		assertEquals(340, params.y);
	}

	@Test
	public void copiedTextIsTranslatedInTheChosenDirection() throws Exception {
		assertEquals("[EN2ZH_CN] hello", copy("hello"));
		// The clipboard itself ends up holding the translation.
		assertEquals("[EN2ZH_CN] hello", clipboard.getText().toString());
		((Spinner) window.findViewById(R.id.translateSpinner1)).setSelection(1);
		// Idling runs the posted selection change before the next copy, whose text then comes back
		// tagged ZH_CN2EN.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[ZH_CN2EN] 你好", copy("你好"));
	}

	@Test
	public void emptyOrRepeatedClipSendsNothing() throws Exception {
		FanyiServer.requests = 0;
		clipboard.clearPrimaryClip();
		clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));
		clipboard.setPrimaryClip(ClipData.newPlainText(null, "hello"));
		assertEquals("[EN2ZH_CN] hello", copy("hello"));
		// One request in all: the cleared clip, the empty text and the repeated hello send none.
		assertEquals(1, FanyiServer.requests);
	}

	@Test
	public void minimizeOpensTheFloatingButtonWhichRestoresTheWindow() {
		window.findViewById(R.id.translateImageButton1).performClick();
		assertEquals(minimize.class.getName(), shadowOf(service).getNextStartedService().getComponent().getClassName());
		assertTrue(shadowOf(service).isStoppedBySelf());
		controller.destroy();
		assertFalse(windows().contains(window));

		ServiceController<minimize> button = Robolectric.buildService(minimize.class).create();
		shadowOf(Looper.getMainLooper()).idle();
		Button show = (Button) windows().get(0);
		assertEquals("显示", show.getText().toString());
		drag(show, 300, 500);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) show.getLayoutParams();
		// The button is placed so its bottom-right corner sits under the touch: a button 100 px
		// wide dragged to x 300 lands at x 200.
		assertEquals(300 - show.getMeasuredWidth(), params.x);
		assertEquals(500 - show.getMeasuredHeight(), params.y);
		show.performClick();
		assertEquals(translate.class.getName(), shadowOf(button.get()).getNextStartedService().getComponent().getClassName());
		assertTrue(shadowOf(button.get()).isStoppedBySelf());
		button.destroy();
		assertFalse(windows().contains(show));
	}

	@Test
	public void closeStopsTheWindowAndStartsNothing() {
		window.findViewById(R.id.translateImageButton2).performClick();
		assertNull(shadowOf(service).getNextStartedService());
		// Close stops the service without starting minimize.
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
