/*
 * Bridges the avatar upload to UserView. It first calls onLoading, shows the activity's loading
 * dialog, and posts the file with IconUtil.post. Every outcome then becomes one call on the main
 * thread: onSuccess with the raw reply text, or onFaild with a fixed message. Dismissing the
 * dialog and reading the reply's code are left to the view.
 */
package com.zalvafen.smarthome.ui.userCenter.p;

import com.lzy.imagepicker.bean.ImageItem;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.ui.userCenter.v.UserView;
import com.zalvafen.smarthome.utils.IconUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Uploads the user's new avatar and hands the reply's JSON text to the view, on the main thread.
 */
public class UserPresnter {

    private UserView userView;

    public UserPresnter(UserView userView) {
        this.userView = userView;
    }

    /**
     * Posts the picture as a form (userId and file) to url, with {@link IconUtil#post}.
     */
    public void uploadUserIocn(final BaseActivity activity, ImageItem item, String url) {
        userView.onLoading();
        activity.shapeLoadingDialog.show();
        // A null type leaves the type field out of the form; the file is named with the current
        // millis plus ".png".
        IconUtil.post(item.path, ".png", null, url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                report(activity, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = null;
                // json stays null for a non-2xx status or a body that cannot be read. In both
                // cases the view gets the failure message.
                try {
                    if (response.isSuccessful()) {
                        json = response.body().string();
                    }
                } catch (IOException e) {
                    json = null;
                } finally {
                    // The response is closed in finally, whether or not the body was read.
                    response.close();
                }
                report(activity, json);
            }
        });
    }

    private void report(BaseActivity activity, final String json) {
        // OkHttp calls back on its own thread, so the view is reached through runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (json == null) {
                    userView.onFaild("图片上传失败");
                } else {
                    // Success here means only that the HTTP call succeeded; the backend's return
                    // code is inside json for the view to check.
                    userView.onSuccess(json);
                }
            }
        });
    }
}
