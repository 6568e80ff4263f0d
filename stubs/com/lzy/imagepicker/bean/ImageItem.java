/*
 * Stand-in for com.lzy.imagepicker.bean.ImageItem, the picked-image bean of the lzy ImagePicker
 * library, which no registry serves. The app reads the picked images from the
 * "extra_result_items" extra as an ArrayList of these and uses only the file path.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Absolute path of the image file. */
    public String path;

    public ImageItem() {
    }

    public ImageItem(String path) {
        this.path = path;
    }
}
