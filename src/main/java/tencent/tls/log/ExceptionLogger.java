/*
 * Logs any exception as an Android warning under one fixed tag.
 */
package tencent.tls.log;

import android.util.Log;

public class ExceptionLogger {
  private static final String TAG = "tls";

  public static void log(Exception e) {
    Log.w(TAG, e);
  }
}
