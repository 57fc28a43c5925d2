/*
 * Callback through which a picked RegionInfo is handed to whoever handles the region choice.
 */
package com.m2.motusdk.core.ui;

import com.m2.motusdk.core.region.RegionInfo;

public interface OnRegionSelectedListener {
  void onRegionSelected(RegionInfo region);
}
