package com.m4399.framework.providers;

import com.m4399.framework.net.ILoadPageEventListener;

/**
 * 页面数据加载器
 */
public interface IPageDataProvider {

    /**
     * 重新加载数据。
     *
     * @param loadPageEventListener 加载结果监听器
     */
    void reloadData(ILoadPageEventListener loadPageEventListener);

    /**
     * 判断是否还有更多数据。
     *
     * @return 是否还有更多数据
     */
    boolean haveMore();

    /**
     * 加载数据。
     *
     * @param loadPageEventListener 加载结果监听器
     */
    void loadData(ILoadPageEventListener loadPageEventListener);

    /**
     * 判断数据是否为空。
     *
     * @return 数据池是否为空，true:为空，false:不为空
     */
    boolean isEmpty();

    /**
     * 判断数据是否加载完成。
     */
    boolean isDataLoaded();
}
