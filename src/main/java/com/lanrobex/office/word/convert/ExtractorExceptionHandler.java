/*
 * Logs any throwable left uncaught on an extraction thread under a fixed tag, with the thread's
 * string form as message, then returns so the thread simply ends.
 */
package com.lanrobex.office.word.convert;

import android.util.Log;

/*
 * 未捕获异常的处理，主要目的，绝对不让当前进程因一些未知异常而全盘崩溃。
 * 因为后台线程如果抛出异常进程会崩溃。
 */
final class ExtractorExceptionHandler implements Thread.UncaughtExceptionHandler {
  
  final ImporterBase importer;

  ExtractorExceptionHandler(ImporterBase importer) {
    this.importer = importer;
  }

  @Override
  public final void uncaughtException(Thread thread, Throwable ex) {
    Log.e("com.lanrobex.edit",thread + "", ex);
  }

}
