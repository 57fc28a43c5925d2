/*
 * Holds one selectable region (display name, code, dial code and a selection flag) and builds it
 * from the dial-code table in SdkConfig plus a string resource named after the code. fromCode
 * fills all fields at once, while loadName refreshes only the name for an existing code. The two
 * dial-code methods convert a phone number to and from its prefixed form, leaving CN numbers
 * untouched.
 */
package com.m2.motusdk.core.region;

import android.content.Context;

import com.m2.motusdk.core.config.SdkConfig;

import org.json.JSONObject;

import java.util.Locale;

public class RegionInfo {
    public String name = "";
    public String code = "";
    public String dialCode = "";
    public boolean selected;

    public static RegionInfo fromCode(Context context, String regionCode) {
        RegionInfo region = new RegionInfo();

        JSONObject dialCodes = SdkConfig.getRegionDialCodes();
        // Without a table, the region keeps its empty code, name and dial code. addDialCode then
        // prepends an empty dial code and returns the number unchanged.
        if(dialCodes == null) {
            return region;
        }

        // Unknown or missing codes fall back to China.
        if(regionCode == null || "".equals(regionCode) || !dialCodes.has(regionCode)) {
            regionCode = "CN";
        }

        region.dialCode = dialCodes.optString(regionCode);
        // The name comes from a string resource called name_ plus the lowercased code, so JP looks
        // up name_jp. An id of 0 means no such resource exists, and the name stays empty.
        int resId = context.getResources().getIdentifier("name_" + regionCode.toLowerCase(Locale.ROOT), "string", context.getPackageName());
        if (resId != 0)
            region.name = context.getResources().getString(resId);
        region.code = regionCode;

        return region;
    }

    public String addDialCode(String phone) {
        if(this.code.equals("CN"))
            return phone;
        // No separator is inserted: dial code 81 and phone 9012345678 give 819012345678.
        return this.dialCode + phone;
    }

    public String removeDialCode(String phone) {
        // This undoes addDialCode. The prefix is stripped only when the number starts with it, so
        // a number already without it comes back unchanged.
        if(!this.code.equals("CN") && phone.startsWith(this.dialCode)) {
            return phone.substring(this.dialCode.length());
        }
        return phone;
    }

    public void loadName(Context context) {
        int resId = context.getResources().getIdentifier("name_" + this.code.toLowerCase(Locale.ROOT), "string", context.getPackageName());
        if (resId != 0)
            this.name = context.getResources().getString(resId);
    }
}
