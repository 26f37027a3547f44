/*
 * Opens the store notice, phone and self-delivery note editors with the value the replacement
 * server holds, types a new value and submits it. Each test then checks whether the screen closed
 * and what the server's profile now holds for the field. A rejected value must leave the screen
 * open, show the expected toast and keep the server's starting value.
 */
package com.bs.fdwm;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bs.fdwm.activity.ChangPhoneActivity;
import com.bs.fdwm.activity.EditDeliveryDescActivity;
import com.bs.fdwm.activity.NoticeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Store profile fields saved on the replacement server. */
public class StoreProfileJobsTest extends ServerTestBase {

    /**
     * Reads one field of the server's store profile as a string; every assertion about saved state
     * goes through this.
     */
    private String profile(String field) {
        return server.profile().get(field).getAsString();
    }

    @Test
    public void storeNoticeIsSaved() {
        // The editor is started with the stored value as its content extra, and the first
        // assertion checks that the field is prefilled from it.
        NoticeActivity screen = open(NoticeActivity.class, new Intent().putExtra("content", profile("notice")));
        assertEquals(profile("notice"), ((EditText) screen.findViewById(R.id.et_content)).getText().toString());

        type(screen, R.id.et_content, "今日休息，明天营业");
        click(screen, R.id.base_ok_tv);

        // Finishing is the sign of a successful save; the new text must then be on the server.
        assertTrue(screen.isFinishing());
        assertEquals("今日休息，明天营业", profile("notice"));
    }

    @Test
    public void storePhoneIsChanged() {
        ChangPhoneActivity screen = open(ChangPhoneActivity.class, new Intent().putExtra("phone", profile("phone")));
        type(screen, R.id.et_phone, "021-55550199");
        click(screen, R.id.base_ok_tv);

        assertTrue(screen.isFinishing());
        assertEquals("021-55550199", profile("phone"));
    }

    @Test
    public void blankPhoneIsNotSent() {
        ChangPhoneActivity screen = open(ChangPhoneActivity.class, new Intent().putExtra("phone", profile("phone")));
        type(screen, R.id.et_phone, "   ");
        click(screen, R.id.base_ok_tv);

        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.phone_not_null), ShadowToast.getTextOfLatestToast());
        assertEquals("021-55550101", profile("phone"));
    }

    @Test
    public void selfDeliveryNoteIsSavedAndCounted() {
        EditDeliveryDescActivity screen = open(EditDeliveryDescActivity.class, new Intent().putExtra("content", profile("delivery_note")));
        type(screen, R.id.et_content, "店员配送");
        // The counter shows characters typed out of 100: the four characters of 店员配送 give 4/100.
        assertEquals("4/100", ((TextView) screen.findViewById(R.id.et_count)).getText().toString());
        click(screen, R.id.bt_submit);

        assertTrue(screen.isFinishing());
        assertEquals("店员配送", profile("delivery_note"));
    }

    @Test
    public void emptySelfDeliveryNoteIsNotSent() {
        EditDeliveryDescActivity screen = open(EditDeliveryDescActivity.class, new Intent().putExtra("content", profile("delivery_note")));
        type(screen, R.id.et_content, "");
        // An empty field shows the in140word text in place of a count, and submitting it gives a
        // toast, leaves the screen open and keeps the server's starting note.
        assertEquals(screen.getString(R.string.in140word), ((TextView) screen.findViewById(R.id.et_count)).getText().toString());
        click(screen, R.id.bt_submit);

        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.toast_only_self_delivery_desc), ShadowToast.getTextOfLatestToast());
        assertEquals("商家自配送，约 30 分钟送达", profile("delivery_note"));
    }
}
