/*
 * Shows the main screen and tints the status bar on KitKat and later. Its options menu either
 * starts the floating translate service, stops the minimize service and closes this screen, or
 * shows an about dialog. Back exits only on a second press within 1.5 seconds, and a finishing
 * activity kills its own process when destroyed.
 */
package com.zalrinix.translate;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class MainActivity extends Activity
{
@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		ADRTLogCatReader.onContext(this,"com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
		getActionBar().setDisplayShowHomeEnabled(false);
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarTintManager statemanager=new SystemBarTintManager(this);
			statemanager.setStatusBarTintEnabled(true);
			statemanager.setStatusBarTintResource(R.color.color);
		}
    }
	/**
	 * Time of the first back press in milliseconds; 0 means no press is pending.
	 */
	private long backPressedTime=0;
	@Override
	public void onBackPressed(){
		// Example: a press at 1000 ms shows the toast, and one at 2200 ms (1200 < 1500) exits; a
		// press at 3000 ms instead resets to 0, so the next press starts over with the toast.
		if(backPressedTime==0){
			backPressedTime=System.currentTimeMillis();
			Toast.makeText(this,R.string.exit,Toast.LENGTH_SHORT).show();
		}else if(System.currentTimeMillis()-backPressedTime<1500){
			this.finish();
			super.onBackPressed();
		}else{
			backPressedTime=0;
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		MenuItem start=menu.add(R.string.start);
		MenuItem about=menu.add(R.string.about);
		start.setOnMenuItemClickListener(new StartMenuListener());
		about.setOnMenuItemClickListener(new AboutMenuListener());
		return super.onCreateOptionsMenu(menu);
	}
	class StartMenuListener
		implements MenuItem.OnMenuItemClickListener{
		@Override
		public boolean onMenuItemClick(MenuItem item){
			Intent intent=new Intent(MainActivity.this,com.zalrinix.translate.translate.class);
			MainActivity.this.startService(intent);
			// The same intent is reused by switching its target class, so one object both starts
			// translate and stops minimize.
			intent.setClass(MainActivity.this,com.zalrinix.translate.minimize.class);
			MainActivity.this.stopService(intent);
			MainActivity.this.finish();
			return false;
		}
	}
	class AboutMenuListener
		implements MenuItem.OnMenuItemClickListener{
		@Override
		public boolean onMenuItemClick(MenuItem p1){
			AlertDialog.Builder dialog=new AlertDialog.Builder(MainActivity.this);
			dialog.setTitle(R.string.about);
			dialog.setMessage(R.string.author);
			dialog.setNegativeButton(R.string.ok,null);
			dialog.show();
			return false;
		}
		
	}
	@Override
	protected void onDestroy(){
    	if(isFinishing())android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}
}
