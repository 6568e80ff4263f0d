/*
 * Shows the user tab: a header with avatar, nickname, login name and app version, four fixed
 * shortcut entries, a menu list and a points panel. initViews finds the views and builds the
 * adapter over the item list from Tab4ViewUtil, and clickEvents attaches tap handlers to those
 * same views, opening activities or web pages. Each resume reloads the avatar and nickname from
 * CommandConstant.user, asks Tab4Presnter for data and reapplies the host activity's message flag.
 * The presenter answers through onSuccess, which updates the share item's red dot and the points
 * panel, or through onFaild, which shows the error as a toast. Red dots change by setting flags on
 * ItemBean objects held by the adapter and then notifying it.
 */
package com.zalvafen.smarthome.ui.main.fragment.tab4;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseFragment;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.ui.devicemart.newmart.MartWebViewActivity;
import com.zalvafen.smarthome.ui.deviceshare.activity.DeviceShareActivity;
import com.zalvafen.smarthome.ui.helpcenter.ui.HelpCenterMainPage;
import com.zalvafen.smarthome.ui.main.activity.MainActivity;
import com.zalvafen.smarthome.ui.main.activity.SingleActivity;
import com.zalvafen.smarthome.ui.main.activity.UserCenterActivity;
import com.zalvafen.smarthome.ui.main.fragment.tab4.m.BobiBean;
import com.zalvafen.smarthome.ui.main.fragment.tab4.m.ItemBean;
import com.zalvafen.smarthome.ui.main.fragment.tab4.m.Tab4Modle;
import com.zalvafen.smarthome.ui.main.fragment.tab4.m.Tab4ViewUtil;
import com.zalvafen.smarthome.ui.main.fragment.tab4.p.Tab4Presnter;
import com.zalvafen.smarthome.ui.main.fragment.tab4.v.Tab4View;
import com.zalvafen.smarthome.ui.scene.activity.SceneManageActivity;
import com.zalvafen.smarthome.ui.sdkHaier.DeviceManagerActivity;
import com.zalvafen.smarthome.ui.sdkHaier.MessageActivity2;
import com.zalvafen.smarthome.ui.sdkHaier.MessageRedDotBean;
import com.zalvafen.smarthome.utils.AppVersionUtil;
import com.zalvafen.smarthome.utils.IconUtil;
import com.zalvafen.smarthome.widget.PullZoomScrollView;

import java.util.List;

import rx.functions.Action1;

public class MainTab4Fragment extends BaseFragment implements Tab4View {
    /**
     * Backs mAdapter directly, so flag changes on these beans appear after notifyDataSetChanged.
     */
    private List<ItemBean> lis;

    private ListView listview;

    private View ll_item1;

    private View ll_item2;

    private View ll_item3;

    private View ll_item4;

    private MainActivity mContext;

    private MListAdapter mAdapter;

    private PullZoomScrollView mView;

    private View tvSetting;

    private TextView tvVer;

    private RelativeLayout mImageContainer;

    private TextView nameText;

    private TextView accountText;

    private ImageView imIcon;

    private Tab4Presnter tab4Presenter;

    private Tab4ViewUtil tab4ViewUtil;

    private View boboLayout;

    private TextView text_bb_value;

    private ImageView im_bb;

    /**
     * Page the points panel opens; it stays empty until onSuccess stores the server's URL, and the
     * tap handler does nothing while it is empty.
     */
    private String bobiUrl = "";

    @Override
    public void OnCall(Object param) {
        super.OnCall(param);

    }

    @Override
    public void initViews(View rootView) {
        // The cast fails with ClassCastException unless the host activity is a MainActivity.
        mContext = (MainActivity) getActivity();
        // The presenter gets this fragment as its view, so results come back through onSuccess and
        // onFaild.
        tab4Presenter = new Tab4Presnter(this);
        IconUtil.init(mContext);
        tab4ViewUtil = new Tab4ViewUtil();

        lis = tab4ViewUtil.crateItemList();

        accountText = (TextView) rootView.findViewById(R.id.account);
        listview = (ListView) rootView.findViewById(R.id.mListView);
        boboLayout = rootView.findViewById(R.id.boboLayout);
        // Starts hidden until updateBobiView sees a switch value other than "OFF"; the tap handler
        // also checks visibility.
        boboLayout.setVisibility(View.INVISIBLE);
        text_bb_value = (TextView) rootView.findViewById(R.id.text_bb_value);
        ll_item1 = rootView.findViewById(R.id.ll_item1);
        ll_item2 = rootView.findViewById(R.id.ll_item2);
        ll_item3 = rootView.findViewById(R.id.ll_item3);
        ll_item4 = rootView.findViewById(R.id.ll_item4);
        mImageContainer = (RelativeLayout) rootView
                .findViewById(R.id.topimagecontainer);
        mView = (PullZoomScrollView) rootView.findViewById(R.id.scrollview);
        mView.mImageView = mImageContainer;
        tvVer = (TextView) rootView.findViewById(R.id.tvVer);

        mAdapter = new MListAdapter(lis, mContext);

        listview.setAdapter(mAdapter);

        nameText = (TextView) rootView.findViewById(R.id.nikeName);
        imIcon = (ImageView) rootView.findViewById(R.id.userIcon);
        // Exposed on the activity so code there can reach the avatar view.
        mContext.imIcon = imIcon;

        nameText.setText(CommandConstant.user.getNickName());
        accountText.setText(CommandConstant.user.getLoginName());
        tvSetting = rootView.findViewById(R.id.tvSetting);

        tvVer.setText(AppVersionUtil.getVersion(mContext));
        im_bb = (ImageView) rootView.findViewById(R.id.im_bb);
    }

    /**
     * Sets the message item's red dot and redraws the list; a null mAdapter means initViews has
     * not run yet, so nothing happens. An exception is caught, and the list stays as it was last
     * drawn.
     */
    public void showMsgRedDot(boolean isShow) {
        try {
            if (mAdapter != null) {
                tab4ViewUtil.getMsgItem().setShow(isShow);
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragmnt_main_tab4;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so avatar and nickname edits made on other screens show when the
        // user returns.
        mContext.loadRoundUserIcon(mContext, imIcon, CommandConstant.user.getHeadPicpath(), R.drawable.maintab4_new_photo);
        nameText.setText(CommandConstant.user.getNickName());

        // Asks for the share red-dot and points data; the reply arrives in onSuccess or onFaild.
        tab4Presenter.getData(mContext);

        // Reapplies the message dot from the activity's msgisShow flag each time the tab comes
        // back.
        showMsgRedDot(mContext.msgisShow);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void clickEvents() {
        mContext.baseCliked(boboLayout, new Action1<View>() {
            @Override
            public void call(View view) {
                // Both checks must pass: a URL must have arrived through onSuccess and the panel
                // must be showing.
                if(!TextUtils.isEmpty(bobiUrl)&&boboLayout.getVisibility()==View.VISIBLE){
                    MartWebViewActivity.loadUrl(mContext,bobiUrl,"");
                }
            }
        });
        mContext.baseCliked(tvSetting, new Action1<View>() {

            @Override
            public void call(View arg0) {
                Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                startActivity(intent);
            }
        });

        mContext.baseCliked(imIcon, new Action1<View>() {

            @Override
            public void call(View arg0) {
                // 没有头像时弹出选图对话框，否则查看头像
                if (TextUtils.isEmpty(CommandConstant.user.getHeadPicpath())) {
                    IconUtil.showPicDialog(mContext);
                } else {
                    SingleActivity.toThisPage(mContext);
                }

            }
        });
        mContext.baseCliked(ll_item1, new Action1<View>() {

            @Override
            public void call(View arg0) {
                startActivity(new Intent(getActivity(), DeviceManagerActivity.class));
            }
        });
        mContext.baseCliked(ll_item2, new Action1<View>() {

            @Override
            public void call(View arg0) {
                startActivity(new Intent(getActivity(), SceneManageActivity.class));
            }
        });
        mContext.baseCliked(ll_item3, new Action1<View>() {

            @Override
            public void call(View arg0) {
                // 任务中心
                MartWebViewActivity.loadUrl(mContext, CommandConstant.user.getActivityUrl() + "", "任务中心");
            }
        });
        mContext.baseCliked(ll_item4, new Action1<View>() {

            @Override
            public void call(View arg0) {
                // 我的极刻
                MartWebViewActivity.loadUrl(mContext, CommandConstant.user.getMyGeekUrl() + "", "我的极刻");
            }
        });
        // ListView监听事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cases follow the row order of the list from crateItemList: 0 device sharing, 1
                // orders page, 2 coupon page, 3 messages, 4 help center; any other position does
                // nothing. If that list is reordered, these cases must change with it.
                switch (position) {
                    case 0:
                        mContext.toPage(mContext, DeviceShareActivity.class);
                        break;
                    case 1:
                        // 我的订单
                        MartWebViewActivity.loadUrl(mContext, CommandConstant.user.getMyOrderUrl(), "我的订单");
                        break;
                    case 2:
                        // 优惠券
                        MartWebViewActivity.loadUrl(mContext, CommandConstant.user.getDisCountUrl(), "优惠券");
                        break;
                    case 3:
                        // 消息通知
                        startActivity(new Intent(getActivity(), MessageActivity2.class));
                        break;
                    case 4:
                        mContext.toPage(mContext, HelpCenterMainPage.class);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    public static String getIndex() {
        return "2";
    }

    @Override
    public void onFaild(String error) {
        ToastUtil.ShowToast_long(this.mContext, error);
    }

    @Override
    public void onSuccess(Object obj) {
        // obj must be a Tab4Modle. The steps run in order, so if one throws, the later ones are
        // skipped: a failing updateBobiView leaves bobiUrl unchanged while the share dot is
        // already updated.
        try {
            Tab4Modle modle = (Tab4Modle) obj;
            MessageRedDotBean shareRedDotBean = modle.getShareRedDotBean();
            BobiBean mBobiBean = modle.getBobiBean();
            updateShareRedetDotView(shareRedDotBean);
            updateBobiView(mBobiBean);
            // Stored whatever the return code is; a null data object throws here, and the previous
            // URL is kept.
            bobiUrl = mBobiBean.getData().getGoBackUrl();
        } catch (Exception e) {
        }
    }


    private void updateBobiView(BobiBean mBobiBean) {
        // Only the return code "000000" counts as success; any other code shows retMsg as a toast
        // and leaves the panel unchanged.
        if (TextUtils.equals("000000", mBobiBean.getRetCode())) {
            BobiBean.DataBean data = mBobiBean.getData();
            // Only the exact value "OFF" hides the panel; any other value, null included, shows
            // it.
            boboLayout.setVisibility(TextUtils.equals("OFF", data.getBoboSwitch()) ? View.INVISIBLE : View.VISIBLE);
            // Concatenation gives setText a string whatever the type of points.
            text_bb_value.setText(data.getPoints() + "");
            mContext.loadImageALLView(mContext, im_bb, data.getPointsUrl());
        } else {
            ToastUtil.ShowToast_long(mContext, mBobiBean.getRetMsg());
        }
    }

    /**
     * The share dot shows only when the return code is "000000" and isRedPoint is exactly "1"; for
     * example "0", null or a failing code clears it.
     */
    private void updateShareRedetDotView(MessageRedDotBean mShareRedDotBean) {
        ItemBean shareItem = tab4ViewUtil.getShareItem();
        if (TextUtils.equals("000000", mShareRedDotBean.getRetCode())) {
            String isRedPoint = mShareRedDotBean.getIsRedPoint();
            if (TextUtils.equals("1", isRedPoint)) {
                tab4ViewUtil.getShareItem().setShow(true);
            } else {
                shareItem.setShow(false);
            }
        } else {
            shareItem.setShow(false);
        }
        // Runs on every branch so the share row always redraws from its new flag.
        mAdapter.notifyDataSetChanged();
    }

}
