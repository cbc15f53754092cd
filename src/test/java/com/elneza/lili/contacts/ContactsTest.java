package com.elneza.lili.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elneza.lili.AppTest;
import com.elneza.lili.entity.FriendBean;
import com.elneza.lili.entity.FriendsData;
import com.elneza.lili.entity.LoginData;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Helpers of the contacts tests: friends made on the server, rows found on screen, a phone book. */
public abstract class ContactsTest extends AppTest {

    /** other asks me to be friends and I agree, as two clients of the server. */
    static void befriend(LoginData.User me, LoginData.User other) throws Exception {
        call("/friend/add", "userId", me.getUserId(), "token", other.getToken());
        call("/friend/feedback", "userId", other.getUserId(), "status", "2", "token", me.getToken());
    }

    /** The row about who in a friend list the server gives user (path ends in ? or &amp;). */
    static FriendBean row(String path, LoginData.User user, LoginData.User who) throws Exception {
        List<FriendBean> rows = new Gson().fromJson(call(path + "isPage=false&token=" + user.getToken()), FriendsData.class).getData().getList();
        for (FriendBean f : rows) if (who.getUserId().equals(f.getUserId())) return f;
        return null;
    }

    /** The shown child of a list that holds this text. */
    static View shown(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) if (has(list.getChildAt(i), text)) return list.getChildAt(i);
        return null;
    }

    private static boolean has(View v, String text) {
        if (v instanceof TextView) return text.equals(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** The phone's address book (number, name pairs), readable once the app is granted it. */
    static void phoneBook(String[]... entries) {
        PhoneBook.entries = entries;
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    /** The user grants the permission that the activity asked for, and the answer comes back to it. */
    static void grant(Activity activity) throws Exception {
        long answered = System.currentTimeMillis() + 500; // the screen's first requests, made without contacts, come back meanwhile
        waitFor(() -> System.currentTimeMillis() > answered);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    public static class PhoneBook extends ContentProvider {
        static String[][] entries;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{Phone.NUMBER, Phone.DISPLAY_NAME});
            if (uri.equals(Phone.CONTENT_URI)) for (String[] e : entries) c.addRow(e);
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
