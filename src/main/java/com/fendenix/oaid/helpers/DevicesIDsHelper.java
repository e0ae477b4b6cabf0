package com.fendenix.oaid.helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the OAID from the device's id provider, where the device has one; elsewhere it reports "".
 */
public class DevicesIDsHelper {
    private static final Uri OAID_URI = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
    private final AppIdsUpdater updater;

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    public DevicesIDsHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getOAID(Context context) {
        String oaid = "";
        // A device without the provider answers null.
        Cursor cursor = context.getContentResolver().query(OAID_URI, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                oaid = cursor.getString(cursor.getColumnIndex("value"));
            }
            cursor.close();
        }
        updater.OnIdsAvalid(oaid);
    }
}
