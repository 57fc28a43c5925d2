/*
 * Opens M2RegionSelActivity under Robolectric against the region list in SdkConfig. It checks the
 * rows, the search filter, the result returned for a tapped row and the back button.
 */
package com.m2.motusdk.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.m2.motusdk.R;
import com.m2.motusdk.core.config.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class M2RegionSelActivityTest {

  private M2RegionSelActivity open() {
    M2RegionSelActivity activity = Robolectric.buildActivity(M2RegionSelActivity.class).setup().get();
    // Idling the main looper lets the posted layout run, so row views exist to be read.
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  @Test
  public void listsFiltersAndReturnsTheTappedRegion() {
    SdkConfig.initRegions(RuntimeEnvironment.getApplication());
    // Marking the first shared entry as selected makes its row show the mark. The flag is cleared
    // afterwards because the list is static.
    SdkConfig.getRegions().get(0).selected = true;
    M2RegionSelActivity activity = open();
    RecyclerView rv = activity.findViewById(R.id.rv_country);
    assertEquals(SdkConfig.getRegions().size(), rv.getAdapter().getItemCount());
    RegionViewHolder first = (RegionViewHolder) rv.findViewHolderForAdapterPosition(0);
    assertEquals("China", first.nameText.getText().toString());
    assertEquals("+86", first.dialCodeText.getText().toString());
    assertEquals(View.VISIBLE, first.selectedMark.getVisibility());
    RegionViewHolder second = (RegionViewHolder) rv.findViewHolderForAdapterPosition(1);
    assertEquals(View.INVISIBLE, second.selectedMark.getVisibility());
    SdkConfig.getRegions().get(0).selected = false;

    EditText search = activity.findViewById(R.id.input_search);
    // A name search ignores case, so "JAP" leaves one row, while a "+" query filters by dial code
    // and "+85" leaves two.
    search.setText("JAP");
    assertEquals(1, rv.getAdapter().getItemCount());
    search.setText("+85");
    assertEquals(2, rv.getAdapter().getItemCount());
    search.setText("");
    assertEquals(SdkConfig.getRegions().size(), rv.getAdapter().getItemCount());

    search.setText("+81");
    // Lays the filtered list out again before its only row is tapped.
    shadowOf(Looper.getMainLooper()).idle();
    rv.getChildAt(0).performClick();
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals("JP", shadowOf(activity).getResultIntent().getStringExtra("regionCode"));
  }

  @Test
  public void backClosesTheScreenAndASecondTapAtOnceIsIgnored() {
    M2RegionSelActivity first = open();
    first.findViewById(R.id.btn_back).performClick();
    assertTrue(first.isFinishing());

    // ClickGuard's timestamp is static, so this second back tap comes well within 500 ms of the
    // first and is dropped, and the screen stays open.
    M2RegionSelActivity second = open();
    second.findViewById(R.id.btn_back).performClick();
    assertFalse(second.isFinishing());
  }
}
