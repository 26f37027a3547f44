/*
 * Attaches six views of a TipsDialog to its fields and later detaches them. The one-argument
 * constructor searches the dialog window's decor view, and the two-argument constructor searches a
 * given view. Each id must resolve to a view of the stated type, or Butter Knife throws with the
 * field named in the message. unbind() may run once after construction.
 */
package com.bs.fdwm.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.bs.fdwm.R;

public class TipsDialog_ViewBinding implements Unbinder {
    private TipsDialog target;

    public TipsDialog_ViewBinding(TipsDialog target) {
        // The decor view is the root of the whole dialog window, so every bound id can be found
        // from it.
        this(target, target.getWindow().getDecorView());
    }

    public TipsDialog_ViewBinding(TipsDialog target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
        target.mPhotosSnpl = Utils.findRequiredViewAsType(source, R.id.snpl_add_photos, "field 'mPhotosSnpl'", BGASortableNinePhotoLayout.class);
    }

    @Override
    public void unbind() {
        TipsDialog target = this.target;
        // The target is cleared just below, so a second unbind() call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;
        target.tvCancel = null;
        target.tvConfirm = null;
        target.tvOk = null;
        target.mPhotosSnpl = null;
    }
}
