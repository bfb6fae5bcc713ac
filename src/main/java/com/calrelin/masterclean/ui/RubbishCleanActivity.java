/*
 * Runs a scan-and-clean screen whose mode, junk cache or big files, comes from the isBigFile
 * intent extra. onCreate binds to CleanerService. Once connected, the activity registers itself as
 * the service's listener and starts a scan if none has finished yet. The scan callbacks fill the
 * counter, the progress bar and the shared groupList and childList shown by the expandable-list
 * adapter. Checkbox callbacks keep selectedMemory in step with the selection, and the clear button
 * hands both lists to cleanCache. A finished clean, or a scan that finds nothing, ends in an
 * animated result panel with an ad and follow-up cards.
 */
package com.calrelin.masterclean.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dd.CircularProgressButton;
import com.ecloud.pulltozoomview.PullToZoomBase;
import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.calrelin.masterclean.R;
import com.calrelin.masterclean.adapter.rublistMemoryAdapter2;
import com.calrelin.masterclean.base.BaseSwipeBackActivity;
import com.calrelin.masterclean.model.RublishChildModel;
import com.calrelin.masterclean.model.RublishGroupModel;
import com.calrelin.masterclean.model.RublishModel;
import com.calrelin.masterclean.model.StorageSize;
import com.calrelin.masterclean.service.CleanerService;
import com.calrelin.masterclean.swipeback.SwipeBackLayout;
import com.calrelin.masterclean.utils.StorageUtil;
import com.calrelin.masterclean.utils.Utils;
import com.calrelin.masterclean.views.PinnedHeaderExpandableListView;
import com.calrelin.masterclean.widget.textcounter.formatters.DecimalFormatter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.well.swipecomm.utils.SettingHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as CleanerService's OnActionListener for scan and clean events, and as the list's
 * OnHeaderUpdateListener, which supplies the pinned group header and rebinds it.
 */
public class RubbishCleanActivity extends BaseSwipeBackActivity implements CleanerService.OnActionListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener {

    @InjectView(R.id.light)
    ImageView light;
    @InjectView(R.id.top)
    ImageView top;
    @InjectView(R.id.bottom)
    ImageView bottom;
    @InjectView(R.id.app1)
    ImageView app1;
    @InjectView(R.id.app2)
    ImageView app2;
    @InjectView(R.id.app3)
    ImageView app3;
    @InjectView(R.id.app4)
    ImageView app4;
    @InjectView(R.id.rublish_cleaning_layout)
    FrameLayout rublishCleaningLayout;
    @InjectView(R.id.app1_5)
    ImageView app15;
    @InjectView(R.id.app2_5)
    ImageView app25;
    @InjectView(R.id.app3_5)
    ImageView app35;
    @InjectView(R.id.root_layout)
    FrameLayout rootLayout;

    @InjectView(R.id.trash_layout)
    LinearLayout trashLayout;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.progress_Bar)
    ProgressBar progressBar;

    @InjectView(R.id.canCleanValueTv)
    TextView canCleanValueTv;
    @InjectView(R.id.scrollView)
    PullToZoomScrollViewEx scrollView;

    /**
     * The content part of the pull-to-zoom scroll view, taken from scrollView.mContentView in
     * onCreate. simulateSuccessProgress slides it in after the result is shown.
     */
    View scrollViewContent;
    @InjectView(R.id.img_2)
    ImageView img2;
    @InjectView(R.id.title_2)
    TextView title2;
    @InjectView(R.id.rublish_layout)
    FrameLayout rublishLayout;
    @InjectView(R.id.summary_2)
    TextView summary2;
    @InjectView(R.id.more_tv_2)
    TextView moreTv2;

    @InjectView(R.id.title_bar)
    LinearLayout titleBar;
    @InjectView(R.id.temp_backImg)
    ImageView tempBackImg;
    @InjectView(R.id.temp_title_tv)
    TextView tempTitleTv;
    @InjectView(R.id.temp_title_bar)
    LinearLayout tempTitleBar;
    @InjectView(R.id.listview)
    PinnedHeaderExpandableListView mListView;

    @InjectView(R.id.scan_file_tv)
    TextView scanFileTv;

    @InjectView(R.id.content_layout)
    LinearLayout contentLayout;

    @InjectView(R.id.header)
    LinearLayout header;
    @InjectView(R.id.list_layout)
    FrameLayout listLayout;
    @InjectView(R.id.elist_margin_view)
    View elistMarginView;
    /**
     * Both views live inside the scroll view's zoom header, so onCreate finds them through
     * circularProgressButtonHeader rather than by injection.
     */
    CircularProgressButton circularProgressButton;
    TextView cleanedSizeTv;

    /**
     * Scroll geometry that each onScrolling call computes again. It is used only there, to scale
     * the header button and to show or hide copyTv.
     */
    float scrollY, maxScrollY, pinScrollY, percent, currentHeaderHeight;
    @InjectView(R.id.rublishImgBg)
    ImageView imgBg;
    @InjectView(R.id.rublishImgFg)
    ImageView imgFg;
    @InjectView(R.id.textCounter)
    TextView textCounter;
    @InjectView(R.id.sufix)
    TextView sufix;
    @InjectView(R.id.canCleanTv)
    TextView canClean;
    @InjectView(R.id.rublishValueLayout)
    RelativeLayout rublishValueLayout;

    View circularProgressButtonHeader;

    /**
     * groupList and childList are parallel lists: childList.get(i) holds the children of
     * groupList.get(i).
     */
    private List<RublishGroupModel> groupList = new ArrayList<>();
    private List<List<RublishChildModel>> childList = new ArrayList<>();
    @InjectView(R.id.bottom_lin)
    FrameLayout bottom_lin;
    @InjectView(R.id.clear_button)
    FloatingActionButton clearButton;
    private CleanerService mCleanerService;
    @InjectView(R.id.backImg)
    ImageView backImg;
    @InjectView(R.id.copy_cleaned_size)
    TextView copyTv;

    /**
     * mCleanerService stays null until onServiceConnected runs, which is why every caller checks
     * it for null before use.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mCleanerService = ((CleanerService.CleanerServiceBinder) service).getService();
            mCleanerService.setOnActionListener(RubbishCleanActivity.this);
            // Starts the scan only when the service is idle and this activity has not yet had
            // onScanCompleted, so a reconnect after a finished scan does not scan again. isBigFile
            // is passed through to the service.
            if (!mCleanerService.isScanning() && !mAlreadyScanned) {
                mCleanerService.scanCache(isBigFile);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Unregisters this activity as the listener, then drops the reference so the later
            // null checks skip all service calls.
            mCleanerService.setOnActionListener(null);
            mCleanerService = null;
        }
    };

    /**
     * Set at the end of onScanCompleted and read only by onServiceConnected.
     */
    private boolean mAlreadyScanned = false;
    /**
     * screenHeight is the full-screen header height set in onCreate. startY and moveY hold the
     * touch handler's last finger position and the drag distance of each event.
     */
    int screenHeight = 0, startY = 0, moveY = 0;
    /**
     * selectedMemory is the running total of bytes currently selected. Checkbox handlers change it by
     * increments, and onScanCompleted reloads it from the service.
     */
    long selectedMemory, mCacheSize;
    /**
     * Total bytes found. Progress updates set it during the scan, and the service's getCacheSize
     * sets it on completion. A value of zero after completion sends the screen straight to the
     * result panel.
     */
    long toCleanSize = 0;
    /**
     * 0 selects junk-cache mode and any other value from the intent extra selects big-file mode.
     * The value is also passed to the service's scanCache and cleanCache calls.
     */
    private int isBigFile = 0;
    /**
     * True while scanning, so the counter text includes the unit. showProgressBar(false) sets it
     * to false, and nothing in this class sets it back.
     */
    public boolean isValueWithSuffix = true;
    boolean isLightTheme;
    /**
     * headerHeight is the settled header height, read from the header when runHeaderYAnim ends and
     * 0 before then. currentHeight tracks the height while the user drags the list.
     */
    int headerHeight = 0;
    int currentHeight = 0;
    /**
     * The header's LayoutParams, shared by the drag handler and the height animators, which fetch
     * it again before they write a new height.
     */
    LinearLayout.LayoutParams params;
    Animation loadingRotateAnim;
    public Animator circularRevealAnim;
    Resources res;
    LinearLayout circularProgressButtonHeaderLayout;
    /**
     * Sum of the cache sizes of the checked children that onCleanCompleted removes.
     */
    private long killAppmemory;
    /**
     * A single height animator shared by runHeaderYAnim and the touch release. The release path
     * cancels any running animator before it starts a new spring-back.
     */
    ValueAnimator heightAnimation;
    @Override
    public View getPinnedHeader() {
        // Inflating with a null parent drops the layout root's own layout params. The header
        // therefore gets explicit full-width, wrap-content AbsListView params before the list
        // measures it.
        View headerView = getLayoutInflater().inflate(R.layout.rublish_group_list_item, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    /**
     * Rebinds the pinned header to the first visible group. The arrow follows the adapter's
     * isFirstGroupViewExpanded flag, not the expanded state of the group being shown.
     */
    @Override
    public void updatePinnedHeader(View view, int firstVisibleGroupPos) {
        // If getGroup returns null for this position, nothing is rebound and the header keeps its
        // previous contents.
        final RublishGroupModel item = (RublishGroupModel) rublishMemoryAdapter.getGroup(firstVisibleGroupPos);
        if (item != null) {
            LinearLayout rootView = (LinearLayout) view.findViewById(R.id.group_root);
            TextView title = (TextView) view.findViewById(R.id.rublist_group_list_item_title);
            ImageView arrowImg = (ImageView) view.findViewById(R.id.rublist_group_list_item_arrow);
            TextView size = (TextView) view.findViewById(R.id.rublist_group_list_item_size);
            CheckBox select = (CheckBox) view.findViewById(R.id.rublist_group_list_item_choice_radio);
            if (rublishMemoryAdapter.isFirstGroupViewExpanded) {
                arrowImg.setImageResource(R.drawable.clean_icon_up);
            } else {
                arrowImg.setImageResource(R.drawable.clean_icon_pull_down);
            }
            select.setChecked(item.checked);
            // A new listener is attached on every rebind, so the checkbox toggles whichever group
            // is pinned at the moment.
            select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // memory is read before item.checked flips, so the adapter is queried with the
                    // group's old state. changeOneGroupItemChecked then adds memory if the group
                    // became checked and subtracts it if it became unchecked.
                    long memory = rublishMemoryAdapter.getOneGroupAllCheckedOrUncheckedChildSize(firstVisibleGroupPos, item.checked);
                    if (item.checked) {
                        item.checked = false;
                        rublishMemoryAdapter.unSelectAll(firstVisibleGroupPos);
                    } else {
                        item.checked = true;
                        rublishMemoryAdapter.selectAll(firstVisibleGroupPos);
                    }
                    // Refreshes the visible rows so that their checkboxes match the change made
                    // through the pinned header.
                    rublishMemoryAdapter.notifyDataSetChanged();
                    changeOneGroupItemChecked(item, memory);
                }
            });
            title.setText(item.title);
            size.setText(StorageUtil.convertStorage(item.size));
            // Colors are applied again on each rebind, following the isLightTheme flag read in
            // onCreate.
            if (isLightTheme) {
                title.setTextColor(Color.parseColor("#404040"));
                size.setTextColor(Color.parseColor("#404040"));
                rootView.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                title.setTextColor(Color.parseColor("#ffffff"));
                size.setTextColor(Color.parseColor("#ffffff"));
                rootView.setBackgroundColor(Color.parseColor("#112a3f"));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rublish_clean);
        // Injection needs the content view set on the line before. Every @InjectView field is null
        // until this call.
        ButterKnife.inject(this);
        res = getResources();
        // A missing extra gives 0, so the screen defaults to junk-cache mode. The second card then
        // offers the other mode: big-file scanning on the junk screen, and junk cleaning on the
        // big-file screen.
        isBigFile = getIntent().getIntExtra("isBigFile", 0);
        if (isBigFile == 0) {
            titleTv.setText(getString(R.string.app_rublish_clean));
            title2.setText(getString(R.string.big_file));
            summary2.setText(getString(R.string.scan_summary));
            img2.setBackgroundColor(Color.parseColor("#0e94a5"));
            img2.setImageResource(R.drawable.list_icon12);
            moreTv2.setText(getString(R.string.scan_tag));

        } else {
            titleTv.setText(getString(R.string.big_file));
            title2.setText(getString(R.string.app_rublish_clean));
            summary2.setText(getString(R.string.clean_summary));
            img2.setBackgroundColor(Color.parseColor("#ff4747"));
            img2.setImageResource(R.drawable.list_icon09);
            moreTv2.setText(getString(R.string.clean_tag));

        }
        // The theme flag is read once here and defaults to light when the setting is absent. The
        // color choices across the class branch on it.
        isLightTheme = SettingHelper.getInstance(this).getBoolean("isLightTheme", true);
        // The zoom view is the header of the pull-to-zoom scroll view, and the progress button and
        // the cleaned-size text are looked up inside it.
        circularProgressButtonHeader = scrollView.getZoomView();
        circularProgressButtonHeaderLayout = (LinearLayout) circularProgressButtonHeader.findViewById(R.id.circularProgressButton_header);
        circularProgressButton = (CircularProgressButton) circularProgressButtonHeader.findViewById(R.id.circularButton);
        cleanedSizeTv = (TextView) circularProgressButtonHeader.findViewById(R.id.cleaned_size);

        scrollViewContent = scrollView.mContentView;
        // Parallax is off and zoom is on, so pulling down stretches the header. onScrolling reads
        // that stretch as the bottom edge of mHeaderContainer.
        scrollView.setParallax(false);
        scrollView.setZoomEnabled(true);

        scrollView.setOnScrollListener(new PullToZoomBase.OnScrollListener() {

            @Override
            public void onScrolling() {
                // Runs only while the zoom view exists, the header is not hidden and pull-to-zoom
                // is enabled.
                if (scrollView.mZoomView != null && !scrollView.isHideHeader() && scrollView.isPullToZoomEnabled()) {
                    scrollY = scrollView.mRootView.getScrollY();
                    currentHeaderHeight = scrollView.mHeaderContainer.getBottom();
                    maxScrollY = scrollView.mHeaderHeight;
                    // pinScrollY is the scroll offset at which only copyTv's height of header is
                    // left on screen. Past that offset copyTv is shown, and
                    // simulateSuccessProgress gives it the same text as cleanedSizeTv.
                    pinScrollY = maxScrollY - copyTv.getHeight();
                    if (currentHeaderHeight == maxScrollY) {
                        // header at its normal height: shrink the button as the content scrolls up
                        percent = 1 - scrollY / maxScrollY / 2;
                        circularProgressButton.setScaleY(percent);
                        circularProgressButton.setScaleX(percent);
                    } else {
                        // The header is stretched by a pull. With currentHeaderHeight 600 and
                        // maxScrollY 400, (1.5 - 1) / 2 + 1 = 1.25, so the button and the text
                        // grow by half of the stretch ratio.
                        percent = (currentHeaderHeight / maxScrollY - 1) / 2 + 1;
                        circularProgressButton.setScaleY(percent);
                        circularProgressButton.setScaleX(percent);
                        cleanedSizeTv.setScaleY(percent);
                        cleanedSizeTv.setScaleX(percent);
                    }
                    Log.i("scroll", "float" + scrollView.mHeaderHeight + "a:" + scrollView.mHeaderContainer.getBottom() + "b:" + maxScrollY);
                    // Shows the copy of the result text once the header has scrolled up to
                    // pinScrollY, and hides it again below that offset.
                    if (scrollY >= pinScrollY) {
                        copyTv.setVisibility(View.VISIBLE);
                    } else {
                        copyTv.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The adapter keeps references to groupList and childList and does not hold copies of
        // them.
        rublishMemoryAdapter = new rublistMemoryAdapter2(RubbishCleanActivity.this, groupList, childList);
        // A null group indicator removes the list's default expand arrow. The pinned header sets
        // its own arrow image in updatePinnedHeader.
        mListView.setGroupIndicator(null);
        mListView.setAdapter(rublishMemoryAdapter);
        // The dark theme uses fixed hex colors where the light theme reads color_level_4 from
        // resources. setLevelColor and animateRevealShow choose the same pair of colors for
        // elistMarginView and rootLayout.
        if (isLightTheme) {
            mListView.setDivider(getResources().getDrawable(R.drawable.drvider));
            mListView.setDividerHeight(1);
            mListView.setChildDivider(getResources().getDrawable(R.drawable.drvider));
            mListView.setBackgroundColor(Color.parseColor("#f7f7f7"));
            listLayout.setBackgroundColor(Color.parseColor("#e2e2e2"));
            rublishCleaningLayout.setBackgroundColor(Color.parseColor("#9F2c5aa9"));
            cleaningLayout.setBackgroundColor(Color.parseColor("#477044"));
            elistMarginView.setBackgroundColor(getResources().getColor(R.color.color_level_4));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_level_4));
            copyTv.setBackgroundColor(Color.parseColor("#477044"));
            circularProgressButtonHeaderLayout.setBackgroundColor(Color.parseColor("#477044"));
        } else {
            mListView.setDivider(getResources().getDrawable(R.drawable.drvider_black));
            mListView.setChildDivider(getResources().getDrawable(R.drawable.drvider_black));
            mListView.setDividerHeight(1);
            mListView.setBackgroundColor(Color.parseColor("#0b1c2a"));
            listLayout.setBackgroundColor(Color.parseColor("#0b1c2a"));
            rublishCleaningLayout.setBackgroundColor(Color.parseColor("#9f112a3f"));
            cleaningLayout.setBackgroundColor(Color.parseColor("#112a3f"));
            elistMarginView.setBackgroundColor(Color.parseColor("#112a3f"));
            rootLayout.setBackgroundColor(Color.parseColor("#112a3f"));
            copyTv.setBackgroundColor(Color.parseColor("#112a3f"));
            circularProgressButtonHeaderLayout.setBackgroundColor(Color.parseColor("#112a3f"));
        }
        circularProgressButton.setCompleteColorState(isLightTheme);
        // A tap on a child opens details and does not toggle the child. Returning true marks the
        // click as handled.
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                RublishGroupModel groupModel = (RublishGroupModel) rublishMemoryAdapter.getGroup(groupPosition);
                RublishChildModel item = (RublishChildModel) rublishMemoryAdapter.getChild(groupPosition, childPosition);
                // For app-cache and memory-cache groups, the child's package name opens the system
                // app-details screen for that package.
                if (groupModel.type == RublishGroupModel.APP_CACHE || groupModel.type == RublishGroupModel.MEMORY_CACHE) {
                    Intent detailIntent = new Intent();
                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    detailIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    detailIntent.setData(Uri.parse("package:"
                            + item.getPackageName()));
                    mContext.startActivity(detailIntent);
                } else {
                    // Other groups keep a file path in the package-name field. If that file
                    // exists, a chooser opens a content browser on its parent folder, and a
                    // missing handler only prints a stack trace.
                    File file = new File(item.getPackageName());
                    if (file != null && file.exists()) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(file.getParentFile()), "file/*");
                        try {
                            startActivity(Intent.createChooser(intent, getString(R.string.select_browse_tool)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return true;
            }
        });
        // The initial header height is the screen height less 55 dp, so the scan header fills the
        // screen until runHeaderYAnim shrinks it to 150 dp.
        screenHeight = Utils.getScreenHeight(this) - Utils.dip2px(this, 55);
        params = (LinearLayout.LayoutParams) header.getLayoutParams();
        params.height = screenHeight;
        header.setLayoutParams(params);
        mListView.setOnHeaderUpdateListener(this);
        // Dragging on the list resizes the header: its height follows the finger and springs back
        // to headerHeight on release.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // moveY is measured from the previous move (the ACTION_DOWN point at
                        // first), so the header follows the finger.
                        moveY = (int) event.getY() - startY;
                        startY = (int) event.getY();
                        Log.i("gggg", "Y:" + moveY);
                        params = (LinearLayout.LayoutParams) header.getLayoutParams();
                        // Height rules: never below 50 dp, and above headerHeight only while every
                        // group is collapsed. Otherwise currentHeight is clamped back with no
                        // layout change. Example with headerHeight 450 px: at 440, a 20 px drag
                        // gives 460, which is applied only if all groups are collapsed; if not,
                        // currentHeight resets to 450.
                        currentHeight += moveY;
                        if (currentHeight < Utils.dip2px(RubbishCleanActivity.this, 50))
                            currentHeight = Utils.dip2px(RubbishCleanActivity.this, 50);
                        if (currentHeight > headerHeight && rublishMemoryAdapter.isAllGroupViewNoExpanded()) {
                            params.height = currentHeight;
                            header.setLayoutParams(params);
                        } else if (currentHeight <= headerHeight) {
                            params.height = currentHeight;
                            header.setLayoutParams(params);
                        } else {
                            currentHeight = headerHeight;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release at exactly the 50 dp minimum leaves the header collapsed. Any
                        // other height animates back to headerHeight over 300 ms.
                        if (currentHeight != Utils.dip2px(RubbishCleanActivity.this, 50)) {
                            if (heightAnimation != null) {
                                heightAnimation.cancel();
                                heightAnimation = null;
                            }
                            heightAnimation = ValueAnimator.ofInt(currentHeight, headerHeight);
                            heightAnimation.setDuration(300);
                            heightAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                            heightAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    Integer value = (Integer) animation.getAnimatedValue();
                                    params = (LinearLayout.LayoutParams) header.getLayoutParams();
                                    params.height = value;
                                    header.setLayoutParams(params);
                                }
                            });
                            heightAnimation.start();
                            // currentHeight jumps to the target at once, so the next drag starts
                            // from headerHeight even while the animation is still running.
                            currentHeight = headerHeight;
                        }
                        break;
                }
                // Returning false leaves the event to the list, so the list still scrolls and
                // handles clicks.
                return false;
            }
        });
        // Sets a 25 dp bottom margin on the clear button inside its frame.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) clearButton.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, Utils.dip2px(this, 25));
        clearButton.setLayoutParams(layoutParams);
        // The counter starts at 0.3 scale, the same value runHeaderYAnim starts from, so the
        // header animation grows it without a jump.
        textCounter.setScaleX(0.3f);
        textCounter.setScaleY(0.3f);
        // BIND_AUTO_CREATE creates the service if needed. The scan itself starts from
        // onServiceConnected, and onDestroy unbinds.
        bindService(new Intent(mContext, CleanerService.class), mServiceConnection, BIND_AUTO_CREATE);
        // Swiping back stops the clean task, the same as the back key and the two back images,
        // once mCleanerService is connected.
        getSwipeBackLayout().setOnActivityFinishListener(new SwipeBackLayout.OnActivityFinishListener() {
            @Override
            public void onActivityFinish() {
                if (mCleanerService != null)
                    mCleanerService.stopTaskClean();
            }
        });
    }

    /**
     * Applies a whole-group toggle to selectedMemory. Example: with 500 MB selected and memory of
     * 200 MB, checking gives 700 MB and unchecking gives 300 MB. The label is rewritten only while
     * the total is not negative, so a negative total leaves the old text in place.
     */
    public void changeOneGroupItemChecked(RublishGroupModel groupModel, long memory) {
        if (groupModel.checked)
            selectedMemory += memory;
        else
            selectedMemory -= memory;
        if (selectedMemory >= 0) {
            StorageSize mSelectedSize = StorageUtil.convertStorageSize(selectedMemory);
            canCleanValueTv.setText(getString(R.string.selected) + " " + (new DecimalFormatter().format("", mSelectedSize.suffix, mSelectedSize.value)));
        }
    }

    /**
     * Picks the background level for elistMarginView and rootLayout from a byte count. mvalue /
     * 10000000 is long division, truncated before it widens to float. 45,000,000 bytes gives 4,
     * which is above 3.22 and falls in the color_level_3 band. 30,000,000 bytes gives 3, which
     * stays in the lowest band, whose color depends on the theme.
     */
    public void setLevelColor(long mvalue) {
        float value = mvalue / 10000000;
        if (value <= 3.22122547200) {
            if (isLightTheme) {
                elistMarginView.setBackgroundColor(getResources().getColor(R.color.color_level_4));
                rootLayout.setBackgroundColor(getResources().getColor(R.color.color_level_4));
            } else {
                elistMarginView.setBackgroundColor(Color.parseColor("#112a3f"));
                rootLayout.setBackgroundColor(Color.parseColor("#112a3f"));
            }
        } else if (value <= 8.589934592) {
            elistMarginView.setBackgroundColor(getResources().getColor(R.color.color_level_3));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_level_3));
        } else if (value <= 16.10612736) {
            elistMarginView.setBackgroundColor(getResources().getColor(R.color.color_level_2));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_level_2));
        } else {
            elistMarginView.setBackgroundColor(getResources().getColor(R.color.color_level_1));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_level_1));
        }
    }

    /**
     * The same bookkeeping as changeOneGroupItemChecked, for one child: its cache size is added
     * when it is now checked and subtracted when it is not, and the label follows the same
     * non-negative rule.
     */
    public void changeOneChildItemChecked(RublishChildModel childModel, int groupPos, int childPos) {
        if (childModel.checked)
            selectedMemory += childModel.getCacheSize();
        else
            selectedMemory -= childModel.getCacheSize();
        if (selectedMemory >= 0) {
            StorageSize mSelectedSize = StorageUtil.convertStorageSize(selectedMemory);
            canCleanValueTv.setText(getString(R.string.selected) + " " + (new DecimalFormatter().format("", mSelectedSize.suffix, mSelectedSize.value)));
        }
    }

    /**
     * Adapter over groupList and childList, created in onCreate. The pinned header and the
     * child-click code read groups and children through it.
     */
    rublistMemoryAdapter2 rublishMemoryAdapter;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Stops the clean task before leaving, once the service is connected.
                if (mCleanerService != null)
                    mCleanerService.stopTaskClean();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onScanStarted(Context context) {
        // Switches the scan text to the scanning message and starts spinning the loading image.
        scanFileTv.setText(getString(R.string.scanning));
        showProgressBar(true);

    }

    @Override
    public void onScanProgressUpdated(Context context, int current, int max, String message, long memory, long selectedSize) {
        // memory is the running total found so far. On each update it drives the counter, its unit
        // label and the background level, while current and max feed the progress bar directly.
        toCleanSize = memory;
        final StorageSize mStorageSize = StorageUtil.convertStorageSize(toCleanSize);
        sufix.setText(mStorageSize.suffix);
        // Includes the unit only until showProgressBar(false) clears isValueWithSuffix.
        if (isValueWithSuffix)
            textCounter.setText(new DecimalFormatter().format("", mStorageSize.suffix, mStorageSize.value));
        else
            textCounter.setText(new DecimalFormatter().format("", "", mStorageSize.value));
        scanFileTv.setText(getString(R.string.scanning_files) + " " + message);
        progressBar.setMax(max);
        progressBar.setProgress(current);
        setLevelColor(toCleanSize);

    }

    @Override
    public void onScanCompleted(Context context, RublishModel rublishModel) {
        // Reads the final sizes from the service when it is connected, or uses 0 when it is not.
        // It then fills the list and picks app icons for the cleaning animation. When nothing was
        // found, it goes straight to the result panel.
        toCleanSize = mCleanerService == null ? 0 : mCleanerService.getCacheSize();
        final StorageSize mStorageSize = StorageUtil.convertStorageSize(toCleanSize);
        setLevelColor(toCleanSize);
        // The final counter text carries only the number. The unit label is left as the progress
        // updates last set it.
        textCounter.setText(new DecimalFormatter().format("", "", mStorageSize.value));
        // selectedMemory restarts from the service's figure here, which discards any earlier
        // checkbox changes.
        selectedMemory = mCleanerService == null ? 0 : mCleanerService.getSelectedCacheSize();
        StorageSize mSelectedSize = StorageUtil.convertStorageSize(selectedMemory);
        canCleanValueTv.setText(getString(R.string.selected) + " " + (new DecimalFormatter().format("", mSelectedSize.suffix, mSelectedSize.value)));

        progressBar.setVisibility(View.GONE);
        showProgressBar(false);
        // The lists are cleared and refilled in place, not replaced, because the adapter holds
        // these same list objects.
        childList.clear();
        groupList.clear();
        groupList.addAll(rublishModel.groupModels);
        childList.addAll(rublishModel.childModels);
        rublishMemoryAdapter.notifyDataSetChanged();
        // Every group starts out expanded.
        for (int i = 0; i < rublishMemoryAdapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }
        // The bottom bar with the clear button appears only when at least one group was found.
        if (groupList.size() > 0) {
            bottom_lin.setVisibility(View.VISIBLE);
        } else {
            bottom_lin.setVisibility(View.GONE);
        }
        mAlreadyScanned = true;

        scanFileTv.setVisibility(View.GONE);
        //获取icon
        List<ImageView> appsImg = new ArrayList<>();
        appsImg.add(app1);
        appsImg.add(app15);
        appsImg.add(app2);
        appsImg.add(app25);
        appsImg.add(app3);
        appsImg.add(app35);
        app4.setImageDrawable(null);
        appsImg.add(app4);
        // Fills the seven image slots, in the order listed above, with the icons of checked
        // children from all groups. app4 is cleared first because it is the last slot: once it
        // holds a drawable, the checks stop any further filling.
        int iconIndex = 0;
        for (List<RublishChildModel> rublishChildModelList : childList) {
            if (rublishChildModelList.size() != 0 && app4.getDrawable() == null) {
                for (int i = 0; i < rublishChildModelList.size(); i++) {
                    if (rublishChildModelList.get(i).checked && app4.getDrawable() == null) {
                        appsImg.get(iconIndex).setImageDrawable(rublishChildModelList.get(i).getApplicationIcon());
                        iconIndex++;
                    }
                }
            }
        }

        // Nothing to clean: the scan and list views are hidden and the result panel is revealed at
        // once, with the same ad setup that onCleanCompleted uses.
        if (toCleanSize == 0) {
            rublishCleaningLayout.setVisibility(View.GONE);
            header.setVisibility(View.GONE);
            listLayout.setVisibility(View.GONE);
            final LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);
            NativeExpressAdView adView = new NativeExpressAdView(this);
            AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 300);
            adView.setAdSize(adSize);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            // The ad layout stays as it is until the ad loads, and onAdLoaded then makes it
            // visible.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adLayout.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }
            });
            adLayout.addView(adView);
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest request = builder.build();
            adView.loadAd(request);
            cleaningLayout.setVisibility(View.VISIBLE);
            animateRevealShow(cleaningLayout);
        }
    }

    @Override
    public void onCleanStarted(Context context) {
    }

    @Override
    public void onCleanCompleted(Context context, long cachesize) {
        // Stores the size reported by the service and shows the trash layout. When the first group
        // is checked, it drops every checked child from the shared lists, then runs the animation
        // chain that ends on the result panel.
        mCacheSize = cachesize;
        trashLayout.setVisibility(View.VISIBLE);

        // groupList must not be empty here, because get(0) throws on an empty list. Removal only
        // happens when the first group is checked.
        if (groupList.get(0).checked) {
            killAppmemory = 0;
            // Both levels are walked from the end, so remove(j) shifts only children that were
            // already visited.
            for (int i = childList.size() - 1; i >= 0; i--) {
                for (int j = childList.get(i).size() - 1; j >= 0; j--) {
                    if (childList.get(i).get(j).checked) {
                        killAppmemory += (childList.get(i).get(j).getCacheSize());
                        childList.get(i).remove(j);
                    }
                }
            }
            // The removed bytes are subtracted from selectedMemory and from the first group's
            // size.
            selectedMemory -= killAppmemory;
            groupList.get(0).size -= killAppmemory;
        }
        // The pivot is the view's bottom-right corner (1.0 of width and height). Turning from 95
        // degrees back to 0 undoes rotateAnimation below, and this is the last step of the chain.
        RotateAnimation rotateAnimation2 = new RotateAnimation(95f, 0, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 1f);
        rotateAnimation2.setDuration(1000);
        rotateAnimation2.setFillAfter(true);
        rotateAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The light that was shown when the first rotation ended is hidden as soon as the
                // reverse rotation begins.
                light.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // End of the chain: the scan views are hidden, the ad is requested and the result
                // panel is revealed.
                rublishCleaningLayout.setVisibility(View.GONE);
                header.setVisibility(View.GONE);
                listLayout.setVisibility(View.GONE);
                final LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);
                NativeExpressAdView adView = new NativeExpressAdView(RubbishCleanActivity.this);
                AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 300);
                adView.setAdSize(adSize);
                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        adLayout.setVisibility(View.VISIBLE);
                        super.onAdLoaded();
                    }
                });
                adLayout.addView(adView);
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest request = builder.build();
                adView.loadAd(request);

                cleaningLayout.setVisibility(View.VISIBLE);

                animateRevealShow(cleaningLayout);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Each icon moves for 1 s by its own offset. x runs from +45 dp down to -45 dp in steps of
        // 15 dp, and y is half the screen height less 30 dp through 120 dp, so every icon has a
        // different end point.
        TranslateAnimation translateAnimation1 = new TranslateAnimation(0, Utils.dip2px(this, 45), 0, (Utils.getScreenHeight(this) / 2) - Utils.dip2px(this, 30));
        translateAnimation1.setDuration(1000);
        TranslateAnimation translateAnimation15 = new TranslateAnimation(0, Utils.dip2px(this, 30), 0, (Utils.getScreenHeight(this) / 2) - Utils.dip2px(this, 45));
        translateAnimation15.setDuration(1000);
        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, Utils.dip2px(this, 15), 0, (Utils.getScreenHeight(this) / 2) - Utils.dip2px(this, 60));
        translateAnimation2.setDuration(1000);
        TranslateAnimation translateAnimation25 = new TranslateAnimation(0, Utils.dip2px(this, 0), 0, (Utils.getScreenHeight(this) / 2) - Utils.dip2px(this, 75));
        translateAnimation25.setDuration(1000);
        TranslateAnimation translateAnimation3 = new TranslateAnimation(0, Utils.dip2px(this, -15), 0, (Utils.getScreenHeight(this) / 2) - Utils.dip2px(this, 90));
        translateAnimation3.setDuration(1000);
        TranslateAnimation translateAnimation35 = new TranslateAnimation(0, Utils.dip2px(this, -30), 0, (Utils.getScreenHeight(this) / 2) - Utils.dip2px(this, 105));
        translateAnimation35.setDuration(1000);
        TranslateAnimation translateAnimation4 = new TranslateAnimation(0, Utils.dip2px(this, -45), 0, (Utils.getScreenHeight(this) / 2) - Utils.dip2px(this, 120));
        translateAnimation4.setDuration(1000);
        // Only translateAnimation1 has a listener. All seven animations start together with the
        // same duration, so when it ends it hides every icon and starts the reverse rotation of
        // top.
        translateAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                app1.setVisibility(View.GONE);
                app15.setVisibility(View.GONE);
                app2.setVisibility(View.GONE);
                app25.setVisibility(View.GONE);
                app3.setVisibility(View.GONE);
                app35.setVisibility(View.GONE);
                app4.setVisibility(View.GONE);
                top.startAnimation(rotateAnimation2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // First step of the chain: top turns from 0 to 95 degrees about its bottom-right corner
        // over 1 s, and fillAfter holds that angle until the reverse rotation.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 95.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Next, the light appears and all seven icons start moving at once.
                light.setVisibility(View.VISIBLE);
                app1.startAnimation(translateAnimation1);
                app15.startAnimation(translateAnimation15);
                app2.startAnimation(translateAnimation2);
                app25.startAnimation(translateAnimation25);
                app3.startAnimation(translateAnimation3);
                app35.startAnimation(translateAnimation35);
                app4.startAnimation(translateAnimation4);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Order of the chain: top rotates open, the icons move, top rotates back, then the scan
        // views are hidden and the result panel is revealed. It takes about 3 s in all.
        top.startAnimation(rotateAnimation);
    }

    @InjectView(R.id.cleaning_layout)
    FrameLayout cleaningLayout;

    /**
     * On Lollipop and later, reveals viewRoot as a circle from the screen centre, its radius
     * growing from 30 dp to 350 dp over 1 s, then calls simulateSuccessProgress. Earlier versions
     * skip the reveal and call it directly. Both paths set elistMarginView and rootLayout back to
     * the theme's base color, replacing the level set by setLevelColor.
     */
    public void animateRevealShow(View viewRoot) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int cx = Utils.getScreenWidth(this) / 2;
            int cy = Utils.getScreenHeight(this) / 2;
            circularRevealAnim = ViewAnimationUtils.createCircularReveal(viewRoot, cx, cy, Utils.dip2px(this, 30), Utils.dip2px(this, 350));
            viewRoot.setVisibility(View.VISIBLE);
            circularRevealAnim.setDuration(1000);
            circularRevealAnim.setInterpolator(new AccelerateInterpolator());
            circularRevealAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (isLightTheme) {
                        elistMarginView.setBackgroundColor(getResources().getColor(R.color.color_level_4));
                        rootLayout.setBackgroundColor(getResources().getColor(R.color.color_level_4));
                    } else {
                        elistMarginView.setBackgroundColor(Color.parseColor("#112a3f"));
                        rootLayout.setBackgroundColor(Color.parseColor("#112a3f"));
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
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
            if (isLightTheme) {
                elistMarginView.setBackgroundColor(getResources().getColor(R.color.color_level_4));
                rootLayout.setBackgroundColor(getResources().getColor(R.color.color_level_4));
            } else {
                elistMarginView.setBackgroundColor(Color.parseColor("#112a3f"));
                rootLayout.setBackgroundColor(Color.parseColor("#112a3f"));
            }
            simulateSuccessProgress(circularProgressButton);
        }
    }


    /**
     * Writes the result text, then animates the button's progress from 1 to 100 over 1 s while
     * cleanedSizeTv fades in. Two seconds after that, it may scroll and then slides in the
     * content.
     */
    private void simulateSuccessProgress(final CircularProgressButton button) {
        // A counter text of 0 or .0 means nothing was found, so the best-status message is shown
        // in place of a size.
        if (textCounter.getText().toString().equals("0") || textCounter.getText().toString().equals(".0")) {
            cleanedSizeTv.setText(getString(R.string.junk_best_status));
            copyTv.setText(getString(R.string.junk_best_status));
        } else {
            // Otherwise the size is taken from canCleanValueTv by deleting the selected label.
            // replaceAll treats that label as a regular expression, and the space that followed
            // the label stays at the front of the result.
            cleanedSizeTv.setText(canCleanValueTv.getText().toString().replaceAll(getString(R.string.selected), "") + " " + getString(R.string.has_cleaned));
            copyTv.setText(canCleanValueTv.getText().toString().replaceAll(getString(R.string.selected), "") + " " + getString(R.string.has_cleaned));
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
                // Alpha follows progress: 50 gives 0.5 and 100 gives fully opaque.
                cleanedSizeTv.setAlpha(value / 100f);
            }
        });
        progressAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // The Handler is created on the thread running this listener, and the runnable
                // runs 2000 ms after the progress animation ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With a network connection, the scroll view moves 160 dp and copyTv is
                        // shown. Without one, neither happens and only the content slides in.
                        if (Utils.isNetworkConnected(RubbishCleanActivity.this)) {
                            scrollView.mRootView.smoothScrollBy(0, Utils.dip2px(RubbishCleanActivity.this, 160));
                            copyTv.setVisibility(View.VISIBLE);
                        }
                        Animation anim = AnimationUtils.loadAnimation(RubbishCleanActivity.this, R.anim.from_bottom_to_top);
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
     * Opens MemoryCleanActivity and closes this screen.
     */
    @OnClick(R.id.card_view0)//内存加速
    public void card0Click() {
        startActivity(MemoryCleanActivity.class);
        finish();
    }

    /**
     * Opens CpuCoolActivity and closes this screen.
     */
    @OnClick(R.id.card_view1)//CPU降温
    public void card1Click() {
        startActivity(CpuCoolActivity.class);
        finish();
    }

    /**
     * Both modes store isFromMain as false and request permissions with request code 1. Only
     * isBigFileClick differs: it is true when this screen is in junk-cache mode, so it records the
     * mode that the card offers.
     */
    @OnClick(R.id.card_view2)
    public void card2Click() {
        if (isBigFile == 0) {
            SettingHelper.getInstance(this).putBoolean("isBigFileClick", true);
            SettingHelper.getInstance(this).putBoolean("isFromMain", false);
            checkAndRequestPermission(this, needPermissions, 1);
        } else {
            SettingHelper.getInstance(this).putBoolean("isBigFileClick", false);
            SettingHelper.getInstance(this).putBoolean("isFromMain", false);
            checkAndRequestPermission(this, needPermissions, 1);
        }
    }

    /**
     * Both back images stop the clean task first, once the service is connected.
     */
    @OnClick(R.id.backImg)
    public void onClickFinish() {
        if (mCleanerService != null)
            mCleanerService.stopTaskClean();
        finish();
    }
    @OnClick(R.id.temp_backImg)
    public void onTempClickFinish() {
        if (mCleanerService != null)
            mCleanerService.stopTaskClean();
        finish();
    }

    @OnClick(R.id.clear_button)
    public void onClickClear() {
        // Starts a clean only when the service is connected, is neither scanning nor cleaning, and
        // something is selected. Otherwise the tap does nothing.
        if (mCleanerService != null && !mCleanerService.isScanning() && !mCleanerService.isCleaning()) {
            if (selectedMemory > 0) {
                // Passes the shared lists, which the checkboxes have edited, together with the
                // mode.
                mCleanerService.cleanCache(groupList, childList, isBigFile);
                if (!isFinishing()) {
                    // Shrinks the button to nothing about its centre over 500 ms and keeps it
                    // shrunk. When that ends, the bottom bar gives way to the cleaning layout.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f
                    );
                    scaleAnimation.setDuration(500);
                    scaleAnimation.setFillAfter(true);
                    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            bottom_lin.setVisibility(View.GONE);
                            rublishCleaningLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    // Before Lollipop the swap happens at once, without the shrink.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        clearButton.startAnimation(scaleAnimation);
                    } else {
                        bottom_lin.setVisibility(View.GONE);
                        rublishCleaningLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * With show true, hides the labels and spins imgFg. With show false, removes the unit from the
     * counter and fades both images out, then shows the normal title bar and shrinks the header.
     */
    private void showProgressBar(final boolean show) {
        if (show) {
            sufix.setVisibility(View.GONE);
            canClean.setVisibility(View.GONE);
            canCleanValueTv.setVisibility(View.GONE);
            loadingRotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
            imgFg.startAnimation(loadingRotateAnim);
        } else {
            isValueWithSuffix = false;
            // Removes the unit text from the counter. replaceAll reads the text of sufix as a
            // regular expression.
            textCounter.setText(textCounter.getText().toString().replaceAll(sufix.getText().toString(), ""));
            AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Stops the spin and hides the loading images and the margin view before the
                    // header starts to shrink.
                    if (loadingRotateAnim != null)
                        loadingRotateAnim.cancel();
                    imgFg.clearAnimation();
                    imgBg.setVisibility(View.GONE);
                    imgFg.setVisibility(View.GONE);
                    elistMarginView.setVisibility(View.GONE);
                    titleBar.setVisibility(View.VISIBLE);
                    tempTitleBar.setVisibility(View.GONE);
                    // runHeaderYAnim starts only once the fade has ended, so the shrink follows
                    // the fade.
                    runHeaderYAnim();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            imgBg.startAnimation(alphaAnimation);
            imgFg.startAnimation(alphaAnimation);

        }
    }

    /**
     * Brings back the labels hidden during the scan, then shrinks header from screenHeight to 150
     * dp over 800 ms while the counter grows and the labels fade in. At the end it scales in the
     * clear button and records the settled height for the drag handler.
     */
    public void runHeaderYAnim() {
        canClean.setVisibility(View.VISIBLE);
        sufix.setVisibility(View.VISIBLE);
        canCleanValueTv.setVisibility(View.VISIBLE);
        params = (LinearLayout.LayoutParams) header.getLayoutParams();
        heightAnimation = ValueAnimator.ofInt(screenHeight, Utils.dip2px(this, 150));
        heightAnimation.setDuration(800);
        heightAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        heightAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                // Example: halfway through, value is screenHeight - heightRange/2, so the fraction
                // is 0.5. That gives a scale of 0.65 in x, 0.68 in y and an alpha of 0.5. At the
                // end the fraction is 1, which gives 1.0 and 1.03.
                int heightRange = (screenHeight - Utils.dip2px(RubbishCleanActivity.this, 150));
                textCounter.setScaleX(0.3f + 0.7f * (screenHeight - value) / heightRange);
                textCounter.setScaleY(0.33f + 0.7f * (screenHeight - value) / heightRange);
                sufix.setAlpha((float) (screenHeight - value) / heightRange);
                canClean.setAlpha((float) (screenHeight - value) / heightRange);
                params.height = value;
                header.setLayoutParams(params);
            }
        });
        heightAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                clearButton.setVisibility(View.VISIBLE);
                ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                );
                scaleAnimation.setDuration(1000);
                clearButton.startAnimation(scaleAnimation);
                // Both values are read from the laid-out header, so after a drag the header
                // springs back to this settled height.
                headerHeight = header.getHeight();
                currentHeight = header.getHeight();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        heightAnimation.start();
    }

    /**
     * Stops the clean task before the default back handling, once the service is connected.
     */
    @Override
    public void onBackPressed() {
        if (mCleanerService != null)
            mCleanerService.stopTaskClean();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Releases the binding made in onCreate before the base class's teardown runs.
        unbindService(mServiceConnection);
        super.onDestroy();
    }
}
