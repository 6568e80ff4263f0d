/*
 * Lists scenes as icon-and-name tiles and handles taps on them. The constructor wires the
 * item-click listener on the list view, which sends each tap, by the scene's getIsDefault() value,
 * to the editor, the new-scene page or startScene. startScene posts a start request, shows the
 * activity's loading dialog and the tapped row's progress bar while it runs, and reports the
 * result in a confirm dialog.
 */
package com.zalvafen.smarthome.ui.main.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.scene.activity.AddSceneMainPageActivity;
import com.zalvafen.smarthome.ui.scene.bean.ScenceBean;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.widget.MHListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SceneListAdapter extends BaseAdapter {

    private List<ScenceBean> dataList;
    private BaseActivity mContext;

    public SceneListAdapter(List<ScenceBean> dataList, MHListView sv_scene, BaseActivity mContext) {
        this.dataList = dataList;
        this.mContext = mContext;
        // The listener is registered here, so the adapter must be built with the list view it
        // serves; it reads the list at tap time.
        sv_scene.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScenceBean scene = dataList.get(position);
                // The progress bar is taken from the tapped row so startScene can show and hide it
                // on that row.
                ProgressBar pb = (ProgressBar) view.findViewById(R.id.progress);
                // 0 opens the scene editor with the scene's name, -1 is the add tile and opens an
                // empty new-scene page, and any other value runs the scene.
                if (scene.getIsDefault() == 0) {//编辑
                    AddSceneMainPageActivity.toThisPage(mContext, scene.getScName(), scene.getIsDefault());
                } else if (scene.getIsDefault() == -1) {
                    Intent intent = new Intent(mContext, AddSceneMainPageActivity.class);//跳转新增页面
                    mContext.startActivity(intent);
                } else {
                    startScene(scene, pb);//此处开始
                }
            }
        });
    }

    @Override
    public int getCount() {
        return dataList.size();
    }//返回相应位置的数据

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The new ViewTag is used only when a row is inflated; a recycled row swaps it for the tag
        // stored on the view.
        ViewTag vt = new ViewTag();
        ScenceBean scene = dataList.get(position);

        if (convertView == null) {//不存在，进行控件的查找
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_scene_item, null);
            vt.iv_scene = (ImageView) convertView.findViewById(R.id.iv_scene);
            vt.tv_scene = (TextView) convertView.findViewById(R.id.tv_scene);
            vt.progress = (ProgressBar) convertView.findViewById(R.id.progress);
            vt.progress.setVisibility(View.INVISIBLE);
            convertView.setTag(vt);
        } else {//找到
            vt = (ViewTag) convertView.getTag();
        }
        // 场景加载图片
        if (scene.getIsDefault() == -1) {
            vt.iv_scene.setImageResource(R.drawable.sadd);
        } else {//网络
            mContext.loadCircleImageView(mContext, vt.iv_scene, scene.getPicturePath());
        }
        String name = scene.getScName();
        vt.tv_scene.setText(name);
        return convertView;
    }

    static class ViewTag {
        private ImageView iv_scene;
        private TextView tv_scene;
        private ProgressBar progress;
    }

    /**
     * 启动场景
     */
    private void startScene(ScenceBean scene, ProgressBar progressBar) {
        // Without a network the error dialog is shown and no request is sent, so neither the
        // progress bar nor the loading dialog appears.
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), "确认", mContext, null);
            return;
        }
        mContext.shapeLoadingDialog.show();
        progressBar.setVisibility(View.VISIBLE);
        BaseParams params = new BaseParams();
        Map map = new HashMap<>();
        // The user id is sent as a string, and isDelay is fixed at "1" for every start.
        map.put("userId", "" + CommandConstant.user.getUserId());
        map.put("scId", scene.getScId());
        map.put("isDelay", "1");
        params.setParam(map);
        //请求网络
        Subscription subscription = RetrofitManager.getInstance()
                .createService()
                .startScene(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(mContext) {
                    @Override
                    public void onSuccess(BaseBean br) {
                        // Only retCode 000000 counts as a started scene; any other code shows the
                        // server's retMsg.
                        if (br.getRetCode().equals("000000")) {
                            DialogUtil.showSingleConfirmDialog("场景启动成功", "确认", SceneListAdapter.this.mContext, null);
                        } else {
                            DialogUtil.showSingleConfirmDialog(br.getRetMsg().toString(), "确认", SceneListAdapter.this.mContext, null);
                        }
                        // Success, failure and finish each hide the progress bar and dismiss the
                        // loading dialog, so both are cleared whichever of them arrives.
                        progressBar.setVisibility(View.GONE);
                        SceneListAdapter.this.mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(String message) {
                        progressBar.setVisibility(View.GONE);
                        SceneListAdapter.this.mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        progressBar.setVisibility(View.GONE);
                        SceneListAdapter.this.mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onLaunch() {
                    }
                });

        // The subscription is handed to the activity through addSubscribe rather than kept by the
        // adapter.
        mContext.addSubscribe(subscription);
    }

}
