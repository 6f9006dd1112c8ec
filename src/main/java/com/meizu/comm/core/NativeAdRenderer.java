/*
 * Contract for an object that renders one ad of type T as a view: it exposes its root and
 * clickable views, binds ad data, takes close and render listeners, and releases its resources on
 * destroy.
 */
package com.meizu.comm.core;

import android.view.View;

import java.util.List;

/**
 * 创建一个接口，让任意类能渲染广告
 *
 */

public interface NativeAdRenderer<T> {
    /**
     * 获取当前渲染的目标view
     */
    View getView();

    /**
     * 获取可点击的view的view列表
     */
    List<View> getClickableViewList();

    /**
     * 绑定广告数据
     */
    void bindData(T data);

    /**
     * 设置关闭View点击事件监听器
     */
    void setOnCloseListener(CloseListener listener);

    /**
     * 设置渲染监听器
     */
    void setOnRenderListener(RenderListener listener);

    void destroy();



}
