/*
 * Shows a fixed menu of two exclusive services. Each MenuItem carries the name of a public
 * no-argument method on this activity. On a click, that name is looked up with
 * getClass().getMethod and invoked, starting SpeedUpActivity or SmartNetworkingActivity. If the
 * lookup or the call fails, the user sees a "not supported" toast instead.
 */
package com.zalvafen.smarthome.ui.sdn.business;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.ui.sdn.adapter.SDNMenuAdapter.MenuItem;
import com.zalvafen.smarthome.ui.sdn.base.SDNBaseActivity;
import com.zalvafen.smarthome.ui.sdn.smart.SmartNetworkingActivity;
import com.zalvafen.smarthome.ui.sdn.speed.SpeedUpActivity;
import com.zalvafen.smarthome.ui.sdn.speed.adapter.BaseAdapterHelper;
import com.zalvafen.smarthome.ui.sdn.speed.adapter.CommonAdapter;
import com.zalvafen.smarthome.utils.LogUtils;
import com.zalvafen.smarthome.widget.MyListView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class ExclusiveBusinessActivity extends SDNBaseActivity {

    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView right_title;

    private MyListView exclusive_business_list_view;
    private CommonAdapter<MenuItem> menuAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exclusive_business;
    }

    @Override
    protected void clickEvents() {
    }

    @Override
    protected void initViews() {
        initToolbar();
        initView();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        right_title = (TextView) findViewById(R.id.right_title);
        toolbar_title.setText("专享业务");
        right_title.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);// 显示返回键(在toolbar中设置)
        getSupportActionBar().setDisplayShowTitleEnabled(false);// 不显示title(可通过toolbar.setTitle被替代)
    }

    private void initView() {
        exclusive_business_list_view = (MyListView) findViewById(R.id.exclusive_business_list_view);

        // Each item names the public method invoked reflectively when it is clicked
        List<MenuItem> items = new ArrayList<>();
        // The third argument must match a public method name exactly; renaming showSpeedUpActivity
        // without changing this string makes the click fall through to underConstruction.
        items.add(new MenuItem("定向加速", "定制上网路线，极致网速体验", "showSpeedUpActivity", R.mipmap.icon_orient_speed));
        items.add(new MenuItem("智能组网", "自动优化室内无线覆盖", "showSmartNetworkingActivity", R.mipmap.icon_smart_network));

        menuAdapter = new CommonAdapter<MenuItem>(this, R.layout.sdn_item_menu_list) {
            @Override
            protected void convert(BaseAdapterHelper helper, MenuItem item) {
                setItemView(helper, item);
            }
        };
        exclusive_business_list_view.setAdapter(menuAdapter);
        // The list content is fixed and set once here; nothing reloads it afterwards.
        menuAdapter.replaceAll(items);

        exclusive_business_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMenuItemClicked(menuAdapter.getItem(position));
            }
        });
    }

    /**
     * Must stay public and take no arguments, because getMethod finds only public methods with a
     * matching signature; otherwise NoSuchMethodException leads to the toast.
     */
    public void showSpeedUpActivity() {
        startActivity(new Intent(this, SpeedUpActivity.class));
    }

    public void showSmartNetworkingActivity() {
        startActivity(new Intent(this, SmartNetworkingActivity.class));
    }

    /**
     * A null or empty method name does nothing, since TextUtils.isEmpty covers both cases.
     */
    public void onMenuItemClicked(MenuItem item) {
        if (!TextUtils.isEmpty(item.method)) {
            try {
                // getClass() gives the runtime class, so public methods declared in a subclass can
                // be found by name as well.
                getClass().getMethod(item.method).invoke(this);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                underConstruction();
            } catch (InvocationTargetException e) {
                // An exception thrown inside the invoked method arrives wrapped as
                // InvocationTargetException and also ends in the toast.
                e.printStackTrace();
                underConstruction();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                underConstruction();
            }
        }
    }

    /**
     * Shared fallback for every reflective failure in onMenuItemClicked.
     */
    public void underConstruction() {
        ToastUtil.ShowToast_long(this, "该功能暂不支持");
    }

    /**
     * Binds title, description and a local drawable resource icon, logging each row as it is
     * bound.
     */
    private void setItemView(BaseAdapterHelper helper, MenuItem item) {
        LogUtils.d("menuList:" + item.title + ":" + item.describe);
        helper.setText(R.id.menu_title_text, item.title);
        helper.setText(R.id.menu_describe_text, item.describe);
        helper.setImageResource(R.id.menu_image, item.icon);
    }
}
