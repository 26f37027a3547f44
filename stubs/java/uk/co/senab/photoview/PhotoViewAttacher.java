// Stand-in for PhotoView's PhotoViewAttacher (uk.co.senab.photoview): here it only holds the tap
// listener type; the zooming is in PhotoView itself.
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {

    /** Hears single taps on a PhotoView: on the photo (x, y as fractions of it) or beside it. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }
}
