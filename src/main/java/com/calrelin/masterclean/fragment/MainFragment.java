/*
 * Drives the cleaner's home screen: a memory gauge and a storage gauge, each drawn as an arc plus
 * a wave view, four menu cards, a banner ad and a light or dark colour scheme. onCreateView
 * inflates the layout, binds the views, decodes the arc bitmaps once and applies the theme read
 * from SettingHelper. Every onResume then calls fillData, which measures memory and storage and
 * starts two Timers that raise each gauge one percent per tick on the UI thread until the measured
 * share is reached. The click handlers either open a feature activity directly or go first through
 * MainActivity's permission check or, for software management on API 21 and above, a usage-access
 * check. onDestroyView unbinds the views, which is why the timer and pause callbacks test fields
 * for null.
 */
package com.calrelin.masterclean.fragment;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calrelin.masterclean.R;
import com.calrelin.masterclean.base.BaseFragment;
import com.calrelin.masterclean.model.SDCardInfo;
import com.calrelin.masterclean.ui.CpuCoolActivity;
import com.calrelin.masterclean.ui.MainActivity;
import com.calrelin.masterclean.ui.MemoryCleanActivity;
import com.calrelin.masterclean.ui.SoftwareManageActivity;
import com.calrelin.masterclean.utils.AppUtil;
import com.calrelin.masterclean.utils.StorageUtil;
import com.calrelin.masterclean.utils.Utils;
import com.calrelin.masterclean.views.MySinkingView;
import com.calrelin.masterclean.widget.circleprogress.ArcProgress;
import com.calrelin.masterclean.widget.circleprogress.ArcProgressStore;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.well.swipecomm.utils.SettingHelper;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainFragment extends BaseFragment {


    /**
     * The inflated layout is kept so that initADView can look up the ad container after binding.
     */
    private View rootView;


    //存储
    @InjectView(R.id.arc_store)
    ArcProgressStore arcStore;
    //内存
    @InjectView(R.id.arc_process)
    ArcProgress arcProcess;
    //存储
    @InjectView(R.id.sinking_store)
    MySinkingView sinkingViewStore;
    //内存
    @InjectView(R.id.sinking_process)
    MySinkingView sinkingView;
    @InjectView(R.id.capacity)
    TextView capacity;
    @InjectView(R.id.arc_left)
    FrameLayout arcLeft;
    @InjectView(R.id.arc_right)
    FrameLayout arcRight;
    @InjectView(R.id.main_row1_img)
    ImageView mainRow1Img;
    @InjectView(R.id.card2)
    RelativeLayout card2;
    @InjectView(R.id.main_row2_img)
    ImageView mainRow2Img;
    @InjectView(R.id.card1)
    RelativeLayout card1;
    @InjectView(R.id.main_row3_img)
    ImageView mainRow3Img;
    @InjectView(R.id.card3)
    RelativeLayout card3;
    @InjectView(R.id.main_row4_img)
    ImageView mainRow4Img;
    @InjectView(R.id.card4)
    RelativeLayout card4;
    @InjectView(R.id.ad_container_layout)
    LinearLayout adContainerLayout;
    /**
     * Refreshed from AppUtil by every fillData call; only their ratio drives the memory gauge.
     */
    long availMemory;
    long totalMemory;
    @InjectView(R.id.main_fragment_root_layout)
    LinearLayout mainFragmentRootLayout;
    @InjectView(R.id.main_fragment_menu_layout)
    LinearLayout mainFragmentMenuLayout;
    @InjectView(R.id.card2_go_img)
    ImageView card2GoImg;
    @InjectView(R.id.main_fragment_menu_line1)
    View mainFragmentMenuLine1;
    @InjectView(R.id.card1_go_img)
    ImageView card1GoImg;
    @InjectView(R.id.main_fragment_menu_line2)
    View mainFragmentMenuLine2;
    @InjectView(R.id.card3_go_img)
    ImageView card3GoImg;
    @InjectView(R.id.main_fragment_menu_line3)
    View mainFragmentMenuLine3;
    @InjectView(R.id.card4_go_img)
    ImageView card4GoImg;
    @InjectView(R.id.main_fragment_menu_line4)
    View mainFragmentMenuLine4;
    @InjectView(R.id.card2_tv)
    TextView card2Tv;
    @InjectView(R.id.card1_tv)
    TextView card1Tv;
    @InjectView(R.id.card3_tv)
    TextView card3Tv;
    @InjectView(R.id.card4_tv)
    TextView card4Tv;
    @InjectView(R.id.sinking_store_name)
    TextView sinkingStoreName;
    @InjectView(R.id.sinking_process_name)
    TextView sinkingProcessName;
    /**
     * timer animates the memory gauges and timer2 the storage gauges. fillData replaces both on
     * every resume, and each cancels itself once its arc reaches the target.
     */
    private Timer timer;
    private Timer timer2;
    /**
     * These hold the background, filled and dot bitmaps for both themes. They are decoded in
     * initBitmap and handed to the arc views by setThemeUi.
     */
    Bitmap wave2, home_bg2, home_bg2_on, home_bg,
            home_bg_on, home_bg2_on_dot, home_bg_on_dot,
            home_bg2black, home_bg2_onblack, home_bgblack,
            home_bg_onblack, home_bg2_on_dotblack,
            home_bg_on_dotblack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        // Binding must run before setThemeUi and fillData, which both dereference the bound
        // fields.
        ButterKnife.inject(this, rootView);
        // The cast to MainActivity is needed because the click handlers call its
        // checkAndRequestPermission and read needPermissions. Hosting this fragment in any other
        // activity fails here with a ClassCastException.
        mContext = (MainActivity) getActivity();
        // This must come before setThemeUi, which passes these bitmaps to the arc views.
        initBitmap();
        // The light theme is used when the setting has never been stored, because the default is
        // true.
        setThemeUi(SettingHelper.getInstance(getActivity()).getBoolean("isLightTheme", true));
        initADView();
        return rootView;
    }

    /**
     * Builds a smart-banner AdView, starts loading it and adds it to the ad container. The code
     * only ever makes the container visible, in onAdLoaded; nothing here hides it again.
     */
    public void initADView() {
        // This is the same view as the bound adContainerLayout field, looked up again. It is final
        // so the anonymous listener can reach it.
        final LinearLayout adview = (LinearLayout) rootView.findViewById(R.id.ad_container_layout);
        // 创建the adView.
        AdView adView = new AdView(getActivity());
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.SMART_BANNER);

        // 开始loading广告
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        // 加入到layout
        adview.addView(adView);
    }

    /**
     * Decodes twelve bitmaps: background, filled and dot images for memory and for storage, each
     * in a light and a dark version. Names containing 2 are the memory set, passed to arcProcess;
     * the others are the storage set, passed to arcStore.
     */
    public void initBitmap() {
        //内存
        home_bg2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.home_bg2);
        home_bg2_on = BitmapFactory.decodeResource(this.getResources(), R.drawable.home_bg2_on);
        //存储
        home_bg = BitmapFactory.decodeResource(this.getResources(), R.drawable.home_bg);
        home_bg_on = BitmapFactory.decodeResource(this.getResources(), R.drawable.home_bg_on);

        //内存亮点
        home_bg2_on_dot = BitmapFactory.decodeResource(this.getResources(), R.drawable.home_bg2_on_dot);
        //存储亮点
        home_bg_on_dot = BitmapFactory.decodeResource(this.getResources(), R.drawable.home_bg_on_dot);

        //内存
        home_bg2black = BitmapFactory.decodeResource(this.getResources(), R.drawable.home_bg1_black);
        home_bg2_onblack = BitmapFactory.decodeResource(this.getResources(), R.drawable.home_bg1_on_balck);
        //存储
        home_bgblack = BitmapFactory.decodeResource(this.getResources(), R.drawable.home_bg_black);
        home_bg_onblack = BitmapFactory.decodeResource(this.getResources(), R.drawable.home_bg_on_black);

        //内存亮点
        home_bg2_on_dotblack = BitmapFactory.decodeResource(this.getResources(), R.drawable.home_bg2_on_dot_balck);
        //存储亮点
        home_bg_on_dotblack = BitmapFactory.decodeResource(this.getResources(), R.drawable.home_bg_on_dot_black);
    }

    /**
     * Recolours every themed view in one pass. Both branches set exactly the same views, so
     * switching themes back and forth leaves no colour from the other theme behind. The wave views
     * get a wave bitmap decoded fresh on each call, while the arc views reuse the bitmaps from
     * initBitmap, so initBitmap must already have run.
     */
    public void setThemeUi(boolean isLightTheme) {
        if (isLightTheme) {
            mainFragmentRootLayout.setBackgroundColor(Color.parseColor("#477044"));
            mainFragmentMenuLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            card1GoImg.setImageResource(R.drawable.home_icon5_advance);
            card2GoImg.setImageResource(R.drawable.home_icon5_advance);
            card3GoImg.setImageResource(R.drawable.home_icon5_advance);
            card4GoImg.setImageResource(R.drawable.home_icon5_advance);
            mainFragmentMenuLine1.setBackgroundColor(Color.parseColor("#eaeaea"));
            mainFragmentMenuLine2.setBackgroundColor(Color.parseColor("#eaeaea"));
            mainFragmentMenuLine3.setBackgroundColor(Color.parseColor("#eaeaea"));
            mainFragmentMenuLine4.setBackgroundColor(Color.parseColor("#eaeaea"));
            card1Tv.setTextColor(Color.parseColor("#404040"));
            card2Tv.setTextColor(Color.parseColor("#404040"));
            card3Tv.setTextColor(Color.parseColor("#404040"));
            card4Tv.setTextColor(Color.parseColor("#404040"));
            sinkingViewStore.setTextColor(Color.parseColor("#ffffff"));
            sinkingView.setTextColor(Color.parseColor("#ffffff"));
            sinkingViewStore.setCircleColor("#6f2090eb");
            sinkingView.setCircleColor("#6f2090eb");
            sinkingViewStore.setWave(BitmapFactory.decodeResource(this.getResources(), R.drawable.wave2));
            sinkingView.setWave(BitmapFactory.decodeResource(this.getResources(), R.drawable.wave2));
            arcProcess.setBitmap(home_bg2, home_bg2_on);
            arcStore.setBitmap(home_bg, home_bg_on);
            sinkingStoreName.setTextColor(Color.parseColor("#a3d0f5"));
            sinkingProcessName.setTextColor(Color.parseColor("#a3d0f5"));
            capacity.setTextColor(Color.parseColor("#a3d0f5"));
            arcProcess.setPointBitmap(home_bg2_on_dot);
            arcStore.setPointBitmap(home_bg_on_dot);
        }else{
            mainFragmentRootLayout.setBackgroundColor(Color.parseColor("#112A3F"));
            mainFragmentMenuLayout.setBackgroundColor(Color.parseColor("#112A3F"));
            card1GoImg.setImageResource(R.drawable.home_icon5_advance_black);
            card2GoImg.setImageResource(R.drawable.home_icon5_advance_black);
            card3GoImg.setImageResource(R.drawable.home_icon5_advance_black);
            card4GoImg.setImageResource(R.drawable.home_icon5_advance_black);
            mainFragmentMenuLine1.setBackgroundColor(Color.parseColor("#163149"));
            mainFragmentMenuLine2.setBackgroundColor(Color.parseColor("#163149"));
            mainFragmentMenuLine3.setBackgroundColor(Color.parseColor("#163149"));
            mainFragmentMenuLine4.setBackgroundColor(Color.parseColor("#163149"));
            card1Tv.setTextColor(Color.parseColor("#FFFFFF"));
            card2Tv.setTextColor(Color.parseColor("#FFFFFF"));
            card3Tv.setTextColor(Color.parseColor("#FFFFFF"));
            card4Tv.setTextColor(Color.parseColor("#FFFFFF"));
            sinkingViewStore.setTextColor(Color.parseColor("#d0c36d"));
            sinkingView.setTextColor(Color.parseColor("#d0c36d"));
            sinkingViewStore.setCircleColor("#6f11273b");
            sinkingView.setCircleColor("#6f11273b");
            sinkingViewStore.setWave(BitmapFactory.decodeResource(this.getResources(), R.drawable.wave2_black));
            sinkingView.setWave(BitmapFactory.decodeResource(this.getResources(), R.drawable.wave2_black));
            arcProcess.setBitmap(home_bg2black, home_bg2_onblack);
            arcStore.setBitmap(home_bgblack, home_bg_onblack);
            // The eight-digit form is #AARRGGBB, so these labels are white at about 37% opacity
            // (0x5f is 95 of 255).
            sinkingStoreName.setTextColor(Color.parseColor("#5fffffff"));
            sinkingProcessName.setTextColor(Color.parseColor("#5fffffff"));
            capacity.setTextColor(Color.parseColor("#5fffffff"));
            arcProcess.setPointBitmap(home_bg2_on_dotblack);
            arcStore.setPointBitmap(home_bg_on_dotblack);
        }
    }

    @Override
    public void onResume() {
        // fillData runs on every resume, before super.onResume. Returning to the screen therefore
        // replays both gauge animations from zero with freshly measured values.
        fillData();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the wave animations one second after the screen is left, not at once. The null
        // checks are needed because onDestroyView may already have cleared the bound fields when
        // the delayed runnable runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(sinkingViewStore!=null)sinkingViewStore.pause();
                if(sinkingView!=null)sinkingView.pause();
            }
        }, 1000);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    MainActivity mContext;
    /**
     * The used share of memory as a percentage.
     */
    double usedMemoryPercent;
    double percentStore;

    /**
     * Cancels any running timers, measures used memory and storage as percentages, resets all four
     * gauges to zero and schedules two animations. Each timer first fires 50 ms after scheduling
     * and then every 20 ms. On each tick it adds 1 to its arc and 0.01 to its wave until the arc
     * reaches the truncated percentage. For 63.7% used memory the arc climbs to 63 in 63 steps,
     * about 1.3 s, and the wave ends near 0.63.
     */
    private void fillData() {
        //加载进度
        if (timer != null) timer.cancel();
        if (timer2 != null) timer2.cancel();
        timer = new Timer();
        timer2 = new Timer();
        //内存
        availMemory = AppUtil.getAvailMemory(mContext);

        totalMemory = AppUtil.getTotalMemory(mContext);

        // Gives the used share as a percentage. For example, 4,000,000 total and 1,000,000 free
        // gives 75.0. Casting to double before dividing keeps the fraction; long division would
        // give 0.
        usedMemoryPercent = ((double) (totalMemory - availMemory) / totalMemory) * 100;

        //加载进度
        arcProcess.setProgress(0);
        sinkingView.setPercent(0f);
        sinkingView.setTextSize(20);
        sinkingView.setSpeed(2f);

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the Timer's background thread, and views may only be changed
                // on the UI thread, hence runOnUiThread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The field is null once ButterKnife.reset has run in onDestroyView, so a
                        // tick after the view is gone changes nothing.
                        if (arcProcess != null) {
                            // Because the target is truncated and compared with >=, the arc stops
                            // at the whole percent at or below the measured value. A target of 0
                            // cancels the timer on its first tick.
                            if (arcProcess.getProgress() >= (int) usedMemoryPercent) {
                                timer.cancel();
                            } else {
                                arcProcess.setProgress(arcProcess.getProgress() + 1);
                                // The wave takes a 0–1 fraction while the arc takes 0–100, so each
                                // +1 on the arc is matched by +0.01 here. Repeated float addition
                                // makes the final wave value approximate.
                                sinkingView.setPercent(sinkingView.getPercent() + 0.01f);
                            }
                        }
                    }
                });
            }
        }, 50, 20);

        //存储
        mSDCardInfo = StorageUtil.getSDCardInfo();
        // mSystemInfo is dereferenced in both branches below. When mSDCardInfo is null, only the
        // system space is counted.
        mSystemInfo = StorageUtil.getSystemSpaceInfo(mContext);
        if (mSDCardInfo != null) {
            // When a card is present, the free and total values of both volumes are summed. For
            // example, 2 + 10 free over 16 + 32 total gives 36 used of 48, which is 75% used.
            availableStorage = mSDCardInfo.free + mSystemInfo.free;
            totalStorage = mSDCardInfo.total + mSystemInfo.total;
        } else {
            availableStorage = mSystemInfo.free;
            totalStorage = mSystemInfo.total;
        }

        percentStore = ((double) (totalStorage - availableStorage) / totalStorage) * 100;

        // The label shows the formatted used amount, a slash, then the formatted total.
        capacity.setText(StorageUtil.convertStorage(totalStorage - availableStorage) + "/" + StorageUtil.convertStorage(totalStorage));
        arcStore.setProgress(0);
        sinkingViewStore.setPercent(0f);
        // The storage wave uses larger text and half the wave speed of the memory wave: 30 versus
        // 20, and 1 versus 2.
        sinkingViewStore.setTextSize(30);
        sinkingViewStore.setSpeed(1f);
        // This uses the same schedule and stepping as the memory timer, but it stops at (int)
        // percentStore and cancels timer2.
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (arcStore != null) {
                            if (arcStore.getProgress() >= (int) percentStore) {
                                timer2.cancel();
                            } else {
                                arcStore.setProgress(arcStore.getProgress() + 1);
                                sinkingViewStore.setPercent(sinkingViewStore.getPercent() + 0.01f);
                            }
                        }
                    }
                });


            }
        }, 50, 20);

    }


    /**
     * These hold the storage snapshot from the latest fillData. availableStorage and totalStorage
     * are the summed free and total values.
     */
    SDCardInfo mSDCardInfo;
    SDCardInfo mSystemInfo;
    long availableStorage;
    long totalStorage;

    //存储加速
    @OnClick(R.id.sinking_store)
    void rubbishClean1() {
        // Stores isBigFileClick as false and isFromMain as true, then asks MainActivity to check
        // its permissions with request code 1; what opens next is decided there. rubbishClean does
        // exactly the same for the card2 click.
        SettingHelper.getInstance(getActivity()).putBoolean("isBigFileClick", false);
        SettingHelper.getInstance(getActivity()).putBoolean("isFromMain", true);
        mContext.checkAndRequestPermission(mContext, MainActivity.needPermissions, 1);
    }

    //内存加速
    @OnClick(R.id.sinking_process)
    void speedUp() {
        // speedUp and speedUp2 both open MemoryCleanActivity, one from the memory wave and one
        // from card1.
        startActivity(MemoryCleanActivity.class);
    }
    //内存加速
    @OnClick(R.id.card1)
    void speedUp2() {
        startActivity(MemoryCleanActivity.class);
    }

    //无用垃圾清理
    @OnClick(R.id.card2)
    void rubbishClean() {
        SettingHelper.getInstance(getActivity()).putBoolean("isBigFileClick", false);
        SettingHelper.getInstance(getActivity()).putBoolean("isFromMain", true);
        mContext.checkAndRequestPermission(mContext, MainActivity.needPermissions, 1);
    }

    //CPU降温
    @OnClick(R.id.card3)
    void cpuCool() {
        startActivity(CpuCoolActivity.class);
    }

    //软件管理
    @OnClick(R.id.card4)
    void softwareManage() {
        // Usage statistics exist only from API 21, so the usage-access check applies there; older
        // versions open the screen directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ifOpenPermission()) {
                startActivity(SoftwareManageActivity.class);
            }
        } else {
            startActivity(SoftwareManageActivity.class);
        }
    }

    /**
     * 判断是否拥有查看应用使用情况
     */
    public Boolean ifOpenPermission() {

        // An empty usage list for the past year is taken to mean usage access is not granted. In
        // that case a dialog offering the settings screen is shown and false is returned at once,
        // so SoftwareManageActivity is not opened. The user has to tap the card again after
        // granting access.
        if ((getUsageStatsList(getActivity())).size() <= 0) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 5);
            TextView textView = new TextView(getActivity());
            textView.setText(getString(R.string.running_permission));
            textView.setTextColor(Color.parseColor("#404040"));
            textView.setPadding(Utils.dip2px(getActivity(), 16), Utils.dip2px(getActivity(), 9), 0, 0);
            textView.setTextSize(Utils.sp2px(getActivity(), 5));
            builder.setCustomTitle(textView);
            builder.setMessage(getString(R.string.running_permission_message));
            builder.setPositiveButton(getString(R.string.dlg_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openUsageAccessSettings();
                }
            });
            // Cancel has an empty handler because the dialog is dismissed on either button without
            // further work.
            builder.setNegativeButton(getString(R.string.cancel_title), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
            return false;
        } else {
            return true;
        }
    }

    public void openUsageAccessSettings() {
        // Opens the system usage-access settings list. Nothing waits for a result, so a grant is
        // only noticed on the next ifOpenPermission call.
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static UsageStatsManager getUsageStatsManager(Context context) {
        return (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
    }

    /**
     * Queries daily buckets over one calendar year ending at the current instant.
     * UsageStatsManager exists only from API 21, so callers must guard by version, as
     * softwareManage does.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static List<UsageStats> getUsageStatsList(Context context) {
        UsageStatsManager usm = getUsageStatsManager(context);
        Calendar calendar = Calendar.getInstance();
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.YEAR, -1);
        long startTime = calendar.getTimeInMillis();
        return usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, endTime);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls all bound fields after the view hierarchy is destroyed, so the timer and onPause
        // callbacks find null and skip their work.
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        // Cancels both timers, ending their background threads, when the fragment itself is
        // destroyed.
        timer.cancel();
        timer2.cancel();
        super.onDestroy();
    }
}
