/*
 * Shows a web page named by the "url" extra and lets that page drive the app through a JavaScript
 * bridge. initView reads the extras, installs settings, clients and the bridge, and loads the page
 * only when a network is available. The WebViewClient records each starting page in pageUrl, sends
 * payment and phone links to outside apps and loads all other links in place with a Referer
 * header. sendMessage, called from page script, acts only while the current page's host equals the
 * host of the opened url, and either starts a promotion screen or calls initLogin in the page. A
 * "close_act_from_webview" broadcast finishes the screen; onDestroy reapplies the language setting
 * and unregisters the receiver.
 */
package com.bs.fdwm.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bs.fdwm.MyApp;
import com.bs.fdwm.R;
import com.bs.fdwm.activity.shop.ManJianActivity;
import com.bs.fdwm.activity.shop.ManZengActivity;
import com.bs.fdwm.activity.shop.XiaDanFanJuanActivity;
import com.bs.fdwm.activity.shop.XinKeLiJianActivity;
import com.bs.fdwm.activity.shop.ZhiKouActivity;
import com.bs.fdwm.utils.JsonUtils;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.base.BaseApp;
import com.bs.xyplibs.utils.AndroidBug5497Workaround;
import com.bs.xyplibs.utils.NetUtils;
import com.bs.xyplibs.utils.SPUtils;
import com.bs.xyplibs.utils.Utils;
import com.bs.xyplibs.utils.language.MultiLanguageUtil;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * webview
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Request code used by the file chooser intents.
     */
    private static final int FILE_SELECT_CODE = 0;
    private ProgressBar mPb;
    private WebView mWebView;
    private String name;
    private String url;
    private String title = "";
    /**
     * onKeyDown lets Back leave the screen at once only when this is "9"; nothing here changes it
     * from "", so Back walks page history first.
     */
    private String fis = "";
    /**
     * Callbacks WebView passes when a page asks for a file: the older hooks fill mUploadMessage,
     * onShowFileChooser fills mUploadCallbackAboveL.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
     */
    private MyReceiver myReceiver;
    /** The page shown, as it started loading: only pages of the site this screen opened may use the bridge. */
    private volatile String pageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(this);
        rigistBd();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_webview);
        mPb = findViewById(R.id.pb);
        mWebView = findViewById(R.id.webView);
        name = getIntent().getStringExtra("name");
        url = getIntent().getStringExtra("url");
        // Starting pageUrl equal to url lets the host check in sendMessage pass even before the
        // first onPageStarted.
        pageUrl = url;
        title = getIntent().getStringExtra("title");
        Logger.e("h5:" + url);
        mBase_title_tv.setText(name);
        // A "title" extra of "1" hides the whole header bar; name is still set as the title text.
        if (title != null && title.equals("1")) {
            mBase_head_layout.setVisibility(View.GONE);
        }
        show();
        // Settings, clients and the bridge are installed before loadUrl so the first page already
        // uses them.
        initSettings();
        setWebViewClient();
        setWebViewChromeClient();
        // Without a network the page is not loaded at all and baseNoNet is called instead.
        if (NetUtils.isNetworkAvailable(MyApp.getInstance())) {

            mWebView.loadUrl(url);
        } else {
            baseNoNet();
        }
    }

    /**
     * Called by page script as jsCallbackObject.sendMessage(json) on a WebView thread, not the UI
     * thread; the JSON's "cmd" field picks the action.
     */
    @JavascriptInterface
    public void sendMessage(String message) {
        Log.i("lyk", "js传过来的数据:" + message);
        if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(pageUrl).getHost())) {
            return;
        }
        String cmd = JsonUtils.getSinglePara(message, "cmd");
        String loginUrl = "";
        // A cmd matching no case does nothing.
        switch (cmd) {
            case "1":  //js->android h5调用新客立减3
            {
                Intent intent = new Intent(mActivity, XinKeLiJianActivity.class);
                intent.putExtra("typeid", "3");
                intent.putExtra("title", getString(R.string.new_customers));
                // Only the new-customer screen gets this fixed cost note as activity_des.
                intent.putExtra("activity_des", "创建本活动的优惠费用由商家自行承担");
                startActivity(intent);
            }
            break;
            case "2": //js->android h5调用满减活动1
            {
                Intent intent = new Intent(mActivity, ManJianActivity.class);
                intent.putExtra("typeid", "1");
                intent.putExtra("title", getString(R.string.man_jian_huo_dong));
                startActivity(intent);
            }
            break;
            case "3":  //js->android h5调用满赠活动2
            {
                Intent intent = new Intent(mActivity, ManZengActivity.class);
                intent.putExtra("typeid", "2");
                intent.putExtra("title", getString(R.string.man_zeng_huo_dong));
                startActivity(intent);
            }
            break;
            case "4":  //js->android h5调用折扣商品5
            {
                Intent intent = new Intent(mActivity, ZhiKouActivity.class);
                intent.putExtra("typeid", "5");
                intent.putExtra("title", getString(R.string.zhe_kou_shang_pin));
                startActivity(intent);
            }
            break;
            case "5":  //js->android h5下单返卷6
            {
                Intent intent = new Intent(mActivity, XiaDanFanJuanActivity.class);
                intent.putExtra("typeid", "6");
                intent.putExtra("title", getString(R.string.xia_dan_fan_quan));
                startActivity(intent);
            }
            break;
            case "6": //js->android h5调用登陆接口
            {
                // Builds a javascript: URL that calls the page's initLogin with the logged-in uid
                // in single quotes, e.g. uid 42 gives javascript:initLogin('42').
                loginUrl = "javascript:initLogin('" + BaseApp.getInstance().getUserBean().getData().getUid() + "')";
                Log.i("lyk", loginUrl);
                // the bridge runs on its own thread; the WebView is used on the UI thread only
                final String script = loginUrl;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(script);
                    }
                });
            }
            break;
        }
    }

    //注册关闭activity广播接收器
    private void rigistBd() {
        // Listens only for the close action; any sender of that broadcast finishes this screen.
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("close_act_from_webview");
        mActivity.registerReceiver(myReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If no language is stored, one is chosen from the system language: a value containing
        // "zh", such as "zh-CN", stores languages[0], anything else languages[1]; when one is
        // stored, MultiLanguageUtil.setConfiguration is called instead.
        if (TextUtils.isEmpty(SPUtils.getInstance().getLang())) {
            if (Utils.getSystemLanguage(MyApp.getInstance()).contains("zh")) {
                SPUtils.getInstance().setLang(MyApp.languages[0]);//语言set进去
            } else {
                SPUtils.getInstance().setLang(MyApp.languages[1]);
            }
        } else {
            MultiLanguageUtil.getInstance().setConfiguration();
        }
        unregisterReceiver(myReceiver);
    }

    private void setWebViewChromeClient() {

        // The openFileChooser overloads carry no @Override because older WebViews call them by
        // name; each stores its callback in mUploadMessage and opens a system chooser under
        // FILE_SELECT_CODE, the one- and three-argument forms asking for images and the
        // two-argument form for any type.
        mWebView.setWebChromeClient(new WebChromeClient() {


            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the bar shows the progress; at 100 it is hidden.
                if (newProgress == 100) {
                    //加载完毕让进度条消失
                    mPb.setVisibility(View.GONE);
                } else {
                    //更新进度
                    mPb.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            // For Android < 3.0
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                mUploadMessage = valueCallback;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                WebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_SELECT_CODE);
            }

            // For Android >= 3.0
            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                mUploadMessage = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                WebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILE_SELECT_CODE);
            }

            //For Android >= 4.1
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                mUploadMessage = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                WebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_SELECT_CODE);
            }

            //For Android 5.0+
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // Returning true tells WebView this activity takes the file request.
                mUploadCallbackAboveL = filePathCallback;

                return true;
            }

        });
    }

    private void setInPlaceWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                view.loadUrl(url);
                //返回true
                return true;
            }
        });
    }

    private void setWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs for every page start, redirects included, so sendMessage always checks
                // against the page now loading.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("url:----------------------------");

                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startOutside(intent);
                    return true;
                } else if (url.startsWith("tel:")) {
                    Logger.e("url:-----------tel-----------------");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startOutside(intent);
                    return true;
                } else if (url.startsWith("alipays://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startOutside(intent);
                    Logger.e("url:1111" + url.toString());
                    return true;
                } else {
                    // Every other link is loaded here with a fixed Referer header added, and true
                    // is returned so WebView does not load it a second time.
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", "http://web.example/");
                    view.loadUrl(url, extraHeaders);
                    Logger.e("url:2222" + url.toString());
                    return true;
                }

            }

        });
    }

    /** Hands an address to the app that opens it (payment, phone); without such an app the page stays. */
    private void startOutside(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs the request and result codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Logger.e("res1:" + requestCode + "\nres2:" + resultCode);
    }

    private void initSettings() {
        WebSettings mWVSettings = mWebView.getSettings();
        // JavaScript must stay on for the bridge and for the initLogin call sent back to the page.
        mWVSettings.setJavaScriptEnabled(true);
        //将图片调整到适合webview的大小
        mWVSettings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        mWVSettings.setLoadWithOverviewMode(true);
        //设置可以支持缩放
        mWVSettings.setSupportZoom(true);
        //设置出现缩放工具
        mWVSettings.setBuiltInZoomControls(true);
        mWVSettings.setDisplayZoomControls(false);
        mWVSettings.setAppCacheEnabled(true);
        // Pages are always fetched from the network rather than from cache.
        mWVSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWVSettings.setAllowFileAccess(true);
        mWVSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWVSettings.setLoadsImagesAutomatically(true);
        mWVSettings.setDefaultTextEncodingName("utf-8");
        mWVSettings.setDomStorageEnabled(true);

        // Exposes this activity to page script as jsCallbackObject; only methods marked
        // @JavascriptInterface, here sendMessage, are reachable from script on current Android
        // versions.
        mWebView.addJavascriptInterface(this, "jsCallbackObject");

        mWVSettings.setJavaScriptCanOpenWindowsAutomatically(true);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        // Back goes one page back in history while there is one; on the first page, or when fis is
        // "9", the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            if (fis.equals("9")) {
                return super.onKeyDown(keyCode, keyEvent);
            } else {
                mWebView.goBack();
                return true;
            }

        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Any broadcast with this action finishes the screen.
            if (intent.getAction().equals("close_act_from_webview")) {

                finish();

            }
        }
    }
}
