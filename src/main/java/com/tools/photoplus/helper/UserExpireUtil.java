/*
 * Keeps a marker file in the app's internal files directory, and the file's presence serves as a
 * persistent flag. generateUserArcher creates the file once, and findUserArcher reports whether it
 * exists.
 */
package com.tools.photoplus.helper;

import android.util.Log;

import com.tools.photoplus.YMApplication;
import com.tools.photoplus.common.NLog;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.CrashReporter;

public class UserExpireUtil
{

  private static final String TAG = "UserExpireUtil";
  /**
   * Resolved when the class loads, from the application singleton, so that instance must exist
   * before this class is first used.
   */
  public static final String archerPath =
  YMApplication.getInstance().getApplicationContext().getFilesDir()
      .getAbsolutePath() + "/archer.txt";

  public static boolean findUserArcher()
  {
    Log.i("fix-bugs", "findUserArcher: " + new File(archerPath).exists());
    return new File(archerPath).exists();
  }

  /**
   * Leaves an existing file untouched. A write error is logged and recorded by CrashReporter
   * rather than thrown, so after a failure the flag stays unset.
   */
  public static void generateUserArcher()
  {
    Log.i("fix-bugs", "archerPath: " + archerPath);
    if (!new File(archerPath).exists())
    {
      try
      {
        FileOutputStream fos = new FileOutputStream(archerPath);
        fos.write("archer".getBytes());
        fos.flush();
        fos.close();
      }
      catch (Exception e)
      {
        NLog.e(e);
        CrashReporter.getInstance().recordException(e);
      }
    }
  }
}
