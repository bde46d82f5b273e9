/*
 * Picks weighted-random ads from a cached XML list and shows them as a rotating banner inside this
 * layout or as a floating overlay window. show() loads the list into a static list shared by all
 * instances. nextAd() then selects an ad and starts an AdImageDownloadThread, which posts the
 * image to BannerImageHandler; for visible banners the handler queues AdRotateTask to call
 * nextAd() again. Taps go through onWanghaoAdClick to openAd, which starts a detail page, browser
 * or download service according to the ad's action. A view must be constructed before the static
 * helpers run, because construction sets the cache and download directories.
 */
package com.drameria.ad;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 广告控件
 */
public class WanghaoAdView extends LinearLayout {
	/**
	 * Set by showFloatView from the application context. It is null until the first floating ad is
	 * shown, and every float listener uses it.
	 */
	WindowManager windowManager;
	private ActivityManager activityManager;
	/**
	 * Static paths rewritten by every constructor and read by parseAdList, getAdListXml,
	 * getAdListFromNetwork and the download thread.
	 */
	public static String CACHE_BASE_DIR;
	public static String downloadDir;
	/**
	 * Entry animations; showBannerAdView picks one at random for each image.
	 */
	private static final int[] animationIds = new int[]{R.anim.push_left_in_header
		, R.anim.push_right_in_header,R.anim.push_left_in_header2
		,R.anim.push_right_in_header2,R.anim.push_up_in_header
		,R.anim.push_down_in_header,R.anim.push_up_in_header2};
	/**
	 * Shared by all instances and filled only when empty, so show() reparses the cached file only
	 * while no ads are loaded.
	 */
	private static List adList=null;//广告列表数据
	/**
	 * Set by selectAd before the image loads, so a click opens whichever ad was selected last,
	 * even if its image has not arrived yet.
	 */
	AdInfo currentAd;//当前正在显示的广告
	int adStyle;//广告显示形式
	OnAdListener listener=null;//广告事件监听器。
	Context context;
	View bannerView=null;
	View floatView;//飘浮广告视图
	/**
	 * Reused across overlays. Because gravity is CENTER, its x and y keep the drag offset from the
	 * screen centre.
	 */
	WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	/**
	 * Defaults to style 1, the banner.
	 */
	public WanghaoAdView(Context context) {
		this(context,null, 1);
	}
	public WanghaoAdView(Context context,AttributeSet attrs) {
		this(context, attrs, 1);
	}
	/**
	 * 广告控件。
	 * @param content
	 * @param adStyle：广告形式：1）橱窗横幅ui 2）飘浮ui
	 */
	public WanghaoAdView(Context content,AttributeSet attrs,int adStyle) {
		// When external storage is mounted, a hidden .whcache folder and a download folder are
		// created at its root. Otherwise both paths point to the app's internal cache directory.
		// Failures are only logged, leaving the static paths as an earlier instance set them.
		super(content, attrs);
		this.context=content;
		this.adStyle=adStyle;
		activityManager=(ActivityManager) content.getSystemService(Context.ACTIVITY_SERVICE);
		try{
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				CACHE_BASE_DIR=Environment.getExternalStorageDirectory()+"/";
				CACHE_BASE_DIR=CACHE_BASE_DIR+".whcache"+File.separator;//目录前加一个"."来命名文件夹,防止媒体无关文件被搜索到
				File tempFile=new File(CACHE_BASE_DIR);
				if(!tempFile.exists())
					tempFile.mkdirs();
				downloadDir=Environment.getExternalStorageDirectory()+"/";
				downloadDir=downloadDir+"download"+File.separator;
				tempFile=new File(downloadDir);
				if(!tempFile.exists())
					tempFile.mkdirs();
			}else{
				CACHE_BASE_DIR=content.getCacheDir().getAbsolutePath()+File.separator;
				downloadDir=content.getCacheDir().getAbsolutePath()+File.separator;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 将Drawable转换为Bitmap
	 */
	private static Bitmap toBitmap(Drawable drawable) {
	        
		    // A BitmapDrawable yields its own bitmap. A nine-patch is drawn into a new bitmap of
		    // its intrinsic size, using ARGB_8888 unless it is opaque and RGB_565 if it is. Any
		    // other drawable type, or an error, returns null.
		    try{
		    	if (drawable instanceof BitmapDrawable) {
		            return ((BitmapDrawable) drawable).getBitmap();            
		        }
		        
		        if (drawable instanceof NinePatchDrawable) {
		            Bitmap bitmap = Bitmap.createBitmap(
		                    drawable.getIntrinsicWidth(),
		                    drawable.getIntrinsicHeight(),
		                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
		                            : Bitmap.Config.RGB_565);
		            Canvas canvas = new Canvas(bitmap);
		            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
		                    .getIntrinsicHeight());
		            drawable.draw(canvas);
		            return bitmap;
		        }
		    }catch(Exception err){
		    	err.printStackTrace();
		    }
	        return null;
	    }
	    /**
		 * 解析广告列表
		 */
		public static List parseAdList(String adinfoXml){
			// Each app element becomes one AdInfo, and the setters do not match the attribute
			// names: icon goes to content, banner to extra, float to targetUrl, fullscreen to
			// clickUrl, apk to linkUrl, action to iconUrl, weight to position, ding_count to count
			// and detail to imageUrl. Relative URL values get the ad server prefix, while http and
			// https values are kept. The first exception ends parsing and returns the ads
			// collected so far, so empty or malformed input yields an empty list.
			Document doc;
			DocumentBuilder builder;
			DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
			// Entity references are left unexpanded in the parsed document.
			factory.setExpandEntityReferences(false);
			List rlt=new ArrayList();
			try {
				builder = factory.newDocumentBuilder();
				doc=builder.parse(new InputSource(new StringReader(adinfoXml)));
				NodeList nodeList=doc.getElementsByTagName("app");
				if(nodeList!=null){
					for(int i=0;i<nodeList.getLength();i++){
						AdInfo ad=new AdInfo();
						Node node=nodeList.item(i);
						
						if(node.getAttributes().getNamedItem("name")!=null)
							ad.setAdId(node.getAttributes().getNamedItem("name").getNodeValue());
						
						if(node.getAttributes().getNamedItem("jianjie")!=null)
							ad.setTitle(node.getAttributes().getNamedItem("jianjie").getNodeValue());
						
						Node iconNode=node.getAttributes().getNamedItem("icon");
						if(iconNode!=null){
							if(!iconNode.getNodeValue().startsWith("http://")&&!iconNode.getNodeValue().startsWith("https://"))
								ad.setContent("http://ads.example/"+iconNode.getNodeValue());
							else{
								ad.setContent(iconNode.getNodeValue());
							}
						}
						
						Node bannerNode=node.getAttributes().getNamedItem("banner");
						if(bannerNode!=null){
							if(!bannerNode.getNodeValue().startsWith("http://")&&!bannerNode.getNodeValue().startsWith("https://"))
								ad.setExtra("http://ads.example/"+bannerNode.getNodeValue());
							else{
								ad.setExtra(bannerNode.getNodeValue());
							}
						}

						Node floatNode=node.getAttributes().getNamedItem("float");
						if(floatNode!=null){
							if(!floatNode.getNodeValue().startsWith("http://")&&!floatNode.getNodeValue().startsWith("https://"))
								ad.setTargetUrl("http://ads.example/"+floatNode.getNodeValue());
							else{
								ad.setTargetUrl(floatNode.getNodeValue());
							}
						}
						
						
						Node fullscreenNode=node.getAttributes().getNamedItem("fullscreen");
						if(fullscreenNode!=null){
							if(!fullscreenNode.getNodeValue().startsWith("http://")&&!fullscreenNode.getNodeValue().startsWith("https://"))
								ad.setClickUrl("http://ads.example/"+fullscreenNode.getNodeValue());
							else{
								ad.setClickUrl(fullscreenNode.getNodeValue());
							}
						}
						
						Node apkNode=node.getAttributes().getNamedItem("apk");
						if(apkNode!=null){
							if(!apkNode.getNodeValue().startsWith("http://")&&!apkNode.getNodeValue().startsWith("https://")){
								// An empty apk value stays empty, which makes openAd's action 3
								// fall back to the detail page.
								if(!apkNode.getNodeValue().equals(""))
									ad.setLinkUrl("http://ads.example/"+apkNode.getNodeValue());
								else
									ad.setLinkUrl("");
							}
							else{
								ad.setLinkUrl(apkNode.getNodeValue());
							}
						}
						
						
			
						// The action string selects openAd's branch and is kept in iconUrl.
						if(node.getAttributes().getNamedItem("action")!=null)//广告动作，见openAd
							ad.setIconUrl(node.getAttributes().getNamedItem("action").getNodeValue());
						
						
						
						// Weight drives selectAd. A value that fails to parse, or 0, becomes 50,
						// and a missing attribute leaves the AdInfo default.
						if(node.getAttributes().getNamedItem("weight")!=null){
							try{
								ad.setPosition(Integer.parseInt(node.getAttributes().getNamedItem("weight").getNodeValue()));
							}catch(Exception err){
								ad.setPosition(50);
								err.printStackTrace();
							}
							if(ad.position==0)
								ad.setPosition(50);
						}
							
						if(node.getAttributes().getNamedItem("ding_count")!=null)
							ad.setCount(node.getAttributes().getNamedItem("ding_count").getNodeValue());

						Node detailNode=node.getAttributes().getNamedItem("detail");
						if(detailNode!=null){
							// An empty detail value becomes the bare server prefix, so action 2
							// still has a URL to open.
							if(!detailNode.getNodeValue().startsWith("http://")&&!detailNode.getNodeValue().startsWith("https://"))
								if(!detailNode.getNodeValue().equals(""))
									ad.setImageUrl("http://ads.example/"+detailNode.getNodeValue());
								else
									ad.setImageUrl("http://ads.example");
							else{
								ad.setImageUrl(detailNode.getNodeValue());
							}
						}
						
						// The APK path is downloadDir plus the ad id. An id that resolves outside
						// downloadDir, such as one containing ../, drops the ad from the list. An
						// APK already on disk sets width 2.
						String apkCachePath=downloadDir+ad.getAdId()+".apk";
						if(!isInsideDir(downloadDir, apkCachePath))
							continue;
						ad.setCachePath(apkCachePath);
						if(new File(ad.getCachePath()).exists()){
							ad.setWidth(2);//state==2 已下载
						}
						
						
						rlt.add(ad);
					}
				}
			} catch (ParserConfigurationException err) {
				err.printStackTrace();
			} catch (SAXException err) {
				err.printStackTrace();
			} catch(Exception err){
				err.printStackTrace();
			}
			return rlt;
		}

		/**
		 * 判断文件路径是否位于指定目录之内
		 */
		private static boolean isInsideDir(String baseDir,String path){
			// Compares canonical paths, which resolve .. segments, and requires a separator after
			// the base. Base /a/b accepts /a/b/x.apk but rejects /a/bc/x.apk, and it rejects
			// /a/b/../c.apk because that resolves to /a/c.apk. An I/O error counts as outside.
			try{
				String base=new File(String.valueOf(baseDir)).getCanonicalPath();
				String target=new File(path).getCanonicalPath();
				return target.startsWith(base.endsWith(File.separator)?base:base+File.separator);
			}catch(IOException err){
				err.printStackTrace();
				return false;
			}
		}

		public static void openOfferWall(final Context context){
			// The activity is started from the application context, which is not an Activity, so
			// FLAG_ACTIVITY_NEW_TASK is required.
			Intent intent=new Intent(context,WanghaoAdAppListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.getApplicationContext().startActivity(intent);
		}
		
		public static void openAd(final Context context,final AdInfo adInfo){
			// Branches on the action string kept in iconUrl; unknown or null actions get the
			// detail page with the bottom toolbar. A failed start is only logged.
			try{
				if("0".equals(adInfo.getIconUrl())){//详细页面，不显示底部工具栏
					Intent intent=new Intent();
					intent.setClass(context, WanghaoAdDetailActivity.class);
					intent.putExtra("data", adInfo);
					intent.putExtra("showBottomToolBar", "0");
					context.startActivity(intent);
				}else if("1".equals(adInfo.getIconUrl())){//详细页面，显示底部工具栏
					Intent intent=new Intent();
					intent.setClass(context, WanghaoAdDetailActivity.class);
					intent.putExtra("data", adInfo);
					intent.putExtra("showBottomToolBar", "1");
					context.startActivity(intent);
				}else  if("2".equals(adInfo.getIconUrl())){//使用浏览器打开
					Intent intent=new Intent();
					 intent.setAction("android.intent.action.VIEW");   
					 // Action 2 hands the detail attribute's URL, kept in imageUrl, to whatever
					 // app handles VIEW.
					 Uri content_url = Uri.parse(adInfo.getImageUrl());   
					 intent.setData(content_url);  
					 context.startActivity(intent);
				}else  if("3".equals(adInfo.getIconUrl())){//直接下载apk
					// With no APK link, action 3 shows the detail page instead of starting the
					// download service.
					if(adInfo.linkUrl==null||adInfo.linkUrl.equals("")){
						Intent intent=new Intent();
						intent.setClass(context, WanghaoAdDetailActivity.class);
						intent.putExtra("data", adInfo);
						intent.putExtra("showBottomToolBar", "1");
						context.startActivity(intent);
					}else{
						Intent intent=new Intent();
						intent.setClass(context, WanghaoAdDownloadService.class);
						intent.putExtra("data", adInfo);
						intent.putExtra("op_type", 0);//开始下载。
						context.startService(intent);
					}
				}else{//默认或其他：详细页面，显示底部工具栏
					Intent intent=new Intent();
					intent.setClass(context, WanghaoAdDetailActivity.class);
					intent.putExtra("data", adInfo);
					intent.putExtra("showBottomToolBar", "1");
					context.startActivity(intent);
				}
			}catch(Exception err){
				err.printStackTrace();
			}
		}
		
		/**
		 * 显示飘浮广告窗口
		 */
		static void showFloatView(WanghaoAdView adView,Drawable drawable){
			// Any existing overlay is removed first, so only one floating window is attached at a
			// time. The ad_image background must be an AnimationDrawable; if that cast or any
			// later step fails, the error is only logged and no window is added. The root view and
			// the content area each get their own drag handler, and both share layoutParams.
			try{
				adView.windowManager=(WindowManager) adView.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
				if(adView.floatView!=null)
					adView.windowManager.removeView(adView.floatView);
				adView.floatView=LayoutInflater.from(adView.context).inflate(R.layout.wangaho_ad_float_layout, null);
				((FrameLayout) adView.floatView.findViewById(R.id.ad_content)).setBackgroundDrawable(drawable);
				AnimationDrawable animationDrawable=(AnimationDrawable) ((ImageView) adView.floatView.findViewById(R.id.ad_image)).getBackground();
				adView.floatView.setOnTouchListener(adView.new MovingEventListener());
				adView.floatView.findViewById(R.id.ad_btn_close).setOnClickListener(new FloatCloseListener(adView));
				adView.floatView.findViewById(R.id.ad_btn_detail).setOnClickListener(new FloatDetailClickListener(adView));
				adView.floatView.findViewById(R.id.ad_btn_list).setOnClickListener(new FloatOfferWallClickListener(adView));
				adView.floatView.findViewById(R.id.ad_content).setOnTouchListener(new FloatMoveTouchListener(adView));
				adView.floatView.findViewById(R.id.ad_btn_download).setOnClickListener(new FloatAdClickListener(adView));
				adView.layoutParams.type=WindowManager.LayoutParams.TYPE_PHONE;
				adView.layoutParams.format=PixelFormat.RGBA_8888;
				// Not focusable and not touch-modal, so keys and touches outside the window still
				// reach the app underneath. TYPE_PHONE places it above application windows.
				adView.layoutParams.flags=WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
				adView.layoutParams.gravity=Gravity.CENTER;
				adView.layoutParams.width=WindowManager.LayoutParams.WRAP_CONTENT;
				adView.layoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
				adView.windowManager.addView(adView.floatView, adView.layoutParams);
				animationDrawable.stop();
				animationDrawable.start();
				// The new Handler binds to the calling thread's Looper. The removal task checks
				// floatView itself, since a button may already have closed the window.
				new Handler().postDelayed(new RemoveFloatViewTask(adView), 30000L);//30秒后移除飘浮窗口
			}catch(Exception err){
				err.printStackTrace();
			}
		}
		
		/**
		 * 取得文件内容
		 */
		public static StringBuffer readFile(String filename,String charset) {
			// readLine strips line breaks, so the lines are joined with no separator. A missing or
			// unreadable file gives an empty or partial buffer rather than an exception.
			BufferedReader bfin = null;
			InputStreamReader inputStreamReader=null;
			StringBuffer result=new StringBuffer();
			String line;
			try {
				inputStreamReader=new InputStreamReader(new FileInputStream(filename),charset);
				bfin = new BufferedReader(inputStreamReader);
				while ((line = bfin.readLine()) != null) {
					result.append(line);
				}
			} catch (IOException err) {
				err.printStackTrace();
			}finally{
				try {
					if (inputStreamReader != null)
						inputStreamReader.close();
				} catch (IOException err) {
					err.printStackTrace();
				}
				try {
					if (bfin != null)
						bfin.close();
				} catch (IOException err) {
					err.printStackTrace();
				}
			}
			return result;
		}
		
		
		/**
		 * 向文件写内容
		 * @param filename
		 * @param text
		 * @param writeCharset
		 */
		public static void writeFile(String filename, StringBuffer text,
				String writeCharset) {
			// Truncates the file and writes the whole text encoded in writeCharset. Failures,
			// including a missing parent directory, are only logged.
			File file = new File(filename);
			FileOutputStream fileOutputStream = null;
			try {
				if (!file.exists()) {
					file.createNewFile();
				}
				fileOutputStream = new FileOutputStream(file, false);
				fileOutputStream.write(text.toString().getBytes(writeCharset));
				fileOutputStream.flush();
			} catch (FileNotFoundException err) {
				err.printStackTrace();
			} catch (UnsupportedEncodingException err) {
				err.printStackTrace();
			} catch (Exception err) {
				err.printStackTrace();
			} finally {
				if (fileOutputStream != null)
					try {
						fileOutputStream.close();
					} catch (IOException err) {
						err.printStackTrace();
					}
			}
		}
		
		/**
		 * Hex-encodes the MD5 digest as two lowercase digits per byte: a byte of -1 is shifted to
		 * 255 and written as ff, and a byte of 10 is padded to 0a, giving 32 characters. The input
		 * is encoded with the platform default charset.
		 */
		public static String getMd5Value(String sSecret) {
			try {
				MessageDigest bmd5 = MessageDigest.getInstance("MD5");
				bmd5.update(sSecret.getBytes());
				int i;
				StringBuffer buf = new StringBuffer();
				byte[] b = bmd5.digest();
				for (int offset = 0; offset < b.length; offset++) {
					i = b[offset];
					if (i < 0)
						i += 256;
					if (i < 16)
						buf.append("0");
					buf.append(Integer.toHexString(i));
				}
				return buf.toString();
			} catch (NoSuchAlgorithmException err) {
				err.printStackTrace();
				return "";
			}
		}
		
		
		
		
		
		/**
		 * 检查网络是否畅通。
		 */
		public static boolean isNetActive(Context context) {
			// True only when an active network exists and reports itself available; it does not
			// test whether any server is reachable.
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo networkinfo = connectivity.getActiveNetworkInfo();
				if (networkinfo != null && networkinfo.isAvailable()) {
					return true;
				}
			}
			return false;
		}
		
		/**
		 * 向远程广告服务器请求广告列表。
		 */
		public static StringBuffer getAdListFromNetwork(){
			// Joins the response lines without separators. A body longer than 10 characters
			// overwrites adlist.xml in the cache directory. The fetch threads ignore the returned
			// buffer, which is empty on any failure, so the cache file is the only thing they
			// leave behind.
			StringBuffer rlt=new StringBuffer();
			InputStream inputStream = null;
			HttpURLConnection httpURLConnection = null;
			try {
				System.out.println("get adlist from network..........");
				URL url = new URL("http://ads.example/adlist.xml");//读取网络广告列表
				httpURLConnection = (HttpURLConnection) url.openConnection();
				if(httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					inputStream = httpURLConnection.getInputStream();
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
					String line = null;
					while ((line = bufferedReader.readLine()) != null) {
						rlt.append(line);
					}
					//缓存广告信息内容
					if(rlt.length()>10)//是有效内容时，记录到adlist.xml文件中。
						writeFile(CACHE_BASE_DIR+"adlist.xml",rlt, "utf-8");
				}
			} catch (Exception err) {
				err.printStackTrace();
			} finally {
				try {
					if (inputStream != null)
						inputStream.close();
				} catch (IOException err) {
					err.printStackTrace();
				}
				if (httpURLConnection != null)
					httpURLConnection.disconnect();
			}
			
			return rlt;
		}
		
		/**
		 * 选择广告展示
		 * 规则：按广告权重随机选择
		 */
		private AdInfo selectAd(){
			// Weighted pick over running weight totals, with a point from 1 to 100. For weights
			// 30, 50 and 20 and point 45, the first ad (total 30) falls short and the second
			// (30+50=80) reaches it. If the weights total less than the point, the loop ends on
			// the last ad. An empty list returns null without changing currentAd.
			AdInfo ad = null;
			try{
				if(adList==null||adList.size()==0)
					return ad;
				
				Random random=new Random();
				int point=random.nextInt(100)+1;//计算出随机数
				int pointSum=0;//用于累积广告权重
				Iterator itr=adList.iterator();
				while(itr.hasNext()){
					 ad = (AdInfo) itr.next();
					if(pointSum+ad.position>=point)
						break;
					else
						pointSum=pointSum+ad.position;
				}
				currentAd=ad;
				
			}catch(Exception err){
				err.printStackTrace();
			}
			return ad;
		}
		
		/**
		 * 加载网络图片并缓存
		 */
		public final Drawable loadImageFromNetwork(String imageUrl,String cachePath) {
			// Runs on the download thread, so listener failures are reported off the thread that
			// built the view. A non-200 status returns null. Otherwise the body read through
			// url.getContent() is decoded, written as PNG to cachePath.temp and then renamed to
			// cachePath, so this method never leaves a half-written file at cachePath.
			InputStream inputStream = null;
			HttpURLConnection httpURLConnection=null;
			FileOutputStream fileOutputStream=null;
			Drawable drawable = null;
			try{
				URL url = new URL(imageUrl);
				httpURLConnection= (HttpURLConnection) url.openConnection();
				httpURLConnection.setRequestMethod("GET");
				httpURLConnection.setConnectTimeout(30*1000);
				if(httpURLConnection.getResponseCode()!=HttpURLConnection.HTTP_OK){//网页请求没成功时
					if(this.listener!=null){
						listener.onAdLoadFailed("网络连接错误:code="+httpURLConnection.getResponseCode());
					}
					return null;
				}
				
				inputStream=(InputStream) url.getContent();
				drawable = Drawable.createFromStream(inputStream, "src");
				Bitmap bitmap=toBitmap(drawable);
				File tempFile=new File(cachePath+".temp");
				if(!tempFile.exists()){
					tempFile.createNewFile();
				}
				fileOutputStream=new FileOutputStream(tempFile);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100,fileOutputStream);
				fileOutputStream.flush();
				tempFile.renameTo(new File(cachePath));
				return drawable;
			}catch(Exception err) {
				err.printStackTrace();
				if(this.listener!=null){
					listener.onAdLoadFailed("请求错误："+err.getMessage());
				}
			} finally {
				try {
					if (inputStream != null)
						inputStream.close();
				} catch (IOException err) {
					err.printStackTrace();
				}
				try {
					if (fileOutputStream != null)
						fileOutputStream.close();
				} catch (IOException err) {
					err.printStackTrace();
				}
				if(httpURLConnection!=null)
					httpURLConnection.disconnect();
			}
			return drawable;
		}
		/**
		 * 获取广告展示条，根据配置的广告类型。
		 */
		public final WanghaoAdView show(){
			// Returns null when offline, and also when no ads are available, which it reports to
			// the listener. Style 1 inflates the banner, starts its first image load, adds it to
			// this layout and returns this. Any other style starts the floating flow and returns
			// null. An exception is logged, and this is still returned.
			try{
				if(!isNetActive(getContext())){
					System.out.println("没有网络，没有广告.....................");
					return null;
				}
				if(adList==null||adList.size()==0){
					// With no cache file this list is empty on first use, because getAdListXml
					// only starts a background fetch, so the first call reports no ads.
					adList=parseAdList(getAdListXml());
					if(adList==null||adList.size()==0){
						if(listener!=null)
							listener.onAdLoadFailed("没有广告.....");
						return null;
					}
				}
				
				switch (adStyle) {
				case 1:
					bannerView=LayoutInflater.from(context).inflate(R.layout.wanghao_ad_banner, null);
					bannerView.setOnClickListener(new FloatAdOpenListener(this));
					nextAd();
					addView(bannerView);
					break;
				default:
					nextAd();
					return null;
				}
			}catch(Exception err){
				err.printStackTrace();
			}
			return this;
		}
		final void showBannerAdView(ImageView imageView,Drawable drawable){
			try{
				imageView.setImageDrawable(drawable);
				// Math.random() is below 1, so the index runs from 0 to animationIds.length-1.
				int animationIndex=(int)(Math.random() * animationIds.length);//得到一个随机数
				imageView.startAnimation(AnimationUtils.loadAnimation(context, animationIds[animationIndex]));
			}catch(Resources.NotFoundException err){
				err.printStackTrace();
			}
		}
		
		public final void setListener(OnAdListener listener) {
			this.listener = listener;
		}
		/**
		 * 以AdCallback接收广告加载的成功与失败
		 */
		public final void setListener(final AdCallback callback) {
			// Adapts an AdCallback: clicks are dropped, and success is passed on without the view.
			// A null callback clears the listener.
			this.listener = callback == null ? null : new OnAdListener() {
				public void onAdLoadClickedd() {
				}
				public void onAdLoadFailed(String message) {
					callback.onAdLoadFailed(message);
				}
				public void onAdLoadSuccessed(View view) {
					callback.onAdLoaded();
				}
			};
		}
		/**
		 * Picks an ad, then downloads its banner image (extra) or, for style 2, its float image
		 * (targetUrl) on a new thread whose result reaches messageHandler. With an empty list
		 * currentAd keeps the previous ad; if none was ever chosen, the null access is caught and
		 * nothing loads.
		 */
		final void nextAd(){
			try{
				selectAd();
				String imgUrl=currentAd.getExtra();
				switch(adStyle){
				case 2:
					imgUrl=currentAd.getTargetUrl();
					break;
				}
				new AdImageDownloadThread(imgUrl, messageHandler).start();
			}catch(Exception err){
				err.printStackTrace();
			}
		}
		
		/**
		 * Returns the cached list at once, even when it is stale. A file older than one hour
		 * (3,600,000 ms) also starts a background refresh, and a missing file starts a fetch and
		 * returns an empty string. In both cases the new file is read only on a later call.
		 */
		public final String getAdListXml(){
			String adInfoXml="";
			File adFile=new File(CACHE_BASE_DIR+"adlist.xml");//没有广告列表时，自动去加载一次
			if(adFile.exists()){
				adInfoXml=readFile(adFile.getAbsolutePath(),"utf-8").toString();//读取文件缓存的内容
				long interval=System.currentTimeMillis()-adFile.lastModified();
				if(interval>1000*60*60){//刷新广告
					new AdListFetchThread().start();
				}
			}else{
				new AdListRetryThread().start();
			}
			return adInfoXml;
		}
		/**
		 * These initializers run before each constructor body, so both Handlers bind to the Looper
		 * of the thread that creates the view.
		 */
		Handler messageHandler=new BannerImageHandler(this);
		Handler nextAdHandler=new Handler();
		/**
		 * A single shared instance lets removeCallbacks cancel any queued rotation before a new
		 * one is posted.
		 */
		Runnable nextAdRunable=new AdRotateTask(this);//把刷新广告的任务创建为成员变量
		/**
		 * Maps an image URL to a cache file named by the URL's MD5 plus its extension, loads the
		 * image from disk or network, and posts {url, drawable} to the handler. Nothing is posted
		 * when no drawable results.
		 */
		public class AdImageDownloadThread extends Thread{
			private String imgUrl;
			private String suffix="";
			private Handler handler;
			String filePath;
			public AdImageDownloadThread(String imgUrl,Handler handler){
				this.imgUrl=imgUrl;
				this.handler=handler;
				// Splitting on ? or # drops the query and fragment. The suffix counts only if the
				// last dot comes after the last slash: img/a.png?v=2 gives .png, and img.d/a gives
				// none.
				String path=imgUrl.split("[?#]")[0];//后缀只取最后一段路径的，不含查询串
				if(path.lastIndexOf(".")>path.lastIndexOf("/"))
					suffix=path.substring(path.lastIndexOf("."));
				filePath=CACHE_BASE_DIR+getMd5Value(imgUrl)+suffix;
				// If the name with the suffix resolves outside the cache directory, the bare hash
				// name is used instead.
				if(!isInsideDir(CACHE_BASE_DIR, filePath)){
					suffix="";
					filePath=CACHE_BASE_DIR+getMd5Value(imgUrl);
				}
			}
			public void run(){
				try{
					Drawable drawable=null;
					File file=new File(filePath);
					// A cached file is reused for up to a day. After that it is refreshed when
					// online, and the network result replaces the cached image.
					if(file.exists()){//缓存目录下存在此图片文件时，直接读取
						drawable=Drawable.createFromPath(filePath);
						long duration=System.currentTimeMillis()-file.lastModified();
						if(duration>24*60*60*1000){//大于1天时，重新从网络上请求一次
							if(WanghaoAdView.isNetActive(context)){//有网络的，使用网络更新这个图片
								drawable=loadImageFromNetwork(imgUrl, filePath);
							}
						}
					}else{//从网络上加载此图片，并缓存图片
						if(WanghaoAdView.isNetActive(context)){//有网络的，使用网络更新这个图片
							drawable=loadImageFromNetwork(imgUrl, filePath);
						}else{//没有网络时
							if(listener!=null){
								listener.onAdLoadFailed("请求错误：没有网络.......");
							}
						}
					}
					if(drawable==null)
						return;
					//发送消息，更新ui
					Message message=handler.obtainMessage();
					message.what=0;
					Object[] objs=new Object[]{imgUrl,drawable};
					message.obj=objs;
					handler.sendMessage(message);
				}catch(Exception err){
					err.printStackTrace();
					if(listener!=null){
						listener.onAdLoadFailed("请求错误："+err.getMessage());
					}
				}
			}
		}
		
		/**
		 * 拖动飘浮窗口
		 */
		private class MovingEventListener implements View.OnTouchListener{
			/**
			 * Drag handler for the floating window's root view, with the same 4 px threshold as
			 * FloatMoveTouchListener. Its release branch only resets state, so a tap on the root
			 * opens nothing.
			 */
			private int lastX = 0;
			private int paramX = 0;
			private int paramY = 0;
			private int lastY = 0;
			private int dx = 0;
			private int dy = 0;
			private boolean positionMovedFlag = false;
			private long lastTouchTime=0;
			public boolean onTouch(View v, MotionEvent evt) {
				switch(evt.getAction()){
				case MotionEvent.ACTION_DOWN:
				lastX = (int) evt.getRawX();
				lastY = (int) evt.getRawY();
				paramX = layoutParams.x;
				paramY = layoutParams.y;
				lastTouchTime=System.currentTimeMillis();
				break;
				case MotionEvent.ACTION_MOVE:
				dx = (int) evt.getRawX() - lastX;
				dy = (int) evt.getRawY();
				dy=dy - lastY;
				if ((Math.abs(dx) > 4) || (Math.abs(dy) > 4)) {
				positionMovedFlag = true;
				layoutParams.x = paramX + dx;
				layoutParams.y = paramY + dy;
				windowManager.updateViewLayout(floatView, layoutParams);
				}
				break;
				case MotionEvent.ACTION_UP:
				if ((dx < 5) && (dy < 5) && !positionMovedFlag) {
				}
				if(System.currentTimeMillis()-lastTouchTime<200){
				}
				lastTouchTime=System.currentTimeMillis();
				positionMovedFlag = false;
				break;
				}
				return true;
			}
		}
		
	/**
	 * Reports the click to the listener before opening the ad, so the callback runs even when
	 * openAd fails.
	 */
	public final static void onWanghaoAdClick(Context context,AdInfo adInfo,OnAdListener adCallback){
		if(adCallback!=null)
			adCallback.onAdLoadClickedd();
		WanghaoAdView.openAd(context,adInfo);
	}
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// Becoming visible posts a rotation at once, so a new ad loads each time the view is
		// shown. Hiding cancels the queued rotation, which stops the 20 s banner cycle.
		super.onWindowVisibilityChanged(visibility);
		try{
			switch(visibility){
			case View.VISIBLE://展示
				//开启刷新任务
				this.nextAdHandler.post(nextAdRunable);
				break;
			case View.GONE:case View.INVISIBLE://不可见
				//移除刷新任务
				this.nextAdHandler.removeCallbacks(nextAdRunable);
				break;
			}
		}catch(Exception err){
			err.printStackTrace();
		}
	}
	
	/**
	 * 广告事件监听器
	 */
	public interface OnAdListener{
		/**
		 * Called by onWanghaoAdClick just before the ad opens.
		 */
		void onAdLoadClickedd();

		/**
		 * May run on the image download thread as well as on the thread that built the view.
		 */
		void onAdLoadFailed(String message);

		/**
		 * Receives bannerView, which is null for style 2 views because only the banner branch of
		 * show() inflates it.
		 */
		void onAdLoadSuccessed(View view);
	}
}
