/*
 * Hosts the main screen: a non-swipeable pager of three fragments (home, order, mine) switched by
 * bottom tab layouts, plus start-up server calls. onCreate starts the SyncHelper requests, then
 * binds views, then builds the pager. SyncHelper answers each request by posting a Message to
 * handler, which BaseActivity routes to onHandleReceive. Company info fills the cached jump URL
 * and service phone, OSS settings go into OssUtil, and a version-update result is stored in item
 * and installed through UpdateAppUtils once write-storage access is settled. An "exit" intent
 * delivered to this instance replaces it with LoginActivity.
 */
package com.drarozo.jhy.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarozo.jhy.R;
import com.drarozo.jhy.adapter.CommentFragmentAdapter;
import com.drarozo.jhy.application.MinApplication;
import com.drarozo.jhy.base.BaseActivity;
import com.drarozo.jhy.constant.HandlerConstant;
import com.drarozo.jhy.entity.VersionUpdateItem;
import com.drarozo.jhy.events.DissMissPopWindowEvent;
import com.drarozo.jhy.fragment.HomeFragment;
import com.drarozo.jhy.fragment.MineFragment;
import com.drarozo.jhy.fragment.OrderFragment;
import com.drarozo.jhy.server.SyncHelper;
import com.drarozo.jhy.server.entity.OSSBean;
import com.drarozo.jhy.server.entity.Version;
import com.drarozo.jhy.server.response.CheckVersionUpdateResponse;
import com.drarozo.jhy.tools.CacheUtil;
import com.drarozo.jhy.tools.OssUtil;
import com.drarozo.jhy.tools.StatusBarUtil;
import com.drarozo.jhy.view.IosDialog;
import com.drarozo.jhy.view.NoScrollViewPager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import util.UpdateAppUtils;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    //贷款
    private LinearLayout loanLayout;
    /**
     * Holds the HomeFragment shown at pager position 0.
     */
    private Fragment loanFragment;
    private ImageView loanImageView;
    private TextView loanTextView;

    //还款
    private LinearLayout repaymentLayout;
    private Fragment repaymentFragment;
    private ImageView repaymentImageView;
    private TextView repaymentTextView;

    //资讯
    private LinearLayout informationLayout;
    /**
     * Holds the OrderFragment at pager position 1, which both the repayment and the information
     * tab select.
     */
    private Fragment orderFragment;
    private ImageView informationImageView;
    private TextView informationTextView;

    //我的
    private LinearLayout mineLayout;
    /**
     * Holds the MineFragment at pager position 2.
     */
    private Fragment mineFragment;
    private ImageView mineImageView;
    private TextView mineTextView;

    /**
     * The insertion order in initFragment fixes the page indexes 0, 1 and 2 used by changeSelect,
     * onClick and onPageSelected.
     */
    private ArrayList<Fragment> fragmentList;

    private NoScrollViewPager viewPager;

    public static final int REQUEST_WRITE_EXTERNAL_STORGE = 10001;

    private IosDialog loginDialog;
    /**
     * The latest update result is kept in a field because getPermissionYes runs later, after the
     * user answers the permission prompt, and needs it then.
     */
    private VersionUpdateItem item;
    @Override
    protected void onHandleReceive(Message msg) {
        switch (msg.what) {
            case HandlerConstant.GET_COMPANY_INFO_SUCCEED:
                CheckVersionUpdateResponse response = (CheckVersionUpdateResponse) msg.obj;
                // Scans the name/value pairs and uses only "url_1" and "telephone". Other names
                // are skipped, and a repeated name overwrites the earlier value. Example:
                // [url_1=A, telephone=B] caches jumpUrl=A and sets servicePhone=B.
                List<Version> body=response.getBody();
                for(int i=0;i<body.size();i++) {
                    Version version=body.get(i);
                    if(version.getName().equals("url_1")) {
                        CacheUtil.putString("jumpUrl",version.getValue());
                    } else if(version.getName().equals("telephone")) {
                        MinApplication.servicePhone = version.getValue();
                    }
                }
                break;

            case HandlerConstant.GET_OSS_SUCCEED:
                // Copies all five fields of the response body into OssUtil's static setters, so
                // they are available app-wide after this message arrives.
                OSSBean ossBean = (OSSBean) msg.obj;
                OssUtil.setAccessKeyId(ossBean.getBody().getKey_id());
                OssUtil.setAccessKeySecret(ossBean.getBody().getKey_secret());
                OssUtil.setBucketName(ossBean.getBody().getBucket());
                OssUtil.setOssUrl(ossBean.getBody().getUrl());
                OssUtil.setOssEndpoint(ossBean.getBody().getEndpoint());

                break;

            case HandlerConstant.CHECK_VERSION_UPDATE_SUCCEED:
                item=(VersionUpdateItem)msg.obj;
                // Before Android M (API 23) storage permission is granted at install time, so the
                // update can start at once. From M on it is requested at runtime, and
                // callback(this) delivers the outcome to getPermissionYes or getPermissionNo.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    updateApk(item);
                }else {
                    AndPermission.with(this).requestCode(REQUEST_WRITE_EXTERNAL_STORGE).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .rationale(new RationaleListener() {
                                @Override
                                public void showRequestPermissionRationale(int i, Rationale rationale) {
                                    // Shown when the system asks for an explanation; the rationale
                                    // object resumes or cancels the pending request depending on
                                    // the user's choice.
                                    AndPermission.rationaleDialog(MainActivity.this, rationale).show();
                                }
                            }).callback(this).start();
                }
                break;
        }
    }

    /**
     * Builds an UpdateAppUtils request from the item's version code, APK address and force flag,
     * then starts it with update().
     */
    private void updateApk(VersionUpdateItem item) {
        UpdateAppUtils.from(this)
                .checkBy(1001)
                .serverVersionName(item.getCode())
                .apkPath(item.getAddress())
                .isForce(item.isForce())
                .downloadBy(1004)
                .update();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initFragment because initFragment uses viewPager, which
        // initView looks up. initData only starts network calls, so its results arrive later
        // through handler.
        setContentView(R.layout.activity_main);
        initData();
        initView();
        initFragment();
    }

    private void checkUpdate() {
        // The reply comes back as CHECK_VERSION_UPDATE_SUCCEED in onHandleReceive.
        SyncHelper.checkVersionUpdate(handler);
    }

    /**
     * Starts three independent requests. Each reply is handled on its own message code, so they
     * may complete in any order.
     */
    private void initData() {
        SyncHelper.getCompanyInfo(handler);
        checkUpdate();

        PackageManager manager=getPackageManager();
        // Stays null if the package lookup throws; getOss is still called in that case.
        String version=null;
        try {
            PackageInfo info=manager.getPackageInfo(getPackageName(),0);
            version=info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SyncHelper.getOss(handler,version);
    }

    /**
     * Looks up the four tab layouts, their icons and labels, and the pager. Each tab layout
     * reports its clicks to onClick, which tells them apart by view id.
     */
    private void initView() {
        loanLayout = findViewById(R.id.loan_layout);
        repaymentLayout = findViewById(R.id.repayment_layout);
        informationLayout = findViewById(R.id.information_layout);
        mineLayout = findViewById(R.id.mine_layout);

        loanImageView = findViewById(R.id.loan_imageview);
        repaymentImageView = findViewById(R.id.repayment_imageview);
        informationImageView = findViewById(R.id.information_imageview);
        mineImageView = findViewById(R.id.mine_imageview);

        loanTextView = findViewById(R.id.loan_textview);
        repaymentTextView = findViewById(R.id.repayment_textview);
        informationTextView = findViewById(R.id.information_textview);
        mineTextView = findViewById(R.id.mine_textview);

        viewPager = findViewById(R.id.viewpager);

        loanLayout.setOnClickListener(this);
        repaymentLayout.setOnClickListener(this);
        informationLayout.setOnClickListener(this);
        mineLayout.setOnClickListener(this);
    }

    /**
     * Creates the three fragments, registers the page listener and then sets the adapter. The
     * pager starts on the home page.
     */
    private void initFragment() {
        fragmentList = new ArrayList<>();
        loanFragment = new HomeFragment();
        orderFragment = new OrderFragment();
        mineFragment = new MineFragment();
        fragmentList.add(loanFragment);
        fragmentList.add(orderFragment);
        fragmentList.add(mineFragment);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switches the tab icons before the side effects below run, so the highlighted tab
                // always follows the page that is actually showing.
                changeSelect(position);
                // Any page other than the order page posts DissMissPopWindowEvent(true) on the
                // default EventBus for subscribers to close their popup. Example: moving from page
                // 1 to page 2 posts it, while moving to page 1 does not.
                if (position != 1) {
                    EventBus.getDefault().post(new DissMissPopWindowEvent(true));
                }

                // The mine page gets main_color in the status bar; pages 0 and 1 get white.
                if(position==2) {
                    StatusBarUtil.setStatusBarColor(MainActivity.this, getResources().getColor(R.color.main_color));
                }else {
                    StatusBarUtil.setStatusBarColor(MainActivity.this, getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(new CommentFragmentAdapter(getSupportFragmentManager(), fragmentList));
        viewPager.setCurrentItem(0);
    }

    /**
     * Resets the three icons to their unselected drawables and then highlights the one at
     * position. This way only one tab looks selected, and a position outside 0–2 leaves all three
     * unselected. Labels are not changed.
     */
    private void changeSelect(int position) {
        loanImageView.setImageDrawable(getResources().getDrawable(R.drawable.home));
        informationImageView.setImageDrawable(getResources().getDrawable(R.drawable.order));
        mineImageView.setImageDrawable(getResources().getDrawable(R.drawable.mine));

        if (position == 0) {
            loanImageView.setImageDrawable(getResources().getDrawable(R.drawable.home_s));
        } else if (position == 1) {
            informationImageView.setImageDrawable(getResources().getDrawable(R.drawable.order_s));
        } else if (position == 2) {
            mineImageView.setImageDrawable(getResources().getDrawable(R.drawable.mine_s));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The action is checked for null first because intents often carry none. Only "exit" acts:
        // it opens LoginActivity and finishes this instance.
        if (intent.getAction() != null) {
            if (intent.getAction().equals("exit")) {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Maps tab ids to pages: loan to 0, repayment and information to 1, mine to 2. The
        // current-item check skips reselecting the page already shown.
        switch (v.getId()) {
            case R.id.loan_layout:
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.repayment_layout:
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.information_layout:
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.mine_layout:
                if (viewPager.getCurrentItem() != 2) {
                    viewPager.setCurrentItem(2);
                }
                break;
        }
    }

    /**
     * The first call only builds and caches the dialog; later calls show the cached instance.
     * Confirm opens the login screen and dismisses; cancel just dismisses.
     */
    private void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = new IosDialog.DialogBuilder(this).setText("账号未登录，是否登录？").setAsureText("确认").setCancelText("取消").addListener(new IosDialog.OnButtonClickListener() {
                @Override
                public void onAsureClick() {
                    turnToLoginActivity();
                    loginDialog.dismiss();
                }

                @Override
                public void onCancelClick() {
                    loginDialog.dismiss();
                }
            }).create();
        } else {
            loginDialog.show();
        }
    }

    /**
     * Re-checks that the permissions are really held before starting the update. If they are not,
     * the settings dialog is offered instead.
     */
    @PermissionYes(REQUEST_WRITE_EXTERNAL_STORGE)
    private void getPermissionYes(List<String> grantedPermissions) {
        if (AndPermission.hasPermission(this, grantedPermissions)) {
            updateApk(item);
        } else {
            AndPermission.defaultSettingDialog(this, REQUEST_WRITE_EXTERNAL_STORGE).show();
        }
    }

    /**
     * The settings dialog appears only when a denial is permanent. Otherwise nothing happens and
     * the update is not started.
     */
    @PermissionNo(REQUEST_WRITE_EXTERNAL_STORGE)
    private void getPermissionNo(List<String> deniedPermissions) {
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, REQUEST_WRITE_EXTERNAL_STORGE).show();
        }
    }
}
