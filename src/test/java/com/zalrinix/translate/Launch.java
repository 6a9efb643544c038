/*
 * Drives the app under Robolectric and prints what a user would see: the title and menu, the
 * effect of choosing the first item, and the translation window's directions. Then, for each text
 * in the copy property, it prints what the window shows after that text is copied. FanyiServer
 * answers the translation requests throughout.
 */
package com.zalrinix.translate;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.sun.net.httpserver.HttpServer;

import fanyiserver.FanyiServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The start: the app on Robolectric as on a phone. mvn -q test -Dtest=Launch [-Dcopy="text|text"] */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		HttpServer server = FanyiServer.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("title: " + activity.getTitle());
		Menu menu = shadowOf(activity).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++) {
			System.out.println("menu: " + menu.getItem(i).getTitle());
		}
		System.out.println("choosing: " + menu.getItem(0).getTitle());
		((MenuBuilder) menu).performItemAction(menu.getItem(0), 0);
		System.out.println("screen finished: " + activity.isFinishing());

		Context app = activity.getApplicationContext();
		// Robolectric only records the service that the menu item starts, so the window service is
		// created here directly.
		Robolectric.buildService(translate.class).create();
		shadowOf(Looper.getMainLooper()).idle();
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
		// The most recently added view is taken as the translation window.
		View window = windows.get(windows.size() - 1);
		Spinner spinner = window.findViewById(R.id.translateSpinner1);
		for (int i = 0; i < spinner.getCount(); i++) {
			System.out.println("direction " + (i + 1) + ": " + spinner.getItemAtPosition(i));
		}
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		TextView text = window.findViewById(R.id.translateTextView1);
		// The bar is escaped because split takes a regex; with no copy property, the single empty
		// piece is skipped.
		for (String copied : System.getProperty("copy", "").split("\\|")) {
			if (copied.isEmpty()) {
				continue;
			}
			System.out.println("copied: " + copied);
			clipboard.setPrimaryClip(ClipData.newPlainText(null, copied));
			// Waits up to 100 × 50 ms, about 5 s, for a reply, idling the main looper each pass so
			// posted UI updates run.
			for (int wait = 0; wait < 100 && text.getText().length() == 0; wait++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("window shows: " + text.getText());
			System.out.println("clipboard: " + clipboard.getText());
			// Emptied so the next wait sees only the next reply.
			text.setText("");
		}
		server.stop(0);
	}
}
