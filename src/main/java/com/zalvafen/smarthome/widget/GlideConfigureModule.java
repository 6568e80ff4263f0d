/*
 * A Glide module that sets up image loading. It sets ARGB_8888 decoding and an LRU memory cache of
 * one eighth of the maximum heap. The bitmap pool is sized by Glide's MemorySizeCalculator. A 100
 * MiB disk cache goes in an external cache subfolder when that is usable, and in the app's
 * internal cache directory otherwise. registerComponents makes GlideUrl loads fetch their streams
 * through OkHttp.
 */
package com.zalvafen.smarthome.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.File;
import java.io.InputStream;

public class GlideConfigureModule implements GlideModule {

    @Override
    public void applyOptions(final Context context, final GlideBuilder builder) {
        //get memory cache max value   设置图片的最大缓存空间
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8);
        //get Memory Size
        final MemorySizeCalculator memorySizeCalculator = new MemorySizeCalculator(context);
        //Set MemoryCache
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888)
                .setMemoryCache(new LruResourceCache(maxMemory))
                .setBitmapPool(new LruBitmapPool(memorySizeCalculator.getBitmapPoolSize()))
                .setDiskCache(new DiskCache.Factory() {
                    @Override
                    public DiskCache build() {

                        // Careful: the external cache directory doesn't enforce permissions
                        File diskCacheDir;

                        // Returns null when shared storage is not available, so the null check
                        // below is needed.
                        File externalCacheDir = context.getExternalCacheDir();
                        // External storage is used only when it is mounted, the write permission
                        // is granted and the directory exists; any failure falls back to internal
                        // storage.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                                && hasExternalStoragePermission(context) && externalCacheDir != null) {
                            diskCacheDir = new File(externalCacheDir,
                                    "smartHome" + File.separator + "imageCache");
                        }
                        else {
                            diskCacheDir = context.getCacheDir();
                        }


                        // The cap is 100 × 1024 × 1024 = 104,857,600 bytes, whichever directory
                        // was chosen.
                        return DiskLruCacheWrapper.get(diskCacheDir, 100 * 1024 * 1024);
                    }
                });
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory());
    }

    private static boolean hasExternalStoragePermission(Context context) {
        // This checks the permission for the calling process or this app, so the result also
        // depends on runtime grants.
        int perm = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        return perm == PackageManager.PERMISSION_GRANTED;
    }

}
