package com.zalrinix.translate;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowClipboardManager;

/** Robolectric tells clipboard listeners on the thread that sets the clip; a phone tells them on the main thread. */
@Implements(ClipboardManager.class)
public class MainThreadClipboard extends ShadowClipboardManager {

	@Implementation
	@Override
	protected void setPrimaryClip(ClipData clip) {
		// On the main thread, listeners are called right away. From any other thread, the call is
		// posted so listeners run when a test idles the main looper.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			super.setPrimaryClip(clip);
		} else {
			new Handler(Looper.getMainLooper()).post(() -> super.setPrimaryClip(clip));
		}
	}
}
