/*
 * Activity that shows a flipper of ad pictures above a music player panel and drives both.
 * onCreate wires the views and listeners and starts the local song load. onResume registers the
 * broadcast receiver, takes the wake lock, may start a 5-second timer that advances pictures
 * through AutoSwitchHandler, and starts LoadAdImagesThread; onPause undoes the first three. The
 * song list and playback state live in static fields shared with the loader threads, the list
 * adapter and the receiver. Every playback action reaches the service through playMusic or the
 * seek bar.
 */
package com.drameria.dabeifu;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.drameria.ad.WanghaoAdView;
import com.drameria.ad.WanghaoJUHEView;
import com.drameria.cache.BitmapLoader;
import com.drameria.cache.DialogHelper;
import com.drameria.cache.HttpTextFetcher;
import com.drameria.dabeifu.model.Mp3Item;
import com.drameria.dabeifu.service.PlayLocalMusicService;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen that pairs a picture flipper with a music player. Playback runs in PlayLocalMusicService.
 * This class sends it intents carrying an int "msg" command and listens for its
 * "com.drameria.dabeifu.broadcast.msg" broadcasts.
 */
public class TestMediaPlayer extends ActivityGroup implements 
		OnGestureListener,OnClickListener,OnTouchListener {
	private ImageView menuBtn,showMusicBtn,playBtn = null,hideBottomBtn,moreBtn,pauseBtn;
	private ImageView nextBtn = null,prevBtn = null;
	AudioManager audioManager = null;
	private SeekBar volumeSeekBar = null;
	/**
	 * These are static so TimeHandler and the receiver can reach them; they point at this
	 * activity's views once onCreate has run.
	 */
	static TextView currentTimeText = null,totalTimeText = null;
	public static SeekBar progressSeekBar = null;
	/**
	 * Holds a window of up to three picture pages around currentPictureIndex; showAdPictures
	 * builds it and switchPage shifts it.
	 */
	ViewFlipper viewFlipper;
	/**
	 * Built in onCreate to move the music panel up or down by one screen height.
	 */
	private TranslateAnimation slideInAnim,slideOutAnim;
	private GestureDetector gestureDetector;
	ListView musicListView = null;
	GridView menuGridView;
	String[] menuTitles = null;
	RelativeLayout bottomAdLayout,musicLayout;
	private LinearLayout bottomMenu;
	ProgressBar loadMusicListProgressBar;
	/**
	 * Grid positions that MenuItemClickListener compares to ignore repeat taps on the same menu
	 * item.
	 */
	protected int lastClickPosition,clickPosition;
	/**
	 * A new Timer is created on each onResume and cancelled in onPause.
	 */
	private Timer timer;
	private ChangeTask autoSlideTask;
    /**
     * Replaced by LoadAdImagesThread on every load, and read on the UI thread by switchPage and
     * showAdPictures.
     */
    ArrayList pictureUrls;
    /**
     * Index into pictureUrls of the shown picture. It starts at 0 and briefly becomes -1 or size
     * inside switchPage while wrapping around.
     */
    int currentPictureIndex;
    /**
     * Shows total/position, for example 5/2 for the second of five pictures.
     */
    TextView pageCounterText;
    private ServiceBroadcastReceiver serviceReceiver;
    /**
	 * 音乐播放列表相关
	 */
	public static List mMusicList = new ArrayList();
	/**
	 * curentMusicStatus is the last command given to playMusic: 0 plays an item, 1 plays with no
	 * new item, 2 pauses, and -1 means none yet. curentMusicIndex is the position in mMusicList,
	 * or -1 when no song is chosen.
	 */
	public static int curentMusicStatus = -1,curentMusicIndex = -1;
	public static Handler timeHandler = new TimeTextHandler();
	/**
	 * Null until a loader thread finds a non-empty list, which is why each use checks for null.
	 */
	protected BaseAdapter musicListAdapter;
	/**
	 * Accepts a file only when its name ends in .mp3, compared case-sensitively.
	 */
	class MusicFilter implements FilenameFilter{

		@Override
		public boolean accept(File dir, String filename) {
			return (filename.endsWith(".mp3"));
		}
		
	}
	private SharedPreferences preferences;
	/**
	 * Set by the pinch-zoom listener while a picture is enlarged. onFling ignores swipes while it
	 * is set, so dragging the image doesn't flip pages.
	 */
	public boolean zoomed;
	PowerManager powerManager = null;
	/**
	 * Created only when screen_auto_light is on, so it can stay null. It is acquired in onResume
	 * and released in onPause.
	 */
	WakeLock wakeLock = null;

	//0:在线歌曲，2:本地歌曲
	int playMode = 2;
	/**
	 * Both loader threads use this one fetcher for their HTTP text requests.
	 */
	HttpTextFetcher textFetcher = new HttpTextFetcher();
	/**
	 * This Handler is created with the activity on the main thread, so messages posted from the
	 * timer thread run switchPage on the UI thread.
	 */
	Handler changeHandler = new AutoSwitchHandler(this);
	
	/**
	 * Makes switchPage ignore calls that arrive while it is running. The catch-all around its body
	 * means the flag is cleared again after any exception.
	 */
	private boolean isSwitching = false;
	
	/**
	 * Screen size in dp, set in onCreate. The product of the two is passed as the last argument to
	 * BitmapLoader.load.
	 */
	private int screenWidthDp;
	private int screenHeightDp;
	
	/** 创建一页广告图片 */
	private View createPageView(String pictureUrl){
		View slideView = LayoutInflater.from(this).inflate(R.layout.ad_slide_item,null);
		
		GalleryViewHolder holder = new GalleryViewHolder();
		holder.icon = (ImageView) slideView.findViewById(R.id.ImageView01);
		holder.galleryItemLayout = (RelativeLayout) slideView.findViewById(R.id.frame_relativelayout);
		
		holder.smallProgressbar = (LinearLayout) slideView.findViewById(R.id.progress_linearlayout);
		holder.icon.setScaleType(ScaleType.FIT_CENTER);
		// Each page gets its own zoom listener, so the zoom matrices belong to that page, while
		// the zoomed flag is shared by all pages.
		holder.icon.setOnTouchListener(new MulitPointTouchListener());
		// ImageLoadCallbackImpl and switchPage look this tag up later, so it must be the same
		// string that is passed to the loader.
		holder.galleryItemLayout.setTag(pictureUrl);
		
		ImageLoadCallbackImpl imageLoadCallback = new ImageLoadCallbackImpl(this);
		Bitmap bitmap = BitmapLoader.load(pictureUrl, imageLoadCallback, 
				this,screenHeightDp*screenWidthDp);
		// A bitmap that is ready at once is shown and the spinner is hidden. On null, the
		// placeholder and spinner stay until ImageLoadCallbackImpl is called with this URL.
		if(bitmap == null){
			holder.icon.setImageResource(R.drawable.nodata);
		}else{
			holder.icon.setImageBitmap(bitmap);
			holder.smallProgressbar.setVisibility(View.GONE);
		}

		return slideView;
	}

	/**
	 * Formats milliseconds as mm:ss with both parts zero-padded, and minutes are not capped: 65000
	 * gives 01:05 and 3725000 gives 62:05.
	 */
	public static String formitMusicTime(int millis){
		int second = millis/1000;
		int minute = second/60;
		second = second % 60;
		
		String showStr = "";
		if(minute < 10){
			showStr += "0"+minute;
		}else{
			showStr += minute;
		}
		if(second < 10){
			showStr += ":0"+second;
		}else{
			showStr += (":"+second);
		}
		
		return showStr;
	}
	/**
	 * @description 广告图片页面切换
	 * @param pageDirection
	 * @param fromFling
	 */
	final void switchPage(int pageDirection, boolean fromFling){

		// The flipper keeps a sliding window of pages. Each switch removes child 0 and appends the
		// page beside the new index, so the child count stays the same. Direction 2 steps forward
		// and 1 steps back. At the ends the index is first set just before the first picture going
		// forward, or just past the last going back, and then stepped onto it.
		if(isSwitching){
			return;
		}
		isSwitching = true;
		try {
			// Example with 4 pictures: going forward from index 3 sets -1 and the step below lands
			// on 0; going back from 0 sets 4 and lands on 3.
			if((pageDirection == 2) && currentPictureIndex >= pictureUrls.size()-1){
				currentPictureIndex = -1;
			}else if((pageDirection == 1) && currentPictureIndex <= 0){
				currentPictureIndex = pictureUrls.size();
			}
			
			try {
				// The URLs of the pages still in the flipper are passed to
				// BitmapLoader.recycleUnused as the set in use. A placeholder child has no frame
				// layout, so it adds no URL.
				if(viewFlipper != null && viewFlipper.getChildCount()>0){
					List alivePictures = new ArrayList();
					for(int i=0; i<viewFlipper.getChildCount(); i++){
						View view = viewFlipper.getChildAt(i);
						RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.frame_relativelayout);
						if(layout != null){
							String pictureUrl = (String) layout.getTag();
							alivePictures.add(pictureUrl);
						}
					}
					BitmapLoader.recycleUnused(alivePictures);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			switch (pageDirection) {
			case 1:
				// After the wrap above, the index is at least 1 whenever pictureUrls is non-empty,
				// so this branch runs.
				if(currentPictureIndex > 0){
					try {
						viewFlipper.removeViewAt(0);
					}catch (Exception exc) {
						exc.printStackTrace();
					}
					viewFlipper.addView(createPageView((String) pictureUrls.get(currentPictureIndex-1)));
				}
				currentPictureIndex--;
				// Example: stepping back from index 2 of 5 sets the index to 1 and shows 5/2.
				pageCounterText.setText(pictureUrls.size()+"/"+(currentPictureIndex+1));
				
				viewFlipper.setInAnimation(createSlideInFromRight());
				viewFlipper.setOutAnimation(createSlideOutToLeft());
				
				// A fling uses the fixed slide. The timer's switches draw one of five transitions
				// at random: values 0–3 go to applyTransition and 4 reverses the slide direction.
				if(fromFling){
					viewFlipper.showNext();
				}else{
					int randomIndex = (int) (Math.random()*5);
					switch (randomIndex) {
					case 0:
					case 1:
					case 2:
					case 3:
						applyTransition(randomIndex);
						break;

					default:
						viewFlipper.setInAnimation(createSlideInFromLeft());
						viewFlipper.setOutAnimation(createSlideOutToRight());
						break;
					}
					viewFlipper.showNext();
				}
				break;
			case 2:
				// Mirrors the backward case: the page at the new index is appended and the oldest
				// child is removed first.
				if(currentPictureIndex+1 < pictureUrls.size()){
					try {
						viewFlipper.removeViewAt(0);
					}catch (Exception exc) {
						exc.printStackTrace();
					}
					viewFlipper.addView(createPageView((String) pictureUrls.get(currentPictureIndex+1)));
				}
				currentPictureIndex++;
				
				pageCounterText.setText(pictureUrls.size()+"/"+(currentPictureIndex+1));
				
				viewFlipper.setInAnimation(createSlideInFromLeft());
				viewFlipper.setOutAnimation(createSlideOutToRight());
				
				if(fromFling){
					viewFlipper.showNext();
				}else{
					int randomIndex = (int) (Math.random()*5);
					switch (randomIndex) {
					case 0:
					case 1:
					case 2:
					case 3:
						applyTransition(randomIndex);
						break;

					default:
						viewFlipper.setInAnimation(createSlideInFromRight());
						viewFlipper.setOutAnimation(createSlideOutToLeft());
						break;
					}
					viewFlipper.showNext();
				}
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		isSwitching = false;
	}
	
	//播放下一首
	final void playNext(){
		// Past the end of the list this shows a toast and clamps to the last entry instead of
		// wrapping. With 3 songs, index 2 becomes 3 and then 2 again; with an empty list it
		// becomes -1.
		curentMusicIndex++;
		if(curentMusicIndex >= mMusicList.size()){
			Toast.makeText(this,"已到最后一首歌曲", Toast.LENGTH_SHORT).show();
			curentMusicIndex = mMusicList.size()-1;
			return;
		}else{
			playMusic(0);
		}
	}
	
	/**
	 * The four horizontal slide factories each build a 2-second move measured in parent widths: +1
	 * is one full width to the right, -1 is one full width to the left, and 0 is the resting
	 * place.
	 */
	private static Animation createSlideInFromRight(){
		Animation enterAnimation= new TranslateAnimation(
												Animation.RELATIVE_TO_PARENT, +1, 
												Animation.RELATIVE_TO_PARENT, 0, 
												Animation.RELATIVE_TO_PARENT, 0, 
												Animation.RELATIVE_TO_PARENT, 0);
		enterAnimation.setDuration(2000);
		return enterAnimation;
	}

	/**
	 * Types 0 to 3 pick the zoom, fade or one of the two vertical slide pairs used by the next showNext.
	 */
	private void applyTransition(int type){
		switch (type) {
		case 0:
			viewFlipper.setInAnimation(this, R.anim.zoom_enter);
			viewFlipper.setOutAnimation(this, R.anim.zoom_exit);
			break;
		case 1:
			viewFlipper.setInAnimation(this, android.R.anim.fade_in);
			viewFlipper.setOutAnimation(this, android.R.anim.fade_out);
			break;
		case 2:
			viewFlipper.setInAnimation(createSlideDownAnimation());
			viewFlipper.setOutAnimation(createSlideUpAnimation());
			break;
		case 3:
			viewFlipper.setInAnimation(createSlideUpAnimation());
			viewFlipper.setOutAnimation(createSlideDownAnimation());
			break;
		// Any type other than 0 to 3 falls back to the zoom pair.
		default:
			viewFlipper.setInAnimation(this, R.anim.zoom_enter);
			viewFlipper.setOutAnimation(this, R.anim.zoom_exit);
			break;
		}
	}
	
	private static Animation createSlideOutToLeft(){
		Animation exitAnimation= new TranslateAnimation(
												Animation.RELATIVE_TO_PARENT, 0,
												Animation.RELATIVE_TO_PARENT, -1,
												Animation.RELATIVE_TO_PARENT, 0,
												Animation.RELATIVE_TO_PARENT, 0);
		exitAnimation.setDuration(2000);
		return exitAnimation;
	}
	
	private static Animation createSlideInFromLeft(){
		Animation enterAnimation = new TranslateAnimation(
												Animation.RELATIVE_TO_PARENT, -1,
												Animation.RELATIVE_TO_PARENT, 0,
												Animation.RELATIVE_TO_PARENT, 0,
												Animation.RELATIVE_TO_PARENT, 0);
		enterAnimation.setDuration(2000);
		return enterAnimation;
	}
	
	private static Animation createSlideOutToRight(){
		Animation exitAnimation = new TranslateAnimation(
												Animation.RELATIVE_TO_PARENT, 0,
												Animation.RELATIVE_TO_PARENT, +1,
												Animation.RELATIVE_TO_PARENT, 0,
												Animation.RELATIVE_TO_PARENT, 0);
		exitAnimation.setDuration(2000);
		return exitAnimation;
	}
	
	/**
	 * Moves from the resting place to 800 px below it over 1.5 s, and createSlideUpAnimation does
	 * the reverse. The distance is fixed in pixels and doesn't depend on the screen size.
	 */
	private static Animation createSlideDownAnimation(){
		Animation enterAnimation = new TranslateAnimation(0, 0, 0, 800);
		enterAnimation.setDuration(1500);
		return enterAnimation;
	}
	
	private static Animation createSlideUpAnimation(){
		Animation exitAnim = new TranslateAnimation(0, 0, 800, 0);
		exitAnim.setDuration(1500);
		return exitAnim;
	}
	
	/**
	 * 显示当前、下一张和上一张广告图片
	 */
	final void showAdPictures(){
		// Adds the next, current and previous pages in that order, then selects which child to
		// show. Example: 3 pictures at index 0 give children [url 1, url 0] and show child 1, the
		// current picture.
		// onResume loads the page again each time, so the pages of the earlier load go first.
		viewFlipper.removeAllViews();
		int displayedChild = 1;
		int size = pictureUrls.size();
		// An index outside the list, such as after a reload with fewer pictures, leaves the
		// flipper empty and the counter unchanged. For index 1 of 3 the children are [url 2, url
		// 1, url 0] and child 1 is shown; for index 2 of 3 they are [url 2, url 1] and child 0 is
		// shown.
		if(currentPictureIndex >= 0 && currentPictureIndex < pictureUrls.size()){
			//没有上一张时，当前图片的位置取决于是否有下一张
			int childWithoutPrevious;
			if(currentPictureIndex < size-1){
				viewFlipper.addView(createPageView((String) pictureUrls.get(currentPictureIndex+1)));
				childWithoutPrevious = 1;
			}else{
				childWithoutPrevious = 0;
				displayedChild = 0;
			}
			viewFlipper.addView(createPageView((String) pictureUrls.get(currentPictureIndex)));
			if(currentPictureIndex > 0){
				viewFlipper.addView(createPageView((String) pictureUrls.get(currentPictureIndex-1)));
			}else{
				displayedChild = childWithoutPrevious;
			}
			pageCounterText.setText(size+"/"+(currentPictureIndex+1));
			viewFlipper.setDisplayedChild(displayedChild);
		}
	}
	
	/**
	 * 播放音乐
	 * @param msg
	 */
	public final void playMusic(int msg){
		// The status is stored before the checks. Command 0 needs a valid curentMusicIndex and
		// sends that Mp3Item; 1 and 2 send a null mp3 extra. The bottom bar then shows the play
		// button only when paused (2). The list is redrawn so the row buttons follow the new
		// state.
		curentMusicStatus = msg;
		Mp3Item mp3 = null;
		if(curentMusicStatus == 0){
			//播放音乐时需要把音乐的MP3传入	
			if(mMusicList == null || mMusicList.size() <= curentMusicIndex || curentMusicIndex < 0){
				Toast.makeText(this, "播放异常，请重试！", Toast.LENGTH_SHORT).show();
				return;
			}
			mp3 = (Mp3Item) mMusicList.get(curentMusicIndex);
		}
		
	    //发送命令给service播放音乐 
		Intent intent = new Intent();
		intent.putExtra("msg", msg);
		intent.putExtra("mp3", mp3);
		intent.putExtra("run_status", true);
		intent.setClass(this, PlayLocalMusicService.class);
		startService(intent); 
		
		//更新状态显示
		try {
			// Any command other than pause shows the pause button, so a failed play request (the
			// early return above) is the only case that leaves the buttons unchanged.
			if(curentMusicStatus == 2){
				pauseBtn.setVisibility(View.GONE);
				playBtn.setVisibility(View.VISIBLE);
			}else{
				playBtn.setVisibility(View.GONE);
				pauseBtn.setVisibility(View.VISIBLE);
			}
			if(musicListAdapter != null){
				musicListAdapter.notifyDataSetChanged();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}  
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

	    if(zoomed){
	    	return false;
	    }

	    // A swipe needs more than 200 px of horizontal travel and a horizontal speed over 200
	    // px/s. A right-to-left swipe (e1 further right) goes back with direction 1, and a
	    // left-to-right swipe goes forward with direction 2.
	    if (e1.getX() - e2.getX() > 200 && Math.abs(velocityX) > 200){
		    try {
	    		zoomed = false;
	    		switchPage(1,true);
			} catch (Exception exc){
				exc.printStackTrace();
			}
	    }else if(e2.getX() - e1.getX() > 200 && Math.abs(velocityX) > 200){
	    	try {
	    		zoomed = false;
	    		switchPage(2,true);
			} catch (Exception exc){
				exc.printStackTrace();
			}
	    }
		// Returning false leaves the fling unconsumed, so normal touch handling goes on either
		// way.
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// The first Back press shows the donate dialog instead of reaching super. Repeated Back
		// events and other keys get the default handling.
		if((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0){
			DialogHelper.showDonateDialog(this);
			result = false;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;

		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling the timer stops ChangeTask. A cancelled Timer can't be scheduled again, which
		// is why onResume creates a new one.
		if(timer != null){
			timer.cancel();
		}
		// Matches the registration in onResume, so service broadcasts are not handled while the
		// activity is paused.
		unregisterReceiver(serviceReceiver);
		if(wakeLock != null){
			wakeLock.release();
		}
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new receiver is created on every resume, matching the unregister in onPause.
		serviceReceiver = new ServiceBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.drameria.dabeifu.broadcast.msg");
		this.registerReceiver(serviceReceiver, filter);
		if(wakeLock != null){
			wakeLock.acquire();
		}
		timer = new Timer();
		autoSlideTask = new ChangeTask();
		// With picture_auto_play on (the default), ChangeTask runs at once and then every 5000 ms;
		// each run advances the flipper one page.
		if(preferences.getBoolean("picture_auto_play", true)){
			timer.scheduleAtFixedRate(autoSlideTask,0, 5000);
		}
		MobclickAgent.onResume(this);
		
		// Pictures are reloaded on every resume. The thread replaces pictureUrls, and
		// showAdPictures rebuilds the flipper at the current index.
		new LoadAdImagesThread(this).start();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Every touch in the activity reaches the gesture detector before normal dispatch. This
		// lets flings register over the zoomable images, which consume their touches.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	/** 底部菜单定义*/
	private class BottomMenuGridView extends BaseAdapter  
	{  
		private LayoutInflater mInflater;  
		public BottomMenuGridView(Context context)  
		{  
			this.mInflater = LayoutInflater.from(context);  
		}  

		@Override  
		public int getCount()  
		{  
			return menuTitles.length;  
		}  

		@Override  
		public Object getItem(int position)  
		{  
			return menuTitles[position];  
		}  

		@Override  
		public long getItemId(final int position)  
		{  
			return position;  
		}  

		public View getView(int position, View convertView, ViewGroup parent)  
		{  
			MenuViewHolder holder;  
			if (convertView == null)  
			{  
				convertView = mInflater.inflate(R.layout.bottommenu_item, null);  
				holder = new MenuViewHolder();  
				holder.textView = (TextView) convertView.findViewById(R.id.bottom_menu_name);  
				convertView.setTag(holder);  
			}  
			else  
			{  
				holder = (MenuViewHolder) convertView.getTag();  
			}  

			holder.textView.setText(menuTitles[position]);
			// Only position 0 is highlighted here, matching the initial local mode. A recycled
			// view keeps whatever background it already had.
			if(position == 0){
				convertView.setBackgroundResource(R.drawable.music_btn_bg);
			}
			return convertView;  
		}  
	}  
	
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.playBtn://播放
			playMusic(1);
			break;
		case R.id.pauseMusic://暂停
			playMusic(2);
			break;
		case R.id.musicMenu://菜单
			// When the slide-in and slide-out end, their listeners set in onCreate swap the
			// visibility of the music panel and the bottom ad layout.
			musicLayout.startAnimation(slideInAnim);
			break;
		case R.id.hideBottomMenu://隐藏底部菜单
			musicLayout.startAnimation(slideOutAnim);
			break;
		case R.id.musicList://显示底部菜单
			if(bottomMenu.getVisibility() != View.VISIBLE){
				bottomMenu.setVisibility(View.VISIBLE);
			}else{
				bottomMenu.setVisibility(View.GONE);
			}
			break;
		case R.id.play_next:
			playNext();
			break;
		case R.id.play_prev:
			// Mirrors playNext: below 0 it shows a toast and clamps to 0 instead of wrapping, and
			// returns without calling playMusic.
			curentMusicIndex--;
			if(curentMusicIndex < 0){
				Toast.makeText(this,"已到第一首歌曲", Toast.LENGTH_SHORT).show();
				curentMusicIndex = 0;
				return;
			}else{
				playMusic(0);
			}
			break;
		case R.id.musicMore:
			DialogHelper.showSettingsMenu(this);
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_media_player);
		new WanghaoAdView(this);
		MobclickAgent.onError(this);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		  
		viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		// The detector reports to this activity, whose onFling switches pictures.
		gestureDetector = new GestureDetector(this);

		viewFlipper.setOnTouchListener(this);
		viewFlipper.setLongClickable(true);
		pageCounterText = (TextView) findViewById(R.id.main_view_counter);
		playBtn = (ImageView) findViewById(R.id.playBtn);
		nextBtn = (ImageView) findViewById(R.id.play_next);
		prevBtn = (ImageView) findViewById(R.id.play_prev);
		volumeSeekBar = (SeekBar) findViewById(R.id.volume_seekbar);
		progressSeekBar = (SeekBar) findViewById(R.id.player_seekbar);
		bottomAdLayout = (RelativeLayout) findViewById(R.id.bottom_ad_layout);
		bottomMenu = (LinearLayout) findViewById(R.id.bottom_menu);
		showMusicBtn = (ImageView) findViewById(R.id.musicList);
		hideBottomBtn = (ImageView)findViewById(R.id.hideBottomMenu);
		moreBtn = (ImageView) findViewById(R.id.musicMore);
		menuBtn = (ImageView) findViewById(R.id.musicMenu);
		pauseBtn = (ImageView) findViewById(R.id.pauseMusic);
		musicLayout = (RelativeLayout) findViewById(R.id.music_layout);
		currentTimeText = (TextView) findViewById(R.id.currentTime);
		totalTimeText = (TextView) findViewById(R.id.totalTime);
		loadMusicListProgressBar = (ProgressBar) findViewById(R.id.loadingProgress);
		musicListView = (ListView) findViewById(R.id.musicListView);
		menuGridView = (GridView) findViewById(R.id.bottom_menu_grid);
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// The volume slider starts at the current music stream volume, and AudioVolumeChangeEvent
		// writes slider changes back to that stream.
		volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

		/*    创建动画效果                               */
		DisplayMetrics metric = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metric);
	    int width = metric.widthPixels;     // 屏幕宽度（像素）
	    int height = metric.heightPixels;   // 屏幕高度（像素）
	    
	    // Dividing pixels by density gives dp; for example, 720 px at density 2.0 is 360 dp.
	    screenWidthDp = (int) (metric.widthPixels/metric.density);
	    screenHeightDp = (int) (metric.heightPixels/metric.density);
	    
		// The music panel slides in from one screen height below and back out to it, each over 1.5
		// s; the slide-out speeds up as it goes.
		slideInAnim = new TranslateAnimation(0, 0, height, 0);
		slideInAnim.setDuration(1500);
		slideOutAnim = new TranslateAnimation(0, 0, 0, height);
		slideOutAnim.setDuration(1500);
		slideOutAnim.setInterpolator(new AccelerateInterpolator());
		
		//音乐播放器相关配置
		//手机锁屏不自动黑屏的 方法
		if(preferences.getBoolean("screen_auto_light", true)){
			powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock"); 
		}

		// Position 0 is local songs and position 1 is online songs, the order
		// MenuItemClickListener's switch expects.
		menuTitles = new String[2];
		menuTitles[0] = "本地歌曲";
		menuTitles[1] = "在线歌曲";
		menuGridView.setAdapter(new BottomMenuGridView(this));
		menuGridView.setNumColumns(2);
		menuGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		menuGridView.setGravity(Gravity.LEFT);
		/*   绑定Click事件                                  */
		playBtn.setOnClickListener(this);
		pauseBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		prevBtn.setOnClickListener(this);
		showMusicBtn.setOnClickListener(this);
		hideBottomBtn.setOnClickListener(this);
		menuBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);
		/* *
		 * 音乐层动画效果
		 * */
		slideInAnim.setAnimationListener(new MusicLayoutShowListener(this));
		slideOutAnim.setAnimationListener(new BottomAdShowListener(this));
		
		/*   声音进度条                                       */
		volumeSeekBar.setOnSeekBarChangeListener(new AudioVolumeChangeEvent());
		/*  播放进度条                                       */
		progressSeekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		/* 底部菜单布局             */
		menuGridView.setOnItemClickListener(new MenuItemClickListener(this));
		
		//加载本地音乐
		mMusicList.clear();
		// The static list can still hold entries from an earlier instance, so it is cleared just
		// before the local load starts.
		musicList(2);
		MobclickAgent.onError(this);

		//设置首页广告
		if(!preferences.getBoolean("remove_ad", false)){
			// The home ad view is set up only when remove_ad is off and the layout contains that
			// view.
			WanghaoJUHEView wanghaoJUHEView = (WanghaoJUHEView) findViewById(R.id.homeADLayout);
			if(wanghaoJUHEView!=null){
				wanghaoJUHEView.init();
				wanghaoJUHEView.loadAd(this);
			}
		}
		
		Splash.show(this);
		MobclickAgent.updateOnlineConfig(this);
	}
	
	/**
	 * Runs on the Timer's own thread, so it only posts an empty message; the page switch itself
	 * happens in changeHandler on the UI thread.
	 */
	class ChangeTask extends TimerTask{
		public void run(){
			changeHandler.sendEmptyMessage(0);
		}
	}
	
	class SeekBarChangeEvent implements OnSeekBarChangeListener{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only user drags are sent, as command 4 with the progress value. Updates from the
			// receiver call setProgress with fromUser false, so they aren't sent back to the
			// service.
			if(fromUser){
				Intent intent = new Intent();
				//设置播放的进度 
				intent.putExtra("msg", 4);
				intent.putExtra("progress", progress);
				intent.putExtra("run_status", true);
				intent.setClass(TestMediaPlayer.this, PlayLocalMusicService.class); 
				startService(intent);
			}
		}
		
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		} 
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
	}
	
	public class ServiceBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Message 0 carries position and duration, which formitMusicTime treats as
			// milliseconds, for the seek bar and time labels. Message 1 means the song ended and
			// starts the next one. Message 2 sets the secondary progress. Any other value,
			// including the default -1, is ignored.
			int what = intent.getIntExtra("msg", -1);
			int progress = 0;
			int duration = 0;
			switch (what) {
			case 0:
				progress = intent.getIntExtra("currentposition", 0);
				duration = intent.getIntExtra("duration", 0);
				TestMediaPlayer.progressSeekBar.setMax(duration);
				TestMediaPlayer.progressSeekBar.setProgress(progress);
				TestMediaPlayer.totalTimeText.setText(formitMusicTime(duration));
				TestMediaPlayer.currentTimeText.setText(formitMusicTime(progress));
				break;
			case 1:
				//播放完毕，播放下一首 
				playNext();
				break;
			case 2:
				int secondaryProgress = intent.getIntExtra("secondaryProgress", 0);
				TestMediaPlayer.progressSeekBar.setSecondaryProgress(secondaryProgress);
				break;

			}
		}
		
	}

	private final class MenuViewHolder  
	{  
		public TextView textView;  
		public ImageView imageView;  
	} 
	
	
	/**
	 * 根据不同类型的来源获取音乐播放列表
	 * @param playMode 在线音乐：0，本地音乐：2
	 */
	public final void musicList(final int playMode){  
		// The loader thread hides this spinner again in its UI-thread step.
		loadMusicListProgressBar.setVisibility(View.VISIBLE);
		switch (playMode) {
		case 0:
			//在线MP3
			new LoadOnlineMusicThread(this).start();
			break;

		case 1:
			break;
		case 2:
			//本地MP3
			new LoadLocalMusicThread(this).start();
			break;
		}
	}
	
	/**
	 * Binds Mp3Items to rows showing an order number, a name, a share button and a play/pause
	 * toggle. Each bind installs new click listeners that capture that row's position.
	 */
	class MusicListAdapter extends BaseAdapter{
		private ListView listView = null;
		private LayoutInflater mInflater;  
		/**
		 * A single field that getView reassigns on every call, so it always refers to the row
		 * bound most recently.
		 */
		private ListViewHolder viewHolder;
		private Activity mContext;
		private List<Mp3Item> dataList;
		public MusicListAdapter(Activity context,ListView listView,List<Mp3Item> dataList) {
			this.mContext = context;
			this.mInflater = LayoutInflater.from(context);  
	        this.listView = listView;
	        this.dataList = dataList;
		}
        @Override  
        public int getCount() {  
            return dataList.size();  
        }  
  
        @Override  
        public Object getItem(int position) {  
            return dataList.get(position);  
        }  
  
        @Override  
        public long getItemId(int position) {  
            return position;  
        }  
          
        @Override  
        public View getView(final int position, View convertView, ViewGroup parent) {  
          View rowView = convertView;
          try {
          if(rowView == null){
        	  rowView = mInflater.inflate(R.layout.music_list_item, null);  
				viewHolder = new ListViewHolder();
				viewHolder.musicName = (TextView) rowView.findViewById(R.id.musicName);
				viewHolder.orderText = (TextView) rowView.findViewById(R.id.item_order);
				viewHolder.moreBtn = (ImageView) rowView.findViewById(R.id.musicMore);
				viewHolder.playBtn = (ImageView) rowView.findViewById(R.id.playMusic);
				viewHolder.pauseBtn = (ImageView) rowView.findViewById(R.id.pauseMusic);
				
				rowView.setTag(viewHolder);  
			}else{
				viewHolder = (ListViewHolder) rowView.getTag();
			}

          // Rows past the end of the list are returned without being bound.
          if(dataList != null && dataList.size() > position){
        	final Mp3Item data = dataList.get(position);
        	// Order numbers start at 1, so position 0 shows 1.
        	viewHolder.orderText.setText((position+1)+"、");
			viewHolder.musicName.setText(data.getName());
			viewHolder.moreBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(data.getType() == 2){
					}
					DialogHelper.showShareMenu(mContext, data.getName(), data.getUrl(), "");

				}
			});
			viewHolder.playBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MusicListAdapter.this.viewHolder.playBtn.setVisibility(View.GONE);
					MusicListAdapter.this.viewHolder.pauseBtn.setVisibility(View.VISIBLE);
					// Play on the current row resumes with command 1. On any other row, that row
					// becomes current and its item plays with command 0.
					if(position == curentMusicIndex){
						curentMusicIndex = position;
						playMusic(1);
					}else{
						curentMusicIndex = position;
						playMusic(0);
					}
				}
			});
			viewHolder.pauseBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					curentMusicIndex = position;
					playMusic(2);
					MusicListAdapter.this.viewHolder.playBtn.setVisibility(View.VISIBLE);
					MusicListAdapter.this.viewHolder.pauseBtn.setVisibility(View.GONE);
				}
			});
			// Only the current row can show pause, and only while the last command was not pause
			// (2); every other row shows play.
			if(position == curentMusicIndex){
				if(curentMusicStatus != 2){
					viewHolder.playBtn.setVisibility(View.GONE);
					viewHolder.pauseBtn.setVisibility(View.VISIBLE);
				}
				
				if(curentMusicStatus == 2){
					viewHolder.playBtn.setVisibility(View.VISIBLE);
					viewHolder.pauseBtn.setVisibility(View.GONE);
				}
			}else{
				viewHolder.playBtn.setVisibility(View.VISIBLE);
				viewHolder.pauseBtn.setVisibility(View.GONE);
			}
          }
          } catch (Exception e) {
        	  e.printStackTrace();
          }
          return rowView;  
        }         
	}
	
	private class ListViewHolder{
		TextView orderText;
		TextView musicName;
		ImageView playBtn,pauseBtn,moreBtn;

	}
	private class GalleryViewHolder{
		public RelativeLayout galleryItemLayout;
		public LinearLayout smallProgressbar;
		//缩略图
		public ImageView icon;
		
	}
	
	class AudioVolumeChangeEvent implements OnSeekBarChangeListener{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Every change, whether from the user or not, sets the music stream volume to the
			// progress value; flags 0 means no system volume UI appears.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}
	
	/**
	 * Pinch-zoom and drag for one picture page. DOWN records the starting matrix and point, and a
	 * second finger more than 10 px away switches to ZOOM. MOVE either scales about the midpoint
	 * of the fingers or, once zoomed, drags the image. When the resulting scale is at most 1 on
	 * both axes, the image snaps back to the matrix captured on the first touch and zoomed is
	 * cleared.
	 */
	private class MulitPointTouchListener implements OnTouchListener{ 
		// These matrices will be used to scale points of the image 
		Matrix matrix = new Matrix(); 
		Matrix savedMatrix = new Matrix(); 
		// The 3 states (events) which the user is trying to perform 
		static final int NONE = 0; 
		static final int DRAG = 1; 
		static final int ZOOM = 2; 
		int mode = NONE; 
		// these PointF objects are used to record the point(s) the user is touching 
		PointF start = new PointF(); 
		PointF mid = new PointF(); 
		float oldDist = 1f; 
		/**
		 * firstMatrix is captured once, on the first DOWN, from the FIT_CENTER layout, as the
		 * matrix to snap back to.
		 */
		private boolean isFirstMatrix = true;
		private static final long CLICK_TIME = 200;
		private boolean isDoubleClicked = false;
		Matrix firstMatrix = new Matrix(); 
		long lastClickTime = 0; 
		/** 
		 * Build a description of an event, for debugging 
		 */ 
		private void dumpEvent(MotionEvent event) { 
		String names[] = { "DOWN" , "UP" , "MOVE" , "CANCEL" , "OUTSIDE" , 
				"POINTER_DOWN" , "POINTER_UP" , "7?" , "8?" , "9?" }; 
		StringBuilder sb = new StringBuilder(); 
		int action = event.getAction(); 
		// ACTION_MASK removes the pointer index bits, so the result can index names.
		int actionCode = action & MotionEvent.ACTION_MASK; 
				sb.append( "event ACTION_" ) .append(names[actionCode]); 
				if (actionCode == MotionEvent.ACTION_POINTER_DOWN 
		|| actionCode == MotionEvent.ACTION_POINTER_UP) { 
			sb.append( "(pid " ).append(action>> 
		MotionEvent.ACTION_POINTER_ID_SHIFT); 
		sb.append( ")" ); 
			} 
		sb.append( "[" ); 
		for ( int i = 0 ; i < event.getPointerCount(); i++) { 
			sb.append( "#" ).append(i); 
		sb.append( "(pid " ).append(event.getPointerId(i)); 
		sb.append( ")=" ).append(( int ) event.getX(i)); 
		sb.append( "," ).append(( int ) event.getY(i)); 
		if (i + 1 < event.getPointerCount()) 
		sb.append( ";" ); 
			} 
		sb.append( "]" ); 
			} 
		/** Determine the space between the first two fingers */ 
		private float spacing(MotionEvent event) { 
		// Straight-line distance between pointers 0 and 1, so the event must have at least two
		// pointers.
		float x = event.getX( 0 ) - event.getX( 1 ); 
		float y = event.getY( 0 ) - event.getY( 1 ); 
		return FloatMath.sqrt(x * x + y * y); 
			} 
		/** Calculate the mid point of the first two fingers */ 
		private void midPoint(PointF point, MotionEvent event) { 
		float x = event.getX( 0 ) + event.getX( 1 ); 
		float y = event.getY( 0 ) + event.getY( 1 ); 
		point.set(x / 2 , y / 2 ); 
			} 

		@Override 
		public boolean onTouch(View v, MotionEvent event) { 
			ImageView view = (ImageView) v; 
			// setImageMatrix takes effect only under the MATRIX scale type, so the type is set on
			// every touch.
			view.setScaleType(ImageView.ScaleType.MATRIX); 
			dumpEvent(event); 
			// Handle touch events here... 
			switch (event.getAction() & MotionEvent.ACTION_MASK) { 
			case MotionEvent.ACTION_DOWN: 
				if(isFirstMatrix){ 
					firstMatrix.set(view.getImageMatrix()); 
					isFirstMatrix = false; 
				} 
				matrix.set(view.getImageMatrix()); 
				savedMatrix.set(matrix); 
				start.set(event.getX(), event.getY()); 
				mode = DRAG; 
				lastClickTime = System.currentTimeMillis();
				break; 
			case MotionEvent.ACTION_POINTER_DOWN: 
				oldDist = spacing(event); 
				// Fingers 10 px apart or closer don't start a zoom, so the ratio newDist / oldDist
				// never divides by a tiny distance.
				if (oldDist > 10f) { 
					savedMatrix.set(matrix); 
					mode = ZOOM; 
					midPoint(mid, event); 
				} 
				break; 
			case MotionEvent.ACTION_UP: 
				mode = NONE; 
				break; 
			case MotionEvent.ACTION_POINTER_UP: 
				mode = NONE; 
				break; 
			case MotionEvent.ACTION_MOVE: 
				 // Dragging applies only once the picture is zoomed, so a one-finger move on a
				 // picture that isn't zoomed doesn't pan it.
				 if (mode == DRAG && zoomed) {  
					matrix.set(savedMatrix); 
					matrix.postTranslate(event.getX() - start.x, event.getY()  - start.y); 
				} 
				else if (mode == ZOOM) { 
					zoomed = true;
					float newDist = spacing(event); 
					if (newDist > 10f) { 
						matrix.set(savedMatrix); 
						// The scale is relative to the finger distance when the second finger went
						// down and is applied to savedMatrix. For example, fingers moving from 100
						// px to 150 px apart give 1.5x about their midpoint.
						float scale = newDist / oldDist; 
						matrix.postScale(scale, scale, mid.x, mid.y); 
					} 
				} 
				break; 
			} 

			float values[] = new float[9]; 
			matrix.getValues(values); 
			float scaleX = values[Matrix.MSCALE_X];  
			float scaleY = values[Matrix.MSCALE_Y];  
			// A scale at or below 1 on both axes means the picture isn't enlarged, so the original
			// fit is restored and fling switching works again.
			if(scaleX <= 1.0f && scaleY <= 1.0f){
				//还原显示图片
				zoomed = false;
				view.setImageMatrix(firstMatrix);
			}else{
				view.setImageMatrix(matrix); 
			}
			// Returning true consumes every touch on the image. Flings still reach the gesture
			// detector because dispatchTouchEvent passes events to it first.
			return true; // indicate event was handled 
		} 
	}

}
