/*
 * Process-wide holder for a floating overlay view and the system services used to manage it.
 * getInstance builds the single instance from the first context it receives, and later calls
 * return that instance whatever context they pass. TopActivityChecker uses the package-visible
 * handler, checkTask and floatView to take the overlay down once another app is on top, while
 * removeFloatView detaches it directly and logs any failure.
 */
package com.drameria.ad;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

public final class FloatWindowManager {
	/** 浮动view句柄对象 */
	View floatView = null ;
	/** 浮动view布局管理参数对象 */
	private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	
	WindowManager windowManager ;//窗体管理器
	ActivityManager activityManager ;//当前界面信息
	Context context ;//上下文对象
	Handler handler = new Handler() ;//定时器句柄对象
	Runnable checkTask = new TopActivityChecker(this) ;//检测当前界面线程对象
	
	private FloatWindowManager(Context context) {
		super();
		this.context = context ;
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}
	
	private static FloatWindowManager instance = null ;
	/** 获取管理器实例 */
	public static FloatWindowManager getInstance(Context context){
		if (instance == null) {
			instance = new FloatWindowManager(context) ;
		}
		return instance ;
	}
	/** 移除浮动窗体 */
	public final void removeFloatView(){
		try {
			if (floatView != null)
				windowManager.removeView(floatView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
