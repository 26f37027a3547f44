/*
 * Drives the store settings screens against the replacement server: the store profile, opening
 * hours, licence and signature uploads, open or closed status, rest days, cash on delivery,
 * customer pick-up and balance exchange. Each test taps the widgets, then checks both what the
 * server's profile holds and what the screens show. Photos are written to the public Pictures
 * folder and chosen through the real photo picker. Uploads are checked by comparing the bytes the
 * server kept against PHOTO. The store profile screen is held in a controller, so it can be paused
 * and resumed as if the user came back to it.
 */
package com.bs.fdwm;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bs.fdwm.activity.BalanceExchangeRateActivity;
import com.bs.fdwm.activity.BusizTimeSettingActivity;
import com.bs.fdwm.activity.CodSettingActivity;
import com.bs.fdwm.activity.NoticeActivity;
import com.bs.fdwm.activity.StoreInfoActivity;
import com.bs.fdwm.activity.UplaodHealthImageActivity;
import com.bs.fdwm.activity.UplaodSignImageActivity;
import com.bs.fdwm.activity.WebViewActivity;
import com.bs.fdwm.activity.operation.CustomerPickUpSettingActivity;
import com.contrarywind.view.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;
import ch.ielse.view.SwitchView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Store settings kept on the replacement server. */
public class StoreSettingsJobsTest extends ServerTestBase {
    /**
     * The bytes of every photo the tests pick; uploads are compared with them byte for byte.
     */
    private static final byte[] PHOTO = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

    /**
     * Set by openStoreInfo and reused by backToStoreInfo, so the second must only run after the
     * first in the same test.
     */
    private ActivityController<StoreInfoActivity> storeInfo;

    private String profile(String field) {
        return server.profile().get(field).getAsString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * SwitchView here is the stub, whose state changes only through setOpened or toggleSwitch once
     * the screen has set a listener.
     */
    private static boolean opened(Activity screen, int id) {
        return ((SwitchView) screen.findViewById(id)).isOpened();
    }

    /** The bytes the server keeps at one of its upload URLs. */
    private static byte[] uploaded(String url) {
        // The URL must start with the server's base plus /uploads/, and it is given as the failure
        // message. Removing the base leaves the path that server.upload looks up.
        assertTrue(url, url.startsWith(server.baseUrl() + "/uploads/"));
        return server.upload(url.substring(server.baseUrl().length()));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The store profile, opened as the Mine tab opens it (no extras). */
    private StoreInfoActivity openStoreInfo() {
        // The wait lets the profile request be answered, so the fields are filled when the screen
        // is returned.
        storeInfo = openController(StoreInfoActivity.class, new Intent());
        awaitNetwork();
        return storeInfo.get();
    }

    /** The store profile comes to the front again, once the screen opened from it has closed. */
    private void backToStoreInfo() {
        // Pausing and then resuming imitates coming back to the screen; the wait lets any request
        // the resume starts be answered before fields are read.
        storeInfo.pause().resume();
        awaitNetwork();
    }

    @Test
    public void storeProfileShowsWhatWasSaved() {
        // The agreement URL is put in the profile before the screen loads it, so the agreement row
        // has a page to open.
        server.profile().addProperty("hzxy_url", server.url("/agreement.html"));
        StoreInfoActivity screen = openStoreInfo();
        assertEquals("好味小厨", text(screen, R.id.tv_mdmc));
        assertEquals("中式快餐", text(screen, R.id.tv_jypl));
        assertEquals("08:00-22:00", text(screen, R.id.tv_yysj));
        assertEquals("021-55550101", text(screen, R.id.tv_dpdh));
        assertEquals("示例路 88 号", text(screen, R.id.tv_dpdz));
        assertEquals(screen.getString(R.string.tabfour_210), text(screen, R.id.tv_sign));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_glgf).getVisibility());

        click(screen, R.id.ll_hzxy);
        // The started intent is only inspected, so the web screen is never built.
        Intent agreement = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(profile("hzxy_url"), agreement.getStringExtra("url"));

        click(screen, R.id.ll_mdgg);
        // follow builds the screen that the click started, so the notice editor runs against the
        // same server.
        NoticeActivity notice = follow(screen, NoticeActivity.class);
        assertEquals("欢迎光临，满 30 元起送", ((EditText) notice.findViewById(R.id.et_content)).getText().toString());
        type(notice, R.id.et_content, "今日满 50 减 5");
        click(notice, R.id.base_ok_tv);
        assertTrue(notice.isFinishing());

        backToStoreInfo();
        // The notice row shows the new text only after the store screen has been resumed.
        assertEquals("今日满 50 减 5", text(screen, R.id.tv_dpgg));
    }

    @Test
    public void storeProfileAnsweringAfterTheScreenClosedIsDropped() {
        server.profile().addProperty("sign_image", server.url("/uploads/sign.png"));
        ActivityController<StoreInfoActivity> closed;
        synchronized (server) { // the server answers once the screen is closed
            closed = Robolectric.buildActivity(StoreInfoActivity.class).setup();
            closed.get().finish();
            closed.pause().stop().destroy();
        }
        // The wait lets the held-back answer reach the destroyed screen; the test fails only if
        // handling it throws.
        awaitNetwork();
        assertTrue(closed.get().isDestroyed());
    }

    /** Opens the hours picker, picks start and end (the wheels start at the current time), and confirms. */
    private static void pickHours(StoreInfoActivity screen, int startHour, int startMinute, int endHour, int endMinute) {
        screen.findViewById(R.id.ll_yysj).performClick();
        // dialog() gives the dialog now showing, so the picker must have been opened by the click
        // just above.
        Dialog picker = dialog();
        turnWheels(picker, R.id.ll_left, startHour, startMinute);
        turnWheels(picker, R.id.ll_right, endHour, endMinute);
        picker.findViewById(R.id.tv_finish).performClick();
        // The picker closes even when the hours are refused, which the refused case at the end of
        // the opening-hours test depends on.
        assertFalse(picker.isShowing());
        awaitNetwork();
    }

    private static void turnWheels(Dialog picker, int side, int hour, int minute) {
        // Tapping a side chooses whether the hour and minute wheels set the start or the end time.
        picker.findViewById(side).performClick();
        ((WheelView) picker.findViewById(R.id.hour)).setCurrentItem(hour);
        WheelView minutes = picker.findViewById(R.id.min);
        minutes.setCurrentItem((minute + 1) % 60); // past the minute and back: the label is written even if the wheel started there
        // For minute 59, the wheel goes first to (59 + 1) % 60 = 0, then back to 59.
        minutes.setCurrentItem(minute);
    }

    @Test
    public void openingHoursAreSetAndAnEndBeforeTheStartIsRefused() {
        StoreInfoActivity screen = openStoreInfo();
        screen.findViewById(R.id.ll_yysj).performClick();
        // The wheels open on the stored hours, 08:00 to 22:00.
        assertEquals("08:00", ((TextView) dialog().findViewById(R.id.tv_left_time)).getText().toString());
        assertEquals("22:00", ((TextView) dialog().findViewById(R.id.tv_right_time)).getText().toString());
        // This probe dialog is dismissed so that pickHours opens and reads a fresh one.
        dialog().dismiss();

        pickHours(screen, 9, 30, 21, 0);
        assertEquals("09:30-21:00", profile("work_time"));
        assertEquals("09:30-21:00", text(screen, R.id.tv_yysj));

        // An end of 08:00 before a start of 20:00 is refused with a toast. The server keeps
        // 09:30-21:00, and the row still shows it after the screen is resumed.
        pickHours(screen, 20, 0, 8, 0);
        assertEquals("结束时间须晚于开始时间", toast());
        assertEquals("09:30-21:00", profile("work_time"));
        backToStoreInfo();
        assertEquals("09:30-21:00", text(screen, R.id.tv_yysj));
    }

    /** Picks one new photo in the photo picker that the grid's "+" cell opens. */
    private ArrayList<String> pickPhoto(Activity screen, BGASortableNinePhotoLayout photos, String name) throws IOException {
        // The photo goes in the public Pictures folder so the picker's album lists it; missing
        // parent folders are created first.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(PHOTO);
        }
        // Camera and storage permissions are granted before the picker runs, so picking is not
        // stopped by a permission request.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // pickInAlbum gives back the picker's result intent, and getSelectedPhotos reads the
        // chosen paths out of it.
        return BGAPhotoPickerActivity.getSelectedPhotos(pickInAlbum(screen, photos, photo));
    }

    @Test
    public void licenceImagesAreUploadedAndAnEmptyListIsRefused() throws IOException {
        StoreInfoActivity info = openStoreInfo();
        click(info, R.id.ll_zlwsxkz);
        UplaodHealthImageActivity screen = follow(info, UplaodHealthImageActivity.class);

        click(screen, R.id.bt_submit);
        // until waits for the refusal toast instead of reading it at once; the screen must still
        // be open afterwards.
        until(() -> "请至少上传一张证照图片".equals(toast()));
        assertFalse(screen.isFinishing());

        pickPhoto(screen, screen.findViewById(R.id.add_image_layout), "licence.png");
        click(screen, R.id.bt_submit);
        until(screen::isFinishing);
        assertEquals("操作成功", toast());
        // Exactly one licence is saved, and its URL must hold the picked bytes.
        assertEquals(1, server.profile().getAsJsonArray("licences").size());
        String licence = server.profile().getAsJsonArray("licences").get(0).getAsString();
        assertArrayEquals(PHOTO, uploaded(licence));

        backToStoreInfo();
        click(info, R.id.ll_zlwsxkz);
        // Opening the licences again hands the saved URL over in the images extra.
        assertEquals(List.of(licence), shadowOf(info).getNextStartedActivity().getStringArrayListExtra("images"));
    }

    @Test
    public void signatureImageIsUploadedAndNoImageIsNotSent() throws IOException {
        StoreInfoActivity info = openStoreInfo();
        click(info, R.id.ll_sign);
        UplaodSignImageActivity screen = follow(info, UplaodSignImageActivity.class);
        BGASortableNinePhotoLayout photos = screen.findViewById(R.id.add_image_layout);

        // with no signature yet the profile hands over one blank entry; a picked photo takes its place,
        // and so does one picked after it: the one photo shown is the one sent
        assertEquals(List.of(""), photos.getData());
        pickPhoto(screen, photos, "sign.png");
        // A second pick replaces the first, so the grid holds only the latest path.
        assertEquals(pickPhoto(screen, photos, "sign2.png"), photos.getData());
        click(screen, R.id.bt_submit);
        until(screen::isFinishing);
        assertEquals("操作成功", toast());
        assertArrayEquals(PHOTO, uploaded(profile("sign_image")));

        backToStoreInfo();
        // Once a signature is saved, the row shows the tabfour_211 label and the upload prompt is
        // hidden.
        assertEquals(screen.getString(R.string.tabfour_211), text(info, R.id.tv_sign));
        assertEquals(View.GONE, info.findViewById(R.id.tv_to_upload).getVisibility());

        // the signature now set is handed over; removed with its mark, nothing is sent
        click(info, R.id.ll_sign);
        UplaodSignImageActivity again = follow(info, UplaodSignImageActivity.class);
        BGASortableNinePhotoLayout kept = again.findViewById(R.id.add_image_layout);
        assertEquals(List.of(profile("sign_image")), kept.getData());
        ((ViewGroup) kept.getChildAt(0)).getChildAt(1).performClick();
        click(again, R.id.bt_submit);
        assertEquals(again.getString(R.string.tabfour_215), toast());
    }

    private BusizTimeSettingActivity openBusinessSettings() {
        // The wait lets the business settings load before the switches are read.
        BusizTimeSettingActivity screen = open(BusizTimeSettingActivity.class);
        awaitNetwork();
        return screen;
    }

    @Test
    public void storeIsClosedAfterConfirmingAndOpenedAgain() {
        BusizTimeSettingActivity screen = openBusinessSettings();
        // The store starts open, and the server holds status 1.
        assertTrue(opened(screen, R.id.svb));

        click(screen, R.id.svb);
        // Cancelling the confirmation leaves the switch on and status 1, because the switch moves
        // only when the screen tells it to.
        clickButton(screen.getString(R.string.cancel));
        assertTrue(opened(screen, R.id.svb));
        assertEquals("1", profile("status"));

        click(screen, R.id.svb);
        clickButton(screen.getString(R.string.confirm));
        // Confirming closes the store: status becomes 2, the switch turns off and the closed
        // notice shows.
        assertEquals("2", profile("status"));
        assertFalse(opened(screen, R.id.svb));
        assertEquals("店铺已暂停营业，顾客暂时无法下单", text(screen, R.id.tv_setting_info).trim());

        // Reopening needs no confirmation: one tap sets status 1 and clears the info text.
        click(screen, R.id.svb);
        assertEquals("1", profile("status"));
        assertTrue(opened(screen, R.id.svb));
        assertEquals("", text(screen, R.id.tv_setting_info));
    }

    private static Dialog shownDialog(BusizTimeSettingActivity screen, String tag) {
        // Rest-day dialogs are found by their fragment tags, weekdialog and monthdialog.
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void restDaysAreSetWeeklyAndMonthly() {
        BusizTimeSettingActivity screen = openBusinessSettings();
        // Turning weekly rest on with no day chosen gives a toast and keeps is_week at 2.
        click(screen, R.id.svb_week);
        assertEquals("请选择休息日", toast());
        assertEquals("2", profile("is_week"));

        click(screen, R.id.week_parent);
        View week = shownDialog(screen, "weekdialog").getWindow().getDecorView();
        clickIn(week, R.id.week_1);
        clickIn(week, R.id.week_3);
        clickIn(week, R.id.stv_sbumit);
        assertEquals("1", profile("is_week"));
        // Chosen days are joined with 、 in weekday order, for example week1 then week3. The same
        // text is stored, shown in the row and used in the info line.
        String days = screen.getString(R.string.week1) + "、" + screen.getString(R.string.week3);
        assertEquals(days, profile("week_data"));
        assertTrue(opened(screen, R.id.svb_week));
        assertEquals(days, text(screen, R.id.tv_week_setting));
        assertTrue(text(screen, R.id.tv_setting_info).contains("每周" + days + "休息"));

        click(screen, R.id.svb_month);
        click(screen, R.id.month_parent);
        Dialog month = shownDialog(screen, "monthdialog");
        // Rows 0 and 14 are the 1st and the 15th, saved as 1号、15号.
        clickIn(row(month.findViewById(R.id.rv_month), 0), R.id.tv_item);
        clickIn(row(month.findViewById(R.id.rv_month), 14), R.id.tv_item);
        clickIn(month.getWindow().getDecorView(), R.id.stv_sbumit);
        assertEquals("1", profile("is_date"));
        assertEquals("1号、15号", profile("date_data"));
        assertEquals("1号、15号", text(screen, R.id.tv_month_setting));

        // Turning weekly rest off sets is_week to 2, so the info line names only the monthly days.
        click(screen, R.id.svb_week);
        assertEquals("2", profile("is_week"));
        assertFalse(opened(screen, R.id.svb_week));
        assertEquals("每月1号、15号休息", text(screen, R.id.tv_setting_info).trim());

        // day 1 off, then on again: the one day left (15号) is ticked when the dialog opens, so it stays
        for (int day : new int[]{0, 0}) {
            click(screen, R.id.month_parent);
            month = shownDialog(screen, "monthdialog");
            clickIn(row(month.findViewById(R.id.rv_month), day), R.id.tv_item);
            clickIn(month.getWindow().getDecorView(), R.id.stv_sbumit);
        }
        assertEquals("1号、15号", profile("date_data"));
    }

    @Test
    public void cashOnDeliveryIsSavedAndAMalformedLimitIsRefused() {
        // The screen gets its title from the KEY_TITLE extra.
        CodSettingActivity screen = open(CodSettingActivity.class, new Intent().putExtra("KEY_TITLE", "货到付款"));
        awaitNetwork();
        assertTrue(opened(screen, R.id.switch_cod));
        // The server starts with cash on delivery on, a limit of 500, the platform guarantee on
        // and the mini program guarantee off.
        assertEquals("500", text(screen, R.id.et_cod_max));
        assertTrue(opened(screen, R.id.switch_platform));
        assertFalse(opened(screen, R.id.switch_mini_program));

        // 12.345 is refused as not a number: a toast shows, the screen stays open and 500 is kept.
        type(screen, R.id.et_cod_max, "12.345");
        click(screen, R.id.tv_submit);
        assertEquals("货到付款额度请输入数字", toast());
        assertFalse(screen.isFinishing());
        assertEquals("500", profile("cod_max"));

        type(screen, R.id.et_cod_max, "800");
        // These taps turn cash on delivery off and the mini program guarantee on, so the server
        // ends with is_open_cod 0 and applet_guarantee 1. The platform guarantee stays 1.
        click(screen, R.id.switch_cod);
        click(screen, R.id.switch_mini_program);
        click(screen, R.id.tv_submit);
        assertTrue(screen.isFinishing());
        assertEquals("操作成功", toast());
        assertEquals("0", profile("is_open_cod"));
        assertEquals("800", profile("cod_max"));
        assertEquals("1", profile("platform_guarantee"));
        assertEquals("1", profile("applet_guarantee"));
    }

    @Test
    public void customerPickUpIsTurnedOnWithAnImageAndAnAddressIsRequired() throws IOException {
        CustomerPickUpSettingActivity screen = open(CustomerPickUpSettingActivity.class);
        awaitNetwork();
        // Pick-up starts off with its details hidden; turning it on shows them.
        assertFalse(opened(screen, R.id.switch_pickup));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_info).getVisibility());

        click(screen, R.id.switch_pickup);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_info).getVisibility());
        click(screen, R.id.tv_submit);
        // Submitting with no address gives the empty-address toast and leaves pickup at 0.
        assertEquals(screen.getString(R.string.customer_pick_up_setting_tip_empty_address), toast());
        assertEquals("0", profile("pickup"));

        pickCroppedPhoto(screen);
        type(screen, R.id.et_address, "示例路 88 号一楼前台");
        click(screen, R.id.tv_submit);

        assertTrue(screen.isFinishing());
        assertEquals("1", profile("pickup"));
        assertEquals("示例路 88 号一楼前台", profile("pickup_address"));
        String image = profile("pickup_image");
        assertArrayEquals(PHOTO, uploaded(image));

        CustomerPickUpSettingActivity again = open(CustomerPickUpSettingActivity.class);
        awaitNetwork();
        assertTrue(opened(again, R.id.switch_pickup));
        assertEquals("示例路 88 号一楼前台", text(again, R.id.et_address));
        // When the screen is reopened, the grid's one entry is the stored image URL.
        assertEquals(List.of(image), ((BGASortableNinePhotoLayout) again.findViewById(R.id.photoLayout)).getData());
    }

    /** Picks a photo for the pick-up counter; the crop screen is not run: it hands back the picked file. */
    private BGASortableNinePhotoLayout pickCroppedPhoto(CustomerPickUpSettingActivity screen) throws IOException {
        BGASortableNinePhotoLayout photos = screen.findViewById(R.id.photoLayout);
        ArrayList<String> picked = pickPhoto(screen, photos, "counter.png");
        // The crop screen is never built; its result is handed back holding the picked paths under
        // the key it reads.
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putStringArrayListExtra("AlbumCrop.KEY_OUTPUT_IMAGE_LIST", picked));
        // The wait ends once the grid holds one local path; a stored image would start with http.
        until(() -> photos.getItemCount() == 1 && !photos.getData().get(0).startsWith("http"));
        return photos;
    }

    @Test
    public void customerPickUpKeepsItsImageWhenItIsOnlyPreviewedOrANewOneIsRemoved() throws IOException {
        String image = server.url("/uploads/counter.png");
        server.profile().addProperty("pickup_image", image);
        CustomerPickUpSettingActivity screen = open(CustomerPickUpSettingActivity.class);
        awaitNetwork();
        // the stored photo is only looked at in the preview
        ((BGASortableNinePhotoLayout) screen.findViewById(R.id.photoLayout)).getChildAt(0).performClick();
        // The preview screen is built from the intent, and its own result is fed back, so the grid
        // gets what the preview returns.
        Intent preview = shadowOf(screen).getNextStartedActivityForResult().intent;
        BGAPhotoPickerPreviewActivity shown = open(BGAPhotoPickerPreviewActivity.class, preview);
        shadowOf(screen).receiveResult(preview, Activity.RESULT_OK, shadowOf(shown).getResultIntent());
        click(screen, R.id.switch_pickup);
        type(screen, R.id.et_address, "示例路 88 号一楼前台");
        click(screen, R.id.tv_submit);
        assertTrue(screen.isFinishing());
        assertEquals("示例路 88 号一楼前台", profile("pickup_address"));
        // Only previewing the stored photo keeps its URL unchanged on the server.
        assertEquals(image, profile("pickup_image"));

        // a new photo is picked, then removed with its mark
        CustomerPickUpSettingActivity again = open(CustomerPickUpSettingActivity.class);
        awaitNetwork();
        ((ViewGroup) pickCroppedPhoto(again).getChildAt(0)).getChildAt(1).performClick();
        click(again, R.id.tv_submit);
        assertTrue(again.isFinishing());
        assertEquals(image, profile("pickup_image"));
    }

    @Test
    public void balanceExchangeIsTurnedOnAndAMissingAmountIsRefused() {
        BalanceExchangeRateActivity screen = open(BalanceExchangeRateActivity.class);
        awaitNetwork();
        // Balance exchange starts off; turning it on without an amount gives a toast and keeps
        // is_balance_exchange at 0.
        assertFalse(opened(screen, R.id.sv_rate));

        click(screen, R.id.sv_rate);
        click(screen, R.id.bt_submit);
        assertEquals("请输入兑换金额", toast());
        assertFalse(screen.isFinishing());
        assertEquals("0", profile("is_balance_exchange"));

        type(screen, R.id.et_rate, "50");
        click(screen, R.id.bt_submit);
        assertTrue(screen.isFinishing());
        assertEquals("1", profile("is_balance_exchange"));
        assertEquals("50", profile("exchange_money"));

        // Reopening shows the switch on and the saved amount of 50.
        BalanceExchangeRateActivity again = open(BalanceExchangeRateActivity.class);
        awaitNetwork();
        assertTrue(opened(again, R.id.sv_rate));
        assertEquals("50", text(again, R.id.et_rate));
    }
}
