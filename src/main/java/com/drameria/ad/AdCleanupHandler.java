/*
 * Handles messages whose obj is a TextHolder naming the child view to keep, and removes every
 * other child of the owner. It then stamps owner.lastTime, which WatchdogTask reads to decide
 * whether ads are still being refreshed.
 */
package com.drameria.ad;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责清理旧广告的对象
 * 
 * 在这个handler中收到消息后，依次做如下工作： 1.获得消息中的广告id 2.判断已添加的子视图数量
 * 大于1；数量大于1时进入步骤3否则终止处理 3.遍历所有子视图,将id不匹配的广告视图remove掉
 * 
 */
final class AdCleanupHandler extends Handler {
    /**
     * {@link WanghaoJUHEView}实例引用，声明为final 初始化之后不可再变。
     */
    final WanghaoJUHEView owner;

    AdCleanupHandler(WanghaoJUHEView view) {
        super();
        owner = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            TextHolder textHolder = (TextHolder) msg.obj;
            // With one child or none there is nothing to prune, but lastTime below is still
            // updated.
            if (owner.getChildCount() > 1) {
                List<View> viewList = new ArrayList<View>();
                // 遍历所有子视图,将id不匹配的广告视图remove掉
                for (int i = 0; i < owner.getChildCount(); i++) {
                    View child = owner.getChildAt(i);
                    // Children are matched by tag. If a child has a null tag, this throws; the
                    // catch prints it, and lastTime is then not updated.
                    if (!child.getTag().equals(textHolder.text)) {
                        viewList.add(child);
                    }
                }
                // Removal is done in a second pass because removing inside the index loop would
                // shift later children down and skip some of them.
                for (View item : viewList) {
                    owner.removeView(item);
                }
            }

            owner.lastTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
