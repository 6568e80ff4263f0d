package com.zalvafen.smarthome.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.CommandConstant;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 选图（拍照/相册）与图片上传。The picker answers the activity's onActivityResult with request code
 * 100, result code 1004 and the picked ImageItems under "extra_result_items".
 */
public class IconUtil {
    private static final int REQUEST_CODE_PICK = 100;
    private static final OkHttpClient client = new OkHttpClient();

    public interface UploadCallBack {
        /**
         * Runs on the main thread with the uploaded picture's URL, or "" when the upload failed.
         */
        void oSuccess(String url);
    }

    /**
     * 选图设置：单选
     */
    public static void init(Activity activity) {
        ImagePicker.getInstance().setMultiMode(false);
    }

    /**
     * 拍照或从相册选择
     */
    public static void showPicDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, ImageGridActivity.class);
                        if (which == 0) {
                            intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true);
                        }
                        activity.startActivityForResult(intent, REQUEST_CODE_PICK);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 打开相册
     */
    public static void toGallary(BaseActivity activity) {
        activity.startActivityForResult(new Intent(activity, ImageGridActivity.class), REQUEST_CODE_PICK);
    }

    /**
     * Uploads the picture as the user's avatar (form fields userId, type and file); on success the
     * user's picture URL is replaced and shown in imageView, otherwise the reason is toasted.
     */
    public static void uploadImage(final BaseActivity activity, ImageItem item, final ImageView imageView, int type, String url) {
        upload(activity, item.path, ".png", String.valueOf(type), url, new UploadCallBack() {
            @Override
            public void oSuccess(String picUrl) {
                if (TextUtils.isEmpty(picUrl)) {
                    return;
                }
                CommandConstant.user.setHeadPicpath(picUrl);
                activity.loadCircleImageView(activity, imageView, picUrl);
            }
        });
    }

    /**
     * Uploads the picture as a file named with suffix (form fields userId and file).
     */
    public static void uploadFile(Activity activity, ImageItem item, String suffix, UploadCallBack callBack, String url) {
        upload(activity, item.path, suffix, null, url, callBack);
    }

    /**
     * Posts the picture as a form to url: userId, the file named with suffix, and type unless it is
     * null. The callback runs on OkHttp's thread.
     */
    public static void post(String path, String suffix, String type, String url, Callback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userId", String.valueOf(CommandConstant.user.getUserId()))
                .addFormDataPart("file", System.currentTimeMillis() + suffix,
                        RequestBody.create(MediaType.parse("image/*"), new File(path)));
        if (type != null) {
            body.addFormDataPart("type", type);
        }
        client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(callback);
    }

    /**
     * The reply is the backend's envelope with the picture's URL as data.
     */
    private static void upload(final Activity activity, String path, String suffix, String type, String url, final UploadCallBack callBack) {
        post(path, suffix, type, url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                report(activity, callBack, "", "图片上传失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String picUrl = "";
                String msg = "图片上传失败";
                try {
                    BaseBean<String> bean = new Gson().fromJson(response.body().string(), new TypeToken<BaseBean<String>>() {
                    }.getType());
                    if (bean != null && "000000".equals(bean.getRetCode())) {
                        picUrl = bean.data;
                    } else if (bean != null && bean.getRetMsg() != null) {
                        msg = bean.getRetMsg();
                    }
                } catch (RuntimeException | IOException e) {
                    e.printStackTrace();
                } finally {
                    response.close();
                }
                report(activity, callBack, picUrl, msg);
            }
        });
    }

    private static void report(final Activity activity, final UploadCallBack callBack, final String url, final String failMsg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(activity, failMsg, Toast.LENGTH_SHORT).show();
                }
                callBack.oSuccess(url == null ? "" : url);
            }
        });
    }
}
