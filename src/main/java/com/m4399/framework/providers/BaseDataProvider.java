/*
 * Holds the loading-state flags that page data providers share, along with the reload entry point.
 * init resets them to a fresh state: no load running, nothing loaded and more data assumed.
 * reloadData raises dataReloading and then calls the subclass's loadData. The database provider
 * reads that flag to clear old data before parsing new rows.
 */
package com.m4399.framework.providers;

import com.m4399.framework.net.ILoadPageEventListener;

/**
 * 数据加载器基类，此类内包含了一些公共的属性和方法。
 */
public abstract class BaseDataProvider {
    /**
     * These values go into dataSourceMethod to record where the data comes from; the database
     * provider sets DATABASE.
     */
    public static final int LOCAL = 0;  //标识来源于本地数据
    public static final int HTTP = 1;   //标识来源于Http请求
    public static final int DATABASE = 2;   //标识来源于数据库


    protected boolean dataLoading;  //加载中标志
    protected boolean dataLoaded;   //数据是否加载完成的标志
    protected boolean dataReloading;   //数据是否重新加载中的标志
    protected boolean haveMore; //是否有更多加载
    protected int dataSourceMethod; //加载方法

    public BaseDataProvider() {
        // Flags are reset here, before subclass constructors run and set their own fields.
        init();
    }

    /**
     * 初始化重要参数
     */
    public void init() {
        haveMore = true;
        dataLoading = false;
        dataReloading = false;
        dataLoaded = false;
    }

    //加载完成数据
    public void setDataLoaded() {
        dataLoaded = true;
    }

    /**
     * @return 标识是否还有更多 未加载数据
     */
    public boolean haveMore() {
        return haveMore;
    }

    /**
     * @param more 设置是否还有更多数据
     */
    public void setHaveMore(boolean more) {
        this.haveMore = more;
    }

    /**
     * @return 标识当前页面是否没有数据
     */
    public abstract boolean isEmpty();

    /**
     * @return 标识当前页面是数据是否加载完成过。
     */
    public boolean isDataLoaded() {
        return dataLoaded;
    }


    /**
     * 重新加载数据。
     *
     * @param loadPageEventListener 加载事件监听器
     */
    public void reloadData(ILoadPageEventListener loadPageEventListener) {
        notifyBeginReloading();
        // The flag must be raised before loadData so the load sees it and clears old data.
        loadData(loadPageEventListener);
    }

    /**
     * 开始重新加载数据
     */
    protected void notifyBeginReloading() {
        dataReloading = true;
    }


    /**
     * 加载数据，并会分发加载事件
     *
     * @param listener 加载事件监听器
     */
    public abstract void loadData(ILoadPageEventListener listener);

    /**
     * 清除所有数据
     */
    protected abstract void clearAllData();

}
