/*
 * Shows a list of recommended apps and lets the user download, install or launch each one through
 * WanghaoAdDownloadService. onCreate shows the loading layout and starts AppListLoader on a
 * background thread, which fills appList. The adapter reads appList directly and draws each row's
 * button from the item's getWidth() state. onResume sends the service op_type 3 and registers
 * DownloadReceiver, and onPause unregisters it, so status broadcasts are handled only while the
 * activity is in the foreground. Icons load asynchronously and are cached in imageCache behind
 * soft references, keyed by each item's getContent() string.
 */
package com.drameria.ad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import java.lang.ref.SoftReference;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 应用推荐列表
 */
public class WanghaoAdAppListActivity extends Activity implements View.OnClickListener 
{
    /**
     * Written by the loader thread and read on the UI thread by the adapter, the receiver and the
     * item listener; it stays null until loading succeeds, which is why the receiver and item
     * listener check it first.
     */
    List appList = null;
    /**
     * Must exist before the loader starts, because AppListLoader reads its ad list XML first and
     * only goes to the network when that is null or blank.
     */
    WanghaoAdView adView = null;
    protected AppListAdapter adManager = null; 
    /**
     * The download button calls notifyDataSetChanged on this adapter to redraw rows after changing
     * an item's state.
     */
    protected MarketIndexListAdapterTest appAdapter;

    LinearLayout loadingLayout;
    ListView listView;


    @Override
    public void onClick(View v) 
    {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
			default:
				break;
        }
    }

    /**
     * Maps an item's getContent() string to a SoftReference of its Drawable; it is touched only
     * from getView and the image Handler, both on the UI thread.
     */
    HashMap imageCache ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wanghao_app_list);
        adView = new WanghaoAdView(WanghaoAdAppListActivity.this, null, 2);
        imageCache = new HashMap();

        findViewById(R.id.btn_back).setOnClickListener(this);
        loadingLayout = (LinearLayout)findViewById(R.id.listview_loading_layout);
        listView = (ListView) findViewById(R.id.AppList_ListView);
        // The loading layout is made visible before the loader starts, so it covers the list until
        // the loader posts its result back to the UI thread.
        loadingLayout.setVisibility(View.VISIBLE);
        (new AppListLoader(this)).start();
        
        MobclickAgent.onError(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with registerReceiver in onResume; a new receiver is created on each resume, so
        // unregistering here keeps only one registered at a time.
        if(receiver!=null)
        {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sends op_type 3 on every resume. The receiver registered just below listens for
        // "com.drameria.ad.download.message" and updates row states.
        Intent intent_service = new Intent();
        intent_service.setClass(WanghaoAdAppListActivity.this, WanghaoAdDownloadService.class);
        intent_service.putExtra("op_type", 3);
        startService(intent_service);

        receiver = new DownloadReceiver(this);
        IntentFilter filter = new IntentFilter("com.drameria.ad.download.message");
        registerReceiver(receiver, filter);

        // Set again on each resume; the listener reads appList when clicked, not when it is
        // created.
        listView.setOnItemClickListener(new ItemClickListener(WanghaoAdAppListActivity.this));
    }


    /**
     * 将字节数格式化为带一位小数的 B/K/M/G 字符串
     */
    public static String FormetFileSize(long size) {
    	
        // Each branch divides by its unit and keeps one decimal: 1536 gives 1536/1024.0 = 1.5,
        // printed "1.5K", and 5242880 gives "5.0M". With the "#.0" pattern a value below 1 has no
        // leading zero, so 0 prints ".0B".
        DecimalFormat decimal = new DecimalFormat("#.0");
        if (size < 1024) {
            return decimal.format(size * 1.0) + "B";
        } else if (size < 1024 * 1024) {
            return decimal.format(size / 1024.0) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return decimal.format(size / (1024 * 1024.0)) + "M";
        } else {
            return decimal.format(size / (1024 * 1024 * 1024.0))
                    + "G";
        }
    }
    
    /**
     * Holds a row's child views in the row's tag so a recycled row skips findViewById.
     */
    protected class ListViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView jianjie;
        public TextView game_size;
        public LinearLayout wenzhang_list_item_layout;
        public Button btn_download;
        public ProgressBar download_progress;
    }

    /**
     * 应用列表Adapter
     */
    protected class MarketIndexListAdapterTest extends BaseAdapter {
        private LayoutInflater mInflater;
        private ListView listView = null;

        private Activity mContext;

        /**
         * Rows come from the activity's appList rather than a copy, so getCount needs appList to
         * be non-null once the adapter is attached to the list.
         */
        public MarketIndexListAdapterTest(Activity mContext,
                ListView listView, List<AdInfo> m_apps) {
            this.mContext = mContext;
            mInflater = LayoutInflater.from(mContext);
            // Kept so the image Handler can find the row's ImageView by tag once a download
            // finishes.
            this.listView = listView;
        }

        @Override
        public int getCount() {
            return appList.size();
        }

        @Override
        public Object getItem(int position) {
            return appList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewHolder holder;
            // A null convertView means no recycled row is available, so a new one is inflated and
            // its holder stored as the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.app_list_item, null);
                holder = new ListViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.imageView);
                holder.title = (TextView) convertView.findViewById(R.id.text);
                holder.jianjie= (TextView) convertView.findViewById(R.id.jianjie);
                holder.game_size = (TextView) convertView.findViewById(R.id.btn_size);
                holder.btn_download = (Button) convertView.findViewById(R.id.btn_download);
                holder.download_progress = (ProgressBar) convertView.findViewById(R.id.download_progress);
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder) convertView.getTag();
            }

            int corutCount = appList.size();
            // A position outside the current list returns the row without rebinding it.
            if (position < 0 || position >= corutCount) {
                return convertView;
            }

            // 获取app
            final AdInfo appInfo = (AdInfo) appList.get(position);
            // 为了避免错位，第一步先让图片的Tag和appInfo的图片地址绑定。
            holder.icon.setTag(appInfo.getContent());

            // On a hit the icon is set from the soft reference without starting a download; a
            // cleared reference counts as a miss.
            if (imageCache.containsKey(appInfo.getContent()) && ((SoftReference)imageCache.get(appInfo.getContent())).get() != null) {
                Drawable cacheDrawable = (Drawable) ((SoftReference)imageCache.get(appInfo.getContent())).get();
                holder.icon.setImageDrawable(cacheDrawable);
            } else {
                // The placeholder is set before the download starts; otherwise a recycled row
                // would keep showing the previous item's icon.
                holder.icon.setImageResource(R.drawable.icon_loding);
                // 下载图片
                Handler game_image_handler = new Handler() {
                    @Override
                    public void dispatchMessage(Message msg) {
                        // The Handler is created in getView on the UI thread, so this runs on that
                        // thread and may touch views and imageCache.
                        super.dispatchMessage(msg);
                        // The message carries {tag, Drawable}. Looking the ImageView up by tag,
                        // rather than keeping this row's view, puts the image only on a row still
                        // showing this item, since a recycled row has been given a new tag.
                        Object[] arr = (Object[]) msg.obj;

                        if (arr != null && arr.length == 2) {

                            ImageView imageView = (ImageView) listView.findViewWithTag(arr[0]);

                            if (arr[1] != null && imageView != null) {
                                imageView.setImageDrawable((Drawable) arr[1]);
                                // The cache key is the same string that was used as the view tag.
                                imageCache.put(arr[0].toString(), new SoftReference<Drawable>((Drawable) arr[1]));
                            }
                        }
                    }
                };

                // A new download thread is started on each cache miss, including a rebind of the
                // same row before an earlier download has finished.
                adView.new AdImageDownloadThread(appInfo.getContent(), game_image_handler).start();
            }
            try {
                holder.title.setText(appInfo.getAdId());
                holder.jianjie.setText(appInfo.getTitle());
                // The raw getCount() text is set first, so if parsing below throws, for example on
                // a non-numeric value, the catch leaves that text showing instead of a formatted
                // size.
                holder.game_size.setText(appInfo.getCount()+"");
                
                if (appInfo.getCount() != null && !appInfo.getCount().trim().equals("")) {
                    holder.game_size.setText(FormetFileSize(Long.parseLong(appInfo.getCount().trim())));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // getWidth() selects the button state and getHeight() the progress shown in state 1.
            // Each case sets text, enabled flag, progress visibility, colour and background
            // together, because a recycled row may still carry the settings of any other state.
            switch (appInfo.getWidth()) {
            case 0: // 未下载
                holder.btn_download.setText("下载");
                holder.btn_download.setEnabled(true);
                holder.download_progress.setVisibility(View.GONE);

                holder.btn_download.setTextColor(Color.BLACK);
                holder.btn_download.setBackgroundResource(R.drawable.body_cell_item_download);
                break;
            case 1: // 正在下载
                holder.btn_download.setText("");
                holder.btn_download.setEnabled(false);
                holder.download_progress.setVisibility(View.VISIBLE);
                holder.download_progress.setProgress(appInfo.getHeight());

                holder.btn_download.setTextColor(Color.BLACK);
                holder.btn_download.setText("");
                holder.btn_download.setBackgroundResource(R.drawable.body_cell_item_download);
                break;
            case 2:
                // 下载完成，等待安装
                holder.btn_download.setEnabled(true);
                holder.download_progress.setVisibility(View.GONE);
                holder.btn_download.setText("安装");
                holder.btn_download.setTextColor(Color.WHITE);
                holder.btn_download.setBackgroundResource(R.drawable.bg_game_item_button);
                break;
            case 3:
                holder.btn_download.setText("暂停中");
                holder.btn_download.setEnabled(true);
                holder.download_progress.setVisibility(View.GONE);
                holder.btn_download.setTextColor(Color.BLACK);
                holder.btn_download.setBackgroundResource(R.drawable.body_cell_item_download);
                break;
            case 4:
                holder.btn_download.setText("等待..");
                holder.btn_download.setEnabled(false);
                holder.download_progress.setVisibility(View.GONE);
                holder.btn_download.setTextColor(Color.BLACK);
                holder.btn_download.setBackgroundResource(R.drawable.body_cell_item_download);
                break;
            default:
                System.out.println("有其他非法状态==》" + appInfo.getWidth());
                break;
            }
            // A fresh listener on each bind captures this row's item, holder and position,
            // replacing the listener left from the row's previous item.
            holder.btn_download.setOnClickListener(new DownloadOnClickListener(appInfo, mContext, holder,position));
            return convertView;
        }
    }

    /**
     * 下载按钮点击事件
     */
    protected class DownloadOnClickListener implements View.OnClickListener {
        private AdInfo data = null;
        private Activity mContext = null;
        ListViewHolder finalviewHolder = null;
        private int index;
        public DownloadOnClickListener(AdInfo data, Activity context,
                ListViewHolder finalviewHolder,int index) {
            super();
            this.data = data;
            this.mContext = context;
            this.finalviewHolder = finalviewHolder;
            this.index = index;
        }

        /**
         * The action is chosen from the button's current text, which getView set from the item
         * state. Each branch sends the item as "data" with its own op_type to
         * WanghaoAdDownloadService.
         */
        public void onClick(View v) {
            if(finalviewHolder.btn_download.getText().toString().trim().equals("下载")||finalviewHolder.btn_download.getText().toString().trim().equals("暂停中"))
            {//开始下载，暂停中的也重新开始
                finalviewHolder.btn_download.setText("等待..");
                finalviewHolder.btn_download.setEnabled(false);
                finalviewHolder.download_progress.setVisibility(View.GONE);

                finalviewHolder.btn_download.setTextColor(Color.BLACK);
                ((AdInfo)appList.get(index)).setWidth(4);
                finalviewHolder.btn_download.setBackgroundResource(R.drawable.body_cell_item_download);
                // State 4 is set on the list item before notifying, so the rebind also draws the
                // waiting state and the button stays disabled instead of going back to its old
                // text.
                appAdapter.notifyDataSetChanged();//方法通知listView刷新

                // An item with a non-empty link URL goes to the service with op_type 0; otherwise
                // the click is handed to WanghaoAdView.onWanghaoAdClick with a null third
                // argument.
                if(data.getLinkUrl()!=null&&!data.getLinkUrl().equals(""))
                {
                    Intent intent_service = new Intent();
                    intent_service.setClass(mContext, WanghaoAdDownloadService.class);
                    intent_service.putExtra("data", data);
                    intent_service.putExtra("op_type", 0);
                    mContext.startService(intent_service);
                }else{
                    WanghaoAdView.onWanghaoAdClick(mContext, data,null);
                }


            }else if(finalviewHolder.btn_download.getText().equals("取消"))
            {//取消下载
                Intent intent_service = new Intent();
                intent_service.setClass(mContext, WanghaoAdDownloadService.class);
                intent_service.putExtra("data", data);
                intent_service.putExtra("op_type", 1);
                mContext.startService(intent_service);
            }else if(finalviewHolder.btn_download.getText().toString().trim().equals("安装"))
            {
                // op_type 4 is sent for the install text, which getView shows in state 2.
                Intent intent_service = new Intent();
                intent_service.setClass(mContext, WanghaoAdDownloadService.class);
                intent_service.putExtra("data", data);
                intent_service.putExtra("op_type", 4);
                mContext.startService(intent_service);
            }
            else if(finalviewHolder.btn_download.getText().toString().trim().equals("启动"))
            {
                Intent intent_service = new Intent();
                intent_service.setClass(mContext, WanghaoAdDownloadService.class);
                intent_service.putExtra("data", data);
                intent_service.putExtra("op_type", 5);
                mContext.startService(intent_service);
            }

        }
    }

    /**
     * Assigned in onResume and unregistered in onPause.
     */
    BroadcastReceiver receiver ;
}
