// Stand-in for UIWidget's RadiusEditText (com.aries.ui.view.radius), which is not served: a plain
// EditText for XML layouts (the library's rounded-corner attributes are not read). The app uses
// only EditText members on it.
package com.aries.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class RadiusEditText extends EditText {

    public RadiusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
