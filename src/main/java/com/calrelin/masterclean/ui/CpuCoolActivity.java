/*
 * Shows a CPU-cooling screen: it estimates a temperature from running processes and the battery,
 * lists the heavier non-system processes, and on request kills them and plays a cooling animation
 * before a result screen. onCreate binds CoreService and registers a battery receiver; the service
 * connection starts a process scan. The scan result arrives in onScanCompleted, which filters and
 * sorts the list and calls setStatus to pick a status band. The clear button runs the kill loop
 * and the ice animations; their end reveals cleaningLayout through animateRevealShow, which then
 * calls simulateSuccessProgress. Shared fields such as runningTemperature, batteryTemperature and
 * the receiver flag link these steps, and onDestroy undoes the binding and the registration.
 */
package com.calrelin.masterclean.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dd.CircularProgressButton;
import com.ecloud.pulltozoomview.PullToZoomBase;
import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.calrelin.masterclean.R;
import com.calrelin.masterclean.adapter.cpuCoolAdapter;
import com.calrelin.masterclean.base.BaseSwipeBackActivity;
import com.calrelin.masterclean.bean.AppProcessInfo;
import com.calrelin.masterclean.service.CoreService;
import com.calrelin.masterclean.utils.Utils;
import com.calrelin.masterclean.views.CpuCoolView;
import com.calrelin.masterclean.views.ScrollListenerListview;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.well.swipecomm.utils.SettingHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CpuCoolActivity extends BaseSwipeBackActivity implements CoreService.OnProcessActionListener {
    @InjectView(R.id.backImg)
    ImageView backImg;
    @InjectView(R.id.value_tv)
    TextView valueTv;
    @InjectView(R.id.status_tv)
    TextView statusTv;
    @InjectView(R.id.tip_tv)
    TextView tipTv;
    @InjectView(R.id.copy_cleaned_size)
    TextView copyTv;
    @InjectView(R.id.clear_button)
    FloatingActionButton clearButton;
    @InjectView(R.id.bottom_lin)
    LinearLayout bottomLin;
    @InjectView(R.id.cpu_cool_loading_view)
    CpuCoolView cpuCoolLoadingView;
    @InjectView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @InjectView(R.id.app_list)
    ScrollListenerListview mListView;
    @InjectView(R.id.cpu_cool_layout)
    FrameLayout cpuCoolLayout;
    /**
     * Looked up in onCreate from the scroll view's zoom view rather than injected. It serves as
     * the progress ring of the result header and is scaled while the page scrolls.
     */
    CircularProgressButton circularButton;
    TextView cleanedSize;
    @InjectView(R.id.ring)
    ImageView ring;
    @InjectView(R.id.big_ice)
    ImageView bigIce;
    @InjectView(R.id.ice1)
    ImageView ice1;
    @InjectView(R.id.ice2)
    ImageView ice2;
    @InjectView(R.id.ice3)
    ImageView ice3;
    @InjectView(R.id.ice4)
    ImageView ice4;
    @InjectView(R.id.ice5)
    ImageView ice5;
    @InjectView(R.id.ice6)
    ImageView ice6;
    @InjectView(R.id.cooling_layout)
    FrameLayout coolingLayout;
    @InjectView(R.id.ad_layout)
    LinearLayout adLayout;
    @InjectView(R.id.cleaning_layout)
    FrameLayout cleaningLayout;
    @InjectView(R.id.value_layout)
    RelativeLayout valueLayout;
    @InjectView(R.id.root_layout)
    LinearLayout rootLayout;
    @InjectView(R.id.tip_tv_layout)
    FrameLayout tipTvLayout;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    /**
     * Filtered scan result backing mCpuCoolAdapter. It is cleared and refilled in place, so the
     * adapter keeps pointing at the same list object.
     */
    List<AppProcessInfo> mAppProcessInfos = new ArrayList<>();
    cpuCoolAdapter mCpuCoolAdapter;
    @InjectView(R.id.header)
    FrameLayout header;
    @InjectView(R.id.scrollView)
    PullToZoomScrollViewEx scrollView;
    View scrollViewContent;
    View circularProgressButtonHeader;
    LinearLayout circularProgressButtonHeaderLayout;
    /**
     * Read once in onCreate from the stored setting, defaulting to true. It picks the palette in
     * setThemeUi, setStatus and animateRevealShow.
     */
    boolean isLightTheme;
    /**
     * Raw battery reading from the last ACTION_BATTERY_CHANGED broadcast, in tenths of a degree
     * Celsius; it is 0 until a broadcast arrives.
     */
    int batteryTemperature;
    int temperature;
    /**
     * Scratch values refreshed on every scroll callback. scrollY is the root scroll offset,
     * maxScrollY the header's resting height and pinScrollY the offset past which copyTv is shown.
     */
    float scrollY;
    float maxScrollY;
    float pinScrollY;
    float currentHeaderHeight;
    float percent;

    private CoreService mCoreService;
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The listener is detached before the reference is dropped, so the service stops
            // calling back into this activity.
            mCoreService.setOnActionListener(null);
            mCoreService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The scan is started only after this activity is set as listener, so the scan
            // callbacks reach onScanCompleted here.
            mCoreService = ((CoreService.ProcessServiceBinder) service).getService();
            mCoreService.setOnActionListener(CpuCoolActivity.this);
            mCoreService.scanRunProcess();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.inject must follow setContentView because it finds the injected ids in the
        // view tree just set; every injected field is null before this call.
        setContentView(R.layout.activity_cpu_cool);
        ButterKnife.inject(this);
        isLightTheme = SettingHelper.getInstance(this).getBoolean("isLightTheme", true);
        mCpuCoolAdapter = new cpuCoolAdapter(this, mAppProcessInfos);
        mListView.setAdapter(mCpuCoolAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Opens the system app-details page for the tapped row, using the first package
                // name the package manager returns for that process's uid. position indexes
                // mAppProcessInfos directly, which matches the list the adapter shows.
                intent.setData(Uri.parse("package:" + getPackageManager().getPackagesForUid(mAppProcessInfos.get(position).uid)[0]));
                mContext.startActivity(intent);
            }
        });
        // Binding starts the scan through onServiceConnected. The battery receiver is registered
        // right after, and the flag records this so simulateSuccessProgress and onDestroy
        // unregister it at most once.
        bindService(new Intent(mContext, CoreService.class), mServiceConnection, BIND_AUTO_CREATE);
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        isBatInfoReceiverRegister = true;
        // Gives the clear button a 25dp bottom margin, converted to pixels for this screen's
        // density.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) clearButton.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, Utils.dip2px(this, 25));
        clearButton.setLayoutParams(layoutParams);
        // The header widgets live in the scroll view's zoom view, so they are found there after
        // injection. setThemeUi, called at the end of onCreate, relies on
        // circularProgressButtonHeaderLayout being set by then.
        circularProgressButtonHeader = scrollView.getZoomView();
        circularProgressButtonHeaderLayout = (LinearLayout) circularProgressButtonHeader.findViewById(R.id.circularProgressButton_header);
        circularButton = (CircularProgressButton) circularProgressButtonHeader.findViewById(R.id.circularButton);
        cleanedSize = (TextView) circularProgressButtonHeader.findViewById(R.id.cleaned_size);
        scrollViewContent = scrollView.mContentView;
        scrollView.setParallax(false);
        scrollView.setZoomEnabled(true);
        scrollView.setOnScrollListener(new PullToZoomBase.OnScrollListener() {

            @Override
            public void onScrolling() {
                // Acts only while a zoom view exists, the header is shown and pull-to-zoom is
                // enabled; otherwise the scale and copyTv state stay as they were.
                if (scrollView.mZoomView != null && !scrollView.isHideHeader() && scrollView.isPullToZoomEnabled()) {
                    scrollY = scrollView.mRootView.getScrollY();
                    currentHeaderHeight = scrollView.mHeaderContainer.getBottom();
                    maxScrollY = scrollView.mHeaderHeight;
                    pinScrollY = maxScrollY - copyTv.getHeight();
                    // At rest, when the header bottom equals its height, the button shrinks as the
                    // page scrolls up: percent = 1 - (scrollY / maxScrollY) / 2. A scrollY of 0
                    // gives 1, and a scrollY equal to the header height gives 0.5.
                    if (currentHeaderHeight == maxScrollY) {
                        percent = 1f - (scrollY / maxScrollY) / 2f;
                        circularButton.setScaleY(percent);
                        circularButton.setScaleX(percent);
                    } else {
                        percent = (currentHeaderHeight / maxScrollY - 1f) / 3 + 1;
                        circularButton.setScaleY(percent);
                        circularButton.setScaleX(percent);
                        cleanedSize.setScaleY(percent);
                        cleanedSize.setScaleX(percent);
                    }
                    // copyTv carries the same result text as cleanedSize. It appears once the
                    // header has scrolled up until only copyTv's height of it remains, and hides
                    // again below that point.
                    if (scrollY >= pinScrollY) {
                        copyTv.setVisibility(View.VISIBLE);
                    } else {
                        copyTv.setVisibility(View.GONE);
                    }

                }
            }
        });
        setThemeUi();

    }

    @OnClick(R.id.card_view0)
    public void card0Click() {
        // Cards 0 and 2 both store which entry was picked in the shared settings, with
        // isBigFileClick telling them apart. They then ask for needPermissions with request code
        // 1.
        SettingHelper.getInstance(this).putBoolean("isBigFileClick", false);
        SettingHelper.getInstance(this).putBoolean("isFromMain", false);
        checkAndRequestPermission(this, needPermissions, 1);
    }

    @OnClick(R.id.card_view1)
    public void card1Click() {
        // Replaces this screen with the memory cleaner instead of stacking on top of it.
        startActivity(MemoryCleanActivity.class);
        finish();
    }

    @OnClick(R.id.card_view2)
    public void card2Click() {
        SettingHelper.getInstance(this).putBoolean("isBigFileClick", true);
        SettingHelper.getInstance(this).putBoolean("isFromMain", false);
        checkAndRequestPermission(this, needPermissions, 1);
    }

    /**
     * Applies the light or dark palette to the backgrounds, the list divider and the tip text.
     * setStatus and animateRevealShow later repaint rootLayout, overriding its color set here.
     */
    public void setThemeUi() {
        if (isLightTheme) {
            mListView.setDivider(getResources().getDrawable(R.drawable.drvider));
            mListView.setDividerHeight(1);
            rootLayout.setBackgroundColor(Color.parseColor("#477044"));
            cleaningLayout.setBackgroundColor(Color.parseColor("#477044"));
            loadingLayout.setBackgroundColor(Color.parseColor("#477044"));
            copyTv.setBackgroundColor(Color.parseColor("#477044"));
            circularProgressButtonHeaderLayout.setBackgroundColor(Color.parseColor("#477044"));
            tipTv.setTextColor(Color.parseColor("#404040"));
            tipTvLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            mListView.setBackgroundColor(Color.parseColor("#f7f7f7"));
        } else {
            mListView.setDivider(getResources().getDrawable(R.drawable.drvider_black));
            mListView.setDividerHeight(1);
            rootLayout.setBackgroundColor(Color.parseColor("#112a3f"));
            cleaningLayout.setBackgroundColor(Color.parseColor("#112a3f"));
            loadingLayout.setBackgroundColor(Color.parseColor("#112a3f"));
            tipTv.setTextColor(Color.parseColor("#ffffff"));
            copyTv.setBackgroundColor(Color.parseColor("#112a3f"));
            circularProgressButtonHeaderLayout.setBackgroundColor(Color.parseColor("#112a3f"));
            tipTvLayout.setBackgroundColor(Color.parseColor("#132d42"));
            mListView.setBackgroundColor(Color.parseColor("#112a3f"));
        }
        circularButton.setCompleteColorState(isLightTheme);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the loading animation each time the screen comes back. It is stopped when the
        // scan result fades in and again in onDestroy.
        cpuCoolLoadingView.start();
    }

    @Override
    public void onScanStarted(Context context) {

    }

    @Override
    public void onScanProgressUpdated(Context context, int current, int max) {

    }

    @Override
    public void onScanCompleted(Context context, List<AppProcessInfo> apps) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearButton.setVisibility(View.VISIBLE);
                cpuCoolLoadingView.stop();
                Animation anim = AnimationUtils.loadAnimation(CpuCoolActivity.this, R.anim.welcome_fade_in_scale);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        headerHeight = header.getHeight();
                        currentHeight = header.getHeight();
                        mListView.setData(0, header);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                clearButton.startAnimation(anim);
            }
        });
        cpuCoolLayout.startAnimation(alphaAnimation);
        mAppProcessInfos.clear();
        for (AppProcessInfo appInfo : apps) {
            // Only non-system processes holding at least 5 * 1024 * 1024 * 2 = 10,485,760 of
            // memory are listed and counted toward runningTemperature. For example, one such
            // process at 60 MB adds 60 / 20 = 3.
            if (!appInfo.isSystem && appInfo.memory >= (5 * 1024 * 1024 * 2)) {
                mAppProcessInfos.add(appInfo);
                // one extra degree for every 20 MB held by a non-system process
                runningTemperature = (int) ((appInfo.memory / (5 * 1024 * 1024 * 4))) + runningTemperature;
            }
        }
        // When heavy processes are found, the list screen appears at once. When none are found,
        // the code waits three seconds and goes straight to the result screen, with no clear step
        // and no kill loop.
        if (mAppProcessInfos.size() > 0) {
            loadingLayout.setVisibility(View.GONE);
            cpuCoolLayout.setVisibility(View.VISIBLE);
            doAfterScanCompleted();
            bottomLin.setVisibility(View.VISIBLE);

        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Left back within the delay: the screen's views are going away.
                    if (isFinishing()) {
                        return;
                    }
                    // doAfterScanCompleted still runs, so the tip shows a count of zero and the
                    // status reflects the battery alone.
                    doAfterScanCompleted();
                    bottomLin.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    coolingLayout.setVisibility(View.GONE);
                    cpuCoolLayout.setVisibility(View.GONE);
                    // A native ad sized full width by 300 is added to adLayout. adLayout stays
                    // hidden until onAdLoaded reports a loaded ad.
                    NativeExpressAdView adView = new NativeExpressAdView(CpuCoolActivity.this);
                    adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 300));
                    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            adLayout.setVisibility(View.VISIBLE);
                            super.onAdLoaded();
                        }
                    });
                    adLayout.addView(adView);
                    AdRequest request = new AdRequest.Builder()
                            .build();
                    adView.loadAd(request);
                    // cleaningLayout is made visible before animateRevealShow, which reveals it
                    // and then runs the success progress.
                    cleaningLayout.setVisibility(View.VISIBLE);
                    animateRevealShow(cleaningLayout);
                }
            }, 3000);
        }
    }

    /**
     * Fills the tip with the process count, sorts the list by memory, refreshes the adapter and
     * recomputes the status. The comparator returns 1 when lhs holds less memory, which orders the
     * list from largest to smallest.
     */
    public void doAfterScanCompleted() {
        tipTv.setText(String.format(getString(R.string.keep_cooling),mAppProcessInfos.size()));
        Collections.sort(mAppProcessInfos, new Comparator<AppProcessInfo>() {
            @Override
            public int compare(AppProcessInfo lhs, AppProcessInfo rhs) {
                return lhs.memory < rhs.memory ? 1 : (lhs.memory == rhs.memory ? 0 : -1);
            }
        });
        mCpuCoolAdapter.notifyDataSetChanged();
        setStatus();

    }

    public void setStatus() {
        // The battery value is in tenths of a degree, hence the factor 0.1. For example, a reading
        // of 320 with runningTemperature 5 gives (int)(5 + 32.0) = 37, which falls in the first
        // band.
        temperature = (int) (runningTemperature + batteryTemperature * 0.1);
        // The bands are at most 39, 40 to 59, 60 to 79, and 80 or more. Only the first band
        // depends on the theme; the others always use their own level color.
        if (temperature <= 39) {
            statusTv.setText(getString(R.string.cpu_status_good));
            if (isLightTheme) {
                valueLayout.setBackgroundColor(getResources().getColor(R.color.color_level_4));
                rootLayout.setBackgroundColor(getResources().getColor(R.color.color_level_4));
            } else {
                valueLayout.setBackgroundColor(Color.parseColor("#112a3f"));
                rootLayout.setBackgroundColor(Color.parseColor("#112a3f"));
            }
        } else if (temperature <= 59) {
            statusTv.setText(getString(R.string.cpu_status_general));
            valueLayout.setBackgroundColor(getResources().getColor(R.color.color_level_3));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_level_3));
        } else if (temperature <= 79) {
            statusTv.setText(getString(R.string.cpu_status_bad));
            valueLayout.setBackgroundColor(getResources().getColor(R.color.color_level_2));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_level_2));
        } else {
            statusTv.setText(getString(R.string.cpu_status_explode));
            valueLayout.setBackgroundColor(getResources().getColor(R.color.color_level_1));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_level_1));
        }
        valueTv.setText(String.valueOf(temperature));
    }

    @Override
    public void onCleanStarted(Context context) {

    }

    @Override
    public void onCleanCompleted(Context context, long cacheSize) {

    }

    @OnClick({R.id.backImg, R.id.clear_button})
    public void onClick(View v) {
        if (v.getId() == R.id.backImg) {
            finish();
        } else if (v.getId() == R.id.clear_button) {
            final Animation ringAnim = AnimationUtils.loadAnimation(this, R.anim.ring_rotate_anim);
            final Animation bigIceAnim = AnimationUtils.loadAnimation(this, R.anim.big_ice_rotate_anim);
            // Each ice flake falls a third of the screen height and plays six times (repeat count
            // 5), each flake with its own duration. For example, ice1 runs 500ms × 6 = 3s.
            final TranslateAnimation iceAnim1 = new TranslateAnimation(0, 0, 0, Utils.getScreenHeight(this) / 3);
            final TranslateAnimation iceAnim2 = new TranslateAnimation(0, 0, 0, Utils.getScreenHeight(this) / 3);
            final TranslateAnimation iceAnim3 = new TranslateAnimation(0, 0, 0, Utils.getScreenHeight(this) / 3);
            final TranslateAnimation iceAnim4 = new TranslateAnimation(0, 0, 0, Utils.getScreenHeight(this) / 3);
            final TranslateAnimation iceAnim5 = new TranslateAnimation(0, 0, 0, Utils.getScreenHeight(this) / 3);
            final TranslateAnimation iceAnim6 = new TranslateAnimation(0, 0, 0, Utils.getScreenHeight(this) / 3);
            iceAnim1.setDuration(500);
            iceAnim2.setDuration(800);
            iceAnim3.setDuration(400);
            iceAnim4.setDuration(600);
            iceAnim5.setDuration(1000);
            iceAnim6.setDuration(400);
            iceAnim1.setRepeatCount(5);
            iceAnim2.setRepeatCount(5);
            iceAnim3.setRepeatCount(5);
            iceAnim4.setRepeatCount(5);
            iceAnim5.setRepeatCount(5);
            iceAnim6.setRepeatCount(5);
            // Only iceAnim1's end moves on to the result screen, about three seconds after the
            // flakes start. Flakes with longer durations, such as ice5 at 6s in total, are still
            // moving then.
            iceAnim1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hides the cooling and list views, loads the same full-width ad as the
                    // no-process path, and reveals cleaningLayout.
                    coolingLayout.setVisibility(View.GONE);
                    cpuCoolLayout.setVisibility(View.GONE);
                    NativeExpressAdView adView = new NativeExpressAdView(CpuCoolActivity.this);
                    adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 300));
                    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            adLayout.setVisibility(View.VISIBLE);
                            super.onAdLoaded();
                        }
                    });
                    adLayout.addView(adView);
                    AdRequest request = new AdRequest.Builder()
                            .build();
                    adView.loadAd(request);
                    cleaningLayout.setVisibility(View.VISIBLE);
                    animateRevealShow(cleaningLayout);
                }
            });
            // Shrinks the clear button about its center to nothing over 500ms; fillAfter keeps it
            // at that size once the animation ends.
            ScaleAnimation shapeHolderScaleDown = new ScaleAnimation(1.0f, 0f, 1.0f, 0f,
                    Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            shapeHolderScaleDown.setDuration(500);
            shapeHolderScaleDown.setFillAfter(true);
            shapeHolderScaleDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation anim) {
                    // Processes are killed from the last list entry to the first, by name and pid
                    // through the bound service, before the cooling animation starts. mCoreService
                    // must be connected by this point.
                    for (int i = mAppProcessInfos.size() - 1; i >= 0; i--) {
                        mCoreService.killBackgroundProcesses(mAppProcessInfos.get(i).processName, mAppProcessInfos.get(i).pid, false);
                    }
                    coolingLayout.setVisibility(View.VISIBLE);
                    // The big ice starts 500ms after the ring.
                    bigIceAnim.setStartOffset(500);
                    ring.startAnimation(ringAnim);
                    bigIce.startAnimation(bigIceAnim);
                    ice1.startAnimation(iceAnim1);
                    ice2.startAnimation(iceAnim2);
                    ice3.startAnimation(iceAnim3);
                    ice4.startAnimation(iceAnim4);
                    ice5.startAnimation(iceAnim5);
                    ice6.startAnimation(iceAnim6);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Below Lollipop the button is not scaled down first; the same kill loop and
            // animations start immediately.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                clearButton.startAnimation(shapeHolderScaleDown);
            } else {
                for (int i = mAppProcessInfos.size() - 1; i >= 0; i--) {
                    mCoreService.killBackgroundProcesses(mAppProcessInfos.get(i).processName, mAppProcessInfos.get(i).pid, false);
                }
                coolingLayout.setVisibility(View.VISIBLE);
                bigIceAnim.setStartOffset(500);
                ring.startAnimation(ringAnim);
                bigIce.startAnimation(bigIceAnim);
                ice1.startAnimation(iceAnim1);
                ice2.startAnimation(iceAnim2);
                ice3.startAnimation(iceAnim3);
                ice4.startAnimation(iceAnim4);
                ice5.startAnimation(iceAnim5);
                ice6.startAnimation(iceAnim6);
            }
        }
    }

    /**
     * Holds the last circular reveal animator; it is assigned only on Lollipop and later.
     */
    public Animator circularRevealAnim;

    /**
     * First resets the status colors to the theme's first-band color. On Lollipop and later it
     * then reveals viewRoot as a circle growing from the screen center, radius 30dp to 350dp over
     * one second, and calls simulateSuccessProgress when the reveal ends. Older versions go
     * straight to that step.
     */
    public void animateRevealShow(final View viewRoot) {
        circularButton.setCompleteColorState(isLightTheme);
        if (isLightTheme) {
            valueLayout.setBackgroundColor(getResources().getColor(R.color.color_level_4));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_level_4));
        } else {
            valueLayout.setBackgroundColor(Color.parseColor("#112a3f"));
            rootLayout.setBackgroundColor(Color.parseColor("#112a3f"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int cx = Utils.getScreenWidth(this) / 2;
            int cy = Utils.getScreenHeight(this) / 2;
            float finalRadius = Utils.dip2px(this, 350);
            float startRadius = Utils.dip2px(this, 30);
            circularRevealAnim =
                    ViewAnimationUtils.createCircularReveal(viewRoot, cx, cy, startRadius, finalRadius);
            viewRoot.setVisibility(View.VISIBLE);
            circularRevealAnim.setDuration(1000);
            circularRevealAnim.setInterpolator(new AccelerateInterpolator());
            circularRevealAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The colors are applied again at the end because the battery receiver is
                    // still registered during the reveal. With loadingLayout already gone, a
                    // broadcast in that time calls setStatus and repaints these layouts.
                    if (isLightTheme) {
                        valueLayout.setBackgroundColor(getResources().getColor(R.color.color_level_4));
                        rootLayout.setBackgroundColor(getResources().getColor(R.color.color_level_4));
                    } else {
                        valueLayout.setBackgroundColor(Color.parseColor("#112a3f"));
                        rootLayout.setBackgroundColor(Color.parseColor("#112a3f"));
                    }
                    simulateSuccessProgress(circularButton);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            circularRevealAnim.start();
        } else {
            simulateSuccessProgress(circularButton);
        }
    }

    private void simulateSuccessProgress(final CircularProgressButton button) {
        // Unregistering here freezes the displayed result, since no later battery broadcast can
        // call setStatus. The flag stops onDestroy from unregistering a second time, which would
        // throw IllegalArgumentException.
        if (isBatInfoReceiverRegister) {
            unregisterReceiver(mBatInfoReceiver);
            isBatInfoReceiverRegister = false;
        }
        // A runningTemperature of 0 shows the best-status text instead of a degree count.
        if (runningTemperature == 0) {
            cleanedSize.setText(getString(R.string.cool_best_status));
            copyTv.setText(getString(R.string.cool_best_status));
        } else {
            cleanedSize.setText(getString(R.string.cpu_cool_success, runningTemperature));
            copyTv.setText(getString(R.string.cpu_cool_success, runningTemperature));
        }
        button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        button.setStrokeColor(Color.WHITE);
        // Drives the button's progress from 1 to 100 over one second and fades cleanedSize in with
        // it; for example, progress 50 gives alpha 0.5.
        ValueAnimator progressAnimation = ValueAnimator.ofInt(1, 100);
        progressAnimation.setDuration(1000);
        progressAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                button.setProgress(value);
                cleanedSize.setAlpha(value / 100f);

            }
        });
        progressAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Two seconds after the progress completes, the page scrolls up 160dp and shows
                // copyTv, but only when a network connection exists. In either case the content
                // then slides in from the bottom over 1.8s.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNetworkConnected(CpuCoolActivity.this)) {
                            scrollView.mRootView.smoothScrollBy(0, Utils.dip2px(CpuCoolActivity.this, 160));
                            copyTv.setVisibility(View.VISIBLE);
                        }
                        Animation anim = AnimationUtils.loadAnimation(CpuCoolActivity.this, R.anim.from_bottom_to_top);
                        anim.setDuration(1800);
                        anim.setInterpolator(new AccelerateDecelerateInterpolator());
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                // The content is made visible at the start so it is drawn while it
                                // slides, and the call at the end keeps it visible afterwards.
                                scrollViewContent.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                scrollViewContent.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        scrollViewContent.startAnimation(anim);
                    }
                }, 2000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        progressAnimation.start();
    }

    /**
     * Header height recorded when the clear button's entrance animation ends, just before the
     * header is passed to the list.
     */
    int headerHeight = 0;
    int currentHeight = 0;

    /**
     * Tracks whether mBatInfoReceiver is registered. It is set in onCreate and cleared by
     * whichever of simulateSuccessProgress and onDestroy unregisters first.
     */
    boolean isBatInfoReceiverRegister = false;
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // EXTRA_TEMPERATURE is in tenths of a degree Celsius, or 0 when missing. The
                // status is refreshed only after loadingLayout is gone, that is once a scan result
                // is on screen; before that the value is only stored for setStatus.
                batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                if (loadingLayout.getVisibility() == View.GONE)
                    setStatus();
            }

        }

    };
    /**
     * Sum of the per-process increments added in onScanCompleted. A value of 0 is reported as best
     * status by simulateSuccessProgress. A process between the 10 MB filter and 20 MB is listed
     * but adds 0.
     */
    private int runningTemperature = 0;

    @Override
    public void onDestroy() {
        // Releases what onCreate set up: the receiver only if it is still registered, then the
        // service binding, then the loading animation.
        if (isBatInfoReceiverRegister) {
            unregisterReceiver(mBatInfoReceiver);
            isBatInfoReceiverRegister = false;
        }
        unbindService(mServiceConnection);
        cpuCoolLoadingView.stop();
        super.onDestroy();
    }
}
