/*
 * Builds popup dialogs on an ExitDialog. The two menu methods share one pattern: each row is a map
 * whose "icon" and "item_name" keys a SimpleAdapter binds to R.id.icon and R.id.item_name in
 * main_menu_item. The main_menu view is added at a width of 250, and a listener acts on the
 * clicked position. showDonateDialog instead wires three buttons in the donate layout to their
 * listeners.
 */
package com.drameria.cache;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.drameria.dabeifu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这个类负责创建所有弹出框类的get类。调用这个类的show...方法来创建相关的弹出框
 */
public final class DialogHelper {

	public static void showSettingsMenu(Activity act) {
		// Index order must match across both arrays and the position cases in
		// SettingsMenuListener: 0 opens settings, 1 shares, 2 is its last case.
		String[] item_name = { "系统设置", "分享软件", "更多应用" };
		int[] ic_icons = { R.drawable.set,
				R.drawable.share, R.drawable.game };

		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < item_name.length; i++) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("item_name", item_name[i]);
			m.put("icon", ic_icons[i]);

			data.add(m);
		}

		final ExitDialog dialog = new ExitDialog(act);
		dialog.setCanceledOnTouchOutside(true);
		View view = LayoutInflater.from(act).inflate(R.layout.main_menu, null);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// ViewGroup.LayoutParams widths are in pixels, so this is 250 px at any screen density;
		// the height still wraps its content.
		lp.width = 250;
		dialog.addContentView(view, lp);

		// 添加内容
		ListView list = (ListView) view.findViewById(R.id.list);
		TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
		dialog_title.setText("系统设置");

		list.setOnItemClickListener(new SettingsMenuListener(dialog, act));
		list.setAdapter(new SimpleAdapter(act, data, R.layout.main_menu_item,
				new String[] { "icon", "item_name" }, new int[] { R.id.icon,
						R.id.item_name }));

		dialog.show();
	}

	/**
	 * 分享菜单，当点击某个列表项时，触发这个弹出框的名字
	 * @param type url的类型，是复制下载url还是本地音乐
	 */
	public static void showShareMenu(final Activity act, final String name,
			final String url, final String type) {
		// Position 0 downloads and position 1 shares, matching the cases ShareMenuListener
		// switches on.
		String[] item_name = { "下载", "分享" };
		int[] ic_icons = { R.drawable.download2, R.drawable.share };

		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < item_name.length; i++) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("item_name", item_name[i]);
			m.put("icon", ic_icons[i]);

			data.add(m);
		}

		final ExitDialog dialog = new ExitDialog(act);
		dialog.setCanceledOnTouchOutside(true);
		View view = LayoutInflater.from(act).inflate(R.layout.main_menu, null);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.width = 250;
		dialog.addContentView(view, lp);

		// 添加内容
		ListView list = (ListView) view.findViewById(R.id.list);
		TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
		// A null or blank name keeps the title that the layout already has.
		if (name != null && !name.trim().equals("")) {
			dialog_title.setText(name);
		}

		// The argument order here (type before url) differs from this method's (url before type);
		// both are Strings, so a swap would still compile.
		list.setOnItemClickListener(new ShareMenuListener(dialog, type, url,
				act, name)
				);
		list.setAdapter(new SimpleAdapter(act, data, R.layout.main_menu_item,
				new String[] { "icon", "item_name" }, new int[] { R.id.icon,
						R.id.item_name }));

		dialog.show();
	}

	public static void showDonateDialog(final Activity act) {
		final ExitDialog dialog = new ExitDialog(act);
		dialog.setCanceledOnTouchOutside(true);
		View view = LayoutInflater.from(act).inflate(R.layout.donate, null);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Unlike the menus, the width is not overridden here, so the dialog wraps the donate
		// layout.
		dialog.addContentView(view, lp);

		// findViewById returns null if the donate layout lacks one of these ids, and the
		// setOnClickListener call below would then throw.
		Button btnAlipay = (Button) view.findViewById(R.id.btn_alipay);
		Button btnWechat = (Button) view.findViewById(R.id.btn_wechat);
		Button btnShareQR = (Button) view.findViewById(R.id.btn_share_qr);

		btnAlipay.setOnClickListener(new StopMusicClickListener(dialog, act));
		btnWechat.setOnClickListener(new MinimizeClickListener(dialog, act));
		btnShareQR.setOnClickListener(new DismissClickListener(dialog));

		dialog.show();
	}

}
