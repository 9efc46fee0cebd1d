/* Adapter: PhotoView 2.x's PhotoViewAttacher, which the code imports, handed on to the served PhotoView 1.2.4 (uk.co.senab.photoview). */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
