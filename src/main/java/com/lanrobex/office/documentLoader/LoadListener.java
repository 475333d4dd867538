package com.lanrobex.office.documentLoader;

/**
 * 加载监听器。
 */
public interface LoadListener {
    /**
     * 处理加载已取消事件。
     */
    public void onCanceled();

    /**
     * 处理加载错误事件。
     * @param problem 错误
     */
    public void onError(Throwable problem);

    /**
     * 处理加载完成事件。
     */
    public void onComplete();
}
