/*
 * Keeps the SDK's process-wide static state and builds the region list from a JSON asset that maps
 * region codes to dial codes. initRegions must run before getRegions or getRegionDialCodes return
 * data. Its first successful call parses the asset and appends one RegionInfo per key, and later
 * calls only refresh names on those same objects. getCurrentTime counts seconds, so it compares
 * directly with limitEndTime.
 */
package com.m2.motusdk.core.config;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.m2.motusdk.core.region.RegionInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The SDK's shared settings: the host activity, the limit's end time and the region data.
 */
public class SdkConfig {
  private static String logTag = "SdkConfig";
  private static final String REGION_DIAL_CODES_FILE = "region_dial_codes.json";

  /** When the limit ends, in seconds since the epoch; set by the host. */
  public static long limitEndTime;

  private static Activity activity;
  private static JSONObject regionDialCodes;
  private static final ArrayList<RegionInfo> regions = new ArrayList<>();

  /** The host app hands in its activity once: it shows toasts, opens links and gets results. */
  public static void setActivity(Activity hostActivity) {
    activity = hostActivity;
  }

  public static Activity getActivity() {
    return activity;
  }

  /** Now, in seconds since the epoch, like limitEndTime. */
  public static long getCurrentTime() {
    return System.currentTimeMillis() / 1000;
  }

  /** Region code to dial code (digits, no "+"), or null while it is not loaded. */
  public static JSONObject getRegionDialCodes() {
    return regionDialCodes;
  }

  public static ArrayList<RegionInfo> getRegions() {
    return regions;
  }

  /**
   * The first call loads the dial codes and builds the region list in the file's order. Later
   * calls keep the same RegionInfo objects and only reload their names, as the language may have
   * changed.
   */
  public static void initRegions(Context context) {
    // A non-null map is the loaded flag. After a failed load it stays null and the list stays
    // empty, so the next call tries the asset again.
    if (regionDialCodes != null) {
      for (RegionInfo region : regions)
        region.loadName(context);
      return;
    }
    try (InputStream in = context.getAssets().open(REGION_DIAL_CODES_FILE)) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      // All bytes are gathered before decoding, so a UTF-8 character split across two 4096-byte
      // reads still decodes whole.
      for (int n; (n = in.read(buffer)) != -1; )
        out.write(buffer, 0, n);
      regionDialCodes = new JSONObject(out.toString("UTF-8"));
    } catch (Exception e) {
      Log.e(logTag, "Failed to load " + REGION_DIAL_CODES_FILE, e);
      return;
    }
    // The list takes the order in which keys() yields the codes, and the tests expect CN as the
    // first entry.
    Iterator<String> codes = regionDialCodes.keys();
    while (codes.hasNext())
      regions.add(RegionInfo.fromCode(context, codes.next()));
  }
}
