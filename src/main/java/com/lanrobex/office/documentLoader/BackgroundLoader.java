/*
 * Runs a document load on a separate thread and reports how it ended to a LoadListener.
 * startLoading starts the thread, and run calls the subclass's loadDocument and then onComplete,
 * or onCanceled when a LoadingCanceledException escapes, or onError for anything else. All
 * callbacks run on that background thread, not the UI thread.
 */
package com.lanrobex.office.documentLoader;

import java.io.IOException;

/**
 * 后台加载器。
 */
public abstract class BackgroundLoader extends Thread {
    protected LoadListener listener;
    protected boolean canceled;

    /**
     * 创建指定监听器的后台加载器对象。
     * @param listener 监听器
     */
    public BackgroundLoader(LoadListener listener) {
        // 设置监听器
        this.listener = listener;
    }

    /**
     * 执行文档加载过程。
     * @note 此函数由后台线程调用。
     */
    public abstract void loadDocument() throws IOException;

    public final void run() {
        // The catch covers Throwable, so errors such as OutOfMemoryError, and a failure thrown by
        // onComplete itself, also end up in onError.
        try {
            // 加载文档
            canceled = false; loadDocument();

            // 通知监听器加载完成
            listener.onComplete();
        }
        catch (LoadingCanceledException exception) {
            // 通知监听器加载已取消
            listener.onCanceled();
        }
        catch (Throwable exception) {
            // 通知监听器加载出现错误
            listener.onError(exception);
        }
    }

    /**
     * 开始加载文档。
     */
    public final void startLoading() {
        // 启动加载
        start();
    }
}
