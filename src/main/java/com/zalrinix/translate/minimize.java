/*
 * Shows a small draggable button in a floating window above other apps while the translate panel
 * is hidden. Tapping it starts translate and stops this service, and destroying the service
 * removes the button from the window manager.
 */
package com.zalrinix.translate;

import adrt.ADRTLogCatReader;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class minimize extends Service {
	private WindowManager windowmanager;
	private WindowManager.LayoutParams layoutparams;
	private Button Button;
	
	@Override
	public IBinder onBind(Intent intent){
		return null;
	}
	
	@Override
	public void onCreate(){
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate();
		windowmanager=(WindowManager)getSystemService("window");
		// FLAG_NOT_FOCUSABLE with FLAG_NOT_TOUCH_MODAL lets touches outside the button reach the
		// windows beneath it; gravity LEFT|TOP makes x and y offsets from the top-left corner.
		layoutparams=new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT,
													WindowManager.LayoutParams.TYPE_PHONE,
													WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
													PixelFormat.RGBA_8888);
		layoutparams.gravity=Gravity.LEFT|Gravity.TOP;
		Button=new Button(this);
		Button.setText("显示");
		Button.setOnTouchListener(new DragTouchListener());
		Button.setOnClickListener(new ShowClickListener());
		windowmanager.addView(Button,layoutparams);
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		windowmanager.removeView(Button);
		windowmanager=null;
		Button=null;
		layoutparams=null;
		System.gc();
	}
	class ShowClickListener
		implements Button.OnClickListener {

		@Override
		public void onClick(View v){
			startService(new Intent(minimize.this,com.zalrinix.translate.translate.class));
			minimize.this.stopSelf();
		}
		
	}
	class DragTouchListener
		implements Button.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Places the window so its bottom-right corner follows the finger: with a 200x100
			// button and a touch at (500, 800), the window moves to (300, 700).
			layoutparams.x=(int)event.getRawX()-Button.getMeasuredWidth();
			layoutparams.y=(int)event.getRawY()-Button.getMeasuredHeight();
			windowmanager.updateViewLayout(Button,layoutparams);
			// Returning false leaves the event unconsumed, so the click listener still fires.
			return false;
		}

		
		
	}
}
