/*
 * Stand-in for the ad SDK's image view, which is not on any registry. Nothing is downloaded
 * here: setImage shows the default drawable.
 */
package org.trade.saturn.stark.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NVNativeImageView extends ImageView {

    public NVNativeImageView(Context context) {
        super(context);
    }

    public NVNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url, int defaultRes) {
        setImageResource(defaultRes);
    }
}
