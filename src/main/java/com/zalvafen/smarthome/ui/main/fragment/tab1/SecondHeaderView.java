/*
 * Builds the scene row shown as the device list's second header and refills it from scene
 * responses. addHeadView must run before updateUI, because it inflates the view and creates the
 * adapter that updateUI and notifySceneData use. The scene list always ends with a locally made
 * "自定义" entry, so only lists with more entries than that count as non-empty.
 */
package com.zalvafen.smarthome.ui.main.fragment.tab1;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.ui.main.adapter.SceneListAdapter;
import com.zalvafen.smarthome.ui.scene.activity.AddSceneMainPageActivity;
import com.zalvafen.smarthome.ui.scene.bean.ScenceBean;
import com.zalvafen.smarthome.widget.CuttleListView;
import com.zalvafen.smarthome.widget.MHListView;

import java.util.ArrayList;
import java.util.List;

public class SecondHeaderView {

    private ArrayList<ScenceBean> sceneList = new ArrayList<>();
    /** 场景模式Adapter */
    private SceneListAdapter sceneAdapter;

    private BaseActivity mContext;
    private MainTab1Fragment tab1Fragment;
    private View view;
    /** 场景模式水平ListView */
    private MHListView mHorizontalListView;

    /**
     * Taken from a dimension resource rather than measured; the fragment uses it to decide how to
     * snap the second header.
     */
    private int height;

    public SecondHeaderView() {
    }

    public void addHeadView(MainTab1Fragment tab1Fragment, CuttleListView listView) {
        this.tab1Fragment = tab1Fragment;
        mContext = (BaseActivity) tab1Fragment.getContext();
        height = mContext.getResources().getDimensionPixelSize(R.dimen.maintab1_listview_header_2ndt_h);
        view = mContext.getLayoutInflater().inflate(R.layout.tab_scen_view, null);
        listView.addHeaderView(view);
        mHorizontalListView = (MHListView) view.findViewById(R.id.mHorizontalListView);
        sceneAdapter = new SceneListAdapter(sceneList, mHorizontalListView, mContext);
        mHorizontalListView.setAdapter(sceneAdapter);
        // Starts with the empty hint hidden until the first response arrives.
        hideSceneEmptyView(View.GONE);
    }

    public int getHeight() {
        return height;
    }

    public void updateUI(BaseBean<List<ScenceBean>> bean) {
        sceneList.clear();
        // On an error code the server message is shown and the row is left with only the custom
        // entry.
        if (bean.getRetCode().equals("000000")) {
            List<ScenceBean> beanList = bean.getData();
            sceneList.addAll(beanList);
        } else {
            ToastUtil.ShowToast_long(mContext, bean.getRetMsg());
        }
        // Appended after the server scenes on both success and error, so the custom entry is
        // always last.
        ScenceBean customSceneBean = new ScenceBean();
        customSceneBean.setScName("自定义");
        customSceneBean.setIsDefault(-1);
        sceneList.add(customSceneBean);
        notifySceneData();
    }

    /**
     * 设置添加场景的点击事件，并设置空场景提示的可见性
     */
    private void hideSceneEmptyView(int gone) {
        TextView mTextView = (TextView) view.findViewById(R.id.viewToAddScenes);
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, AddSceneMainPageActivity.class));
            }
        });
        view.findViewById(R.id.tv_scene_emptyText).setVisibility(gone);
    }

    /**
     * 刷新场景列表，并切换空场景提示与列表的显示
     */
    private void notifySceneData() {
        sceneAdapter.notifyDataSetChanged();
        // Subtracting 1 excludes the custom entry. With only that entry the size is 1, so the hint
        // shows and the row hides. Three server scenes plus the custom entry give 4, so the row
        // shows.
        if (sceneList.size() - 1 <= 0) {
            hideSceneEmptyView(View.VISIBLE);
            mHorizontalListView.setVisibility(View.GONE);
        } else {
            hideSceneEmptyView(View.GONE);
            mHorizontalListView.setVisibility(View.VISIBLE);
        }
    }
}
