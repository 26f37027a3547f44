/*
 * Builds an editable list of attribute rows, each holding a name field, a tag input with an add
 * button, and a flow of removable tags. Rows are seeded from the "attr_list" extra, or a single
 * blank row is made when that list is empty. Every row gets an id from itemId, is kept in
 * conditions under that id, and is inserted into ll_container at index position. Both counters are
 * shared by the two row builders and the delete handlers. On OK, save() reads the rows back in
 * order and broadcasts the non-empty attributes before closing.
 */
package com.bs.fdwm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.AddGoodsBean;
import com.bs.xyplibs.base.BaseActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AttrListActivity extends BaseActivity {
    /**
     * Id for the next row, also stored on that row's views as tags; it only grows, so a deleted
     * row's id is never reused and map keys stay unique.
     */
    int                            itemId       = 0;
    private LinearLayout           ll_container;
    /**
     * Rows now in ll_container and the index where the next row is inserted; creating a row adds
     * one and deleting one subtracts one, so new rows always go to the end.
     */
    private int                    position     = 0;
    private TextView               tv_add;
    /**
     * Row views keyed by their itemId; delete handlers find their row here, and save() uses the
     * map's size as the row count.
     */
    HashMap<Integer, LinearLayout> conditions   = new HashMap<>();
    private List<AddGoodsBean.AttrListBean> sglist;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setlayoutview(R.layout.activity_attr_list);
        mBase_title_tv.setText(getString(R.string.shop_activity41));
        mBase_ok_tv.setText(getString(R.string.shop_activity39));
        ll_container = findViewById(R.id.ll_container);
        tv_add = findViewById(R.id.tv_add);
        // The caller must supply the "attr_list" extra, because size() is called on it directly. A
        // non-empty list gives one prefilled row per entry, in order.
        sglist = (List<AddGoodsBean.AttrListBean>) getIntent().getSerializableExtra("attr_list");
        if (sglist.size() != 0) {
            for (int i = 0, len = sglist.size(); i < len; i++) {
                editCreateConditon(sglist.get(i));
            }
        } else {
            createConditon();
        }
    }

    /**
     * Builds a row the same way createConditon() does, but the name field gets the attribute's
     * name and the tag flow starts with its values.
     */
    private void editCreateConditon(AddGoodsBean.AttrListBean attrListBean) {
        final LinearLayout view_conditon = (LinearLayout) View.inflate(this, R.layout.item_attr_addview, null);
        final TextView     tv_sxnum      = view_conditon.findViewById(R.id.tv_sxnum);
        final TextView     tv_delete     = view_conditon.findViewById(R.id.tv_delete);
        final ImageView    iv_add        = view_conditon.findViewById(R.id.iv_add);
        final EditText     mEt_sxbq      = view_conditon.findViewById(R.id.et_sxbq);
        final EditText     et_sxmc      = view_conditon.findViewById(R.id.et_sxmc);
        final TagFlowLayout mFlowLayout  = view_conditon.findViewById(R.id.id_flowlayout);
        view_conditon.setTag(itemId);
        tv_delete.setTag(itemId);
        iv_add.setTag(itemId);
        et_sxmc.setText(attrListBean.getAttr_name());
        String[]     attr_value = attrListBean.getAttr_value();
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read from the clicked view's tag, so the handler finds its own row in
                // conditions even after other rows were removed.
                int currId = (int) v.getTag();
                ll_container.removeView(conditions.get(currId));
                conditions.remove(currId);
                position--;
            }
        });

        // The row with id 0 gets its delete button hidden, so that row cannot be removed; in this
        // prefilled path both branches set the same label, with no number.
        if (itemId == 0) {
            tv_delete.setVisibility(View.INVISIBLE);
            tv_sxnum.setText(getString(R.string.shop_activity44));
        } else {

            tv_sxnum.setText(getString(R.string.shop_activity44) );
        }
        // Register, insert, then advance both counters. Example: rows 0, 1 and 2 are shown and row
        // 1 is deleted, so position is 2; the next row takes id 3 and goes in at index 2, the end.
        conditions.put(itemId, view_conditon);
        ll_container.addView(view_conditon, position);

        position++;
        itemId++;
        // The values are copied into a mutable list because the adapter's add and delete handlers
        // change it in place.
        final List<String> arrTab = new ArrayList<>();
        for (int i = 0; i < attr_value.length; i++) {
            arrTab.add(attr_value[i]);
        }
        final TagAdapter mTagAdapter = new TagAdapter<String>(arrTab) {
            @Override
            public View getView(FlowLayout parent, final int position, String value) {
                LinearLayout ll_tag = (LinearLayout) LayoutInflater.from(AttrListActivity.this).inflate(R.layout.tv, mFlowLayout, false);
                TextView     tv          = ll_tag.findViewById(R.id.tv_name);
                tv.setText(value);
                ImageView iv_delete = ll_tag.findViewById(R.id.iv_delete);
                iv_delete.setTag(itemId);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing by index and then calling notifyDataChanged rebuilds every tag
                        // view, so the remaining tags are bound again with their new indices.
                        arrTab.remove(position);
                        notifyDataChanged();
                    }
                });
                return ll_tag;
            }
        };
        mFlowLayout.setAdapter(mTagAdapter);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored; any other text is added as typed, without trimming, and
                // the field is cleared for the next tag.
                if (!mEt_sxbq.getText().toString().equals("")) {
                    arrTab.add(mEt_sxbq.getText().toString());
                    mTagAdapter.notifyDataChanged();
                    mEt_sxbq.setText("");
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createConditon();
            }
        });
        mBase_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Visits conditions.size() children of ll_container in display order, which relies on the
     * container holding only these rows. A row is kept only if its name is non-empty and it has at
     * least one tag. For example, name "Size" with tags "S" and "M" becomes one bean with values
     * ["S","M"], while a named row with no tags is dropped.
     */
    private void save() {
        List<AddGoodsBean.AttrListBean> attrlist = new ArrayList<>();
        for (int i = 0; i < conditions.size(); i++) {
            AddGoodsBean.AttrListBean attr_bean = new AddGoodsBean.AttrListBean();
            LinearLayout    row            = (LinearLayout) ll_container.getChildAt(i);
            EditText        et_sxmc        = row.findViewById(R.id.et_sxmc);
            EditText        et_sxbq        = row.findViewById(R.id.et_sxbq);
            TagFlowLayout   flowLayout     = row.findViewById(R.id.id_flowlayout);
            if (!et_sxmc.getText().toString().equals("")) {
                TagAdapter adapter       = flowLayout.getAdapter();
                String[]   attr_value = new String[adapter.getCount()];

                if (adapter.getCount() > 0) {
                    for (int j = 0; j < adapter.getCount(); j++) {
                        attr_value[j] = adapter.getItem(j).toString();
                    }
                    attr_bean.setAttr_name(et_sxmc.getText().toString());
                    attr_bean.setAttr_value(attr_value);
                    attrlist.add(attr_bean);
                }
            }
        }
        // The list goes out under the same "attr_list" key it was read from; it is sent even when
        // empty, and the screen then closes.
        Intent intent = new Intent("SEND_LIST_ATTRLIST_FROM_SAVE");
        intent.putExtra("attr_list", (Serializable) attrlist);
        sendBroadcast(intent);
        finish();

    }

    /**
     * Adds a blank row at the end of the list; its label shows the row's 1-based place at the time
     * it is created.
     */
    private void createConditon() {
        final LinearLayout view_conditon = (LinearLayout) View.inflate(this, R.layout.item_attr_addview, null);
        final TextView      tv_sxnum        = view_conditon.findViewById(R.id.tv_sxnum);
        final TextView      tv_delete       = view_conditon.findViewById(R.id.tv_delete);
        final ImageView     iv_add        = view_conditon.findViewById(R.id.iv_add);
        final EditText      mEt_sxbq      = view_conditon.findViewById(R.id.et_sxbq);
        final EditText     et_sxmc      = view_conditon.findViewById(R.id.et_sxmc);
        final TagFlowLayout mFlowLayout  = view_conditon.findViewById(R.id.id_flowlayout);
        view_conditon.setTag(itemId);

        tv_delete.setTag(itemId);
        iv_add.setTag(itemId);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currId = (int) v.getTag();
                ll_container.removeView(conditions.get(currId));
                conditions.remove(currId);
                position--;
            }
        });

        if (itemId == 0) {
            tv_delete.setVisibility(View.INVISIBLE);
            tv_sxnum.setText(getString(R.string.shop_activity44) + " 1");
        } else {
            // The number is position before the increment, so with two rows already shown the new
            // one reads 3; the label is not renumbered after later deletes.
            tv_sxnum.setText(getString(R.string.shop_activity44) + " " + (position + 1));
        }

        conditions.put(itemId, view_conditon);
        ll_container.addView(view_conditon, position);

        position++;
        itemId++;
        final List<String> arrTab = new ArrayList<>();

        final TagAdapter mTagAdapter = new TagAdapter<String>(arrTab) {
            @Override
            public View getView(FlowLayout parent, final int position, String value) {
                LinearLayout ll_tag = (LinearLayout) LayoutInflater.from(AttrListActivity.this).inflate(R.layout.tv, mFlowLayout, false);
                TextView     tv          = ll_tag.findViewById(R.id.tv_name);
                tv.setText(value);
                ImageView iv_delete = ll_tag.findViewById(R.id.iv_delete);
                iv_delete.setTag(itemId);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        arrTab.remove(position);
                        notifyDataChanged();
                    }
                });
                return ll_tag;
            }
        };
        mFlowLayout.setAdapter(mTagAdapter);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mEt_sxbq.getText().toString().equals("")) {
                    arrTab.add(mEt_sxbq.getText().toString());
                    mTagAdapter.notifyDataChanged();
                    mEt_sxbq.setText("");
                }
            }
        });
    }
}
