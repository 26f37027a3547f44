/*
 * Collects the app's shared string constants: request URLs, a debug flag and a few key strings.
 * Each URL joins a path onto one of two base addresses. Every URL is a static final compile-time
 * constant expression, so javac copies its finished text into each class that uses it. A change
 * here therefore takes effect only after those classes are recompiled. Most URLs build on
 * BK_URL_SAME. The IM entries and the two merchant config entries build on BASE_IM_URL instead.
 */
package com.bs.xyplibs.utils;

public class Constant {


    public static final String MD5_TITLE = "YOUR_MD5_SALT";
    /**
     * This is a compile-time constant, so javac can drop code under a test of it when the value is
     * false. Changing it needs a rebuild of every class that reads it.
     */
    public final static boolean isDebug = true;
    /**
     * Base for the IM endpoints. Like BK_URL_SAME, it ends in a slash, so each path below is
     * appended with no separator of its own.
     */
    public static final String BASE_IM_URL = "https://imapi.merchant-service.example/api/";
    /**
     * Base for most endpoints here. It already ends in index.php/api/, so the paths joined onto it
     * start right after that part.
     */
    public static final String BK_URL_SAME = "https://api.merchant-service.example/index.php/api/";



    //登录模块
    public static final String LOGIN = BK_URL_SAME + "Mlogin/index";
    /**
     * Like FORGET_PASSWORD_SMS_CODE and FORGET_PASSWORD, this path sits under takeout/ rather than
     * the Merchant/ segment that most entries use.
     */
    public static final String PUB_PARAMS = BK_URL_SAME + "takeout/publicParams";
    //登录的获取验证码接口
    public static final String GET_LOGIN_SMS = BK_URL_SAME + "mlogin/getSmsCode";
    //商家登录后获取验证码接口
    public static final String GET_SMS_CODE = BK_URL_SAME + "Merchant/getSmsCode";

    public static final String MODIFY_PREPAR_TIME = BK_URL_SAME + "Merchant/modifyPrepareTime";//调整制作时间
    public static final String MODIFY_DELIVERY_NOTE = BK_URL_SAME + "Merchant/modifyDeliveryNotes";
    public static final String FORGET_PASSWORD_SMS_CODE = BK_URL_SAME + "takeout/getSmsCode";
    /**
     * Shares the lower-case mlogin/ segment with GET_LOGIN_SMS, while LOGIN spells it Mlogin/.
     */
    public static final String SMS_LOGIN = BK_URL_SAME + "mlogin/smsLogin";
    /**
     * ORDER_LISTS and ORDER_LISTS2 point at different paths, orderLists and ordersNew, so they are
     * separate endpoints and not aliases.
     */
    public static final String ORDER_LISTS = BK_URL_SAME + "Merchant/orderLists";
    public static final String ORDER_LISTS2 = BK_URL_SAME + "Merchant/ordersNew";
    /**
     * Uses merchant/ in lower case while its neighbours use Merchant/. The case of this segment
     * varies throughout the file, and each string is used exactly as written.
     */
    public static final String ORDER_DETAIL = BK_URL_SAME + "merchant/orderDetail";
    public static final String GET_ORDER = BK_URL_SAME + "Merchant/receiveOrder";
    public static final String PUT_FORWARD = BK_URL_SAME + "Merchant/billWithdraw";
    public static final String SET_SIGNATURE = BK_URL_SAME + "Merchant/setSignature";
    public static final String SET_NOTICE = BK_URL_SAME + "merchant/updateNotice";
    public static final String PING_JIA = BK_URL_SAME + "Merchant/evaluateLists";
    public static final String OPERATE_DATA = BK_URL_SAME + "merchant/operateData";
    public static final String ORDER_REMIND = BK_URL_SAME + "Merchant/orderRemind";//订单提醒


    public static final String HUI_FU_PJ = BK_URL_SAME + "merchant/reply";

    public static final String GET_MY_INFO = BK_URL_SAME + "merchant/merchantCenter";
    public static final String DISPATCH_ORDER = BK_URL_SAME + "Merchant/determinDispatchOrder";
    public static final String SHOW_DW = BK_URL_SAME + "Merchant/showDW";
    public static final String PICK_UP_INFO = BK_URL_SAME + "Merchant/getPickup";
    public static final String PICK_UP_UPDATE = BK_URL_SAME + "Merchant/openPickup";
    public static final String ACTIVITYS = BK_URL_SAME + "Merchant/activitys";
    public static final String CANCLE_ACTIVITY = BK_URL_SAME + "Merchant/cancelActivity";
    public static final String GET_ACTIVITYS_LIST = BK_URL_SAME + "Merchant/activityTypes";
    public static final String ADD_ACTIVITYS = BK_URL_SAME + "Merchant/addActivity";
    /**
     * This is separate from SHOP_CLASS_LIST below: shopClassListsNew and shopClassLists are
     * distinct paths.
     */
    public static final String SHOP_CLASS_LIST_NEW = BK_URL_SAME + "Merchant/shopClassListsNew";
    public static final String ADJUST_MONEY_DETAIL = BK_URL_SAME + "Merchant/getAdjustMoney";
    public static final String SHOP_CLASS_LIST = BK_URL_SAME + "Merchant/shopClassLists";
    public static final String ADD_EDIT_CLASS = BK_URL_SAME + "Merchant/addOrUpdateShopClass";
    public static final String DELETE_GOODS_CLASS = BK_URL_SAME + "Merchant/deleteShopClass";
    public static final String GOODS_LIST = BK_URL_SAME + "Merchant/goodsLists";
    public static final String ADD_EDIT_GOODS = BK_URL_SAME + "Merchant/addOrUpdateGoods";
    public static final String GET_MAP_POINT = BK_URL_SAME + "Merchant/tractOrder";
    public static final String GOODS_DETAIL = BK_URL_SAME + "merchant/getGoodsDetail";
    public static final String GOODS_ATTR_LIST = BK_URL_SAME + "Merchant/getGoodsAttrList";
    public static final String SEND_GOODS_SORT = BK_URL_SAME + "merchant/modifyGoodsSort";
    public static final String DELETE_GOOD = BK_URL_SAME + "Merchant/deleteGoods";
    public static final String WARNING_GOODS_LIST = BK_URL_SAME + "Merchant/warningGoodsLists";
    public static final String SEARCH_GOOD_LIST = BK_URL_SAME + "Merchant/searchGoodsList";
    public static final String CHANGE_GOODS_STATUS = BK_URL_SAME + "Merchant/changeGoodsState";
    public static final String YUN_YING = BK_URL_SAME + "Merchant/operate";
    public static final String SET_YINGYE_STATUS = BK_URL_SAME + "Merchant/onOffBusiness";
    public static final String UPLOAD_SIGN_IMAGE = BK_URL_SAME + "Merchant/uploadSignImage";
    public static final String CAIWU_INFO = BK_URL_SAME + "merchant/financeCenterNew";
    /**
     * Unlike the merchant entries, this path sits under common/.
     */
    public static final String VERSION_UPDATE = BK_URL_SAME + "common/checkVersion";
    public static final String UPLOAD_HEALTH_IMAGE = BK_URL_SAME + "merchant/uploadLicenceImages";


    public static final String ACCOUNT_RECORDS = BK_URL_SAME + "merchant/accountRecords";
    public static final String COUPON_SUGGEST = BK_URL_SAME + "merchant/couponSuggest";


    public static final String BILL_DESC = BK_URL_SAME + "merchant/billDetails";
    /**
     * GET_PRINT_INFO further down holds the same text, merchant/printOrder. The two constants are
     * equal strings, but editing one leaves the other unchanged.
     */
    public static final String PRINT_ORDER = BK_URL_SAME + "merchant/printOrder";


    /**
     * Differs from GET_SMS_CODE only in the case of merchant/. The getSmsCode action also appears
     * under the mlogin/ and takeout/ segments.
     */
    public static final String CHANGE_PASSWORD_SMS_CODE = BK_URL_SAME + "merchant/getSmsCode";
    public static final String CHANGE_PASSWORD = BK_URL_SAME + "merchant/modifyPassword";
    public static final String UPLOAD_GOODS_IMG = BK_URL_SAME + "Merchant/goodsImgUpload";
    public static final String FEEDBACK = BK_URL_SAME + "merchant/feedback";
    public static final String SET_DW = BK_URL_SAME + "Merchant/setDW";


    //商家IM
    public static final String IM_MESSAGE_LIST = BASE_IM_URL + "message/mList";
    /**
     * Like the other IM entries, this builds on BASE_IM_URL rather than BK_URL_SAME, so it goes to
     * a different host.
     */
    public static final String IM_GET_CHAT_INFO = BASE_IM_URL + "message/getChatInfo";
    public static final String IM_REMOVE_CHAT_UNREAD = BASE_IM_URL + "message/removeChatUnread";
    public static final String IM_REMOVE_UNREAD = BASE_IM_URL + "message/removeUnread";
    public static final String IM_CONTACT = BASE_IM_URL + "message/contact";
    public static final String IM_GET_USERSIG = BASE_IM_URL + "message/getUserSig";
    public static final String IM_GET_GROUPINFO = BASE_IM_URL + "message/getGroupInfo";
    /**
     * Capitalises Message/, where the other IM paths use message/.
     */
    public static final String IM_MESSAGE_COUNT = BASE_IM_URL + "Message/getCounts";
    public static final String IM_GET_EXPRESSION_INFO = BASE_IM_URL + "message/getExpressionInfos";
    /**
     * Although it is listed with the IM entries, this upload builds on BK_URL_SAME.
     */
    public static final String UPLOAD_IMAGE = BK_URL_SAME + "Merchant/uploadImage";
    //打印机
    public static final String UPDATE_PRINT_COUNT = BK_URL_SAME + "merchant/updatePrintCount";
    public static final String UPDATE_WORK_TIME = BK_URL_SAME + "merchant/updateWorktime";
    //保存通话记录
    public static final String SAVE_CALL_RECORD = BK_URL_SAME + "quick_Message/saveCallRecord";

    //账单相关
    public static final String HISTORY_BILL_LIST = BK_URL_SAME + "merchant/billList";//账单列表 月账单列表  历史账单列表
    public static final String HISTORY_DAILY_BILL = BK_URL_SAME + "merchant/historyBillDays";//历史账单按天列表
    public static final String GET_PRINT_INFO = BK_URL_SAME + "merchant/printOrder";//打印机检测
    public static final String HISTORY_BILL = BK_URL_SAME + "merchant/historyBills";//账单-历史账单列表及详情
    public static final String UNSETTLE_BILL_DAYS = BK_URL_SAME + "merchant/unsettleBillDays";//账单-未结算账单
    public static final String YUN_YINGK = BK_URL_SAME + "merchant/operateCharts";


    //新版账单-----------------------------------------

    public static final String HISTORY_BILL_ORDERS = BK_URL_SAME + "Merchant/unsettleBillOrders";
    /**
     * HISTORY_BILL_ORDERS just above points at Merchant/unsettleBillOrders. This entry uses the
     * same path with List appended, and the two are separate endpoints.
     */
    public static final String UNSETTLE_BILL_ORDERS_LIST = BK_URL_SAME + "Merchant/unsettleBillOrdersList";
    public static final String SPECIAL_BILL_ORDERS = BK_URL_SAME + "Merchant/specialBillOrders";
    public static final String SUBSIDIES_BILL_ORDERS = BK_URL_SAME + "Merchant/subsidiesBillOrders";
    public static final String HISTORY_BILL_ORDERS_Message = BK_URL_SAME + "Merchant/billMessages";
    public static final String CONFIRM_BILL = BK_URL_SAME + "Merchant/confirmBill";
    /**
     * The path is postBillProblem. CONFIRM_BILL above is the one that targets confirmBill.
     */
    public static final String POST_CONFIRM_BILL = BK_URL_SAME + "Merchant/postBillProblem";
    public static final String HISTORY_BILL_DAYS_LIST = BK_URL_SAME + "Merchant/historyBillDaysList";
    /**
     * Targets switchBill. It is paired with SWITCH_BILL_DETAIL below, which targets
     * switchBillDetail.
     */
    public static final String GET_BILL_INFO = BK_URL_SAME + "Merchant/switchBill";
    public static final String SWITCH_BILL_DETAIL = BK_URL_SAME + "Merchant/switchBillDetail";
    public static final String GET_BILL_LIST = BK_URL_SAME + "Merchant/getBillList";
    //新版账单 结束--------------------------------------------------



    public static final String QUICK_MESSAGE_LIST = BK_URL_SAME + "quick_Message/getQuickMessageList";
    /**
     * Shares the quick_Message/ segment, with its capital M, with QUICK_MESSAGE_LIST,
     * SEND_QUICK_SMS and SAVE_CALL_RECORD.
     */
    public static final String QUICK_IM_MESSAGE_LIST = BK_URL_SAME + "quick_Message/getQuickImMessageList";
    public static final String SEND_QUICK_SMS = BK_URL_SAME + "quick_Message/sendQuickSms";
    public static final String UPDATE_PHONE = BK_URL_SAME + "merchant/updatePhone";
    public static final String START_SEND_TYPE_URL = BK_URL_SAME + "Merchant/openDelivery";
    public static final String FORGET_PASSWORD = BK_URL_SAME + "takeout/modifyPassword";
    public static final String PAYMENT_PASSWORD_SETTING = BK_URL_SAME + "Merchant/setPayPassword";
    public static final String SET_EXCHANGE_INFO = BK_URL_SAME + "Merchant/setExchangeInfo";
    /**
     * Though placed among the merchant settings, this and GET_MERCHANT_CONFIG_INFO build on
     * BASE_IM_URL, so both go to the IM host.
     */
    public static final String SET_MERCHANT_CONFIG_INFO = BASE_IM_URL + "message/setMerchantConfigInfo";
    public static final String GET_MERCHANT_CONFIG_INFO = BASE_IM_URL + "message/getMerchantConfigInfo";
    public static final String COM_MERCHANT = BK_URL_SAME + "Merchant/complaintRider";//投诉骑手
    public static final String DELIVERY_SETTING = BK_URL_SAME + "Merchant/cashOnDelivery";//设置配送方式金额
    public static final String CANCLE_ORDER = BK_URL_SAME + "Merchant/cancelOrder";//取消订单
    public static final String FOOD_AFTERSALE = BK_URL_SAME + "Merchant/handleAftersale";//餐食售卖处理售后




    public static final String AUTO_RECEIVE = BK_URL_SAME + "Merchant/autoReceive";
    public static final String AGREEMENT = BK_URL_SAME + "Merchant/agreement";//获取协议

    public static final String GET_EXCHANGE_INFO = BK_URL_SAME + "Merchant/getExchangeInfo";//获取兑换页面数据

    public static final String START_LOGIN_DEVICE_AUTH = BK_URL_SAME + "Merchant/deviceAuth";//启动设备授权


    public static final String KEY_TITLE = "KEY_TITLE";
    /**
     * Unlike the entries above, this is not final. It can be reassigned at run time, and every
     * reader fetches the current value rather than an inlined copy.
     */
    public static String BS_CACHE = "BS_CACHE";
    /**
     * Also not final, so any class may overwrite it and later readers see the new value.
     */
    public static String BS_SEARCH = "BS_SEARCH";
    public static final String PUSH_KEY = "YOUR_PUSH_KEY";

}
