/*
 * Shows a draggable overlay icon at the top-left of the screen that opens WanghaoAdAppListActivity
 * on a short tap. showOfferwallIcon asks the service with op_type 11, and the service calls
 * showFloatIconView on the shared instance. The icon sits in its own window added through
 * WindowManager. Once shown, a handler polls every second and removes the icon when the foreground
 * task belongs to another package. removeFloatAdView removes the view and stops that polling.
 */
package com.drameria.ad;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

/**
 * SDK小图标窗口，用于启动应用墙列表弹窗
 * 
 */
public class WanghaoAdFloatIconView {
	/**
	 * Process-wide single instance. getInstanse keeps whichever context reaches it first.
	 */
	private static WanghaoAdFloatIconView floadIconView = null;
	private Context context;
	private ActivityManager activityManager;

	private View floatAdView;// 浮动窗口有内容的布局
	private WindowManager wm;
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

	private WanghaoAdFloatIconView(Context context) {
		this.context = context;
		wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	public static WanghaoAdFloatIconView getInstanse(Context context) {
		if (floadIconView == null) {
			floadIconView = new WanghaoAdFloatIconView(context);
		}
		return floadIconView;
	}

	/**
	 * 对外显示
	 * 
	 * @param context
	 */
	public static void showOfferwallIcon(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, WanghaoAdDownloadService.class);
		intent.putExtra("op_type", 11);
		context.startService(intent);
	}

	/**
	 * Any exception from the window manager is printed rather than thrown, so callers such as the
	 * service's onDestroy are not interrupted.
	 */
	public void removeFloatAdView() {
		try {
			if (floatAdView != null) {
				wm.removeView(floatAdView);
				floatAdView = null;
			}
			checkFloatIconHandler.removeCallbacks(checkFloatIconThread);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示小图标
	 */
	void showFloatIconView() {
		try {
			// A view that is already shown is kept, so repeated op_type 11 commands never stack
			// icons.
			if (floatAdView != null) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater inflater = LayoutInflater.from(context);
		floatAdView = inflater.inflate(R.layout.float_ad_icon_layout, null);
		View.OnTouchListener floatNotiViewOnTouchardL = new View.OnTouchListener() {
			private int lastX = 0, paramX = 0;
			private int paramY = 0, lastY = 0;
			private int dx = 0, dy = 0;
			private boolean positionMovedFlag = false;
			private long lastTouchTime = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getAction();
				switch (action) {
				// Records the raw screen point and the window's origin, so moves are measured from
				// the point where the touch started.
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					paramX = wmParams.x;
					paramY = wmParams.y;
					lastTouchTime = System.currentTimeMillis();
					break;
				case MotionEvent.ACTION_MOVE:
					dx = (int) event.getRawX() - lastX;
					dy = (int) event.getRawY();
					dy = dy - lastY;
					// Moves under 5 px on both axes are ignored. Example: down at (100,200) with
					// the window at (0,0), then a move to (130,205), places the window at (30,5).
					if (Math.abs(dx) > 4 || Math.abs(dy) > 4) {
						positionMovedFlag = true;
						wmParams.x = paramX + dx;
						wmParams.y = paramY + dy;
						wm.updateViewLayout(floatAdView, wmParams);
					}
					break;
				case MotionEvent.ACTION_UP:
					if (dx < 5 && dy < 5) {
						if (positionMovedFlag) {
						} else {
						}
					} else {
						positionMovedFlag = false;
					}

					long delt = System.currentTimeMillis() - lastTouchTime;
					// A tap is judged only by the time since ACTION_DOWN: anything between 40 and
					// 200 ms opens the list.
					if (delt > 40 && delt < 200) {
						// 直接弹出应用列表
						Intent intent = new Intent(context, 
								WanghaoAdAppListActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.getApplicationContext().startActivity(intent);
					}
					lastTouchTime = System.currentTimeMillis();
					positionMovedFlag = false;
					break;

				}
				// Returning true consumes the event, so the view keeps getting the move and up
				// events of the gesture.
				return true;
			}
		};
		floatAdView.setOnTouchListener(floatNotiViewOnTouchardL);
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE; // 设置window type
		wmParams.format = PixelFormat.RGBA_8888;
		// The icon window takes no key focus, and touches outside it go to the windows behind.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |

		WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
		// 设置悬浮窗口长宽数据
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wm.addView(floatAdView, wmParams);
		// Polling starts one second after the icon appears.
		checkFloatIconHandler.postDelayed(checkFloatIconThread, 1000);
	}

	/**
	 * Bound to the looper of the thread that first built the instance, so checks run there.
	 */
	private Handler checkFloatIconHandler = new Handler();

	private Runnable checkFloatIconThread = new Runnable() {
		@Override
		public void run() {
			try {
				// Clears any queued run so that only one check is pending at a time.
				checkFloatIconHandler.removeCallbacks(checkFloatIconThread);
				List<ActivityManager.RunningTaskInfo> taskList = activityManager
						.getRunningTasks(1);
				ActivityManager.RunningTaskInfo rti = taskList.get(0);
				ComponentName cn = rti.topActivity;
				// When another package is in front, the view is removed and the check is not
				// reposted, so polling stops until the icon is shown again.
				if (!context.getPackageName().equals(cn.getPackageName()) && floatAdView != null) {
					wm.removeView(floatAdView);
					floatAdView = null;
				} else {
					checkFloatIconHandler.postDelayed(checkFloatIconThread, 1 * 1000);
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	};
}
