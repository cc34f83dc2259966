/*
 * Handles a tap on one item of an ImgsBlock: it marks the item selected, lays the block out again,
 * and posts the index to the block's handler when one is set.
 */
package com.pelmebex.core.view;

import android.os.Message;
import android.view.View;

class ItemClickListener implements View.OnClickListener {

    /**
     * 每一个item增加点击事件
     */
    final ImgsBlock block;
    ItemClickListener(ImgsBlock block){
        this.block = block;
    }

    @Override
    public void onClick(View v) {

        // The view's tag must hold the item's Integer index.
        Integer tag = (Integer)v.getTag();
        // 表示选中第几个item
        this.block.select(tag);
        this.block.requestLayout();
        if(this.block.handler != null) {
            // 把选中的位置传给 handler
            Message message = new Message();
            message.obj = tag;
            this.block.handler.sendMessage(message);
        }
    }

}
