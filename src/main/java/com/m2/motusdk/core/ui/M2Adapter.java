/*
 * Binds a list of RegionInfo entries to rows that show the name, the dial code with a plus sign
 * and a selection mark, and reports row taps to an optional listener. The adapter keeps the list
 * it is given rather than a copy. A caller that edits that list in place must call
 * notifyDataSetChanged itself.
 */
package com.m2.motusdk.core.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.m2.motusdk.R;
import com.m2.motusdk.core.region.RegionInfo;

import java.util.ArrayList;

public class M2Adapter extends RecyclerView.Adapter<RegionViewHolder> {

  private OnRegionSelectedListener listener = null;
  private final LayoutInflater inflater;
  private final Context context;
  private ArrayList<RegionInfo> regions = new ArrayList<>();

  public M2Adapter(final Context ctx) {
    inflater = LayoutInflater.from(ctx);
    this.context = ctx;
  }

  public void setRegions(final ArrayList<RegionInfo> regions) {
    // The reference is stored, not copied. M2RegionSelActivity relies on this by refilling the
    // same list while filtering.
    this.regions = regions;
    this.notifyDataSetChanged();
  }

  public void setListener(final OnRegionSelectedListener listener) {
    this.listener = listener;
  }

  @Override
  public RegionViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    final View view = inflater.inflate(R.layout.m2_adapter_view, parent, false);
    return new RegionViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final RegionViewHolder holder, final int position) {
    final RegionInfo region = regions.get(position);
    holder.nameText.setText(region.name);
    // A dial code of 81 displays as +81.
    holder.dialCodeText.setText("+" + region.dialCode);
    // INVISIBLE rather than GONE keeps the mark's space reserved in every row.
    holder.selectedMark.setVisibility(region.selected ? View.VISIBLE : View.INVISIBLE);
    // Each bind replaces the click listener, so a recycled row reports the region it currently
    // shows, not the one it showed before.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Taps made before setListener is called are ignored.
        if(listener != null)
          listener.onRegionSelected(region);
      }
    });
  }

  @Override
  public long getItemId(final int position) {
    return position;
  }

  @Override
  public int getItemCount() {
    return regions.size();
  }

}
