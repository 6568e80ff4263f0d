// Stand-in for the lzy ImagePicker library's picker screen (com.lzy.imagepicker.ui.ImageGridActivity):
// a grid of the device's pictures (MediaStore, newest first, thumbnails by Glide). Tapping one ends
// the screen with ImagePicker.RESULT_CODE_ITEMS and that picture as the one ImageItem in
// ImagePicker.EXTRA_RESULT_ITEMS; back ends it cancelled. It asks for the read permission it needs.
// With EXTRAS_TAKE_PICKERS it hands over to the phone's camera and returns the photo taken.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Tiles are the screen width divided by three, in pixels, on each side. loadImages, run at once or
 * after the read permission is granted, only fills mPaths and refreshes the adapter set up before
 * it, and a refused request ends the screen without a result. With the take flag, a cancelled
 * capture or a missing photo file also ends it without one. No ImagePicker setting (multi mode,
 * crop, limit) is read here, unlike the library's grid, which follows them.
 */
public class ImageGridActivity extends Activity {
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";
    private static final int REQUEST_TAKE = 1;
    private File mPhoto;
    private static final int COLUMNS = 3;
    private static final String READ_PERMISSION = Build.VERSION.SDK_INT >= 33
            ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE";
    private final List<String> mPaths = new ArrayList<>();
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int side = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mPaths.size();
            }

            @Override
            public Object getItem(int position) {
                return mPaths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = (ImageView) convertView;
                if (view == null) {
                    view = new ImageView(ImageGridActivity.this);
                    view.setLayoutParams(new AbsListView.LayoutParams(side, side));
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                Glide.with(ImageGridActivity.this).load(new File(mPaths.get(position))).centerCrop().into(view);
                return view;
            }
        };
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<ImageItem> items = new ArrayList<>();
                items.add(new ImageItem(mPaths.get(position)));
                setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
                finish();
            }
        });
        setContentView(grid);
        if (getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false)) {
            mPhoto = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, android.net.Uri.fromFile(mPhoto)), REQUEST_TAKE);
        } else if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(READ_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{READ_PERMISSION}, 0);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_TAKE && resultCode == RESULT_OK && mPhoto.exists()) {
            ArrayList<ImageItem> items = new ArrayList<>();
            items.add(new ImageItem(mPhoto.getPath()));
            setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        }
        finish();
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mPaths.add(cursor.getString(0));
            }
            cursor.close();
        }
        mAdapter.notifyDataSetChanged();
    }
}
