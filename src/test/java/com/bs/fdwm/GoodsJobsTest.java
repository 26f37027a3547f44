/*
 * Robolectric tests drive the merchant app's goods screens against the replacement server and then
 * check both what the screens show and what the server stored. Each test opens a screen, waits for
 * its loads with awaitNetwork, acts on rows, dialogs or follow-up activities, and reads the stored
 * records back through server. The private helpers chain these steps: openGoods feeds newGoodsForm
 * and editForm, and fillSpec, pickTime, addPhoto and qrFrame fill in the parts of a goods form.
 * Expected counts and ids such as 7 goods, 4 categories and next id 303 depend on the server's
 * seeded data.
 */
package com.bs.fdwm;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bs.fdwm.activity.AttrListActivity;
import com.bs.fdwm.activity.CommodityActivity;
import com.bs.fdwm.activity.CommodityCategoryActivity;
import com.bs.fdwm.activity.EditCommodityActivity;
import com.bs.fdwm.activity.KeShouTimeActivity;
import com.bs.fdwm.activity.ScanActivity;
import com.bs.fdwm.activity.SelectCommodityCategoryActivity;
import com.bs.fdwm.activity.WarningCommodityActivity;
import com.bs.fdwm.activity.news.SearchActivity;
import com.bs.fdwm.activity.news.SearchFoodActivity;
import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods and categories kept on the replacement server. */
public class GoodsJobsTest extends ServerTestBase {

    /**
     * Reads one field of a stored goods record as a string, so the server's state is checked
     * rather than the screen's.
     */
    private String goodsField(String id, String field) {
        return server.goods(id).get(field).getAsString();
    }

    /**
     * The wait comes before returning so that callers find the category and goods lists already
     * filled from the first load.
     */
    private CommodityActivity openGoods() {
        CommodityActivity screen = open(CommodityActivity.class);
        awaitNetwork();
        return screen;
    }

    @Test
    public void goodsAreBrowsedByCategory() {
        CommodityActivity screen = openGoods();
        // The header count is 7, the same total that later tests expect server.goods() to keep
        // after a refused or edited save.
        assertEquals("7", ((TextView) screen.findViewById(R.id.tv_sum_caipin)).getText().toString());
        assertTrue(rowTexts(list(screen, R.id.rv_category)).containsAll(List.of("热销", "主食", "饮品", "小吃")));
        assertTrue(rowTexts(list(screen, R.id.rv_commodity)).containsAll(List.of("招牌红烧肉饭", "宫保鸡丁饭")));

        // Selecting category row 1 reloads the goods list with that category's items only, so an
        // item from the first category must disappear.
        row(list(screen, R.id.rv_category), 1).performClick();
        awaitNetwork();
        List<String> goods = rowTexts(list(screen, R.id.rv_commodity));
        assertTrue(goods.containsAll(List.of("扬州炒饭", "牛肉拉面", "酸辣粉")));
        assertFalse(goods.contains("宫保鸡丁饭"));

        // Row 3 is a category with no goods here, so the reload leaves the list empty and shows
        // tv_empty instead.
        row(list(screen, R.id.rv_category), 3).performClick();
        awaitNetwork();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void goodsGoOffAndOnTheShelf() {
        CommodityActivity screen = openGoods();
        // The shelf toggle on row 1 (goods 102) sets its stored status to 0, and the same button
        // then reads as the opposite action.
        clickIn(row(list(screen, R.id.rv_commodity), 1), R.id.tv_xiajia);
        assertEquals("0", goodsField("102", "status"));
        assertEquals("上架", ((TextView) row(list(screen, R.id.rv_commodity), 1).findViewById(R.id.tv_xiajia)).getText().toString());

        // A second click on the same row turns the status back to 1, so the toggle flips both
        // ways.
        clickIn(row(list(screen, R.id.rv_commodity), 1), R.id.tv_xiajia);
        assertEquals("1", goodsField("102", "status"));
    }

    @Test
    public void signatureDishIsToggled() {
        CommodityActivity screen = openGoods();
        View signature = row(list(screen, R.id.rv_commodity), 0).findViewById(R.id.iv_signature);
        assertTrue(signature.isSelected());
        // Row 0 (goods 101) starts selected, so a click stores signature 0 and redraws the icon as
        // unselected.
        clickIn(row(list(screen, R.id.rv_commodity), 0), R.id.iv_signature);
        assertEquals("0", goodsField("101", "signature"));
        assertFalse(row(list(screen, R.id.rv_commodity), 0).findViewById(R.id.iv_signature).isSelected());
    }

    @Test
    public void sortNumberIsChangedAndAnEmptyOneIsNotSent() {
        CommodityActivity screen = openGoods();
        // The sort dialog opens with the item's current sort number, 2 for goods 102.
        clickIn(row(list(screen, R.id.rv_commodity), 1), R.id.tv_paixu);
        EditText sort = dialog().findViewById(R.id.et_sort);
        assertEquals("2", sort.getText().toString());

        // An empty value must keep the dialog open and send nothing, which shows up as the dialog
        // still showing after the confirm click.
        sort.setText("");
        clickIn(dialog().getWindow().getDecorView(), R.id.rl_dh);
        assertTrue(dialog().isShowing());

        // With 0 the dialog closes and the stored sort becomes 0, so goods 102 moves from row 1 to
        // the top of the list.
        sort.setText("0");
        clickIn(dialog().getWindow().getDecorView(), R.id.rl_dh);
        assertFalse(dialog().isShowing());
        assertEquals("0", goodsField("102", "sort"));
        assertTrue(texts(row(list(screen, R.id.rv_commodity), 0)).contains("宫保鸡丁饭"));
    }

    @Test
    public void goodsAreSearchedAndTheKeywordIsKept() {
        SearchActivity search = open(SearchActivity.class);
        // The search button on tv_right opens the results screen; the keyword is expected to match
        // exactly one row.
        type(search, R.id.editText, "炒饭");
        click(search, R.id.tv_right);
        SearchFoodActivity found = follow(search, SearchFoodActivity.class);
        ListView rows = found.findViewById(R.id.listView);
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("扬州炒饭"));

        SearchActivity again = open(SearchActivity.class);
        // A new search screen must list the earlier keyword in its history, so the first search is
        // stored somewhere it can be read back.
        until(() -> texts(again.findViewById(R.id.warpLayout)).contains("炒饭"));
        // The keyboard's search action is a second way to start a search and must open the results
        // screen just as the button does.
        type(again, R.id.editText, "拉面");
        ((EditText) again.findViewById(R.id.editText)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView noodles = follow(again, SearchFoodActivity.class).findViewById(R.id.listView);
        assertTrue(texts(noodles.getAdapter().getView(0, null, noodles)).contains("牛肉拉面"));
    }

    @Test
    public void searchIsPulledAgainAfterAFailedLoad() {
        // Only the first search request fails; the pull-to-refresh below must make a fresh request
        // and fill the list.
        server.failNext("Merchant/searchGoodsList", "服务器繁忙");
        SearchFoodActivity found = open(SearchFoodActivity.class, new Intent().putExtra("keyWord", "炒饭"));
        // After the failed first load, autoRefresh triggers the retry, which returns the single
        // matching row.
        awaitNetwork();
        ((SmartRefreshLayout) found.findViewById(R.id.smartRefreshLayout)).autoRefresh();
        awaitNetwork();
        assertEquals(1, ((ListView) found.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void lowStockGoodsAreListed() {
        // Only one item is below its stock warning level in the seeded data, goods 301.
        WarningCommodityActivity screen = open(WarningCommodityActivity.class);
        awaitNetwork();
        assertEquals(1, list(screen, R.id.recycler).getAdapter().getItemCount());
        assertTrue(texts(row(list(screen, R.id.recycler), 0)).contains("柠檬红茶"));

        // The edit button on a warning row opens the edit screen with the row's id under the
        // Goods_id extra.
        clickIn(row(list(screen, R.id.recycler), 0), R.id.tv_edit);
        assertEquals("301", shadowOf(screen).getNextStartedActivity().getStringExtra("Goods_id"));
    }

    @Test
    public void categoriesAreListed() {
        CommodityCategoryActivity screen = open(CommodityCategoryActivity.class);
        awaitNetwork();
        List<String> rows = rowTexts(list(screen, R.id.rv));
        assertTrue(rows.containsAll(List.of("热销", "主食", "饮品", "小吃")));
    }

    @Test
    public void categoryIsAddedAndOfferedInThePicker() {
        CommodityCategoryActivity screen = open(CommodityCategoryActivity.class);
        awaitNetwork();
        // base_ok_tv opens the add-category dialog; a sort number alone is typed first to test the
        // missing-name case.
        click(screen, R.id.base_ok_tv);
        ((EditText) dialog().findViewById(R.id.et_sort)).setText("5");
        clickIn(dialog().getWindow().getDecorView(), R.id.rl_dh);
        // The category count stays at 4, proving that nothing reached the server.
        assertTrue("an empty name is not sent", dialog().isShowing());
        assertEquals(4, server.categories().size());

        ((EditText) dialog().findViewById(R.id.et_name)).setText("凉菜");
        // With a name, the new category gets id 5, the next after the four seeded ones, and shows
        // up in the list.
        clickIn(dialog().getWindow().getDecorView(), R.id.rl_dh);
        assertEquals("凉菜", server.category("5").get("name").getAsString());
        assertTrue(rowTexts(list(screen, R.id.rv)).contains("凉菜"));

        // The category picker loads its own list, so it sees the new category only because the
        // server stored it.
        SelectCommodityCategoryActivity picker = open(SelectCommodityCategoryActivity.class);
        awaitNetwork();
        assertTrue(rowTexts(list(picker, R.id.rv)).contains("凉菜"));
    }

    @Test
    public void categoryIsEditedAndAnAddAfterwardsAddsANewOne() {
        CommodityCategoryActivity screen = open(CommodityCategoryActivity.class);
        awaitNetwork();
        // The edit dialog is filled with the row's current name before changing it.
        clickIn(row(list(screen, R.id.rv), 0), R.id.rl_edit);
        EditText name = dialog().findViewById(R.id.et_name);
        assertEquals("热销", name.getText().toString());
        name.setText("人气推荐");
        clickIn(dialog().getWindow().getDecorView(), R.id.rl_dh);
        assertEquals("人气推荐", server.category("1").get("name").getAsString());

        // After an edit, the add dialog must open blank and create id 5 while leaving category 1
        // as edited, so the dialog keeps no edit state.
        click(screen, R.id.base_ok_tv);
        assertEquals("", ((EditText) dialog().findViewById(R.id.et_name)).getText().toString());
        ((EditText) dialog().findViewById(R.id.et_name)).setText("凉菜");
        ((EditText) dialog().findViewById(R.id.et_sort)).setText("5");
        clickIn(dialog().getWindow().getDecorView(), R.id.rl_dh);
        assertEquals("人气推荐", server.category("1").get("name").getAsString());
        assertEquals("凉菜", server.category("5").get("name").getAsString());
    }

    @Test
    public void emptyCategoryIsDeletedButOneWithGoodsIsKept() {
        CommodityCategoryActivity screen = open(CommodityCategoryActivity.class);
        awaitNetwork();
        // Category row 0 still holds goods, so the server refuses the delete with a toast and the
        // category stays.
        clickIn(row(list(screen, R.id.rv), 0), R.id.rl_delete);
        clickButton(screen.getString(R.string.mx_2));
        assertEquals("该分类下还有商品，请先删除或移走商品", ShadowToast.getTextOfLatestToast());
        assertEquals("热销", server.category("1").get("name").getAsString());

        // Row 3 has no goods, so after confirming it is removed both from the server and from the
        // list.
        clickIn(row(list(screen, R.id.rv), 3), R.id.rl_delete);
        clickButton(screen.getString(R.string.mx_2));
        assertNull(server.category("4"));
        assertFalse(rowTexts(list(screen, R.id.rv)).contains("小吃"));
    }

    /** A blank form, opened as the goods screen's "add" opens it. */
    private EditCommodityActivity newGoodsForm() {
        // The add button on tv_right opens the edit form without a goods id, which is how a new
        // item starts.
        CommodityActivity goods = openGoods();
        goods.findViewById(R.id.tv_right).performClick();
        return follow(goods, EditCommodityActivity.class);
    }

    /**
     * The inventory warning is always 10; only name, price and stock change between callers.
     */
    private static void fillSpec(EditCommodityActivity form, String name, String price, String stock) {
        type(form, R.id.et_ggmc, name);
        type(form, R.id.et_jg, price);
        type(form, R.id.et_kcsl, stock);
        type(form, R.id.et_inventory_warning, "10");
    }

    private static void pickTime(View field, int hour) {
        field.performClick();
        // The test expects wheel item index to equal the shown hour and minute, so hour 10 with
        // minute item 30 becomes 10:30.
        Dialog picker = dialog();
        ((WheelView) picker.findViewById(R.id.hour)).setCurrentItem(hour);
        ((WheelView) picker.findViewById(R.id.min)).setCurrentItem(30);
        picker.findViewById(R.id.tv_finish).performClick();
    }

    @Test
    public void goodsItemIsAddedWithEverythingItHolds() throws Exception {
        EditCommodityActivity form = newGoodsForm();
        // Camera and storage permissions are granted first because the scan and photo steps below
        // need them.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // category
        click(form, R.id.ll_dnfl);
        // Category row 1 in the picker is the one the form then shows and saves as class_id 2.
        SelectCommodityCategoryActivity picker = follow(form, SelectCommodityCategoryActivity.class);
        row(list(picker, R.id.rv), 1).performClick();
        awaitNetwork();
        assertEquals("主食", ((TextView) form.findViewById(R.id.tv_dnfl)).getText().toString());

        // attributes
        click(form, R.id.ll_spsx);
        // Each iv_add click appends the typed tag to the attribute, so two clicks give one
        // attribute with two values, shown joined.
        AttrListActivity attributes = follow(form, AttrListActivity.class);
        type(attributes, R.id.et_sxmc, "辣度");
        type(attributes, R.id.et_sxbq, "微辣");
        click(attributes, R.id.iv_add);
        type(attributes, R.id.et_sxbq, "特辣");
        click(attributes, R.id.iv_add);
        click(attributes, R.id.base_ok_tv);
        assertTrue(texts(row(list(form, R.id.rv_info), 0)).contains("微辣、特辣"));

        // sale times: Monday to Friday, 10:30 to 14:30
        click(form, R.id.ll_kssj);
        KeShouTimeActivity times = follow(form, KeShouTimeActivity.class);
        // Custom time is chosen before picking start and end times; the day picker then turns off
        // rows 5 and 6, leaving weekdays 1 to 5 as saved.
        click(times, R.id.ll_diy_time);
        pickTime(times.findViewById(R.id.tv_start_time), 10);
        pickTime(times.findViewById(R.id.tv_end_time), 14);
        click(times, R.id.ll_date);
        RecyclerView days = dialog().findViewById(R.id.rv);
        row(days, 5).performClick();
        row(days, 6).performClick();
        clickIn(dialog().getWindow().getDecorView(), R.id.rl_dh);
        click(times, R.id.base_ok_tv);
        assertEquals("10:30-14:30", ((TextView) form.findViewById(R.id.tv_time)).getText().toString());

        // barcode, read from a QR code the scanner sees
        click(form, R.id.iv_ewm);
        // The form starts the scanner for a result; the test opens that intent itself so it can
        // feed the camera a frame.
        Intent scan = shadowOf(form).getNextStartedActivityForResult().intent;
        ScanActivity scanner = open(ScanActivity.class, scan);
        CaptureFragment camera = (CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        // A generated 240-pixel QR code holding the barcode number stands in for a camera frame.
        camera.decodeFrame(qrFrame("6901234567111", 240), 240, 240);
        // The scanner's result is handed back to the form by hand, which is how the code reaches
        // the et_sptm field.
        shadowOf(form).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("6901234567111", ((EditText) form.findViewById(R.id.et_sptm)).getText().toString());

        // This is the first upload on the server, so its image id is 1, the value later expected
        // in img_id_arr.
        addPhoto(form, "dish.png");
        assertEquals(1, server.images().size());

        type(form, R.id.et_spbt, "番茄炒蛋饭");
        fillSpec(form, "标准份", "16", "100");
        click(form, R.id.bt_save);

        assertTrue(form.isFinishing());
        // The new goods item gets id 303; the stored record is checked for category, code, image,
        // price, attribute values and sale times.
        JsonObject saved = server.goods("303");
        assertEquals("番茄炒蛋饭", saved.get("goods_name").getAsString());
        assertEquals("2", saved.get("class_id").getAsString());
        assertEquals("6901234567111", saved.get("code").getAsString());
        assertEquals("1", saved.get("img_id_arr").getAsString());
        assertEquals("16", saved.getAsJsonArray("sku_list").get(0).getAsJsonObject().get("price").getAsString());
        assertEquals("[\"微辣\",\"特辣\"]", saved.getAsJsonArray("attr_list").get(0).getAsJsonObject().get("attr_value").toString());
        assertEquals("[\"1\",\"2\",\"3\",\"4\",\"5\"]", saved.getAsJsonObject("sale_time").get("weekday").toString());
        assertEquals("10:30", saved.getAsJsonObject("sale_time").getAsJsonArray("periods").get(0).getAsJsonObject().get("start_time").getAsString());

        // A freshly opened goods screen shows the new item under category row 1, so the save
        // reached the server.
        CommodityActivity goods = openGoods();
        row(list(goods, R.id.rv_category), 1).performClick();
        awaitNetwork();
        assertTrue(rowTexts(list(goods, R.id.rv_commodity)).contains("番茄炒蛋饭"));
    }

    /** Adds a new picture as the user does: picked, cropped (the crop screen hands back the picked file), uploaded. */
    private void addPhoto(EditCommodityActivity form, String name) throws Exception {
        // A small file is written into the public pictures folder so the picker has a real file to
        // select.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        BGASortableNinePhotoLayout photos = form.findViewById(R.id.photoLayout);
        // The count is taken before picking so that the wait below ends only once the new photo is
        // added.
        int count = photos.getItemCount();
        Intent picked = pickInAlbum(form, photos, photo);
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        // The crop result returns the picked file under the key the form reads, skipping a real
        // crop step.
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("AlbumCrop.KEY_OUTPUT_IMAGE_LIST", BGAPhotoPickerActivity.getSelectedPhotos(picked)));
        until(() -> photos.getItemCount() > count);
    }

    private static byte[] qrFrame(String text, int size) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // The frame is laid out as a YUV 4:2:0 preview: size × size luminance bytes, then half as
        // many again for colour, left at zero; 240 gives 57600 + 28800 = 86400 bytes.
        byte[] frame = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Dark QR modules become luminance 0 and light ones 255, so only the first 57600
                // bytes carry the code.
                frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void goodsItemWithoutCategoryIsRefused() {
        // Every field except the category is filled, so the save must stop at the category check
        // with a toast and store nothing.
        EditCommodityActivity form = newGoodsForm();
        type(form, R.id.et_spbt, "番茄炒蛋饭");
        fillSpec(form, "标准份", "16", "100");
        click(form, R.id.bt_save);

        assertFalse(form.isFinishing());
        assertEquals("请选择商品分类", ShadowToast.getTextOfLatestToast());
        assertEquals(7, server.goods().size());
    }

    /**
     * The three ids are the goods under category row 1 in list order, so 202 maps to row 1; only
     * these ids can be opened here.
     */
    private EditCommodityActivity editForm(String goodsId) {
        CommodityActivity goods = openGoods();
        row(list(goods, R.id.rv_category), 1).performClick();
        awaitNetwork();
        List<String> ids = List.of("201", "202", "203");
        clickIn(row(list(goods, R.id.rv_commodity), ids.indexOf(goodsId)), R.id.tv_edit);
        return follow(goods, EditCommodityActivity.class);
    }

    @Test
    public void goodsItemIsEdited() {
        // Goods 202 loads with its name, category, two specs (the second priced 25) and an
        // attribute with three values.
        EditCommodityActivity form = editForm("202");
        assertEquals("牛肉拉面", ((EditText) form.findViewById(R.id.et_spbt)).getText().toString());
        assertEquals("主食", ((TextView) form.findViewById(R.id.tv_dnfl)).getText().toString());
        ViewGroup specs = form.findViewById(R.id.ll_container);
        assertEquals(2, specs.getChildCount());
        assertEquals("25", ((EditText) specs.getChildAt(1).findViewById(R.id.et_jg)).getText().toString());
        assertTrue(texts(row(list(form, R.id.rv_info), 0)).contains("不辣、微辣、特辣"));

        // Only the name and the second spec's price change; the rest must be sent back unchanged.
        type(form, R.id.et_spbt, "红烧牛肉面");
        ((EditText) specs.getChildAt(1).findViewById(R.id.et_jg)).setText("26");
        click(form, R.id.bt_save);

        assertTrue(form.isFinishing());
        JsonObject saved = server.goods("202");
        assertEquals("红烧牛肉面", saved.get("goods_name").getAsString());
        // The second sku keeps sku_id 5, so the existing spec is updated instead of a new one
        // being added, and the total stays 7.
        JsonObject large = saved.getAsJsonArray("sku_list").get(1).getAsJsonObject();
        assertEquals("5", large.get("sku_id").getAsString());
        assertEquals("26", large.get("price").getAsString());
        assertEquals("不辣", saved.getAsJsonArray("attr_list").get(0).getAsJsonObject().getAsJsonArray("attr_value").get(0).getAsString());
        assertEquals(7, server.goods().size());
    }

    @Test
    public void goodsItemWithoutSaleTimesIsEdited() {
        // sale_time is removed from the stored record before the form loads it, so the form must
        // load and save an item without sale times.
        server.goods("201").remove("sale_time");
        EditCommodityActivity form = editForm("201");
        assertEquals("扬州炒饭", ((EditText) form.findViewById(R.id.et_spbt)).getText().toString());
        click(form, R.id.bt_save);
        assertTrue(form.isFinishing());
    }

    @Test
    public void photoWhoseUploadFailedIsDeletedWithoutTheOthersImage() throws Exception {
        EditCommodityActivity form = editForm("201");
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only the first upload fails, so the first photo has no server image and the second gets
        // image id 1.
        server.failNext("Merchant/goodsImgUpload", "上传失败");
        addPhoto(form, "first.png");
        addPhoto(form, "second.png");
        // Clicking the second child of the first photo cell removes the failed photo and leaves
        // one, so the save must send only the second photo's id.
        BGASortableNinePhotoLayout photos = form.findViewById(R.id.photoLayout);
        ((ViewGroup) photos.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, photos.getItemCount());
        click(form, R.id.bt_save);
        assertEquals("1", goodsField("201", "img_id_arr"));
    }

    @Test
    public void goneGoodsItemClosesTheForm() {
        // Goods id 999 is not on the server, so loading fails and the form asks to be closed.
        EditCommodityActivity form = open(EditCommodityActivity.class, new Intent().putExtra("Goods_id", "999")
                .putExtra("class_id", "").putExtra("class_name", "").putExtra("new", "2"));
        awaitNetwork();
        clickButton(form.getString(R.string.confirm));
        assertTrue(form.isFinishing());
    }

    @Test
    public void goodsItemIsDeleted() {
        EditCommodityActivity form = editForm("201");
        // On the edit form base_ok_tv starts a delete, which happens only after the confirm button
        // and then closes the form.
        click(form, R.id.base_ok_tv);
        clickButton(form.getString(R.string.confirm));

        assertTrue(form.isFinishing());
        assertNull(server.goods("201"));
    }
}
