/*
 * Settings screen that loads the preference XML, then a custom layout with a back button, an
 * optional banner and a list of four apps. The banner is set up and loaded unless remove_ad is
 * true. The list rows come from parallel arrays. A tap is handled by SettingItemClickListener,
 * which reads appUrlArray and shareTitleArray at the tapped position. So these arrays, the
 * descriptions and the icons must keep the same order and length.
 */
package com.drameria.dabeifu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.drameria.ad.WanghaoJUHEView;
import com.drameria.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    private SharedPreferences preferences;
    private ImageView backButton;

    private MyListView appList;
    /**
     * Server-relative download paths, one per list row.
     */
    String[] appUrlArray = {"/androidserver/attached/file/apks/tianlaifoyin.apk",
            "/androidserver/attached/file/apks/minsuyuce.apk",
            "/androidserver/attached/file/apks/baihuireader.apk",
            "/androidserver/attached/file/apks/anzhuoshoujizhuanjia.apk"};
    String[] shareTitleArray = {"天籁佛音",
            "民俗预测大全",
            "百慧阅读",
            "安卓手机专家"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//加载偏好设置XML文件
        addPreferencesFromResource(R.xml.preferences);//加载视图
        // PreferenceActivity expects this layout to hold a ListView with id android:id/list for
        // the preferences.
        setContentView(R.layout.setting);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key counts as false, so the banner shows by default.
        if (preferences.getBoolean("remove_ad", false)!=true) {
            WanghaoJUHEView bannerView = (WanghaoJUHEView) findViewById(R.id.banner_ad_id);
            // The layout may lack the banner view, and then no ad loads.
            if (bannerView != null) {
                bannerView.init();
                bannerView.load(this);
            }

        }

        // Registered with this activity, whose callback does nothing.
        preferences.registerOnSharedPreferenceChangeListener(this);

        backButton = (ImageView) findViewById(R.id.back_btn_id);
        backButton.setOnClickListener(new BackClickListener(this));
        appList = (MyListView) findViewById(R.id.app_list_id);

        appList.setOnItemClickListener(new SettingItemClickListener(this));

        String[] jianJieString = {"喧嚣的环境中净化您的心灵",
                "掌握命运，做成功的自己",
                "将娱乐休闲一网打尽",
                "让手机像飞一样快"};
        int[] appIcon = {R.drawable.tianlaifoyin_icon,
                R.drawable.minsuyuce_icon,
                R.drawable.baihui_reader_icon,
                R.drawable.anzhuoshoujizhuanjia_icon};
        List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
        // The loop runs over shareTitleArray, so each other array needs at least as many entries.
        for (int i = 0; i < shareTitleArray.length; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("app_name", shareTitleArray[i]);
            item.put("jianjie", jianJieString[i]);
            item.put("app_icon", appIcon[i]);
            listData.add(item);
        }

        // Keys and view ids pair by index: icon to app_icon_id, name to app_name_id, description
        // to jianjie_id. The icon's int is shown as an image resource.
        SimpleAdapter adapter = new SimpleAdapter(this, listData, R.layout.app_list_item,
                new String[]{"app_icon", "app_name", "jianjie"},
                new int[]{R.id.app_icon_id, R.id.app_name_id, R.id.jianjie_id});
        appList.setAdapter(adapter);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }


}
