/*
 * Stand-in for the log reader that an IDE's debug build adds to the app, which
 * reports the app's log to that IDE. The IDE isn't here, so this reports nothing.
 */
package adrt;

import android.content.Context;

public class ADRTLogCatReader {

	public static void onContext(Context context, String ideName) {
	}
}
