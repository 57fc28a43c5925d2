/*
 * Looks up a region row's name, dial-code and selection-mark views once at construction, so
 * binding a row only sets these fields. The tests read them to check the "+86" text and the mark's
 * visibility.
 */
package com.m2.motusdk.core.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.m2.motusdk.R;

/**
 * One row of the region list, inflated from m2_adapter_view.
 */
public class RegionViewHolder extends RecyclerView.ViewHolder {
  public final TextView nameText;
  public final TextView dialCodeText;
  public final View selectedMark;

  public RegionViewHolder(final View itemView) {
    super(itemView);
    nameText = itemView.findViewById(R.id.txt_region_name);
    dialCodeText = itemView.findViewById(R.id.txt_dial_code);
    selectedMark = itemView.findViewById(R.id.iv_selected);
  }
}
