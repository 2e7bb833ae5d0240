/*
 * Formats epoch-millisecond times as text and computes today's time at a whole hour, all in the
 * device's default locale. getTimeString reads the system 12/24-hour setting and picks one of two
 * shared clock formatters. getFormatDate builds a new formatter on each call from a caller pattern
 * and an optional time zone.
 */
package com.tools.photoplus.helper;

import android.content.Context;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils
{

  /**
   * Shared between calls. getTimeString resets the time zone to the current default before each
   * use, so a change of device zone is picked up.
   */
  private static SimpleDateFormat sHourFormat24 = new SimpleDateFormat("HH:mm",
      Locale.getDefault());
  private static SimpleDateFormat sHourFormat12 = new SimpleDateFormat("hh:mm",
      Locale.getDefault());

  public static String getFormatDate(long date, String format)
  {
    return getFormatDate(date, format, null);
  }

  /**
   * Uses the 12-hour pattern only when the system setting is exactly "12"; a null or any other
   * value gives 24-hour output. "hh:mm" has no AM/PM marker, so 14:05 is shown as 02:05.
   */
  public static String getTimeString(Context ctx, long time)
  {
    final String strTimeFormat = android.provider.Settings.System.getString(
        ctx.getContentResolver(), Settings.System.TIME_12_24);
    if ("12".equals(strTimeFormat))
    {
      try
      {
        sHourFormat12.setTimeZone(TimeZone.getDefault());
        return sHourFormat12.format(time);
      }
      catch (Exception e)
      {
        // fall back to the 24-hour format
      }
    }
    sHourFormat24.setTimeZone(TimeZone.getDefault());
    return sHourFormat24.format(time);
  }

  /**
   * Returns today's date at hour:00:00.000 local time; for example, hour 9 gives 09:00 today.
   * Calendar is lenient by default, so hour 25 rolls over to 01:00 tomorrow.
   */
  public static long getTodayTime(int hour)
  {
    Calendar c = Calendar.getInstance();
    c.set(Calendar.HOUR_OF_DAY, hour);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    return c.getTimeInMillis();
  }

  /**
   * When tz is null, the formatter keeps the default time zone.
   */
  public static String getFormatDate(long date, String format, TimeZone tz)
  {
    SimpleDateFormat sf = new SimpleDateFormat(format, Locale.getDefault());
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(date);
    if (tz != null)
    {
      sf.setTimeZone(tz);
    }
    return sf.format(cal.getTime());
  }
}
