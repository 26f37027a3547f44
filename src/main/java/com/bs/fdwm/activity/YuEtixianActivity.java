/*
 * Lets a user withdraw the balance passed in through the launching intent. A spinner picks the
 * payout method, shows the matching input block and refills it from a JSON cache kept in shared
 * preferences. Submitting checks the amount and the method's fields, copies them into fields and
 * opens a PaymentDialog. The password confirmation comes back as an EventBus event, whose handler
 * sends the withdrawal with the stored values; on success the dialog is dismissed and the screen
 * finishes. onDestroy unregisters from EventBus and writes the current method's inputs back to the
 * cache.
 */
package com.bs.fdwm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.fdwm.PostApi;
import com.bs.fdwm.R;
import com.bs.fdwm.bean.BalanceCacheModel;
import com.bs.fdwm.bean.EventBusModel;
import com.bs.fdwm.utils.ButtonUtils;
import com.bs.fdwm.utils.SPUtil;
import com.bs.fdwm.view.PaymentDialog;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.callback.MyStringCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @describe 余额提现界面
 */
public class YuEtixianActivity extends BaseActivity {
    /**
     * Amount to withdraw. It is declared as a TextView, but putForward reads its text as the
     * amount, and it starts out holding the full balance.
     */
    private TextView et_tx;
    private EditText et_alipay;
    private EditText et_alipay_real_name;
    private EditText et_bank_name;
    private LinearLayout ll_bank;
    private LinearLayout ll_cheque;
    private LinearLayout ll_alipay;
    private EditText et_bank_no;
    private EditText et_bank_real_name;
    private EditText et_cheque_name;
    /**
     * Taken from the launching intent and forwarded unchanged with every withdrawal request.
     */
    private String bill_id;
    /**
     * Stays null until the first accepted submit, so the event handler ignores confirmations
     * before then; the success callback dismisses it.
     */
    private PaymentDialog paymentDialog;
    //需要弹窗使用的一些变量
    private String real_name;
    /**
     * These values hold the last set that passed every check in putForward until the password
     * event arrives and sends them.
     */
    private String bank_name;
    private String tx_account;
    private String tx_money;
    private String tx_is_all;
    /**
     * Entry order matters, because onItemSelected maps each position to a type code.
     */
    private String[] optionsData;
    /**
     * Balance string from the intent, which may be null or empty. It must parse as a BigDecimal,
     * because compare uses it to detect a full withdrawal.
     */
    private String yue;
    /**
     * Method code sent to the server: empty for no choice, otherwise 1, 3, 5 or 6 as set by the
     * spinner. putForward, the event handler and the cache save all read it.
     */
    private String type = "";
    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_yu_etixian);
        // Must stay paired with the unregister in onDestroy; handleEventBus receives the password
        // confirmation only while registered.
        EventBus.getDefault().register(this);//注册EventBus
        optionsData = new String[]{getString(R.string.withdraw_type),
                getString(R.string.alipay),
                getString(R.string.offline),
                getString(R.string.ph_bank),
                getString(R.string.cheque)};
        mBase_title_tv.setText(R.string.mx_3);
        et_tx = findViewById(R.id.et_tx);
        et_cheque_name = findViewById(R.id.et_cheque_name);
        bill_id = getIntent().getStringExtra("bill_id");
        ll_alipay = findViewById(R.id.ll_alipay);
        ll_bank = findViewById(R.id.ll_bank);
        ll_cheque = findViewById(R.id.ll_cheque);
        TextView tv_yue = findViewById(R.id.tv_yue);

        yue = getIntent().getStringExtra("yue");

        // With no balance, both the display and the amount show zero, and putForward later stops
        // at the balance check.
        if (!TextUtils.isEmpty(yue)) {
            tv_yue.setText(getString(R.string.yue) + " " + yue + "P");
            et_tx.setText(yue);
        } else {
            tv_yue.setText(getString(R.string.yue) + " 0.00P");
            et_tx.setText("0.00");
        }
    /* 支付宝信息**/
        et_alipay = findViewById(R.id.et_alipay);
        et_alipay_real_name = findViewById(R.id.et_alipay_real_name);
    /* 银行卡信息*/
        et_bank_name = findViewById(R.id.et_bank_name);
        et_bank_no = findViewById(R.id.et_bank_no);
        et_bank_real_name = findViewById(R.id.et_bank_real_name);
        NiceSpinner niceSpinner = findViewById(R.id.nice_spinner);
        List<String> dataSet = new LinkedList<>(Arrays.asList(optionsData));
        niceSpinner.attachDataSource(dataSet);
        // Returning false lets the spinner still handle the touch and open its list; the listener
        // only hides the keyboard first.
        niceSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput(mActivity);//收起键盘
                return false;
            }
        });
        niceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hideSoftInput(mActivity);//收起键盘
                // Positions map to codes as 0 to empty, 1 to 1, 2 to 3, 3 to 5 and 4 to 6. The
                // layout switches to the matching block, and for the codes that have inputs,
                // cached values are refilled.
                switch (position) {
                    case 0: {
                        type = "";
                        showLayout("0");
                    }

                    break;
                    case 1: {
                        type = "1";
                        showLayout("1");
                        backCacheData(type);
                    }
                    break;
                    case 2: {
                        // Code 3 hides every input block, so putForward asks for no name, bank or
                        // account and sends all three empty.
                        type = "3";
                        showLayout("0");
                    }
                    break;
                    case 3: {
                        type = "5";
                        showLayout("2");
                        backCacheData(type);
                    }
                    break;
                    case 4: {
                        et_cheque_name.setHint(getString(R.string.cheque_name));
                        type = "6";
                        showLayout("3");
                        backCacheData(type);
                    }
                    break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_all_tx).setOnClickListener(this);
        findViewById(R.id.bt_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_all_tx: {
                // Copies the balance into the amount, which putForward then treats as a full
                // withdrawal. With no balance it writes 0, and the balance check rejects it.
                if (!TextUtils.isEmpty(yue)) {
                    hideSoftInput(mActivity);//收起键盘
                    et_tx.setText(yue);
                } else {
                    et_tx.setText("0");
                }
            }
            break;
            case R.id.bt_submit: {
                putForward();
            }
            break;
        }
    }

    /**
     *  校验提现信息并弹出支付密码框
     */
    private void putForward() {
        String _tx_money = et_tx.getText().toString().trim();
        String txIsAll="";
        String _real_name = "";
        String _bank_name = "";
        String _tx_account = "";
        // An empty amount is reported before any other check, including the missing-method check.
        if (TextUtils.isEmpty(_tx_money)) {
            showToast(getString(R.string.qsrtxje));
            return;
        }
        // An amount that is no number, such as a lone ".", is asked for again.
        try {
            new BigDecimal(_tx_money);
        } catch (NumberFormatException e) {
            showToast(getString(R.string.qsrtxje));
            return;
        }
        // Runs only after the amount has parsed, so compare below never sees an empty balance.
        if (TextUtils.isEmpty(yue)) {
            showToast(getString(R.string.yebz));
            return;
        }
        //金额与余额相等为全部提现
        if (!compare(yue, _tx_money) && !compare(_tx_money, yue)) {
            // Reached only when neither value is larger than the other. BigDecimal.compareTo
            // ignores scale, so a balance of "100.00" and an input of "100" count as equal. A
            // non-numeric balance makes compare throw NumberFormatException.
            txIsAll = "1";
        } else {
            // Any amount above or below the balance is partial. For example, with balance 100.00
            // and input 40, compare("100.00","40") is true, so txIsAll is 0 and 40 is sent.
            txIsAll = "0";
        }
        /**全部提现的时候提现金额不需要传**/
        if (!"0".equals(txIsAll)) {
            // For a full withdrawal the amount is sent empty. For example, with balance 100.00 and
            // input 100, txIsAll is 1 and tx_money becomes "".
            _tx_money = "";
        }
        if (TextUtils.isEmpty(type)) {
            showToast(getString(R.string.qxztxfs));
            return;
        }
         /* 支付宝信息*/
        if ("1".equals(type)) {
            // Alipay needs both a real name and an account; the name is checked first, then the
            // account further down.
            _real_name = et_alipay_real_name.getText().toString().trim();
            if (TextUtils.isEmpty(_real_name)) {
                showToast(getString(R.string.qsrzsxm));
                return;
            }
        }
        /*银行信息 这里选择国内或者国外一样**/
        if ("4".equals(type) || "5".equals(type)) {
            // Codes 4 and 5 read the same bank block, so both need a real name, a bank name and an
            // account number.
            _real_name = et_bank_real_name.getText().toString().trim();//真实姓名
            if (TextUtils.isEmpty(_real_name)) {
                showToast(getString(R.string.qsrzsxm));
                return;
            }
        }
        if ("4".equals(type) || "5".equals(type)) {
            _bank_name = et_bank_name.getText().toString().trim();
            if (TextUtils.isEmpty(_bank_name)) {
                showToast(getString(R.string.qsryhmc));
                return;
            }
        } else if ("6".equals(type)) {
            // A cheque puts the cheque name into the bank-name slot and sends no real name or
            // account.
            _bank_name = et_cheque_name.getText().toString().trim();
            if (TextUtils.isEmpty(_bank_name)) {
                showToast(getString(R.string.cheque_name));
                return;
            }
        }
        if ("1".equals(type)) {
            _tx_account = et_alipay.getText().toString().trim();
            if (TextUtils.isEmpty(_tx_account)) {
                showToast(getString(R.string.qsrzfbzh));
                return;
            }
        }

        if ("4".equals(type) || "5".equals(type)) {
            _tx_account = et_bank_no.getText().toString().trim();
            if (TextUtils.isEmpty(_tx_account)) {
                showToast(getString(R.string.qsrtxzh));
                return;
            }
        }
         /*提现方式*/
        real_name = _real_name;
        // The fields are assigned only after every check has passed, so a rejected submit leaves
        // the previously validated set in place.
        bank_name = _bank_name;
        tx_account = _tx_account;
        tx_money = _tx_money;
        tx_is_all = txIsAll;
        //开始提现
        if (!ButtonUtils.isFastDoubleClick(R.id.bt_submit)) {
            // A rapid second press skips this step. Each accepted press replaces paymentDialog
            // with a fresh instance, which the event handler then reads.
            paymentDialog = new PaymentDialog();
            paymentDialog.show(mActivity.getSupportFragmentManager(), "custom");
        }
    }

    /**
     * 提现
     *
     * @param type        提现方式
     * @param real_name   真实姓名
     * @param bank_name   银行名称 或者 支票名称
     * @param tx_account  支付宝 银行 真实账号
     * @param tx_money    提现金额
     * @param tx_is_all   是否是全部提现
     * @param payPassword 支付密码
     */
    private void putForward(String type,
                            final String real_name,
                            final String bank_name,
                            final String tx_account,
                            final String tx_money,
                            final String tx_is_all,
                            final String payPassword) {

        // Sends the stored values together with the password and the intent's bill_id; the
        // callback below handles the outcome.
        PostApi.putForward(type, real_name, bank_name, tx_account, tx_money, tx_is_all, payPassword, bill_id, new MyStringCallback(mActivity) {
            @Override
            public void noNet() {//没有设置支付密码，跳转到设置
                startActivity(new Intent(YuEtixianActivity.this.mActivity, PaymentPwdSettingActivity.class));
            }

            @Override
            public void Success(Response<String> response) { //提现成功
                // Finishing here closes the screen, which also triggers the cache save in
                // onDestroy.
                if (paymentDialog != null)
                    paymentDialog.dialogDismiss();
                finish();
            }
        });
    }

    /**
     * Returns true only when param1 is strictly greater than param2. Equal values, including ones
     * with different scale, return false, and a non-numeric string throws NumberFormatException.
     */
    public static boolean compare(String param1, String param2) {
        BigDecimal bd1 = new BigDecimal(param1);
        BigDecimal bd2 = new BigDecimal(param2);
        // 0 为相等，-1为小于 1 为大于       '> 0' 是第一个参数大于第二个 ，'< 0'是第一个参数小于第二个参数   '=0 '是第一个参数等于第二个参数
        if (bd1.compareTo(bd2) > 0) {
            return true; // 是
        } else {
            return false;
        }
    }

    /**
     * 控制显示的布局
     */
    private void showLayout(String switchParam) {
        // These layout codes are separate from the type codes: 0 shows no block, 1 Alipay, 2 bank
        // and 3 cheque. Any other value leaves visibility unchanged.
        switch (switchParam) {
            case "0": //不显示
                ll_alipay.setVisibility(View.GONE);
                ll_bank.setVisibility(View.GONE);
                ll_cheque.setVisibility(View.GONE);
                break;
            case "1"://显示支付宝
                ll_alipay.setVisibility(View.VISIBLE);
                ll_bank.setVisibility(View.GONE);
                ll_cheque.setVisibility(View.GONE);
                break;
            case "2"://显示银行卡
                ll_alipay.setVisibility(View.GONE);
                ll_bank.setVisibility(View.VISIBLE);
                ll_cheque.setVisibility(View.GONE);
                break;
            case "3"://显示支票
                ll_alipay.setVisibility(View.GONE);
                ll_bank.setVisibility(View.GONE);
                ll_cheque.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * eventbus的事件处理
     **/
    @Subscribe
    public void handleEventBus(EventBusModel eventBusModel) {
        switch (eventBusModel.getCode()) {
            //密码确认
            case "password_confirm_dialog": {
                // A confirmation that arrives before any dialog exists is ignored.
                if (paymentDialog != null) {
                    String payPassword = paymentDialog.getEditText();
                    // With an empty password no request is sent; the handler only shows a toast.
                    if (TextUtils.isEmpty(payPassword)) {
                        showToast(getString(R.string.password_not_null));
                        return;
                    }
                    putForward(type, real_name, bank_name, tx_account, tx_money, tx_is_all, payPassword);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);// 反注册EventBus
        // Runs on every destroy, including after a successful withdrawal, and stores only the
        // method selected at that moment.
        saveBalanceCache(type);
        super.onDestroy();
    }

    /**
     * 将数据保存到本地
     */
    private void saveBalanceCache(String type) {
        // Only codes 1, 4 and 5 are cached; the cash and cheque codes write nothing.
        if ("1".equals(type) || "4".equals(type) || "5".equals(type)) {
            String balance_cache = SPUtil.getString("balance_cache");
            BalanceCacheModel balanceCacheModel;
            // Loading the existing JSON first keeps entries already saved for other methods when
            // one method's entry is replaced.
            if (TextUtils.isEmpty(balance_cache)) {
                balanceCacheModel = new BalanceCacheModel();
            } else {
                balanceCacheModel = new Gson().fromJson(balance_cache, BalanceCacheModel.class);
            }
            if ("1".equals(type)) {
                BalanceCacheModel.AliAccountModel aliAccountModel = new BalanceCacheModel.AliAccountModel();
                aliAccountModel.setAliPayNumber(et_alipay.getText().toString());
                aliAccountModel.setRealName(et_alipay_real_name.getText().toString());
                balanceCacheModel.setAliAccountModel(aliAccountModel);
                SPUtil.put("balance_cache", new Gson().toJson(balanceCacheModel));

                BalanceCacheModel.BankAccountModel countyBankAccountModel = new BalanceCacheModel.BankAccountModel();
                countyBankAccountModel.setBankName(et_bank_name.getText().toString());
                countyBankAccountModel.setBankAccount(et_bank_no.getText().toString());
                countyBankAccountModel.setRealName(et_bank_real_name.getText().toString());
                balanceCacheModel.setCountyBankAccountModel(countyBankAccountModel);
                SPUtil.put("balance_cache", new Gson().toJson(balanceCacheModel));
            } else if ("5".equals(type)) {
                // Code 5 saves into the foreign slot, which backCacheData reads back for the same
                // code.
                BalanceCacheModel.BankAccountModel foreignBankAccountModel = new BalanceCacheModel.BankAccountModel();
                foreignBankAccountModel.setBankName(et_bank_name.getText().toString());
                foreignBankAccountModel.setBankAccount(et_bank_no.getText().toString());
                foreignBankAccountModel.setRealName(et_bank_real_name.getText().toString());
                balanceCacheModel.setForeignBankAccountModel(foreignBankAccountModel);
                SPUtil.put("balance_cache", new Gson().toJson(balanceCacheModel));
            }
        }
    }

    /**
     * 页面回显以前存过的数据
     */
    private void backCacheData(String type) {
        // With nothing cached, the method returns and the inputs keep their current text.
        String balance_cache = SPUtil.getString("balance_cache");
        BalanceCacheModel balanceCacheModel;
        if (TextUtils.isEmpty(balance_cache)) {
            return;
        }
        // Gson throws on malformed JSON, so the stored string must be one that saveBalanceCache
        // wrote.
        balanceCacheModel = new Gson().fromJson(balance_cache, BalanceCacheModel.class);
        // Codes without a case here, such as 6, refill nothing.
        switch (type) {
            case "1": {
                BalanceCacheModel.AliAccountModel aliAccountModel = balanceCacheModel.getAliAccountModel();
                // The entry is null when nothing was saved for this method, and the fields are
                // then left as they are.
                if (aliAccountModel != null) {
                    et_alipay.setText(aliAccountModel.getAliPayNumber());
                    et_alipay_real_name.setText(aliAccountModel.getRealName());
                }
            }
            break;
            case "4": {
                BalanceCacheModel.BankAccountModel countyBankAccountModel = balanceCacheModel.getCountyBankAccountModel();
                if (countyBankAccountModel != null) {
                    et_bank_name.setText(countyBankAccountModel.getBankName());
                    et_bank_no.setText(countyBankAccountModel.getBankAccount());
                    et_bank_real_name.setText(countyBankAccountModel.getRealName());
                }
            }
            break;
            case "5": {
                BalanceCacheModel.BankAccountModel foreignBankAccountModel = balanceCacheModel.getForeignBankAccountModel();
                if (foreignBankAccountModel != null) {
                    et_bank_name.setText(foreignBankAccountModel.getBankName());
                    et_bank_no.setText(foreignBankAccountModel.getBankAccount());
                    et_bank_real_name.setText(foreignBankAccountModel.getRealName());
                }
            }
            break;
        }
    }
}
