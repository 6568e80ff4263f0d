package com.zalvafen.smarthome.base;

import java.io.File;

/**
 * The app's Application as the host starts it: a phone gives every app a native-library folder,
 * which Robolectric leaves unset and Fresco's loader needs. Robolectric picks this class for
 * BaseApplication by its name.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        File lib = new File(getFilesDir().getParentFile(), "lib");
        lib.mkdirs();
        getApplicationInfo().nativeLibraryDir = lib.getPath();
        super.onCreate();
    }
}
