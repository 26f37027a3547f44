/*
 * Builds its view in code: a numeric password field and a confirm button in a padded vertical
 * layout. The button only posts the event. The opener does the payment, reads the text through
 * getEditText and then calls dialogDismiss.
 */
package com.bs.fdwm.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bs.fdwm.R;
import com.bs.fdwm.bean.EventBusModel;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks for the payment password. Confirm posts "password_confirm_dialog"; the screen that opened
 * it reads the password with getEditText and closes it with dialogDismiss once the payment is
 * through.
 */
public class PaymentDialog extends DialogFragment {
    private EditText editText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 16 dp converted to pixels and cut to an int.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        editText = new EditText(getContext());
        editText.setHint(R.string.input_pay_password);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        layout.addView(editText);
        Button confirm = new Button(getContext());
        confirm.setText(R.string.confirm);
        // The dialog stays open on confirm, and the event carries no password, so the receiver
        // must call getEditText.
        confirm.setOnClickListener(v -> EventBus.getDefault().post(new EventBusModel("password_confirm_dialog")));
        layout.addView(confirm);
        return layout;
    }

    public String getEditText() {
        // Before onCreateView has run the field is null and an empty string comes back; after that
        // the text comes back trimmed.
        return editText == null ? "" : editText.getText().toString().trim();
    }

    public void dialogDismiss() {
        // Allowing state loss lets the dismiss go through even after the host has saved its state.
        dismissAllowingStateLoss();
    }
}
