// Stand-in for the lzy ImagePicker library's ImagePicker (com.lzy.imagepicker): the result contract of
// its picker screen (ui.ImageGridActivity), which returns RESULT_CODE_ITEMS with the picked images as
// an ArrayList<ImageItem> in EXTRA_RESULT_ITEMS.
package com.lzy.imagepicker;

public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    private static final ImagePicker instance = new ImagePicker();

    public static ImagePicker getInstance() {
        return instance;
    }

    /** The picker screen returns one picture when multi mode is off; the stand-in always returns one. */
    public void setMultiMode(boolean multiMode) {
    }
}
