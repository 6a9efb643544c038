/*
 * Keeps a floating translation panel over other apps and translates new text copied to the
 * clipboard. A clip change starts a worker thread that calls fanyihttp.fanyi with the direction
 * picked in the spinner, stores the result in cache and writes it back to the clipboard. That
 * write triggers the listener again, which recognises the text as its own result and shows it in
 * the panel. The panel can be dragged, minimized into the minimize service or closed, and
 * onDestroy detaches both the view and the clipboard listener.
 */
package com.zalrinix.translate;

import adrt.ADRTLogCatReader;

import android.app.Service;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

public class translate extends Service{
	private WindowManager windowmanager;
	private WindowManager.LayoutParams layoutparams;
	private View view;
	private ImageButton imagebutton;
	private ImageButton imagebutton1;
	private TextView textview;
	/**
	 * Direction code passed to fanyihttp.fanyi, 1 to 8; it stays 0 until the spinner reports a
	 * selection.
	 */
	private int lang;
	private Spinner spinner;
	private ClipboardManager clipboardmanager;
	private View.OnClickListener buttonListener=new ButtonClickListener();
	private ClipboardManager.OnPrimaryClipChangedListener clipListener=new ClipListener();
	/**
	 * Last translation result, written by the worker thread and read and cleared by the clipboard
	 * listener.
	 */
	private String cache;
	@Override
	public IBinder onBind(Intent intent){
		return null;
	}
	
	@Override
	public void onCreate(){
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate();
		windowmanager=(WindowManager)getSystemService("window");
		layoutparams=new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT,
													WindowManager.LayoutParams.TYPE_PHONE,
													WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
													PixelFormat.RGBA_8888);
		layoutparams.gravity=Gravity.LEFT|Gravity.TOP;
		DisplayMetrics metrics=getResources().getDisplayMetrics();
		// The panel takes a fixed share of the screen: on a 720x1280 display it is 378 by 474
		// pixels.
		layoutparams.width=(int)(metrics.widthPixels/1.9);
		layoutparams.height=(int)(metrics.heightPixels/2.7);
		view=LayoutInflater.from(this).cloneInContext(new ContextThemeWrapper(this,R.style.AppTheme)).inflate(R.layout.translate,null);
		imagebutton=view.findViewById(R.id.translateImageButton1);
		imagebutton1=view.findViewById(R.id.translateImageButton2);
		textview=view.findViewById(R.id.translateTextView1);
		spinner=view.findViewById(R.id.translateSpinner1);
		imagebutton.setOnClickListener(buttonListener);
		imagebutton1.setOnClickListener(buttonListener);
		spinner.setOnItemSelectedListener(new SpinnerSelectListener());
		view.setOnTouchListener(new ViewDragListener());
		windowmanager.addView(view,layoutparams);
		clipboardmanager=(ClipboardManager)getSystemService("clipboard");
		clipboardmanager.addPrimaryClipChangedListener(clipListener);
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		windowmanager.removeView(view);
		spinner=null;
		windowmanager=null;
		textview=null;
		imagebutton=null;
		imagebutton1=null;
		layoutparams=null;
		view=null;
		cache=null;
		clipboardmanager.removePrimaryClipChangedListener(clipListener);
		clipboardmanager=null;
		System.gc();
	}
	class ClipListener
		implements ClipboardManager.OnPrimaryClipChangedListener {
		private String Text;
		private String lastText;
		@Override
		public void onPrimaryClipChanged() {
			CharSequence text=clipboardmanager.getText();
			Text=text==null?"":text.toString();
			// lastText drops repeated notifications for unchanged text, and empty or non-text
			// clips are ignored.
			if(!Text.equals(lastText) && !Text.equals("")){
				lastText=Text;
				// cache is null before any translation; the NullPointerException this throws is
				// swallowed, so the text goes on to be translated.
				try{
					// the clipboard now holds our own translation: show it instead of translating again
					if(cache.equals(Text)){
						textview.setText(cache);
						cache=null;
						lastText=null;
						return;
					}
				}catch(NullPointerException e){
				}
				new Thread(new TranslateTask()).start();
			}
		}
		class TranslateTask
			implements Runnable {

			@Override
			public void run(){
				cache=fanyihttp.fanyi(lang,Text);
				try{
					clipboardmanager.setText(cache);
				}catch(NullPointerException e){
				}
			}
		}
	}
	class SpinnerSelectListener
		implements Spinner.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Spinner positions start at 0 while direction codes start at 1, so position 0 maps to
			// code 1.
			lang=position+1;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}
	class ViewDragListener
		implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Moves the panel's top-left corner to the raw finger position.
			layoutparams.x=(int)event.getRawX();
			layoutparams.y=(int)event.getRawY();
			windowmanager.updateViewLayout(view,layoutparams);
			return false;
		}
		
	}
	class ButtonClickListener
		implements View.OnClickListener {

		@Override
		public void onClick(View v){
			// The first image button minimizes by starting the minimize service; either button
			// then stops this panel.
			if(v==imagebutton){
				startService(new Intent(translate.this,com.zalrinix.translate.minimize.class));
			}
			translate.this.stopSelf();
		}

	}
}
