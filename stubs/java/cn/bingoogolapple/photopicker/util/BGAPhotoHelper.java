// Stand-in for BGAPhotoPicker 1.2.x's BGAPhotoHelper (cn.bingoogolapple.photopicker), which is not
// served in that API: it only keeps the folder for camera photos that the app gives it (the app
// makes one and uses it no further). Written from the app's callers.
package cn.bingoogolapple.photopicker.util;

import java.io.File;

public class BGAPhotoHelper {

    private final File cameraFileDir;

    public BGAPhotoHelper(File cameraFileDir) {
        this.cameraFileDir = cameraFileDir;
    }
}
