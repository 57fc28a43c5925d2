/*
 * Lists all regions from SdkConfig in a searchable list. A tap returns that region's code to the
 * caller as the regionCode extra with RESULT_OK. allRegions holds the full set, loaded once in
 * onCreate, while visibleRegions is the very list the adapter displays. The search watcher
 * therefore rebuilds visibleRegions in place and notifies the adapter. The back button finishes
 * without setting a result.
 */
package com.m2.motusdk.core.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.m2.motusdk.R;
import com.m2.motusdk.core.base.M2Activity;
import com.m2.motusdk.core.config.SdkConfig;
import com.m2.motusdk.core.region.RegionInfo;
import com.m2.motusdk.utils.ClickGuard;
import com.m2.motusdk.utils.UiUtils;

import java.util.ArrayList;

public class M2RegionSelActivity extends M2Activity {

  private static String logTag = "M2RegionSelActivity";
  private final ArrayList<RegionInfo> visibleRegions = new ArrayList<>();
  private final ArrayList<RegionInfo> allRegions = new ArrayList<>();

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_m2_select_region);
    UiUtils.setupWindow(this);
    UiUtils.fitSystemWindows(this, findViewById(R.id.main));

    findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (ClickGuard.isFastClick())return;
        finish();
      }
    });

    RecyclerView rv = findViewById(R.id.rv_country);
    final M2Adapter adapter = new M2Adapter(this);
    // Regions are initialised before getRegions is read. They are then added to this activity's
    // own list, so filtering never edits the list SdkConfig returns.
    SdkConfig.initRegions(this);
    allRegions.clear();
    allRegions.addAll(SdkConfig.getRegions());
    visibleRegions.clear();
    visibleRegions.addAll(allRegions);
    // The adapter keeps this list by reference, which is what lets the text watcher below change
    // what is displayed.
    adapter.setRegions(visibleRegions);
    adapter.setListener(new OnRegionSelectedListener() {
      @Override
      public void onRegionSelected(RegionInfo region) {
        Intent ret = new Intent();
        ret.putExtra("regionCode", region.code);
        setResult(RESULT_OK, ret);
        finish();
      }
    });
    rv.setAdapter(adapter);
    rv.setLayoutManager(new LinearLayoutManager(this));

    DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);

    Drawable verticalDivider = ResourcesCompat.getDrawable(getResources(), R.drawable.m2_split_divider, null);
    if(verticalDivider != null)
      divider.setDrawable(verticalDivider);

    rv.addItemDecoration(divider);

    EditText search = findViewById(R.id.input_search);
    Drawable leftDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.mt_fdj, null);
    if(leftDrawable != null) {
      // The bounds place the search icon at x 10 to 50 and y 0 to 40 pixels. setCompoundDrawables
      // uses exactly these bounds, unlike its WithIntrinsicBounds variant.
      leftDrawable.setBounds(10, 0, 50, 40);
      search.setCompoundDrawables(leftDrawable, null, null, null);
    }

    search.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        String filter = editable.toString();

        // Each edit rebuilds the visible list from allRegions, so deleting characters widens the
        // results again.
        visibleRegions.clear();
        for(RegionInfo region: allRegions) {
          // Matching runs against the lowercased name, then a plus sign, then the dial code. For a
          // region named Japan with dial code 81 the text is japan+81, so pan, +81 and 81 all
          // match. An empty filter keeps every region.
          String whole = region.name.toLowerCase() + "+" + region.dialCode;
          if(whole.contains(filter.toLowerCase()))
            visibleRegions.add(region);
        }
        adapter.notifyDataSetChanged();
      }
    });
  }
}
