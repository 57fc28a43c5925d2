/*
 * Checks RegionInfo lookup, dial-code prefixing and the region list in SdkConfig, running on
 * Robolectric so that the real assets and string resources load. SdkConfig's list is static, so a
 * test that changes an entry puts it back, because other test classes read the same first entry.
 */
package com.m2.motusdk.core.region;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.m2.motusdk.core.config.SdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RegionInfoTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Each test needs the region asset loaded. Calls after the first only reload the names.
        SdkConfig.initRegions(context);
    }

    @Test
    public void fromCodeGivesNameCodeAndDialCode() {
        RegionInfo us = RegionInfo.fromCode(context, "US");
        assertEquals("United States", us.name);
        assertEquals("US", us.code);
        assertEquals("1", us.dialCode);
        RegionInfo jp = RegionInfo.fromCode(context, "JP");
        assertEquals("Japan", jp.name);
        assertEquals("81", jp.dialCode);
    }

    @Test
    public void missingOrUnknownCodeFallsBackToChina() {
        // A null code, an empty code and an unknown code all yield China with dial code 86.
        for (String code : new String[] {null, "", "XX"}) {
            RegionInfo region = RegionInfo.fromCode(context, code);
            assertEquals("CN", region.code);
            assertEquals("86", region.dialCode);
            assertEquals("China", region.name);
        }
    }

    @Test
    public void dialCodeIsAddedAndRemovedExceptForChina() {
        RegionInfo us = RegionInfo.fromCode(context, "US");
        assertEquals("15551234567", us.addDialCode("5551234567"));
        assertEquals("5551234567", us.removeDialCode("15551234567"));
        // A number without the leading 1 comes back unchanged.
        assertEquals("5551234567", us.removeDialCode("5551234567"));
        RegionInfo cn = RegionInfo.fromCode(context, "CN");
        // China is the exception: 86 is neither added nor stripped.
        assertEquals("13800000000", cn.addDialCode("13800000000"));
        assertEquals("8613800000000", cn.removeDialCode("8613800000000"));
    }

    @Test
    public void regionListKeepsFileOrderAndItsObjectsAcrossReloads() {
        ArrayList<RegionInfo> regions = SdkConfig.getRegions();
        int count = regions.size();
        assertTrue(count >= 20);
        assertEquals("CN", regions.get(0).code);
        RegionInfo first = regions.get(0);
        // Flagging the entry and blanking its name shows, after the reload, that the same object
        // survives with its flag while its name is read again.
        first.selected = true;
        first.name = "";

        SdkConfig.initRegions(context);

        assertEquals(count, SdkConfig.getRegions().size());
        assertSame(first, SdkConfig.getRegions().get(0));
        assertTrue(first.selected);
        assertEquals("China", first.name);
        // Clears the flag on the shared static entry so that later tests start unselected.
        first.selected = false;
    }
}
