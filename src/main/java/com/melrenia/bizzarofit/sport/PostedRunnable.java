/*
 * When run, calls the fragment's loadMap; whoever posts it decides the delay.
 */
package com.melrenia.bizzarofit.sport;

/**
 * 延时任务：页面创建 800 毫秒后加载地图
 */
class PostedRunnable implements Runnable {
    final GoogleGpsSportFragment fragment;

    PostedRunnable(GoogleGpsSportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadMap();
    }
}
