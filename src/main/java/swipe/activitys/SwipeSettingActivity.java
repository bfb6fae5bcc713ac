/*
 * Runs the settings screen for the swipe feature and keeps it in step with SwipeService. onCreate
 * injects the views and wires the on/off switch, the open-type row, the advanced row and the five
 * theme tiles to this class's listeners. It also applies light or dark colours from the stored
 * isLightTheme flag and, while swipe_toogle is on, shows a spinner and then starts and binds the
 * service after a short delay. Once mConnection receives the binder, mService holds the service,
 * and the tiles and the open-type dialog forward choices to it. Each use checks mService for null,
 * because it is empty until connection and again after unbinding.
 */
package swipe.activitys;

import android.app.ProgressDialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calrelin.masterclean.R;
import com.calrelin.masterclean.base.BaseSwipeBackActivity;
import com.calrelin.masterclean.utils.Utils;
import com.well.swipecomm.preference.PreferenceCategory;
import com.well.swipecomm.preference.PreferenceTitle;
import com.well.swipecomm.preference.PreferenceTitleSummary;
import com.well.swipecomm.preference.SwipeCheckItemDialog;
import com.well.swipecomm.utils.SettingHelper;

import java.util.Calendar;
import java.util.List;

import swipe.service.SwipeService;

public class SwipeSettingActivity extends BaseSwipeBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private PreferenceCategory mSwipeToggle;
    private PreferenceTitleSummary mSwipeOpenType;
    private PreferenceTitle mAdvanced;
    private SwipeCheckItemDialog mDialogOpenType;
    /**
     * Set in onCreate and cleared in onDestroy, so outside readers get null when no screen is
     * alive. If two instances overlap, the first one destroyed clears it for both.
     */
    public static SwipeSettingActivity swipeSettingActivity;
    /**
     * Null until onServiceConnected runs and again after unbindSwipeService, so every caller
     * checks it before use.
     */
    SwipeService mService;
    @InjectView(R.id.swipe_theme1_layout)
    FrameLayout swipeTheme1Layout;
    @InjectView(R.id.swipe_theme2_layout)
    FrameLayout swipeTheme2Layout;

    @InjectView(R.id.swipe_theme3_layout)
    FrameLayout swipeTheme3Layout;
    @InjectView(R.id.swipe_theme4_layout)
    FrameLayout swipeTheme4Layout;

    @InjectView(R.id.swipe_theme5_layout)
    FrameLayout swipeTheme5Layout;

    @InjectView(R.id.selected_corner_view1)
    ImageView selectedCornerView1;
    @InjectView(R.id.selected_corner_view2)
    ImageView selectedCornerView2;
    @InjectView(R.id.selected_corner_view3)
    ImageView selectedCornerView3;
    @InjectView(R.id.selected_corner_view4)
    ImageView selectedCornerView4;
    @InjectView(R.id.selected_corner_view5)
    ImageView selectedCornerView5;
    @InjectView(R.id.swipe_setting_scrollview)
    ScrollView swipeSettingScrollview;
    @InjectView(R.id.swipe_setting_root_view)
    LinearLayout swipeSettingRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe_setting);
        ButterKnife.inject(this);
        swipeSettingActivity = this;
        mSwipeToggle = (PreferenceCategory) findViewById(com.well.swipecomm.R.id.swipe_toggle);
        mSwipeToggle.setTitle(getResources().getString(com.well.swipecomm.R.string.swipe_toggle));
        mSwipeToggle.setKey("swipe_toogle");
        // The switch starts from the stored swipe_toogle value, which defaults to true when
        // nothing is saved. The listener is attached after setChecked, so setting this initial
        // state does not fire onCheckedChanged.
        mSwipeToggle.getSwitchBtn().setChecked(mSwipeToggle.getBooleanValue(true));
        mSwipeToggle.getSwitchBtn().setOnCheckedChangeListener(this);

        mSwipeOpenType = (PreferenceTitleSummary) findViewById(com.well.swipecomm.R.id.swipe_open_type);
        mSwipeOpenType.setKey("swipe_open_type");
        mSwipeOpenType.setTitle(getResources().getString(com.well.swipecomm.R.string.swipe_open_type));
        mSwipeOpenType.setSummaryArray(getResources().getStringArray(com.well.swipecomm.R.array.swipe_open_type));
        mSwipeOpenType.refreshSummary(0);
        mSwipeOpenType.setOnClickListener(this);

        mAdvanced = (PreferenceTitle) findViewById(com.well.swipecomm.R.id.swipe_advanced);
        mAdvanced.setTitle(getResources().getString(com.well.swipecomm.R.string.swipe_advanced_setting));
        mAdvanced.showArrow();
        mAdvanced.setOnClickListener(this);
        findViewById(R.id.backImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swipeTheme1Layout.setOnClickListener(this);
        swipeTheme2Layout.setOnClickListener(this);
        swipeTheme3Layout.setOnClickListener(this);
        swipeTheme4Layout.setOnClickListener(this);
        swipeTheme5Layout.setOnClickListener(this);
        // isLightTheme defaults to true, so an empty store gives the light colours.
        setThemeUi(SettingHelper.getInstance(this).getBoolean("isLightTheme", true));

        // The spinner stays up until dismissInitSwipeServiceDialog is called.
        if (SettingHelper.getInstance(this).getBoolean("swipe_toogle", true)) {
            showInitSwipeServiceDialog();
        }

        // Both runnables post to the main thread with the same 100 ms delay and run in the order
        // they were posted, so startService is requested before bindService. Each one reads
        // swipe_toogle again when it runs rather than when it was posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SettingHelper.getInstance(SwipeSettingActivity.this).getBoolean("swipe_toogle", true)) {
                    startService(new Intent(getBaseContext(), SwipeService.class));
                }

            }
        }, 100);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SettingHelper.getInstance(SwipeSettingActivity.this).getBoolean("swipe_toogle", true)) {
                    bindSwipeService();
                }

            }
        }, 100);
    }

    /**
     * Receives the binder from SwipeService. The cast assumes the service returns a
     * SwipeService.ServiceBind.
     */
    ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((SwipeService.ServiceBind) service).getService();
            // The tile marker follows the service's current theme, and that same theme is passed
            // back to setSwipeTheme, so it is applied again on each new connection.
            setSelectedCornerView(mService.getSwipeTheme());
            mService.setSwipeTheme(mService.getSwipeTheme());
        }

        // mService is left set here; only unbindSwipeService clears it.
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


    /**
     * Holds the init spinner. dismissInitSwipeServiceDialog resets it to null, but a spinner the
     * user cancels stays referenced, and the isShowing check in showInitSwipeServiceDialog covers
     * that case.
     */
    ProgressDialog alertDialog;

    /**
     * Calling this while a dialog is showing does not stack a second one. The log line runs
     * either way.
     */
    public void showInitSwipeServiceDialog() {
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = new ProgressDialog(SwipeSettingActivity.this, android.app.AlertDialog.THEME_HOLO_LIGHT);
            alertDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            alertDialog.setMessage(getString(R.string.iswipe_init_tip));
            alertDialog.setCancelable(false);
            // the dialog becomes cancelable after 10 seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The field is read when the runnable fires, ten seconds later. A dismissal in
                    // between makes this a no-op, and if a newer dialog has replaced the old one,
                    // the newer one is the one made cancelable.
                    if (alertDialog != null) {
                        alertDialog.setCancelable(true);
                    }
                }
            }, 10 * 1000);
            alertDialog.show();
        }

        Log.i("aaaaaaaaa", "show");
    }

    /**
     * Works when no dialog exists: the dismiss is skipped but the field is still nulled, so the
     * next show builds a fresh dialog.
     */
    public void dismissInitSwipeServiceDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        alertDialog = null;
        Log.i("aaaaaaaaa", "dismiss");
    }

    /**
     * Only the root, the scroll view and the three preference rows change colour. The advanced row
     * also switches between its two icon drawables.
     */
    private void setThemeUi(boolean isLightTheme) {
        if (isLightTheme) {
            swipeSettingRootView.setBackgroundColor(Color.parseColor("#FF477044"));
            swipeSettingScrollview.setBackgroundColor(Color.parseColor("#ffffff"));
            mSwipeToggle.setTitleColor(Color.parseColor("#404040"));
            mSwipeOpenType.setTextColor(Color.parseColor("#404040"), Color.parseColor("#c8c8c8"));
            mAdvanced.setResource(Color.parseColor("#404040"), R.drawable.home_icon5_advance);
        } else {
            swipeSettingRootView.setBackgroundColor(Color.parseColor("#112A3F"));
            swipeSettingScrollview.setBackgroundColor(Color.parseColor("#112A3F"));
            mSwipeToggle.setTitleColor(Color.parseColor("#ffffff"));
            mSwipeOpenType.setTextColor(Color.parseColor("#ffffff"), Color.parseColor("#c8c8c8"));
            mAdvanced.setResource(Color.parseColor("#ffffff"), R.drawable.home_icon5_advance_black);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // changeColor(0) is sent each time the screen leaves the foreground, but only while the
        // service is bound.
        if (mService != null) {
            mService.changeColor(0);
        }
    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared, then the spinner is dismissed so it does not outlive
        // the window, and finally the service is unbound. unbindSwipeService copes with never
        // having been bound, as happens when the switch was off.
        super.onDestroy();
        swipeSettingActivity = null;
        dismissInitSwipeServiceDialog();
        unbindSwipeService();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing the clicked view by identity with each known row and tile; a
        // view that matches none does nothing.
        if (v == mSwipeOpenType) {
            // A new dialog is built on every click, with one entry for summary strings 0 and 1.
            // Each entry's check mark comes from the row's current int value, so a value other
            // than 0 or 1 leaves both entries unchecked.
            mDialogOpenType = new SwipeCheckItemDialog(this);
            mDialogOpenType.setTitle(getResources().getString(com.well.swipecomm.R.string.swipe_open_type))
                    .addItem(mSwipeOpenType.getSummaryArray()[0],
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    // Both the row's value and the stored swipe_open_type setting
                                    // are updated before the summary is redrawn and the dialog
                                    // closed.
                                    mSwipeOpenType.setValues(0);
                                    SettingHelper.getInstance(SwipeSettingActivity.this).putInt("swipe_open_type", 0);
                                    mSwipeOpenType.refreshSummary();
                                    mDialogOpenType.dismiss();

                                }
                            }, mSwipeOpenType.getIntValue() == 0)
                    .addItem(mSwipeOpenType.getSummaryArray()[1],
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    mSwipeOpenType.setValues(1);
                                    SettingHelper.getInstance(SwipeSettingActivity.this).putInt("swipe_open_type", 1);
                                    mSwipeOpenType.refreshSummary();
                                    mDialogOpenType.dismiss();
                                }
                            }, mSwipeOpenType.getIntValue() == 1).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        // Every way of closing the dialog, including picking an entry, reaches
                        // this listener, so initWhiteDot runs after each visit and not only after
                        // a change.
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (mService != null) {
                                mService.initWhiteDot();
                            }
                        }
                    }).show();
        } else if (v == mAdvanced) {
            // There are three outcomes. A null list, which getUsageStatsList returns below
            // Lollipop, opens the advanced screen directly. An empty list, which the platform
            // returns when usage access has not been granted, shows a dialog that leads to the
            // usage-access settings. Any entries open the advanced screen.
            if (getUsageStatsList(this) == null) {
                Intent intent = new Intent(this, SwipeSettingAdvancedActivity.class);
                startActivity(intent);
            } else if (getUsageStatsList(this).size() <= 0) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this, 5);
                TextView textView = new TextView(this);
                textView.setText(getString(R.string.running_permission));
                textView.setTextColor(Color.parseColor("#404040"));
                textView.setPadding(Utils.dip2px(this,16),Utils.dip2px(this,9),0,0);
                textView.setTextSize(Utils.sp2px(this,5));
                builder.setCustomTitle(textView);
                builder.setMessage(getString(R.string.running_permission_message));
                builder.setPositiveButton(getString(R.string.dlg_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUsageAccessSettings();
                    }
                });
                // Cancel only closes the dialog.
                builder.setNegativeButton(getString(com.well.swipecomm.R.string.cancel_title), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });
                builder.create().show();
            } else {
                Intent intent = new Intent(this, SwipeSettingAdvancedActivity.class);
                startActivity(intent);
            }
        } else if (v == swipeTheme1Layout){
            // The marker moves even when mService is null. In that case the service's theme does
            // not change, and on the next connection onServiceConnected moves the marker back to
            // the service's own theme.
            if(mService != null){
                mService.setSwipeTheme(1);
            }
            setSelectedCornerView(1);
        }else if (v == swipeTheme2Layout){
            if(mService != null){
                mService.setSwipeTheme(2);
            }
            setSelectedCornerView(2);
        }else if (v == swipeTheme3Layout){
            if(mService != null){
                mService.setSwipeTheme(3);
            }
            setSelectedCornerView(3);
        }else if (v == swipeTheme4Layout){
            if(mService != null){
                mService.setSwipeTheme(4);
            }
            setSelectedCornerView(4);
        }else if (v == swipeTheme5Layout){
            if(mService != null){
                mService.setSwipeTheme(5);
            }
            setSelectedCornerView(5);
        }

    }

    private static UsageStatsManager getUsageStatsManager(Context context) {
        return (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
    }

    /**
     * Queries daily usage buckets for the year up to now. Called at instant T, endTime is T and
     * startTime is T minus one calendar year. Below Lollipop it returns null without querying.
     */
    public static List<UsageStats> getUsageStatsList(Context context) {
        List<UsageStats> list = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = getUsageStatsManager(context);

            Calendar calendar = Calendar.getInstance();
            long endTime = calendar.getTimeInMillis();
            calendar.add(Calendar.YEAR, -1);
            long startTime = calendar.getTimeInMillis();

            list = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, endTime);
        }
        return list;
    }

    /**
     * Opens the system screen where usage access is granted, which is what lets getUsageStatsList
     * return entries.
     */
    public void openUsageAccessSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
        startActivity(intent);
    }

    /**
     * For 1 to 5 this shows that tile's marker and hides the other four. Any other value matches
     * no case and leaves every marker as it was.
     */
    private void setSelectedCornerView(int theme) {
        switch (theme) {
            case 1:
                selectedCornerView1.setVisibility(View.VISIBLE);
                selectedCornerView2.setVisibility(View.GONE);
                selectedCornerView3.setVisibility(View.GONE);
                selectedCornerView4.setVisibility(View.GONE);
                selectedCornerView5.setVisibility(View.GONE);
                break;
            case 2:
                selectedCornerView2.setVisibility(View.VISIBLE);
                selectedCornerView1.setVisibility(View.GONE);
                selectedCornerView3.setVisibility(View.GONE);
                selectedCornerView4.setVisibility(View.GONE);
                selectedCornerView5.setVisibility(View.GONE);
                break;
            case 3:
                selectedCornerView3.setVisibility(View.VISIBLE);
                selectedCornerView1.setVisibility(View.GONE);
                selectedCornerView2.setVisibility(View.GONE);
                selectedCornerView4.setVisibility(View.GONE);
                selectedCornerView5.setVisibility(View.GONE);
                break;
            case 4:
                selectedCornerView4.setVisibility(View.VISIBLE);
                selectedCornerView1.setVisibility(View.GONE);
                selectedCornerView2.setVisibility(View.GONE);
                selectedCornerView3.setVisibility(View.GONE);
                selectedCornerView5.setVisibility(View.GONE);
                break;
            case 5:
                selectedCornerView5.setVisibility(View.VISIBLE);
                selectedCornerView1.setVisibility(View.GONE);
                selectedCornerView2.setVisibility(View.GONE);
                selectedCornerView3.setVisibility(View.GONE);
                selectedCornerView4.setVisibility(View.GONE);
                break;
        }


    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the swipe switch is handled. Switching on makes both rows clickable, shows the
        // spinner, and starts and binds the service at once, without onCreate's delay. Switching
        // off makes the rows unclickable, unbinds first and then stops the service.
        if (buttonView == mSwipeToggle.getSwitchBtn()) {
            mSwipeToggle.setValues(isChecked);
            if (isChecked) {
                mSwipeOpenType.setClickable(true);
                mAdvanced.setClickable(true);
                showInitSwipeServiceDialog();
                startService(new Intent(this, SwipeService.class));
                bindSwipeService();
            } else {
                mSwipeOpenType.setClickable(false);
                mAdvanced.setClickable(false);
                unbindSwipeService();
                stopService(new Intent(this, SwipeService.class));
            }
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running, so binding also works without an
     * earlier startService. The binder arrives later, through mConnection.
     */
    public void bindSwipeService() {
        Intent intent = new Intent(this, SwipeService.class);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindSwipeService() {
        // unbindService throws when this connection is not bound. The exception is caught so
        // onDestroy and switching off can call this in any state. The service is dropped either
        // way, so the null checks skip it until the next connection.
        try {
            unbindService(mConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mService = null;
    }
}
