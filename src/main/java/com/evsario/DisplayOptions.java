package com.evsario;

import android.graphics.Bitmap;

import com.a.a.b.a.d;
import com.a.a.b.c.b_2;
import com.a.a.b.c_2;

public class DisplayOptions {

  public static final c_2 cachedOptions = new c_2.a_2()
      .bj(true)
      .bk(true)
      .bl(true)
      .a(d.EXACTLY)
      .a(Bitmap.Config.RGB_565)
      .a(new b_2(500, true, false, false))
      .bi(true)
      .xZ();
  /**
   * Same as cachedOptions except for the first two flags and the third b_2 argument.
   */
  public static final c_2 uncachedOptions = new c_2.a_2()
      .bj(false)
      .bk(false)
      .bl(true)
      .a(d.EXACTLY)
      .a(Bitmap.Config.RGB_565)
      .a(new b_2(500, true, true, false))
      .bi(true)
      .xZ();
}
