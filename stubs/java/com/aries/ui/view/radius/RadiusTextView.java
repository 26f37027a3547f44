// Stand-in for UIWidget's RadiusTextView (com.aries.ui.view.radius), which is not served: a plain
// TextView for XML layouts (the library's rounded-corner attributes are not read). The app uses
// only TextView members on it.
package com.aries.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RadiusTextView extends TextView {

    public RadiusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
