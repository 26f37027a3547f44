/*
 * Search screen with a saved history of past keys. On start, initCache reads the stored map under
 * Constant.BS_SEARCH and initAddCache shows each entry as a tappable chip. A search from the
 * keyboard or the right button goes through toSearch: it saves the key, persists the map, redraws
 * the chips, then opens SearchFoodActivity with the key. Tapping a chip goes straight to toStart
 * with its text, and the delete icon clears and persists an empty history. Every launch of a
 * search finishes this screen.
 */
package com.bs.fdwm.activity.news;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.view.WarpLinearLayout;
import com.bs.xyplibs.base.BaseActivity;
import com.bs.xyplibs.utils.Constant;

import java.util.HashMap;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * History is stored as a map whose key and value are the same string, so repeating a search
     * does not add a second entry. As a HashMap, it shows chips in no fixed order.
     */
    private CacheHelper<Map<String, String>> cacheHelper = new CacheHelper<>();
    private Map<String, String> cacheList = new HashMap<>();
    private WarpLinearLayout warpLayout;
    private EditText editText;
    private ListView listView;
    private ImageView iv_delete;

    @Override
    protected void initView(Bundle bundle) {
        setlayoutview(R.layout.activity_search);
        mBase_head_layout.setVisibility(View.GONE);
        warpLayout = findViewById(R.id.warpLayout);
        listView = findViewById(R.id.listView);
        iv_delete = findViewById(R.id.iv_delete);
        editText = findViewById(R.id.editText);
        //初始缓存
        initCache();
    }

    private void initCache() {
        cacheHelper.openObject(Constant.BS_SEARCH, new CacheHelper.CacheListener<Map<String, String>>() {
            @Override
            public void onRead(Map<String, String> cached) {
                cacheList.clear();
                if (cached != null) {
                    cacheList.putAll(cached);
                }
                initAddCache();
            }
        });
    }


    /**
     * Null or blank keys are ignored, so nothing is saved and no search starts.
     */
    private void toSearch(String key) {
        if (key == null) {
            return;
        }
        if (key.trim().length() == 0) {
            return;
        }
        // The keyboard path passes a trimmed key. The right button passes the raw text, so its
        // surrounding spaces stay in the saved key.
        cacheList.put(key,key);
        hideSoftInput(this);
        addCache(cacheList);
        toStart(key);
        initAddCache();
    }

    /**
     * Finishing here means back from the results skips this screen.
     */
    private void toStart(String key) {
        SearchFoodActivity.startSearchFoodActivity(this, key);
        finish();
    }


    /**
     * 增加缓存
     */
    public void addCache(Map<String, String> list) {
        cacheHelper.saveObject(Constant.BS_SEARCH, list);
    }

    /**
     * 初始化控件
     */
    private void initAddCache() {
        warpLayout.removeAllViews();
        TextView cache;
        View child;
        // Every chip's text view shares the id tv_cache and this activity as its listener, so
        // onClick tells chips apart by their text.
        for (String key : cacheList.keySet()) {
            child = View.inflate(this, R.layout.bs_item_search_cache, null);
            cache = child.findViewById(R.id.tv_cache);
            cache.setText(cacheList.get(key));
            warpLayout.addView(child);
            cache.setOnClickListener(this);
        }
        // The clear icon and chip area are shown only while history exists.
        if(cacheList.size()==0){
            findViewById(R.id.layout_cache).setVisibility(View.GONE);
            iv_delete.setVisibility(View.GONE);
        }else{
            iv_delete.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_cache).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search starts for unspecified or search actions, from the soft keyboard's
                // action key (no key event) or a key press; returning false leaves the default
                // editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        toSearch(editText.getText().toString().trim());
                    }
                }
                return false;
            }
        });
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        iv_delete.setOnClickListener(this);

        SearchActivity.TextChangeWatcher textWatcher = new SearchActivity.TextChangeWatcher();
        editText.addTextChangedListener(textWatcher);

    }

    private class TextChangeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The list view is visible only while the field holds text.
            if(SearchActivity.this.editText.getText().toString().length()>0){
                listView.setVisibility(View.VISIBLE);
            }else{
                listView.setVisibility(View.GONE);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    }



    @Override
    protected void processLogic(Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any click is handled, including back.
        hideSoftInput(this);
        switch (v.getId()) {
            case R.id.iv_delete:
                // Clearing saves the empty map at once, so the history stays empty on the next
                // visit.
                cacheList.clear();
                addCache(cacheList);
                warpLayout.removeAllViews();
                findViewById(R.id.layout_cache).setVisibility(View.GONE);
                break;
            case R.id.tv_back:
                finish();
                break;
            // A chip search skips toSearch, so the key, already in history, is not saved again.
            case R.id.tv_cache:
                toStart(((TextView) v).getText().toString());
                break;
            case R.id.tv_right:
                toSearch(editText.getText().toString());
                break;
        }
    }
}
