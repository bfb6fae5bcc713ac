/*
 * Memory cleaning screen: binds to CoreService, receives a scan of running processes through the
 * OnProcessActionListener callbacks, and lists the non-system ones largest first with a running
 * total of selected memory. Tapping the clear button kills every checked process through the
 * service and starts a chained sequence of view animations that ends in a result screen showing
 * how much memory was freed. The activity shares state across these steps: mAppProcessInfos is
 * filled by onScanCompleted and read by the kill loops, selectedMemory drives the counter and
 * background colour, and killAppmemory collects the freed total for simulateSuccessProgress. A
 * pull-to-zoom header scales the result button as the user scrolls.
 */
package com.calrelin.masterclean.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.MenuItem;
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
import com.calrelin.masterclean.adapter.clearMemoryAdapter2;
import com.calrelin.masterclean.base.BaseSwipeBackActivity;
import com.calrelin.masterclean.bean.AppProcessInfo;
import com.calrelin.masterclean.model.StorageSize;
import com.calrelin.masterclean.service.CoreService;
import com.calrelin.masterclean.utils.StorageUtil;
import com.calrelin.masterclean.utils.Utils;
import com.calrelin.masterclean.views.ScrollListenerListview;
import com.calrelin.masterclean.widget.textcounter.formatters.DecimalFormatter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.well.swipecomm.utils.SettingHelper;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 内存清理
 */

public class MemoryCleanActivity extends BaseSwipeBackActivity implements
        CoreService.OnProcessActionListener {
    /**
     * Backing list for the adapter; it is cleared and refilled in place on each scan so the
     * adapter keeps the same reference.
     */
    List<AppProcessInfo> mAppProcessInfos = new ArrayList<AppProcessInfo>();
    @InjectView(R.id.listview)
    ScrollListenerListview mListView;
    /**
     * Built in onCreate over mAppProcessInfos, so notifyDataSetChanged is enough after a scan.
     */
    clearMemoryAdapter2 mClearMemoryAdapter;
    @InjectView(R.id.rocket_layout)
    RelativeLayout rocketLayout;
    @InjectView(R.id.rocket)
    ImageView rocket;
    @InjectView(R.id.textCounter)
    TextView textCounter;
    @InjectView(R.id.sufix)
    TextView sufix;
    @InjectView(R.id.bottom_lin)
    FrameLayout bottom_lin;
    @InjectView(R.id.backImg)
    ImageView backImg;

    @InjectView(R.id.progressBar)
    View mProgressBar;
    @InjectView(R.id.progressBarText)
    TextView mProgressBarText;

    @InjectView(R.id.clear_button)
    FloatingActionButton clearButton;
    @InjectView(R.id.layout_container)
    FrameLayout layoutContainer;


    @InjectView(R.id.img_fog)
    ImageView imgFog;
    @InjectView(R.id.img_fog2)
    ImageView imgFog2;

    /**
     * Starts as the sum of memory over the listed processes. changeOneItemChecked then adds or
     * subtracts one item's memory each time its checked state flips.
     */
    public long selectedMemory;

    @InjectView(R.id.canCleanValueTv)
    TextView canCleanValueTv;
    @InjectView(R.id.progressBar2)
    CircularProgressBar progressBar2;

    @InjectView(R.id.ad_layout)
    LinearLayout adLayout;


    /**
     * Built once in createClearButtonOnclickAnimations and reused; each holds a listener that
     * starts the next step of the cleaning animation chain.
     */
    private TranslateAnimation translateAnimationRocket;
    private Animation animationImgFog, animationRocket;
    private ScaleAnimation scaleAnimationClearButton;

    @InjectView(R.id.layout_container1)
    FrameLayout layoutContainer1;

    @InjectView(R.id.scrollView)
    PullToZoomScrollViewEx scrollView;

    @InjectView(R.id.header)
    LinearLayout header;
    @InjectView(R.id.cleaning_layout)
    FrameLayout cleaningLayout;
    @InjectView(R.id.list_layout)
    FrameLayout listLayout;
    @InjectView(R.id.copy_cleaned_size)
    TextView copyTv;
    /**
     * Views taken from the scroll view's zoom header in onCreate rather than by injection, since
     * they live inside that header.
     */
    View circularProgressButtonHeader;
    LinearLayout circularProgressButtonHeaderLayout;
    CircularProgressButton circularProgressButton;
    TextView cleanedSizeTv;
    View scrollViewContent;
    boolean isLightTheme;

    /**
     * Scroll geometry refreshed in onScrolling: current scroll offset, full header height, the
     * offset past which copyTv is pinned, and the header container's current bottom.
     */
    float scrollY;
    float maxScrollY;
    float pinScrollY;
    float currentHeaderHeight;
    private static final int INITIAL_DELAY_MILLIS = 300;
    /**
     * Scale factor last applied to the header button; 1 means unscaled.
     */
    float percent;
    /**
     * Circular reveal on the result layout, created in animateRevealShow on Lollipop and later.
     */
    public Animator circularRevealAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_clean);
        // Theme flag read once here with a default of true; setThemeUi and the colour methods all
        // branch on it.
        isLightTheme = SettingHelper.getInstance(this).getBoolean("isLightTheme", true);

        // Injection must run before any field such as mListView is touched below.
        ButterKnife.inject(this);
        mClearMemoryAdapter = new clearMemoryAdapter2(this, mAppProcessInfos);
        mListView.setAdapter(mClearMemoryAdapter);
        // Tapping a row opens the system app details page for the first package that shares the
        // process's uid; CLEAR_TOP is set so an existing copy of that screen is reused.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + getPackageManager()
                        .getPackagesForUid(mAppProcessInfos.get(position).uid)[0]));
                mContext.startActivity(intent);
            }
        });
        // Shows a zero selection until onScanCompleted computes the real total.
        canCleanValueTv.setText(getString(R.string.selected) + " 0B");

        // The scan does not start here; it starts in onServiceConnected once the binder is
        // available.
        bindService(new Intent(mContext, CoreService.class), mServiceConnection,
                Context.BIND_AUTO_CREATE);

        // Lifts the clear button 25 dp above the bottom of its container.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) clearButton.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, Utils.dip2px(this, 25));
        clearButton.setLayoutParams(layoutParams);

        circularProgressButtonHeader = scrollView.getZoomView();
        circularProgressButtonHeaderLayout = (LinearLayout) circularProgressButtonHeader.findViewById(R.id.circularProgressButton_header);
        circularProgressButton = (CircularProgressButton) circularProgressButtonHeader.findViewById(R.id.circularButton);
        cleanedSizeTv = (TextView) circularProgressButtonHeader.findViewById(R.id.cleaned_size);

        // The content view is kept so simulateSuccessProgress can slide it in after a clean.
        scrollViewContent = scrollView.mContentView;
        scrollView.setParallax(false);
        scrollView.setZoomEnabled(true);
        // Runs on each scroll while the zoom header is shown and zooming is enabled, rescaling the
        // header button and toggling the pinned copy of the result text.
        scrollView.setOnScrollListener(new PullToZoomBase.OnScrollListener() {
            @Override
            public void onScrolling() {
                if (scrollView.mZoomView != null && !scrollView.isHideHeader() && scrollView.isPullToZoomEnabled()) {
                    scrollY = scrollView.mRootView.getScrollY();
                    currentHeaderHeight = scrollView.mHeaderContainer.getBottom();

                    maxScrollY = scrollView.mHeaderHeight;
                    pinScrollY = maxScrollY - copyTv.getHeight();
                    // Two cases: at full height the header is being scrolled away, otherwise it is
                    // being pulled larger. Scrolling away shrinks the button by half the scrolled
                    // fraction, e.g. maxScrollY 400 and scrollY 200 give 1 - 200/400/2 = 0.75.
                    // Pulling grows it by half the extra height, e.g. header bottom 600 over 400
                    // gives 1 + (1.5 - 1)/2 = 1.25, and the result text scales along with it.
                    if (currentHeaderHeight == maxScrollY) {
                        percent = 1 - scrollY / maxScrollY / 2;
                        circularProgressButton.setScaleY(percent);
                        circularProgressButton.setScaleX(percent);
                    } else {
                        percent = 1 + (currentHeaderHeight / maxScrollY - 1) / 2;
                        circularProgressButton.setScaleY(percent);
                        circularProgressButton.setScaleX(percent);
                        cleanedSizeTv.setScaleX(percent);
                        cleanedSizeTv.setScaleY(percent);
                    }

                    Log.i("scroll", "float" + scrollView.mHeaderHeight + "a:" + scrollView.mHeaderContainer.getBottom() + "b:" + maxScrollY);
                    if (scrollY >= pinScrollY) {
                        copyTv.setVisibility(View.VISIBLE);
                    } else {
                        copyTv.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Theme colours are applied after the header views are found above, since setThemeUi
        // paints circularProgressButtonHeaderLayout.
        setThemeUi();
        createClearButtonOnclickAnimations();

    }

    /**
     * Applies light or dark colours to the list, containers, progress overlay and header, then
     * tells the result button which completed-state colours to use.
     */
    public void setThemeUi() {
        if (isLightTheme) {
            mListView.setDivider(getResources().getDrawable(R.drawable.drvider));
            mListView.setDividerHeight(1);
            listLayout.setBackgroundColor(Color.parseColor("#f7f7f7"));
            layoutContainer.setBackgroundColor(getResources().getColor(R.color.color_level_4));

            mProgressBar.setBackgroundColor(Color.parseColor("#f7f7f7"));
            mProgressBarText.setTextColor(Color.parseColor("#404040"));

            copyTv.setBackgroundColor(Color.parseColor("#477044"));
            circularProgressButtonHeaderLayout.setBackgroundColor(Color.parseColor("#477044"));
        } else {
            mListView.setDivider(getResources().getDrawable(R.drawable.drvider_black));
            mListView.setDividerHeight(1);
            listLayout.setBackgroundColor(Color.parseColor("#112a3f"));
            layoutContainer.setBackgroundColor(Color.parseColor("#112a3f"));

            mProgressBar.setBackgroundColor(Color.parseColor("#112a3f"));
            mProgressBarText.setTextColor(Color.parseColor("#ffffff"));

            copyTv.setBackgroundColor(Color.parseColor("#112a3f"));
            circularProgressButtonHeaderLayout.setBackgroundColor(Color.parseColor("#112a3f"));

        }
        circularProgressButton.setCompleteColorState(isLightTheme);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores which tool to open and that it was not launched from the main screen, then goes
     * through the permission check; card2Click differs only by setting isBigFileClick to true.
     */
    @OnClick(R.id.card_view0)
    public void card0Click(
    ) {
        SettingHelper.getInstance(this).putBoolean("isBigFileClick", false);
        SettingHelper.getInstance(this).putBoolean("isFromMain", false);
        checkAndRequestPermission(this, needPermissions, 1);
    }//Junk File Delete

    /**
     * Opens the CPU cooling screen and closes this one.
     */
    @OnClick(R.id.card_view1)
    public void card1Click(
    ) {
        startActivity(CpuCoolActivity.class);
        finish();

    }//CPU Cool

    @OnClick(R.id.card_view2)
    public void card2Click(
    ) {
        SettingHelper.getInstance(this).putBoolean("isBigFileClick", true);
        SettingHelper.getInstance(this).putBoolean("isFromMain", false);
        checkAndRequestPermission(this, needPermissions, 1);
    }//Big File Analysis


    /**
     * Set in onServiceConnected and cleared on disconnect; the kill loops call it, so they rely on
     * the service being connected by the time the user can tap clear.
     */
    private CoreService mCoreService;
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        // Registers this activity as the listener before calling scanRunProcess so the scan's
        // progress and completion callbacks reach it.
        public void onServiceConnected(ComponentName className, IBinder service) {
            mCoreService = ((CoreService.ProcessServiceBinder) service).getService();
            mCoreService.setOnActionListener(MemoryCleanActivity.this);

            mCoreService.scanRunProcess();
        }

        public void onServiceDisconnected(ComponentName name) {
            mCoreService.setOnActionListener(null);
            mCoreService = null;
        }
    };

    @Override
    public void onScanStarted(Context context) {
        mProgressBarText.setText(R.string.scanning);
        showProgressBar(true);
    }

    @Override
    public void onScanProgressUpdated(Context context, int current, int max) {
        // Skips the update when max is 0 to avoid dividing by zero. Integer arithmetic truncates,
        // e.g. current 3 of max 8 gives 300 / 8 = 37%.
        if (max != 0) {
            mProgressBarText.setText(getString(R.string.scanning_m_of_n) + " " + current * 100 / max + "%");
        }
    }

    @Override
    public void onScanCompleted(Context context, List<AppProcessInfo> apps) {
        mAppProcessInfos.clear();
        selectedMemory = 0;
        for (AppProcessInfo appInfo : apps) {
            if (!appInfo.isSystem) {
                mAppProcessInfos.add(appInfo);
                selectedMemory += appInfo.memory;
            }
        }
        refreshTextCounter();
        Collections.sort(mAppProcessInfos, new Comparator<AppProcessInfo>() {

            @Override
            public int compare(AppProcessInfo o1, AppProcessInfo o2) {
                // Returns 1 when o1 uses less memory so larger processes sort first, e.g. memories
                // 10, 30, 20 end up ordered 30, 20, 10.
                return o1.memory < o2.memory ? 1 : (o1.memory == o2.memory ? 0 : -1);
            }
        });
        mClearMemoryAdapter.notifyDataSetChanged();
        showProgressBar(false);

        // When nothing selectable was found the clean animation is skipped and the result screen
        // is shown at once: the same steps the fog fade in createClearButtonOnclickAnimations runs
        // at the end of a clean. killAppmemory is still 0 here, so the result shows the
        // best-status message.
        if (selectedMemory == 0) {
            rocketLayout.setVisibility(View.GONE);
            header.setVisibility(View.GONE);
            listLayout.setVisibility(View.GONE);

            bottom_lin.setVisibility(View.GONE);

            // The ad container is made visible only once the ad has loaded, so a failed load
            // leaves it hidden.
            NativeExpressAdView adView = new NativeExpressAdView(this);
            adView.setAdSize(new AdSize(-1, 300));
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adLayout.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }
            });

            adLayout.addView(adView);

            AdRequest mAdRequest = new AdRequest.Builder().build();
            adView.loadAd(mAdRequest);

            cleaningLayout.setVisibility(View.VISIBLE);
            animateRevealShow(cleaningLayout);
        }
    }

    /**
     * Both clean callbacks are left empty; the result screen is driven by the local killAppmemory
     * total instead.
     */
    @Override
    public void onCleanStarted(Context context) {

    }

    @Override
    public void onCleanCompleted(Context context, long cacheSize) {
    }

    @OnClick(R.id.backImg)
    public void onClickFinish() {
        finish();
    }

    /**
     * Counter state shared by the two counter runnables: startValue is the value currently shown
     * and endValue the target it counts toward.
     */
    private long startValue;
    private long endValue;

    /**
     * Counts up by 10 every 50 ms until startValue reaches endValue, updating both text views and
     * the background colour. The colour uses the same fraction of the selection, e.g. startValue
     * 100 of endValue 400 passes a quarter of selectedMemory * 1024. The last tick shows endValue
     * exactly, so the display stops on the target even when the step overshoots it. With endValue
     * 0 the first tick goes straight to the final branch, so the division is never reached.
     */
    Runnable setCounterRunnable2 = new Runnable() {
        @Override
        public void run() {
            startValue += 10;
            Log.i("ttt", "startValue++" + startValue);
            if (startValue < endValue) {
                StorageSize mSelectedSize = StorageUtil.convertStorageSize(startValue);
                // The unit comes from sufix, which refreshTextCounter set from the same
                // conversion.
                canCleanValueTv.setText(getString(R.string.selected) + " " + new DecimalFormatter().format("", "", mSelectedSize.value) + sufix.getText());
                textCounter.setText(new DecimalFormatter().format("", "", mSelectedSize.value));
                setLevelColor(selectedMemory * 1024 * startValue / endValue);
                // Re-posting itself every 50 ms drives the animation; endValue 350 takes 35 ticks,
                // about 1.75 s.
                new Handler().postDelayed(setCounterRunnable2, 50);
            } else {
                StorageSize mSelectedSize = StorageUtil.convertStorageSize(endValue);
                canCleanValueTv.setText(getString(R.string.selected) + " " + new DecimalFormatter().format("", "", mSelectedSize.value) + sufix.getText());
                textCounter.setText(new DecimalFormatter().format("", "", mSelectedSize.value));
                setLevelColor(selectedMemory * 1024);
            }
        }
    };

    /**
     * Converts selectedMemory once to a display value and unit, stores the unit in sufix and
     * restarts the upward counter from 0 toward the whole part of that value.
     */
    private void refreshTextCounter() {
        StorageSize mStorageSize = StorageUtil.convertStorageSize(selectedMemory);
        startValue = 0;
        endValue = (long) (mStorageSize.value);
        sufix.setText(mStorageSize.suffix);
        new Handler().postDelayed(setCounterRunnable2, 50);
    }

    /**
     * Counterpart to setCounterRunnable2 that counts down by 2,000,000 every 50 ms while
     * startValue stays above endValue, then shows endValue and passes it to setLevelColor.
     */
    Runnable setCounterRunnable = new Runnable() {
        @Override
        public void run() {
            startValue -= 2000000;
            if (startValue > endValue) {
                StorageSize mSelectedSize = StorageUtil.convertStorageSize(startValue);
                canCleanValueTv.setText(getString(R.string.selected) + " " + new DecimalFormatter().format("", "", mSelectedSize.value) + sufix.getText());
                textCounter.setText(new DecimalFormatter().format("", "", mSelectedSize.value));
                setLevelColor(startValue);
                new Handler().postDelayed(setCounterRunnable, 50);
            } else {
                StorageSize mSelectedSize = StorageUtil.convertStorageSize(endValue);
                canCleanValueTv.setText(getString(R.string.selected) + " " + new DecimalFormatter().format("", "", mSelectedSize.value) + sufix.getText());
                textCounter.setText(new DecimalFormatter().format("", "", mSelectedSize.value));
                setLevelColor(endValue);
            }
        }
    };

    /**
     * Builds the chained clean animation in reverse order of use: clear button shrinks, then
     * processes are killed and rocket and fog rise, then the second fog layer rises, the first fog
     * fades, the rocket is swapped to its white image and flies up, and finally the second fog
     * fades and the result screen appears. The animations must be built before the first tap on
     * clear, which is why onCreate calls this.
     */
    public void createClearButtonOnclickAnimations() {
        // Moves the rocket up by a full screen height so it leaves the screen; fillAfter keeps it
        // there.
        translateAnimationRocket = new TranslateAnimation(0, 0, 0, -Utils.getScreenHeight(this));
        translateAnimationRocket.setDuration(1000);
        translateAnimationRocket.setStartOffset(100);
        translateAnimationRocket.setFillAfter(true);
        translateAnimationRocket.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimationRocket.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Last step: fades imgFog2 out over 1 s, then hides the list panes, loads an ad
                // and reveals the result layout.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setDuration(1000);
                alphaAnimation.setFillAfter(true);

                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rocketLayout.setVisibility(View.GONE);

                        header.setVisibility(View.GONE);
                        listLayout.setVisibility(View.GONE);

                        bottom_lin.setVisibility(View.GONE);

                        NativeExpressAdView adView = new NativeExpressAdView(MemoryCleanActivity.this);
                        adView.setAdSize(new AdSize(-1, 300));
                        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                adLayout.setVisibility(View.VISIBLE);
                                super.onAdLoaded();
                            }
                        });
                        adLayout.addView(adView);

                        AdRequest mAdRequest = new AdRequest.Builder().build();
                        adView.loadAd(mAdRequest);

                        cleaningLayout.setVisibility(View.VISIBLE);
                        animateRevealShow(cleaningLayout);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                imgFog2.startAnimation(alphaAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationImgFog = AnimationUtils.loadAnimation(this, R.anim.from_bottom_to_top2);
        // The start of the second fog's rise triggers a 100 ms fade of the first fog; when that
        // fade ends, imgFog2 is sent back down and the rocket flight starts.
        animationImgFog.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setFillAfter(true);
                alphaAnimation.setDuration(100);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Animation fromTopAnimation = AnimationUtils.loadAnimation(MemoryCleanActivity.this, R.anim.from_top_to_bottom);
                        fromTopAnimation.setFillAfter(true);
                        imgFog2.startAnimation(fromTopAnimation);
                        rocket.setImageResource(R.drawable.rocket_2_white);
                        rocket.startAnimation(translateAnimationRocket);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                imgFog.startAnimation(alphaAnimation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Loaded from the same resource as animationImgFog but shortened to 600 ms; it is a
        // separate instance so its listener can start the fog animation.
        animationRocket = AnimationUtils.loadAnimation(this, R.anim.from_bottom_to_top2);
        animationRocket.setDuration(600);
        animationRocket.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imgFog2.setVisibility(View.VISIBLE);
                imgFog2.startAnimation(animationImgFog);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Shrinks the clear button to nothing about its centre over 500 ms; fillAfter keeps it
        // hidden afterwards.
        scaleAnimationClearButton = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationClearButton.setDuration(500);
        scaleAnimationClearButton.setFillAfter(true);
        scaleAnimationClearButton.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation anim) {
                rocketLayout.setVisibility(View.VISIBLE);
                imgFog.setVisibility(View.VISIBLE);

                // Adds up the memory of every checked process into killAppmemory and asks the
                // service to kill each one. The order of the loop does not change the total.
                for (int i = mAppProcessInfos.size() - 1; i >= 0; i--) {
                    if (mAppProcessInfos.get(i).checked) {
                        killAppmemory += mAppProcessInfos.get(i).memory;
                        mCoreService.killBackgroundProcesses(
                                mAppProcessInfos.get(i).processName,
                                mAppProcessInfos.get(i).pid, false);
                    }
                }

                // The same animation instance is started on both the rocket and the fog so they
                // rise together.
                rocket.startAnimation(animationRocket);
                imgFog.startAnimation(animationRocket);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    @OnClick(R.id.clear_button)
    public void onClickClear() {
        // One clean per scan: a second tap would count the checked processes again.
        clearButton.setClickable(false);
        // On Lollipop and later the button first shrinks and its end listener does the kill and
        // starts the rocket; on older versions the same steps run at once without the shrink.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clearButton.startAnimation(scaleAnimationClearButton);// 缩放动画

        } else {
            for (int i = mAppProcessInfos.size() - 1; i >= 0; i--) {
                if (mAppProcessInfos.get(i).checked) {
                    killAppmemory += mAppProcessInfos.get(i).memory;
                    mCoreService.killBackgroundProcesses(
                            mAppProcessInfos.get(i).processName,
                            mAppProcessInfos.get(i).pid, false);
                }
            }

            rocketLayout.setVisibility(View.VISIBLE);
            imgFog.setVisibility(View.VISIBLE);

            rocket.startAnimation(animationRocket);
            imgFog.startAnimation(animationRocket);
        }
    }

    /**
     * Total memory of processes killed by the last clean; 0 makes the result show the best-status
     * message instead of a size.
     */
    private long killAppmemory = 0;

    /**
     * Repaints the backgrounds for the theme and then, on Lollipop and later, reveals viewRoot
     * with a circle centred on the screen that grows from 30 dp to 350 dp radius over 1 s. The
     * view is made visible after the animator is created and before it starts. The progress
     * animation on the result button runs only after the reveal ends; on older versions it runs at
     * once.
     */
    public void animateRevealShow(View viewRoot) {
        circularProgressButton.setCompleteColorState(isLightTheme);
        if (isLightTheme) {
            layoutContainer.setBackgroundColor(getResources().getColor(R.color.color_level_4));
            cleaningLayout.setBackgroundColor(getResources().getColor(R.color.color_level_4));
        } else {
            cleaningLayout.setBackgroundColor(Color.parseColor("#112a3f"));
            layoutContainer.setBackgroundColor(Color.parseColor("#112a3f"));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            int cx = Utils.getScreenWidth(this) / 2;
            int cy = Utils.getScreenHeight(this) / 2;

            circularRevealAnim = ViewAnimationUtils.createCircularReveal(
                    viewRoot, cx, cy, Utils.dip2px(this, 30), Utils.dip2px(this, 350));
            viewRoot.setVisibility(View.VISIBLE);
            circularRevealAnim.setDuration(1000);
            circularRevealAnim.setInterpolator(new AccelerateInterpolator());
            circularRevealAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isLightTheme) {
                        layoutContainer.setBackgroundColor(getResources().getColor(R.color.color_level_4));
                        cleaningLayout.setBackgroundColor(getResources().getColor(R.color.color_level_4));
                    } else {
                        cleaningLayout.setBackgroundColor(Color.parseColor("#112a3f"));
                        layoutContainer.setBackgroundColor(Color.parseColor("#112a3f"));
                    }

                    simulateSuccessProgress(circularProgressButton);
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
            simulateSuccessProgress(circularProgressButton);
        }
    }

    /**
     * Fills the result text from killAppmemory, then animates the button's progress from 1 to 100
     * over 1 s while fading the text in. Two seconds after that it scrolls the result up when
     * online and slides the content in from the bottom.
     */
    private void simulateSuccessProgress(final CircularProgressButton button) {
        if (killAppmemory == 0) {
            cleanedSizeTv.setText(getString(R.string.memory_best_status));
            copyTv.setText(getString(R.string.memory_best_status));
        } else {
            cleanedSizeTv.setText(StorageUtil.convertStorage(killAppmemory) + " " + getString(R.string.cleaned_memory));
            copyTv.setText(StorageUtil.convertStorage(killAppmemory) + " " + getString(R.string.cleaned_memory));
        }
        button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        button.setStrokeColor(Color.WHITE);
        ValueAnimator progressAnimation = ValueAnimator.ofInt(1, 100);
        progressAnimation.setDuration(1000);
        progressAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                button.setProgress(value);
                // Alpha follows progress, e.g. progress 50 gives 0.5.
                cleanedSizeTv.setAlpha(value / 100f);
            }
        });
        progressAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The scroll and pinned copy are only shown when a network is connected.
                        if (Utils.isNetworkConnected(MemoryCleanActivity.this)) {
                            scrollView.mRootView.smoothScrollBy(0, Utils.dip2px(MemoryCleanActivity.this, 160));
                            copyTv.setVisibility(View.VISIBLE);
                        }
                        Animation anim = AnimationUtils.loadAnimation(MemoryCleanActivity.this, R.anim.from_bottom_to_top);
                        anim.setDuration(1800);
                        anim.setInterpolator(new AccelerateDecelerateInterpolator());
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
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
     * Expects appInfo.checked to already hold the new state: checking adds the item's memory and
     * unchecking subtracts it, e.g. 500 selected minus an unchecked 200 leaves 300. The label and
     * colour are only refreshed while the total is not negative. Unlike the counters, this passes
     * the unit suffix to the formatter.
     */
    public void changeOneItemChecked(AppProcessInfo appInfo) {

        if (appInfo.checked)
            selectedMemory += appInfo.memory;
        else
            selectedMemory -= appInfo.memory;
        if (selectedMemory >= 0) {
            StorageSize mSelectedSize = StorageUtil.convertStorageSize(selectedMemory);
            canCleanValueTv.setText(getString(R.string.selected) + " " + new DecimalFormatter().format("", mSelectedSize.suffix, mSelectedSize.value));

            setLevelColor(selectedMemory * 1024);
        }
    }

    /**
     * Divides the input by 10,000,000,000 and picks one of four backgrounds from ascending
     * thresholds; the lowest band keeps the theme background. For example selectedMemory
     * 50,000,000 passed as 50,000,000 * 1024 = 51,200,000,000 gives 5.12, which falls in the
     * second band and selects color_level_3.
     */
    public void setLevelColor(float mvalue) {
        float value = mvalue / 100000 / 100000;
        if (value <= 3.221225472) {
            if (isLightTheme)
                layoutContainer.setBackgroundColor(getResources().getColor(R.color.color_level_4));
            else
                layoutContainer.setBackgroundColor(Color.parseColor("#112a3f"));
        } else if (value <= 8.589934592) {
            layoutContainer.setBackgroundColor(getResources().getColor(R.color.color_level_3));
        } else if (value <= 16.10612736) {
            layoutContainer.setBackgroundColor(getResources().getColor(R.color.color_level_2));
        } else {
            layoutContainer.setBackgroundColor(getResources().getColor(R.color.color_level_1));
        }
    }

    /**
     * Showing only makes the overlay visible. Hiding fades the overlay out, slides the list up
     * from the bottom, and at the start of that slide scales the clear button in from zero over 1
     * s. When the button's scale ends, the list's setData is called with the header.
     */
    private void showProgressBar(boolean show) {
        if (show) {
            mProgressBar.setVisibility(View.VISIBLE);

        } else {
            mProgressBar.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
            mProgressBar.setVisibility(View.GONE);

            Animation animation = AnimationUtils.loadAnimation(this, R.anim.from_bottom_to_top);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(1000);
                    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mListView.setData(50, header);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    clearButton.setVisibility(View.VISIBLE);
                    clearButton.startAnimation(scaleAnimation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mListView.startAnimation(animation);


        }
    }

    @Override
    public void onDestroy() {
        // Unbinds before the superclass teardown, pairing the bindService call in onCreate.
        unbindService(mServiceConnection);
        super.onDestroy();
    }
}
