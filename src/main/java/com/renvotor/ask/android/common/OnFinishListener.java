/*
 * Callback that SubjectListCallback and MyCountCallback fire from onFinish.
 */
package com.renvotor.ask.android.common;

/**
 * 数据初始化完成监听器
 *
 */
public interface OnFinishListener {
    void onFinished();
}
