/*
 * Reads phone numbers and display names from the contacts provider into a map keyed by number.
 * Both public methods go through read, which returns an empty map while READ_CONTACTS is not
 * granted; only getPhoneContacts asks for the permission.
 */
package com.elneza.lili.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 读取手机通讯录（ContactsContract）里的号码和姓名
 */
public class ContactUtils {

    private static final String PERMISSION = android.Manifest.permission.READ_CONTACTS;

    /**
     * 号码 → 姓名。还没有读通讯录的权限时向用户申请，本次返回空表
     */
    public static HashMap<String, String> getPhoneContacts(Context context) {
        if (ContextCompat.checkSelfPermission(context, PERMISSION) != PackageManager.PERMISSION_GRANTED
                && context instanceof Activity) {
            // The request is asynchronous, so read still sees no permission and this call returns
            // an empty map; a context that is not an Activity gets no request.
            ActivityCompat.requestPermissions((Activity) context, new String[]{PERMISSION}, 0);
        }
        return read(context);
    }

    /**
     * 通讯录里的号码，以逗号分隔
     */
    public static String getContactPhones(Context context) {
        // Key order follows the HashMap, not the contacts table.
        return TextUtils.join(",", read(context).keySet());
    }

    private static HashMap<String, String> read(Context context) {
        HashMap<String, String> contacts = new HashMap<>();
        if (ContextCompat.checkSelfPermission(context, PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            return contacts;
        }
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.NUMBER, Phone.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (!TextUtils.isEmpty(cursor.getString(0))) {
                    // Columns 0 and 1 follow the projection order; a number listed twice keeps the
                    // name from the last row read.
                    contacts.put(cursor.getString(0), cursor.getString(1));
                }
            }
            cursor.close();
        }
        return contacts;
    }
}
