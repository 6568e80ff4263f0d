/*
 * Lets the user name a tracker device, pick one of four usage scenes and set its avatar. It works
 * either when adding a device (type extra 0) or editing one (type 1). In add mode, the scene
 * stored by the scene page picks a preset picture; the Next button then validates the name and,
 * after location permission, saves it through TrackerUtil and opens the enclosure page. In edit
 * mode the device's current name, scene and picture are fetched first, and the button sends a
 * rename request carrying the scene and any new head port. Picking a gallery image uploads it as
 * Base64 and stores the returned path, and the page closes itself when an EventBusBindSuccess
 * event arrives.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cgs.utils.ToastUtil;
import com.lzy.imagepicker.bean.ImageItem;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.jpush.ExampleUtil;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.tracker.adapter.SceneAdapter;
import com.zalvafen.smarthome.ui.tracker.bean.DeviceInfoBean;
import com.zalvafen.smarthome.ui.tracker.bean.SceneBean;
import com.zalvafen.smarthome.ui.tracker.bean.UploadAvatarBean;
import com.zalvafen.smarthome.ui.tracker.eventbus.EventBusBindSuccess;
import com.zalvafen.smarthome.ui.tracker.eventbus.EventBusDeviceListRefresh;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.IconUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.PermissonUtil;
import com.zalvafen.smarthome.utils.TrackerUtil;
import com.zalvafen.smarthome.utils.Util;
import com.zalvafen.smarthome.widget.ClearEditText;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceDataActivity extends BaseActivity {
    /**
     * Views filled in by ButterKnife.bind in initViews; they are null before that call.
     */
    @BindView(R.id.userIcon)
    ImageView userIcon;
    @BindView(R.id.et_name)
    ClearEditText etName;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /** Where the preset scene pictures are (the setting smarthome.trackerImageUrl); it must contain "/esga". */
    private static final String IMAGE_URL = System.getProperty("smarthome.trackerImageUrl", "https://home.example/esga/images/TCP_img/");
    private int mType; //0：新增1：编辑
    /**
     * Relative head-port path sent with a rename; in edit mode it stays null until an upload or a
     * preset switch sets it, so an unchanged avatar is not resent.
     */
    private String mHearPort;
    /**
     * Full URL of the current picture; setSceneHeadPic reads its part from "/images" on to tell
     * whether it is a preset, so it must be non-null and contain "/images" before a scene is
     * picked.
     */
    private String mPic;
    private int mScene = -1;//判断场景
    private SceneAdapter mAdapter;
    /**
     * Scene icons for the horizontal picker; cleared and rebuilt on each initSceneView call.
     */
    private List<SceneBean> mDatas = new ArrayList<>();
    /**
     * Full preset URLs in the same order as mImageRelas, so index scene - 1 gives the picture for
     * a scene in either list.
     */
    private List<String> mImages = new ArrayList<>();
    private List<String> mImageRelas = new ArrayList<>();

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onDataSynEvent can only fire while the
        // page exists.
        EventBus.getDefault().register(this);
        setNavLeftBackAndTitle("设备场景设置");
        Util.setEditTextInhibitInputSpace(etName);
        // A missing extra defaults to 0, which is add mode.
        mType = this.getIntent().getIntExtra("type", 0);
        mImageRelas.add("/images/TCP_img/child.png");
        mImageRelas.add("/images/TCP_img/elderly.png");
        mImageRelas.add("/images/TCP_img/aichong.png");
        mImageRelas.add("/images/TCP_img/caichan.png");

        if ("https://home.example/esga-web/".indexOf("home") != -1) {
            mImages.add(IMAGE_URL + "child.png");
            mImages.add(IMAGE_URL + "elderly.png");
            mImages.add(IMAGE_URL + "aichong.png");
            mImages.add(IMAGE_URL + "caichan.png");
        } else {
            mImages.add("https://files.example/esgaFile/images/TCP_img/child.png");
            mImages.add("https://files.example/esgaFile/images/TCP_img/elderly.png");
            mImages.add("https://files.example/esgaFile/images/TCP_img/aichong.png");
            mImages.add("https://files.example/esgaFile/images/TCP_img/caichan.png");
        }

        // Edit mode leaves the picker and the picture to queryDeviceInfo, which calls
        // initSceneView once the server answers.
        if (mType == 1) {
            btnNext.setText("修改");
            queryDeviceInfo();
        } else {
            // Seeding mPic with a preset URL makes setSceneHeadPic treat the avatar as a preset,
            // so the scene's picture replaces it and its path becomes the stored head port that
            // the Next check needs.
            mPic = mImages.get(0);
            // A new device starts on the scene chosen on the scene page (DeviceSceneActivity).
            int scene = Integer.parseInt(TrackerUtil.getScene());
            // The stored scene must be a number from 1 to 4: parseInt above throws on non-numeric
            // text and mImages.get(scene - 1) throws outside that range; scene 3 reads index 2.
            setSceneHeadPic(mImages.get(scene - 1));
            initSceneView(scene);
        }
    }


    /**
     * Rebuilds the four items, marks the one for the 1-based index as chosen and scrolls to it; an
     * index outside 1-4, such as the -1 default of mScene, falls back to the first item. A fresh
     * adapter and listener are installed on every call.
     */
    public void initSceneView(int index) {
        //1 儿童  2 老人 3 宠物 4 财产
        mDatas.clear();
        mDatas.add(new SceneBean(R.mipmap.ic_tracker_scene1, false));
        mDatas.add(new SceneBean(R.mipmap.ic_tracker_scene2, false));
        mDatas.add(new SceneBean(R.mipmap.ic_tracker_scene4, false));
        mDatas.add(new SceneBean(R.mipmap.ic_tracker_scene3, false));
        if (index < 1 || index > 4) {
            index = 1;
        } else {
            index = index;
        }
        mDatas.get(index - 1).isChoose = true;
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerview.setLayoutManager(mLayoutManager);
        mAdapter = new SceneAdapter(this, mDatas);
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnChooseListener(new SceneAdapter.OnChooseListener() {
            @Override
            public void OnChoose(int type) {
                // Adapter positions are 0-based and scenes 1-based: tapping position 2 sets mScene
                // to 3, stores "3" for later pages and offers the preset at mImages index 2.
                mScene = type + 1;
                TrackerUtil.setScene(String.valueOf(mScene));
                Log.i("tag", "OnChoose: " + mImages.get(type));
                setSceneHeadPic(mImages.get(type));
            }
        });
        // Runs straight after setAdapter, before layout; with no children both visible positions
        // come back as -1, so MoveToPosition takes its scrollToPosition branch.
        MoveToPosition(mLayoutManager, recyclerview, index - 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tracker_device_data;
    }

    @Override
    protected void clickEvents() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes this page when a bind success is posted; delivery is on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventBusBindSuccess synEvent) {
        if (synEvent != null) {
            finish();
        }
    }

    @OnClick({R.id.userIcon, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.userIcon:
                IconUtil.showPicDialog(this);
                break;
            case R.id.btn_next:
                // Checks run in order and stop at the first failure: empty, then characters
                // rejected by ExampleUtil.isValidTagAndAlias, then length, which allows 10
                // characters when any Chinese is present and 20 otherwise; 11 characters including
                // one Chinese is rejected, while 11 Latin letters pass.
                final String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    toast("请输入设备昵称");
                    return;
                }
                if (!ExampleUtil.isValidTagAndAlias(name)) {
                    toast("设备昵称只能输入中文，英文和数字");
                    return;
                }
                if (Util.hasChinese(name) && name.length() > 10) {
                    ToastUtil.ShowToast_long(DeviceDataActivity.this, "包含中文，设备名称不能超过10个字符～");
                    return;
                }
                if (!Util.hasChinese(name) && name.length() > 20) {
                    ToastUtil.ShowToast_long(DeviceDataActivity.this, "不包含中文，设备名称不能超过20个字符～");
                    return;
                }
                if (mType == 1) { //如果是修改
                } else {
                    // Add mode needs a stored head port, which an upload or setSceneHeadPic sets.
                    if (TextUtils.isEmpty(TrackerUtil.getHeadPort())) {
                        toast("请上传设备头像");
                        return;
                    }
                }

                if (mType == 1) { //如果是修改
                    updateDeviceName(name);
                } else {
                    // The name is saved and the enclosure page opened only after location
                    // permission is granted; on refusal nothing happens and the page stays.
                    PermissonUtil.doLocationPermission(new PermissonUtil.CallBack() {
                        @Override
                        public void onSuccess(boolean success) {
                            TrackerUtil.setPetName(name);
                            startActivity(new Intent(DeviceDataActivity.this, EnclosureDefaultActivity.class));
                        }

                        @Override
                        public void onFail() {

                        }
                    }, DeviceDataActivity.this);
                }
                break;
        }
    }

    /**
     * 获取选择的图片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request/result pair is handled and other results are ignored; just the first
        // picked image is used, so the list must be non-empty.
        if (requestCode == 100 && resultCode == 1004) {
            if (data != null && data.getSerializableExtra("extra_result_items") != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                String path = images.get(0).path;
                uploadImage(path);
            } else {
                DialogUtil.showSingleConfirmDialog("图片处理失败", this);
                return;
            }
        }
    }


    /**
     * 上传文件
     *
     * @param path
     */
    private void uploadImage(final String path) {
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(getString(R.string.empty_net_error), DeviceDataActivity.this);
            return;
        }

        // The picked file is shown as the avatar before the request, so the preview stays even if
        // decoding or the upload fails.
        loadRoundUserIcon(DeviceDataActivity.this, userIcon, path, R.mipmap.defalt_up_photo);

        // decodeFile returns null for an unreadable or non-image file, which ends the upload here.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            DialogUtil.showSingleConfirmDialog("图片处理失败", this);
            return;
        }
        // The whole image is re-encoded at JPEG quality 90 and sent inline as a Base64 string in
        // the file field.
        String pic = Bitmap2StrByBase64(bitmap);
        shapeLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        // The device is identified by the user id and the SN that TrackerUtil holds.
        map.put("userId", "" + CommandConstant.user.getUserId());
        map.put("mac", TrackerUtil.getSn());
        map.put("file", pic);
        map.put("supplyCode", "TCP");
        map.put("deviceType", "1008");
        BaseParams params = new BaseParams();
        params.setParam(map);
        addSubscribe(
                RetrofitManager.getInstance().createService().uploadTcpDeviceIcon(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MHttpCallback<BaseBean<UploadAvatarBean>>(DeviceDataActivity.this) {
                            @Override
                            public void onLaunch() {


                            }

                            @Override
                            public void onSuccess(BaseBean<UploadAvatarBean> baseBean) {
                                shapeLoadingDialog.dismiss();
                                if (baseBean.getRetCode().equals("000000")) {
                                    // On success, mHearPort and the stored head port take the
                                    // returned relative path, and mPic becomes base path plus
                                    // relative path; later scene picks only replace it if its part
                                    // from "/images" on is one of the preset paths.
                                    mHearPort = baseBean.getData().relativePath;
                                    mPic = baseBean.getData().basePath + baseBean.getData().relativePath;
                                    TrackerUtil.setHeadPort(baseBean.getData().relativePath);
                                    Log.i("home", "baseBean.getData()-" + baseBean.getData());
                                } else {
                                    DialogUtil.showSingleConfirmDialog("" + baseBean.getRetMsg(), "确定", DeviceDataActivity.this, null);
                                }
                            }

                            @Override
                            public void onFailure(String e) {
                                // A failed upload only hides the loading dialog; the stored head
                                // port keeps its earlier value.
                                shapeLoadingDialog.dismiss();
                            }

                            @Override
                            public void onFinish() {
                            }
                        })
        );
    }

    /**
     * 将bitmap转换为base64字符串
     *
     * @param bitmap
     * @return
     */
    public String Bitmap2StrByBase64(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        byte[] bytes = bos.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks, so the string spans many lines for any
        // sizeable image.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }


    /**
     * 查询设备信息
     */
    private void queryDeviceInfo() {
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(getString(R.string.empty_net_error), DeviceDataActivity.this);
            return;
        }
        shapeLoadingDialog.show();
        // Clears the stored head port before fetching, so a value left from an earlier page does
        // not carry into this edit.
        TrackerUtil.setHeadPort("");
        Map<String, Object> param = new HashMap<>();
        param.put("userId", "" + CommandConstant.user.getUserId());
        param.put("mac", TrackerUtil.getSn());
        BaseParams params = new BaseParams();
        params.setParam(param);
        addSubscribe(
                RetrofitManager.getInstance().createService().getDeviceInfo(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MHttpCallback<BaseBean<DeviceInfoBean>>(DeviceDataActivity.this) {
                            @Override
                            public void onLaunch() {
                            }

                            @Override
                            public void onSuccess(BaseBean<DeviceInfoBean> baseBean) {
                                shapeLoadingDialog.dismiss();
                                if (baseBean.getRetCode().equals("000000")) {
                                    // Fills the form from the server: the cursor goes to the end
                                    // of the name, mScene and mPic take the device's scene and
                                    // picture, and initSceneView rebuilds the picker. A scene
                                    // outside 1-4 shows the first item, but mScene keeps the
                                    // server value for the rename.
                                    etName.setText(baseBean.getData().name);
                                    etName.setSelection(etName.getText().length());
                                    mScene = baseBean.getData().deviceScene;
                                    mPic = baseBean.getData().headPort;
                                    initSceneView(mScene);
                                    loadRoundUserIcon(DeviceDataActivity.this, userIcon, baseBean.getData().headPort, R.mipmap.defalt_up_photo);
                                } else {
                                    DialogUtil.showSingleConfirmDialog("" + baseBean.getRetMsg(), "确定", DeviceDataActivity.this, null);
                                }
                            }

                            @Override
                            public void onFailure(String e) {
                                shapeLoadingDialog.dismiss();
                                // Confirming the failure dialog closes the page.
                                DialogUtil.showSingleConfirmDialog(e, "确认", DeviceDataActivity.this, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onFinish() {
                            }
                        })
        );
    }


    private void updateDeviceName(final String name) {
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(getString(R.string.empty_net_error), DeviceDataActivity.this);
            return;
        }
        shapeLoadingDialog.show();
        Map<String, Object> param = new HashMap<>();
        param.put("supplyCode", "TCP");
        param.put("deviceType", "1008");
        // The same name is sent as both name and petName.
        param.put("name", name);
        param.put("petName", name);
        param.put("mac", TrackerUtil.getSn());
        param.put("operCode", "OP000045");
        // A mScene still at its -1 default is sent as scene 1.
        param.put("deviceScene", mScene == -1 ? "1" : String.valueOf(mScene));
        param.put("userId", CommandConstant.user.getUserId());
        //头像不为空时才传入头像
        if (!TextUtils.isEmpty(mHearPort)) {
            // mHearPort is set only by an upload or a preset switch on this page, so an untouched
            // avatar is left out of the request.
            param.put("headPort", mHearPort);
        }
        BaseParams params = new BaseParams();
        params.setParam(param);

        addSubscribe(
                RetrofitManager.getInstance().createService().deviceRename(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MHttpCallback<BaseBean>(DeviceDataActivity.this) {
                            @Override
                            public void onLaunch() {

                            }

                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                shapeLoadingDialog.dismiss();
                                // On success the device list is told to refresh before this page
                                // closes; any other return code only shows the server's message
                                // and keeps the page open.
                                if (baseBean.getRetCode().equals("000000")) {
                                    toast("修改成功");
                                    //通知设备列表界面 调取接口,刷新数据开始
                                    EventBus.getDefault().post(new EventBusDeviceListRefresh());
                                    //通知设备列表界面 调取接口,刷新数据结束
                                    finish();
                                } else {
                                    ToastUtil.ShowToast_long(DeviceDataActivity.this, baseBean.getRetMsg());
                                }
                            }

                            @Override
                            public void onFailure(String e) {
                                shapeLoadingDialog.dismiss();
                            }

                            @Override
                            public void onFinish() {
                                // The loading dialog is also dismissed here, in addition to
                                // onSuccess and onFailure.
                                shapeLoadingDialog.dismiss();
                            }
                        })
        );

    }

    /**
     * RecyclerView 移动到当前位置，
     *
     * @param manager       设置RecyclerView对应的manager
     * @param mRecyclerView 当前的RecyclerView
     * @param n             要跳转的位置
     */
    public static void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        // A target at or before the first visible item, or after the last, is brought into view
        // with scrollToPosition. A visible target is scrolled by its child's left offset so it
        // lines up with the start edge. getChildAt takes an index among attached children, so n -
        // firstItem converts it: with first item 1 and n 3, child 2 is read.
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int left = mRecyclerView.getChildAt(n - firstItem).getLeft();
            mRecyclerView.scrollBy(left, 0);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }


    public void setSceneHeadPic(String url) {
        // Swaps the avatar only while mPic's path from "/images" on is one of the four preset
        // paths, so an uploaded picture is kept. mPic itself is not updated here, so each later
        // scene pick is tested against the same picture.
        String relativePath = mPic.substring(mPic.indexOf("/images"), mPic.length());
        Log.i("tag", "setSceneHeadPic: " + mPic);
        Log.i("tag", "setSceneHeadPic: " + relativePath);
        Log.i("tag", "setSceneHeadPic: " + url);
        if (mImageRelas.contains(relativePath)) {
            // The stored port is the URL from "/esga" on; a URL ending in
            // /esga/images/TCP_img/child.png yields exactly that path.
            String port = url.substring(url.indexOf("/esga"), url.length());
            TrackerUtil.setHeadPort(port);
            mHearPort = port;
            loadRoundUserIcon(DeviceDataActivity.this, userIcon, url, R.mipmap.defalt_up_photo);
        }
    }
}
