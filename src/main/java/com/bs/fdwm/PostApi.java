/*
 * Builds and sends the merchant app's HTTP calls to a takeout backend and an IM backend, with one
 * static method per server action. Each method copies its arguments into a fresh TreeMap under the
 * server's parameter names. Some methods also add fixed values or drop optional keys before
 * handing the map and the caller's callback to an OkGoUtils request or upload helper. No method
 * waits for or reads a response, so results reach the caller only through the callback it passed
 * in. The class keeps no state of its own. The IM calls read the current user from the MyApp
 * singleton at call time, and a few methods take a caller-built map or a caller-chosen path
 * instead.
 */
package com.bs.fdwm;

import android.text.TextUtils;

import com.bs.xyplibs.bean.UserBean;
import com.bs.xyplibs.callback.JsonCallback;
import com.bs.xyplibs.callback.MyStringCallback;
import com.bs.xyplibs.callback.MyStringDialogCallback;
import com.bs.xyplibs.callback.StringCallback;
import com.bs.xyplibs.callback.StringDialogCallback;
import com.bs.xyplibs.utils.OkGoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 接口类
 */

public class PostApi {

    /**
     * 登录接口
     */
    public static void Login(String username, String password, StringDialogCallback stringDialogCallback) {
        // A new map is created on every call and never shared, so concurrent calls cannot see each
        // other's parameters. TreeMap orders its keys alphabetically, so the order of the put
        // calls here does not decide the iteration order.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("username", username);
        maps.put("password", password);
        // The application instance is passed twice, in the same argument layout that every
        // postRequest call in this class uses. Which postRequest overload runs is fixed at compile
        // time by the static type of the callback.
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Mlogin/index", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 登录获取验证码接口
     */
    public static void GET_LOGIN_SMS(String phone, StringDialogCallback stringDialogCallback) {
        // The phone argument goes out under the key "mobile". This call only requests a code;
        // SMSLogin is the call that submits it.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("mobile", phone);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/mlogin/getSmsCode", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 登录接口
     */
    public static void SMSLogin(String mobile, String code, StringDialogCallback stringDialogCallback) {
        // Unlike Login, no password is sent. The received code goes out as "sms_code" next to the
        // same "mobile" key that GET_LOGIN_SMS uses.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("mobile", mobile);
        maps.put("sms_code", code);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/mlogin/smsLogin", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 获得手机验证码接口
     */
    public static void GetSMSCode(StringDialogCallback stringDialogCallback) {
        // No parameters are added, but an empty map is still passed instead of null, so the helper
        // always receives a map.
        TreeMap<String, String> maps = new TreeMap<>();
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/getSmsCode", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 设置支付密码
     */
    public static void SetPaymentPassword(String code, String password, StringDialogCallback dialogCallback) {
        // Sends an SMS code together with the new payment password. GetSMSCode is the
        // parameterless call in this class that requests a code from the same merchant controller.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("sms_code", code);
        maps.put("password", password);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/setPayPassword", MyApp.getInstance(), maps, dialogCallback);
    }

    /**
     * 获得商品分类列表
     */
    public static void getShopClassList(StringCallback stringCallback) {
        // This method and loadCommodityCategory send the same empty map with the same callback
        // type, and only the endpoint differs. Switching between them changes the server action,
        // not the shape of the request.
        TreeMap<String, String> maps = new TreeMap<>();
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/shopClassLists", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 获得商品分类列表
     */
    public static void loadCommodityCategory(StringCallback stringCallback) {
        // The request matches getShopClassList except for the server action it targets.
        TreeMap<String, String> maps = new TreeMap<>();
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/shopClassListsNew", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 新增或修改商品分类接口
     */
    public static void addOrEditClass(String name, String id, String sort, StringDialogCallback stringDialogCallback) {
        // Adding and editing share one endpoint, and all three values are always put. A null id is
        // stored as a null map value, because TreeMap accepts null values and rejects only null
        // keys.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("name", name);
        maps.put("id", id);
        maps.put("sort", sort);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/addOrUpdateShopClass", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 删除分类接口
     */
    public static void deleteGoodsClass(String id, MyStringCallback myStringCallback) {
        // Takes a MyStringCallback instead of a StringDialogCallback, which changes which
        // postRequest overload handles the call.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("id", id);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/deleteShopClass", MyApp.getInstance(), maps, myStringCallback);
    }

    /**
     * 获得商品列表
     */
    public static void getGoodsList(String class_id, String page, String single, StringCallback stringCallback) {
        // The paging and filter values are all strings, so the caller formats the numbers; for
        // example, page 2 is passed as "2".
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("class_id", class_id);
        maps.put("page", page);
        maps.put("single", single);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/goodsLists", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 修改商品状态
     */
    public static void setGoodsStatus(String goods_id, String status, StringDialogCallback stringDialogCallback) {
        // status is forwarded exactly as given, with no conversion from a boolean or an enum here.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("goods_id", goods_id);
        maps.put("status", status);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/changeGoodsState", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 删除商品
     */
    public static void deleteGood(String goods_id, StringDialogCallback stringDialogCallback) {
        // Sends only goods_id, and success or failure reaches the caller only through the
        // callback.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("goods_id", goods_id);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/deleteGoods", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 获取商品属性
     */
    public static void getGoosAttrs(StringDialogCallback stringDialogCallback) {
        // Fetches the attribute list with an empty parameter map.
        TreeMap<String, String> maps = new TreeMap<>();
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/getGoodsAttrList", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 新增与编辑商品
     */
    public static void addOrEditGoods(String data, File image, StringDialogCallback stringDialogCallback) {
        // Wraps the single file in a one-element list so that postJsObjct, which takes a list, can
        // be reused. A null image still yields a list that holds one null element. Because the
        // other overload takes List<File>, a literal null second argument is ambiguous at compile
        // time and needs a cast.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("goods_info", data);
        List<File> images = new ArrayList<>();
        images.add(image);
        OkGoUtils.postJsObjct(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/addOrUpdateGoods", MyApp.getInstance(), maps, images, stringDialogCallback);
    }

    /**
     * 新增与编辑商品
     */
    public static void addOrEditGoods(String data, List<File> image, StringDialogCallback stringDialogCallback) {
        // This overload uses uploadFile instead of postJsObjct and names the file part
        // "goods_image". The list is passed through untouched, so the caller keeps ownership of
        // it.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("goods_info", data);
        OkGoUtils.uploadFile(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/addOrUpdateGoods", MyApp.getInstance(), maps, image, "goods_image", stringDialogCallback);
    }

    /**
     * 上传商品图片
     */
    public static void uploadGoodsImg(File image, StringDialogCallback stringDialogCallback) {
        // Adds no text parameters, so the image is the only payload.
        TreeMap<String, String> maps = new TreeMap<>();
        OkGoUtils.uploadFile(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/goodsImgUpload", MyApp.getInstance(), maps, image, "", stringDialogCallback);
    }

    /**
     * 活动列表接口
     */
    public static void getActivitysList(StringDialogCallback stringDialogCallback) {
        // Loads the activity list with an empty parameter map.
        TreeMap<String, String> maps = new TreeMap<>();
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/activitys", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 获取订单
     */
    public static void getOrderLists(String is_bespoken, String status, String page, String date, String keyword, StringCallback stringCallback) {
        // is_bespoken is sent under the key "type", not under its own name, so callers must pass
        // the value the server expects for "type".
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("type", is_bespoken);
        maps.put("status", status);
        maps.put("page", page);
        maps.put("date", date);
        maps.put("keyword", keyword);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/orderLists", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 获取订单新版
     */
    public static void getOrderLists2(String is_bespoken, String status, String page, String date, String keyword, StringCallback stringCallback) {
        // Uses the same five keys and the same is_bespoken-to-"type" mapping as getOrderLists, and
        // only the endpoint differs. A change to the parameter names has to be made in both
        // methods.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("type", is_bespoken);
        maps.put("status", status);
        maps.put("page", page);
        maps.put("date", date);
        maps.put("keyword", keyword);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/ordersNew", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 新增活动和修改活动
     *
     * @param typeid               种类ID
     * @param contents             内容
     */
    public static void addActivitys(String typeid, String contents, StringDialogCallback stringDialogCallback) {
        // Adding and editing an activity share one endpoint. contents travels as one string, so
        // any structure inside it is built by the caller.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("typeid", typeid);
        maps.put("contents", contents);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/addActivity", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 删除活动接口
     */
    public static void cancleActivity(String typeid, String dataid, MyStringCallback myStringCallback) {
        // Identifies the activity by the pair typeid and dataid, and both keys are always put.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("typeid", typeid);
        maps.put("dataid", dataid);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/cancelActivity", MyApp.getInstance(), maps, myStringCallback);
    }

    /**
     * 获得订单详情信息
     */
    public static void getOrderDetail(String order_id, StringDialogCallback stringDialogCallback) {
        // Sends a single order_id.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("order_id", order_id);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/merchant/orderDetail", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 左侧活动列表接口
     */
    public static void leftActivityList(StringDialogCallback stringDialogCallback) {
        // Loads the activity types with an empty parameter map.
        TreeMap<String, String> maps = new TreeMap<>();
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/activityTypes", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 公共数据
     */
    public static void getPubParams(JsonCallback jsonCallback) {
        // This is the only request here built on a TreeMap<String, Object> and sent through
        // getRequets with a JsonCallback, and it leaves out the second application argument that
        // the other calls pass. The "type" value is fixed at "2", so callers cannot choose it.
        TreeMap<String, Object> maps = new TreeMap<>();
        maps.put("type", "2");
        OkGoUtils.getRequets(MyApp.getInstance(), "https://api.takeout.example/index.php/api/takeout/publicParams", maps, jsonCallback);
    }

    /**
     * 商家取消接单
     */
    public static void cancleOrder(String order_id, String refuse_reason, StringDialogCallback stringDialogCallback) {
        // The refusal reason travels with the order id, and both keys are always put, even when
        // null.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("order_id", order_id);
        maps.put("refuse_reason", refuse_reason);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/cancelOrder", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 获取商品详情
     */
    public static void getGoodsDetail(String goods_id, StringDialogCallback stringDialogCallback) {
        // Sends a single goods_id.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("goods_id", goods_id);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/merchant/getGoodsDetail", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 获得经营信息
     */
    public static void getYunYingInfo(StringCallback stringCallback) {
        // Requests the operating summary with an empty map.
        TreeMap<String, String> maps = new TreeMap<>();
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/operate", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 获得协议
     */
    public static void getAgreement(StringCallback stringCallback, String type) {
        // Unlike the rest of the class, this method takes the callback first and the type second.
        // The type value is sent under the key "status".
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("status", type);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/agreement", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 配送设置
     */
    public static void deliverySetting(String aheard, String is_open_cod, String cod_max, String platform_guarantee, String applet_guarantee, StringDialogCallback stringDialogCallback) {
        // aheard is sent under the key "type".
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("type", aheard);
        // TextUtils.isEmpty is true for both null and "", so when cod_max is missing neither
        // is_open_cod nor cod_max is sent, whatever is_open_cod holds. For example, is_open_cod
        // "1" with cod_max "" yields a map with only type, platform_guarantee and
        // applet_guarantee.
        if (!TextUtils.isEmpty(cod_max)){
            maps.put("is_open_cod", is_open_cod);
            maps.put("cod_max", cod_max);
        }
        // Both guarantee values are always put, whatever the cash-on-delivery branch did.
        maps.put("platform_guarantee", platform_guarantee);
        maps.put("applet_guarantee", applet_guarantee);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/cashOnDelivery", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 获取评价
     */
    public static void getPingJia(String page, String is_review, StringCallback stringCallback) {
        // is_review is sent under the key "is_reply".
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("page", page);
        maps.put("is_reply", is_review);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/evaluateLists", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 发表评价
     */
    public static void sendPingJia(String comments_id, String reply, StringDialogCallback stringDialogCallback) {
        // comments_id is sent as "id" and the reply text as "content".
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("id", comments_id);
        maps.put("content", reply);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/merchant/reply", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 获取经营k线图
     */
    public static void getYunYingK(String types, StringCallback stringCallback) {
        // The types argument goes out under the key "type".
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("type", types);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/merchant/operateCharts", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 设置营业状态
     */
    public static void setYingYeStatus(String status, MyStringCallback stringCallback) {
        // The status string is forwarded as given, and the callback alone reports whether the
        // change was accepted.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("status", status);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/onOffBusiness", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 获取商户信息
     */
    public static void getMyInfo(StringCallback stringCallback) {
        // The two getMyInfo overloads hit the same endpoint with the same empty map and differ
        // only in callback type, so callers choose the handling by the callback they pass.
        TreeMap<String, String> maps = new TreeMap<>();
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/merchant/merchantCenter", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 获取商户信息
     */
    public static void getMyInfo(StringDialogCallback stringDialogCallback) {
        // Builds a request identical to the one in the StringCallback overload.
        TreeMap<String, String> maps = new TreeMap<>();
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/merchant/merchantCenter", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 设置公告
     */
    public static void setNotice(String notice, StringDialogCallback stringDialogCallback) {
        // Sends the notice text as the only key.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("notice", notice);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/merchant/updateNotice", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 获取财务中心
     */
    public static void caiWuInfo(StringDialogCallback stringDialogCallback) {
        // Requests the finance summary with no parameters.
        TreeMap<String, String> maps = new TreeMap<>();
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/merchant/financeCenterNew", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 未结算日账单天数
     */
    public static void unsettleBillDays(StringDialogCallback stringDialogCallback) {
        // Requests the unsettled day count with no parameters.
        TreeMap<String, String> maps = new TreeMap<>();
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/merchant/unsettleBillDays", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 历史账单天数
     */
    public static void historyDailyBill(TreeMap<String, String> maps, StringDialogCallback stringDialogCallback) {
        // The caller builds the whole map, so this method adds no keys and the keys are entirely
        // the caller's responsibility. The given map is passed on as is.
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/merchant/historyBillDays", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 接单
     */
    public static void getOrder(String order_id, StringDialogCallback stringDialogCallback) {
        // Sends only order_id to accept the order.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("order_id", order_id);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/receiveOrder", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 地图一键导航
     */
    public static void getMapPoint(String order_id, MyStringCallback stringCallback) {
        // Both getMapPoint overloads send an identical request. They exist so callers holding
        // either callback type can use it, and the compiler picks the more specific overload when
        // an argument fits both.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("order_id", order_id);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/tractOrder", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 地图一键导航
     */
    public static void getMapPoint(String order_id, StringCallback stringCallback) {
        // Builds a request identical to the one in the MyStringCallback overload above.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("order_id", order_id);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/tractOrder", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 商家接单,拒单
     */
    public static void getOrderTypePoint(String order_id, String ahead, final StringCallback stringCallback) {
        // ahead is appended to the shared api prefix without any check, so the caller chooses the
        // server action. It must be a relative path without a leading slash, or the resulting path
        // contains a doubled slash.
        TreeMap maps = new TreeMap<>();
        maps.put("order_id", order_id);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/" + ahead, MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 账单切换
     */
    public static void getBillInfo(String bill_id, String type, MyStringCallback stringCallback) {
        // type is optional and is left out only when it is null, so an empty string is still sent
        // as type.
        TreeMap<String, String> maps = new TreeMap<>();
        if (type != null) {
            maps.put("type", type);
        }
        // bill_id is always put, whether or not type was added.
        maps.put("bill_id", bill_id);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/switchBill", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 商户账单切换
     */
    public static void switchBillDetail(String bill_id, String type, StringCallback stringCallback) {
        // Follows the same optional-type rule as getBillInfo, with the keys put in the other
        // order. The order has no effect, because TreeMap sorts its keys.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("bill_id", bill_id);
        if (type != null) {
            maps.put("type", type);
        }
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/switchBillDetail", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 确认账单
     */
    public static void getConfirmBill(String bill_id, StringDialogCallback stringDialogCallback) {
        // This two-argument getConfirmBill confirms a bill. The four-argument overload of the same
        // name goes to a different endpoint that files a problem report.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("bill_id", bill_id);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/confirmBill", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 账单反馈接口
     */
    public static void getConfirmBill(String bill_id, String detail_id, String content, StringDialogCallback stringDialogCallback) {
        // Sends bill_id, detail_id and content to the bill-problem endpoint, although it shares
        // its name with the confirm call.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("bill_id", bill_id);
        maps.put("detail_id", detail_id);
        maps.put("content", content);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/postBillProblem", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 订单投诉接口
     */
    public static void getComplaintMerchant(String order_id, String complaint, StringDialogCallback stringDialogCallback) {
        // The complaint text travels with the order id, and both keys are always put.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("order_id", order_id);
        maps.put("complaint", complaint);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/complaintRider", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 审核账单时间
     */
    public static void getBillTime(String bill_id, MyStringCallback stringCallback) {
        // Sends a single bill_id.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("bill_id", bill_id);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/getBillList", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 历史账单接口
     */
    public static void getHistoryBills(String page, MyStringCallback stringCallback) {
        // Pages through history bills, with the page passed as a string.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("page", page);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/merchant/historyBills", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 历史账单接口、 账单列表接口
     */
    public static void getHistoryBillList(String page, MyStringCallback stringCallback) {
        // Uses a different endpoint from getHistoryBills but the same single "page" key.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("page", page);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/merchant/billList", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 历史账单详情接口
     */
    public static void getHistoryBillOrders(TreeMap<String, String> maps, MyStringCallback stringCallback) {
        // Shares its endpoint with getBillOrders but takes a caller-built map, so callers can send
        // keys that getBillOrders never sets.
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/unsettleBillOrders", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 未结算账单详情接口
     */
    public static void getBillOrders(String page, String detail_id, MyStringCallback stringCallback) {
        // Fixed to the page and detail_id keys on the same endpoint that getHistoryBillOrders
        // uses.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("page", page);
        maps.put("detail_id", detail_id);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/unsettleBillOrders", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 账单信息反馈接口
     */
    public static void getBillMessage(String page, String bill_id, MyStringCallback stringCallback) {
        // Pages the messages of one bill, with page and bill_id always put.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("page", page);
        maps.put("bill_id", bill_id);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/billMessages", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 账单详情接口
     */
    public static void getBillsDesc(String page, String type, String date, MyStringCallback stringCallback) {
        // All three filters are always put, even when null.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("page", page);
        maps.put("type", type);
        maps.put("date", date);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/merchant/billDetails", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 账单提现
     */
    public static void putForward(String type, String realname, String bankname, String account, String money, String is_all, String password, String bill_id, MyStringCallback mysStringCallback) {
        // Every field except bill_id is put even when null, and the withdrawal password travels in
        // the same map as the account details.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("type", type);
        maps.put("realname", realname);
        maps.put("bankname", bankname);
        maps.put("account", account);
        maps.put("money", money);
        maps.put("is_all", is_all);
        maps.put("password", password);
        // bill_id is optional and is dropped only when it is null, so an empty string is still
        // sent.
        if (bill_id != null) {
            maps.put("bill_id", bill_id);
        }
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/billWithdraw", MyApp.getInstance(), maps, mysStringCallback);
    }

    /**
     * 设置订单提醒
     */
    public static void orderRemind(String status, MyStringCallback mysStringCallback) {
        // The status string is forwarded as given.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("status", status);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/orderRemind", MyApp.getInstance(), maps, mysStringCallback);
    }

    /**
     * 一键接单接口
     */
    public static void autoReceive(String status, MyStringDialogCallback mysStringCallback) {
        // This is the only method here that takes a MyStringDialogCallback, which selects yet
        // another postRequest overload.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("status", status);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/autoReceive", MyApp.getInstance(), maps, mysStringCallback);
    }

    /**
     * 设备验证
     */
    public static void deviceAuth(String code, MyStringCallback stringCallback) {
        // code is sent under the key "status", not "code".
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("status", code);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/deviceAuth", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 开启配送设置
     */
    public static void SendType(String status, MyStringCallback stringCallback) {
        // The status string is forwarded as given.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("status", status);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/openDelivery", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 设置小票打印张数
     */
    public static void PrintCount(String printCount, StringDialogCallback stringCallback) {
        // printCount is a string sent as "print_count", so a count of 2 is passed as "2".
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("print_count", printCount);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/merchant/updatePrintCount", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 确认派单是使用商家配送或其他
     */
    public static void DispatchOrder(String order_id, String status, StringDialogCallback stringDialogCallback) {
        // The caller's status value chooses the dispatch mode and is forwarded as given.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("order_id", order_id);
        maps.put("status", status);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/determinDispatchOrder", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 退款处理
     */
    public static void foodAfterSales(String status, String refund_money, String remark, String order_id, StringDialogCallback stringDialogCallback) {
        // All four fields are always put. refund_money is a string, so formatting the amount is
        // left to the caller.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("status", status);
        maps.put("refund_money", refund_money);
        maps.put("remark", remark);
        maps.put("order_id", order_id);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/handleAftersale", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * 打印订单
     */
    public static void printOrder(String order_id, StringDialogCallback stringCallback) {
        // Uses the same endpoint as getPrintInfo, and the two methods differ only in callback
        // type.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("order_id", order_id);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/merchant/printOrder", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 修改备餐时间
     */
    public static void modifyPrepareTime(String order_id, String minutes, StringDialogCallback stringCallback) {
        // minutes is a string, so 15 minutes is passed as "15".
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("order_id", order_id);
        maps.put("minutes", minutes);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/modifyPrepareTime", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 按接口路径提交订单ID
     */
    public static void apiMethod(String order_id, String api_file, final StringDialogCallback stringCallback) {
        // Works like getOrderTypePoint but takes a StringDialogCallback. api_file is appended
        // after the shared prefix, so it must be a relative path.
        TreeMap maps = new TreeMap<>();
        maps.put("order_id", order_id);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/" + api_file, MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 按接口路径提交订单ID并上传文件
     */
    public static void apiMethod(String order_id, File file, String fileKey, String apiFile, StringDialogCallback stringCallback) {
        // In this upload variant the caller names both the endpoint path and the multipart key for
        // the file.
        TreeMap maps = new TreeMap<>();
        maps.put("order_id", order_id);
        OkGoUtils.uploadFile(MyApp.getInstance(), "https://api.takeout.example/index.php/api/" + apiFile, MyApp.getInstance(), maps,
                file, fileKey, stringCallback);
    }

    /**
     * 意见反馈接口
     */
    public static void faceback(String content, List<File> files, StringDialogCallback stringCallback) {
        // Sends the content plus the file list through postJsObjct, the same helper that the
        // single-file addOrEditGoods uses.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("content", content);
        OkGoUtils.postJsObjct(MyApp.getInstance(), "https://api.takeout.example/index.php/api/merchant/feedback", MyApp.getInstance(), maps, files, stringCallback);
    }

    /**
     * 配送备注
     */
    public static void modifyDeliveryNote(String delivery_note, StringDialogCallback stringCallback) {
        // Sends the delivery note as the only key.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("delivery_note", delivery_note);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/modifyDeliveryNotes", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 账户记录
     */
    public static void accountRecords(String page, String type, String date, MyStringCallback stringCallback) {
        // page, type and date are always put, even when null.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("page", page);
        maps.put("type", type);
        maps.put("date", date);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/merchant/accountRecords", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 经营数据
     */
    public static void operateData(StringDialogCallback stringCallback) {
        // Requests the operating data with no parameters.
        TreeMap<String, String> maps = new TreeMap<>();
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/merchant/operateData", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 更新每日营业时间
     */
    public static void updateWorktime(String start_time, String end_time, MyStringCallback stringCallback) {
        // Both times are strings, so the caller chooses their format.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("start_time", start_time);
        maps.put("end_time", end_time);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/merchant/updateWorktime", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 修改手机号
     */
    public static void updatePhone(String phone, MyStringCallback stringCallback) {
        // Sends the new phone number as the only key.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("phone", phone);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/merchant/updatePhone", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 修改密码获取验证码
     */
    public static void ChangePasswordSms(MyStringCallback stringCallback) {
        // Requests a code with no parameters, and ChangePassword later sends that code with the
        // new password.
        TreeMap<String, String> maps = new TreeMap<>();
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/merchant/getSmsCode", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 修改密码
     */
    public static void ChangePassword(String password, String sms_code, MyStringCallback stringCallback) {
        // Sends the new password together with the sms_code.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("password", password);
        maps.put("sms_code", sms_code);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/merchant/modifyPassword", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 忘记密码验证码
     */
    public static void ForgetPasswordSms(String mobile, MyStringCallback stringCallback) {
        // Unlike ChangePasswordSms, this call sends the mobile number explicitly and targets a
        // different controller.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("mobile", mobile);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/takeout/getSmsCode", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 忘记密码
     */
    public static void ForgetPassword(String mobile, String sms_code, String password, MyStringCallback stringCallback) {
        // Sends mobile, sms_code and the new password, and all three are always put.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("mobile", mobile);
        maps.put("sms_code", sms_code);
        maps.put("password", password);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/takeout/modifyPassword", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 优惠券推荐
     */
    public static void couponSuggest(MyStringCallback stringCallback) {
        // Requests coupon suggestions with no parameters.
        TreeMap<String, String> maps = new TreeMap<>();
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/merchant/couponSuggest", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 打印小票
     */
    public static void getPrintInfo(String order_id, MyStringCallback stringCallback) {
        // Uses the same endpoint and key as printOrder, and only the callback type differs.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("order_id", order_id);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/merchant/printOrder", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 商品排序
     */
    public static void sendGoodsSort(String goods_id, String sort, MyStringCallback stringCallback) {
        // sort is a string, so a position of 3 is passed as "3".
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("goods_id", goods_id);
        maps.put("sort", sort);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/merchant/modifyGoodsSort", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * Uploads files through postJsObjctHealth, a helper used only here, and sends old_images as a
     * text field next to the new files.
     */
    public static void uploadHealthImages(String old_images, List<File> fileList, StringDialogCallback stringCallback) {
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("old_images", old_images);
        OkGoUtils.postJsObjctHealth(MyApp.getInstance(), "https://api.takeout.example/index.php/api/merchant/uploadLicenceImages", MyApp.getInstance(), maps, fileList, stringCallback);
    }

    /**
     * Sends the caller's version code as "number" together with fixed "platform" and "type"
     * values, so only the version changes from call to call.
     */
    public static void versionUpdate(String currentVersionCode, StringCallback stringCallback) {
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("platform", "2");
        maps.put("number", currentVersionCode);
        maps.put("type", "1");
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/common/checkVersion", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 商品搜索
     */
    public static void getSearchGoodsList(String page, String keyword, MyStringCallback myStringCallback) {
        // Pages search results by keyword, and both keys are always put.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("page", page);
        maps.put("keyword", keyword);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/searchGoodsList", MyApp.getInstance(), maps, myStringCallback);
    }

    /**
     * 设置播报接口
     */
    public static void showDW(MyStringCallback myStringCallback) {
        // Reads the broadcast settings with no parameters, and setDW writes them.
        TreeMap<String, String> maps = new TreeMap<>();
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/showDW", MyApp.getInstance(), maps, myStringCallback);
    }

    /**
     * Normalises set_data, then sends it with type and is_set. set_data must not be null, because
     * replace is called on it directly and a null throws NullPointerException before any request
     * is made.
     */
    public static void setDW(String type, String set_data, String is_set, MyStringCallback myStringCallback) {
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("type", type);
        // Turns the ideographic enumeration comma into a plain comma and strips the character 号.
        // For example, "1号、3号" becomes "1,3".
        set_data = set_data.replace("、", ",").replace("号", "");
        // Strips every "NO." prefix. For example, "NO.5、NO.7" becomes "NO.5,NO.7" after the line
        // above and "5,7" after this one. The match is case-sensitive, so "no.5" is left as it is.
        set_data = set_data.replace("NO.", "");
        maps.put("set_data", set_data);
        maps.put("is_set", is_set);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/setDW", MyApp.getInstance(), maps, myStringCallback);
    }

    /**
     * 获取IM签名
     */
    public static void getIMUserSign(StringCallback stringCallback) {
        // The IM calls read the logged-in user from MyApp at call time instead of taking a uid
        // argument.
        TreeMap<String, String> maps = new TreeMap<>();
        UserBean user = MyApp.getInstance().getUserBean();
        // With no user bean, uid becomes an empty string and the request still goes out. A
        // non-null bean must return non-null data, or getData().getUid() throws
        // NullPointerException.
        String uid = user != null ? user.getData().getUid() : "";
        maps.put("uid", uid);
        // This fixed "merchant" type appears in every IM request in this class.
        maps.put("type", "merchant");
        OkGoUtils.postRequest(MyApp.getInstance(), "https://im.takeout.example/api/message/getUserSig", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 获取IM消息列表
     */
    public static void getIMMessageList(int page, int pageSize, StringCallback stringCallback) {
        // Uses the same uid lookup as getIMUserSign, so a logged-out state still sends a request
        // with an empty uid.
        TreeMap maps = new TreeMap<>();
        UserBean user = MyApp.getInstance().getUserBean();
        String uid = user != null ? user.getData().getUid() : "";
        maps.put("type", "merchant");
        // The int arguments become strings through concatenation; for example, page 1 and pageSize
        // 20 are sent as "1" and "20". The key is spelled "pageSize" here, unlike the "page_size"
        // of the bill lists.
        maps.put("page", page + "");
        maps.put("pageSize", pageSize + "");
        maps.put("uid", uid);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://im.takeout.example/api/message/mList", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 获取会话信息
     */
    public static void getChatInfo(String chat_id, MyStringCallback stringCallback) {
        // Uses the same uid derivation as getIMUserSign, and chat_id is forwarded as given.
        TreeMap<String, String> maps = new TreeMap<>();
        UserBean user = MyApp.getInstance().getUserBean();
        String uid = user != null ? user.getData().getUid() : "";
        maps.put("type", "merchant");
        maps.put("uid", uid);
        maps.put("chat_id", chat_id);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://im.takeout.example/api/message/getChatInfo", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 标记已读
     */
    public static void removeChatUnRead(String chat_id, String chat_type, MyStringCallback stringCallback) {
        // Adds chat_type to the same uid and chat_id keys that getChatInfo sends.
        TreeMap<String, String> maps = new TreeMap<>();
        UserBean user = MyApp.getInstance().getUserBean();
        String uid = user != null ? user.getData().getUid() : "";
        maps.put("type", "merchant");
        maps.put("uid", uid);
        maps.put("chat_id", chat_id);
        maps.put("chat_type", chat_type);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://im.takeout.example/api/message/removeChatUnread", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 获取群组信息
     */
    public static void getGroupInfo(String group_id, String orderId, MyStringCallback stringCallback) {
        // The uid comes from the current user bean, as in the other IM calls.
        TreeMap<String, String> maps = new TreeMap<>();
        UserBean user = MyApp.getInstance().getUserBean();
        String uid = user != null ? user.getData().getUid() : "";
        maps.put("type", "merchant");
        maps.put("uid", uid);
        maps.put("group_id", group_id);
        // When orderId is null or empty, neither order_type nor order_id is sent. Otherwise
        // order_type is fixed to "2" and order_id carries the value.
        if (!TextUtils.isEmpty(orderId)){
            maps.put("order_type","2");
            maps.put("order_id",orderId);
        }
        OkGoUtils.postRequest(MyApp.getInstance(), "https://im.takeout.example/api/message/getGroupInfo", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * im删除未读总标记
     */
    public static void removeUnRead(MyStringCallback stringCallback) {
        // Sends only the fixed type and the derived uid.
        TreeMap<String, String> maps = new TreeMap<>();
        UserBean user = MyApp.getInstance().getUserBean();
        String uid = user != null ? user.getData().getUid() : "";
        maps.put("type", "merchant");
        maps.put("uid", uid);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://im.takeout.example/api/message/removeUnread", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * im未读总数
     */
    public static void getMessageCount(StringCallback stringCallback) {
        // Sends the same two keys as removeUnRead but to a different endpoint.
        TreeMap<String, String> maps = new TreeMap<>();
        UserBean user = MyApp.getInstance().getUserBean();
        String uid = user != null ? user.getData().getUid() : "";
        maps.put("type", "merchant");
        maps.put("uid", uid);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://im.takeout.example/api/Message/getCounts", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 获取商家IM推送设置
     */
    public static void getMerchantConfigInfo(StringCallback stringCallback) {
        // Sends only the fixed type and the derived uid.
        TreeMap<String, String> maps = new TreeMap<>();
        UserBean user = MyApp.getInstance().getUserBean();
        String uid = user != null ? user.getData().getUid() : "";
        maps.put("type", "merchant");
        maps.put("uid", uid);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://im.takeout.example/api/message/getMerchantConfigInfo", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 设置配置
     */
    public static void setMerchantConfigInfo(String online_time, StringCallback stringCallback) {
        // online_time is forwarded as given next to the user's uid.
        TreeMap<String, String> maps = new TreeMap<>();
        UserBean user = MyApp.getInstance().getUserBean();
        String uid = user != null ? user.getData().getUid() : "";
        maps.put("type", "merchant");
        maps.put("uid", uid);
        maps.put("online_time", online_time);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://im.takeout.example/api/message/setMerchantConfigInfo", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 获取IM联系信息
     */
    public static void getIMContact(String id, String contact_type, String business_type, String order_id, StringCallback stringCallback) {
        // Unlike the other IM calls, this one does not read the uid from MyApp, because the caller
        // passes id explicitly. order_id is put even when null.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("type", "merchant");
        maps.put("id", id);
        maps.put("contact_type", contact_type);
        maps.put("business_type", business_type);
        maps.put("order_id", order_id);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://im.takeout.example/api/message/contact", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 获取表情信息
     */
    public static void getExpressionInfo(StringCallback stringCallback) {
        // Sends only the fixed "merchant" type.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("type", "merchant");
        OkGoUtils.postRequest(MyApp.getInstance(), "https://im.takeout.example/api/message/getExpressionInfos", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * Reads the pickup settings with no parameters, and updatePickUp writes them back.
     */
    public static void getPickUpInfo(StringDialogCallback stringDialogCallback) {
        TreeMap<String, String> maps = new TreeMap<>();
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/getPickup", MyApp.getInstance(), maps, stringDialogCallback);
    }

    public static void updatePickUp(boolean isOpen, String imgs, String address,
                                    StringDialogCallback stringDialogCallback) {
        TreeMap<String, String> maps = new TreeMap<>();
        // The boolean becomes "1" for true and "0" for false.
        maps.put("pickup", isOpen? "1" : "0");
        // imgs is a single string, so several images must already be joined by the caller.
        maps.put("pickup_image", imgs);
        maps.put("address", address);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/openPickup", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * Sends the bucket name as a text field next to the uploaded file.
     */
    public static void uploadImage(String bucket, File file, StringDialogCallback stringDialogCallback) {
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("bucket", bucket);
        OkGoUtils.uploadFile(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/uploadImage", MyApp.getInstance(), maps, file,
                "", stringDialogCallback);
    }

    /**
     * Names the multipart file part "sign_image" and sends no text fields.
     */
    public static void uploadSignImage(File file, StringDialogCallback stringDialogCallback) {
        TreeMap<String, String> maps = new TreeMap<>();
        OkGoUtils.uploadFile(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/uploadSignImage", MyApp.getInstance(), maps, file,
                "sign_image", stringDialogCallback);
    }

    public static void setSignature(boolean sign, String goods_id, StringDialogCallback stringDialogCallback) {
        TreeMap<String, String> maps = new TreeMap<>();
        // The boolean becomes "1" for true and "0" for false, and goods_id says which item it
        // applies to.
        maps.put("signature", sign ? "1" : "0");
        maps.put("goods_id", goods_id);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/setSignature", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * Pages the warning list, with the page passed as a string.
     */
    public static void getWarningGoodsLists(String page, StringCallback stringCallback) {
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("page", page);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/warningGoodsLists", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * Sends a single bill_id.
     */
    public static void adjustMoneyDetail(String bill_id, StringDialogCallback stringDialogCallback) {
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("bill_id", bill_id);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/getAdjustMoney", MyApp.getInstance(), maps, stringDialogCallback);
    }

    /**
     * pageSize goes out under "page_size", with an underscore, unlike the IM message list, which
     * uses "pageSize".
     */
    public static void subsidiesBillOrders(String bill_id,String page,String pageSize,boolean isApplet, StringCallback stringCallback) {
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("bill_id", bill_id);
        maps.put("page", page);
        maps.put("page_size", pageSize);
        maps.put("is_applet", isApplet ? "1" : "0"); // 1小程序，0平台
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/subsidiesBillOrders", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * typeId is sent under the key "type", and the other keys match subsidiesBillOrders.
     */
    public static void specialBillOrders(String bill_id,String page,String pageSize,String typeId,boolean isApplet, StringCallback stringCallback) {
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("type", typeId);
        maps.put("bill_id", bill_id);
        maps.put("page", page);
        maps.put("page_size", pageSize);
        maps.put("is_applet", isApplet ? "1" : "0"); // 1小程序，0平台
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/specialBillOrders", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * Sends only bill_id and the is_applet flag.
     */
    public static void historyBillDays(String bill_id, boolean isApplet, StringCallback stringCallback) {
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("bill_id", bill_id);
        maps.put("is_applet", isApplet ? "1" : "0"); // 1小程序，0平台
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/historyBillDaysList", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * Uses the same "page_size" spelling and is_applet encoding as subsidiesBillOrders.
     */
    public static void unsettleBillOrders(String date, boolean isApplet, String page, String pageSize, StringCallback stringCallback) {
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("date", date);
        maps.put("is_applet", isApplet ? "1" : "0"); //1小程序，0平台
        maps.put("page", page);
        maps.put("page_size", pageSize);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/unsettleBillOrdersList", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * type "2", client_type "merchant" and version "V2" are fixed, so only toType and orderId
     * change from call to call.
     */
    public static void getQuickMessageList(String toType, String orderId, StringCallback stringCallback) {
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("type", "2");
        maps.put("order_id", orderId);
        maps.put("client_type", "merchant");
        maps.put("to_type", toType);
        maps.put("version", "V2");
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/quick_Message/getQuickMessageList", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * Uses the same fixed type and client_type as getQuickMessageList but sends no order id or
     * version. message_type goes out as "to_type".
     */
    public static void getQuickImMessageList(String message_type, StringCallback stringCallback) {
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("type", "2");
        maps.put("client_type", "merchant");
        maps.put("to_type", message_type);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/quick_Message/getQuickImMessageList", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * id is sent under "message_id", and client_type is fixed to "merchant".
     */
    public static void sendQuickSms(String id, String order_id, String order_type, StringCallback stringCallback) {
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("message_id", id);
        maps.put("order_id", order_id);
        maps.put("order_type", order_type);
        maps.put("client_type", "merchant");
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/quick_Message/sendQuickSms", MyApp.getInstance(), maps, stringCallback);
    }

    /**
     * 保存通话记录
     */
    public static void saveCallRecord(String id, String order_id, String order_type, StringCallback stringCallback){
        // Sends the same four keys as sendQuickSms, including id under "message_id", but to a
        // different endpoint.
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("message_id", id);
        maps.put("order_id", order_id);
        maps.put("order_type", order_type);
        maps.put("client_type", "merchant");
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/quick_Message/saveCallRecord", MyApp.getInstance(), maps, stringCallback);

    }

    /**
     * 获取抵用金信息
     */
    public static void getExchangeInfo(StringDialogCallback callback){
        // Reads the exchange settings with no parameters, and setExchangeInfo writes them back.
        TreeMap<String, String> maps = new TreeMap<>();
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/getExchangeInfo", MyApp.getInstance(), maps, callback);

    }

    /**
     * Both values are forwarded as strings. Unlike updatePickUp, the flag is not converted from a
     * boolean here.
     */
    public static void setExchangeInfo(String is_balance_exchange, String exchange_money, StringCallback callback){
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("is_balance_exchange",is_balance_exchange);
        maps.put("exchange_money", exchange_money);
        OkGoUtils.postRequest(MyApp.getInstance(), "https://api.takeout.example/index.php/api/Merchant/setExchangeInfo", MyApp.getInstance(), maps, callback);

    }
}
