// Stand-in for the cropper library's crop area (com.oi.camera.CropArea), written from its callers: the same thing as CropHighlight.
package com.oi.camera;

import android.view.View;

/**
 * A crop rectangle as the face-detect step makes it; it is a CropHighlight, so the crop view
 * keeps, draws and drags it like any other.
 */
public class CropArea extends CropHighlight {

    public CropArea(View view) {
        super(view);
    }
}
