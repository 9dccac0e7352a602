// Stand-in for Leanplum, the outside marketing service: it keeps the application context it is given.
package com.leanplum;

import android.content.Context;

public final class Leanplum {
  private static Context context;

  public static void setApplicationContext(Context appContext) {
    context = appContext;
  }

  /** The context given by setApplicationContext, or null before. */
  public static Context getContext() {
    return context;
  }
}
