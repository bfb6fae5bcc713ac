/*
 * Shows one page of installed user apps, chosen by the "position" argument, and tracks which apps
 * the user has checked. onCreate reads the theme flag and the position, and onCreateView binds
 * views and creates empty lists through fillData. setDataForView later sorts the incoming apps
 * into four lists and attaches an adapter for this page's list. Check changes collect in
 * selectAppInfos and are reported to the hosting SoftwareManageActivity; updateData removes an
 * uninstalled package from the shown list and clears the selection.
 */
package com.calrelin.masterclean.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calrelin.masterclean.R;
import com.calrelin.masterclean.adapter.SoftwareAdapter;
import com.calrelin.masterclean.base.BaseFragment;
import com.calrelin.masterclean.model.AppInfo;
import com.calrelin.masterclean.ui.SoftwareManageActivity;
import com.calrelin.masterclean.utils.StorageUtil;
import com.well.swipecomm.utils.SettingHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SoftwareManageFragment extends BaseFragment {
    /**
     * Argument key for the page index; onCreate reads it through getArguments(), so the fragment
     * must be created with arguments.
     */
    private static final String ARG_POSITION = "position";
    SoftwareAdapter mSoftwareAdapter;
    Context mContext;
    @InjectView(R.id.tip_layout)
    RelativeLayout tipLayout;
    @InjectView(R.id.listview)
    ListView listview;
    @InjectView(R.id.topText)
    public TextView topText;
    /**
     * Every user app except this one; shown on page 0 and the source of the header count.
     */
    List<AppInfo> userAppInfos = null;
    AppInfo deleteAppInfo;
    /**
     * Page 1 list: user apps whose package is not in the recent-package list.
     */
    List<AppInfo> unUsedAppInfos = null;
    /**
     * Page 2 list: user apps whose package is in the recent-package list.
     */
    List<AppInfo> orderByUseTimesAppInfos = null;
    /**
     * Page 3 list: every user app, later ordered by last update time.
     */
    List<AppInfo> orderByInstallTimesAppInfos = null;
    /**
     * Sum of getPkgSize over userAppInfos, shown formatted in the page 0 header and reduced when
     * an app is removed there.
     */
    long allSize = 0;
    /**
     * Apps currently checked in the adapter, in check order; the whole list is passed to the
     * activity after each change.
     */
    public List<AppInfo> selectAppInfos = new ArrayList<AppInfo>();
    boolean isLightTheme;

    /**
     * Page index: 0 is all user apps by size, 1 is apps outside the recent list by size, 2 is apps
     * in it by size, and 3 is all user apps by last update time, newest first.
     */
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLightTheme = SettingHelper.getInstance(getActivity()).getBoolean("isLightTheme",true);
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_software, container, false);
        ButterKnife.inject(this, view);

        mContext = getActivity();

        // fillData creates the lists that setDataForView fills, so it has to run before any data
        // arrives.
        fillData();
        setThemeUi();
        return view;
    }

    /**
     * The light and dark variants set the tip banner background, the header text color and a
     * 1-pixel divider drawable.
     */
    private void setThemeUi() {
        if(isLightTheme){
            tipLayout.setBackgroundColor(Color.parseColor("#f7f7f7"));
            topText.setTextColor(Color.parseColor("#787878"));
            listview.setDivider( getResources().getDrawable(R.drawable.divider));
            listview.setDividerHeight(1);
        }else{
            tipLayout.setBackgroundColor(Color.parseColor("#112a3f"));
            topText.setTextColor(Color.parseColor("#ffffff"));
            listview.setDivider(getResources().getDrawable(R.drawable.divider_black));
            listview.setDividerHeight(1);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void fillData() {
        userAppInfos = new ArrayList<AppInfo>();
        unUsedAppInfos = new ArrayList<AppInfo>();
        orderByInstallTimesAppInfos = new ArrayList<AppInfo>();
        orderByUseTimesAppInfos = new ArrayList<AppInfo>();

        if (position == 0) {
            // Page 0 starts blank; setDataForView fills it with the app count and total size once
            // the data is known.
            topText.setText("");
        } else if (position == 1) {
            topText.setText(getString(R.string.not_recent_used_applications));
        } else if (position == 2) {
            topText.setText(getString(R.string.recent_use_frequency_applications));
        } else if (position == 3) {
            topText.setText(getString(R.string.sort_by_application_installation_time));
        }

    }


    /**
     * Splits result into the lists, skipping entries whose isUserApp is false and this app itself,
     * then sorts this page's list and attaches a fresh adapter. Example: three user apps with two
     * of their packages in recentAppPackageNames put three in userAppInfos and
     * orderByInstallTimesAppInfos, two in orderByUseTimesAppInfos and one in unUsedAppInfos. Any
     * exception is caught and printed, leaving the lists as far as they got.
     */
    public void setDataForView(List<AppInfo> result,List<String> recentAppPackageNames) {
        // allSize is rebuilt from zero on each call while the lists keep their entries; the
        // contains checks keep a repeated app from being added twice.
        allSize = 0;
        try {
            for (AppInfo appInfo : result) {
                if (appInfo.isUserApp() && !appInfo.getPackname().equals(getActivity().getPackageName())) {
                    allSize += appInfo.getPkgSize();

                    if (!userAppInfos.contains(appInfo)) {
                        userAppInfos.add(appInfo);
                    }
                    if (!orderByInstallTimesAppInfos.contains(appInfo)) {
                        orderByInstallTimesAppInfos.add(appInfo);
                    }
                    if (recentAppPackageNames.contains(appInfo.getPackname())) {
                        if (!orderByUseTimesAppInfos.contains(appInfo)) {
                            orderByUseTimesAppInfos.add(appInfo);
                        }
                    } else {
                        if (!unUsedAppInfos.contains(appInfo)) {
                            unUsedAppInfos.add(appInfo);
                        }
                    }
                }
            }

            if (position == 0) {

                topText.setText(getString(R.string.software_top_text, userAppInfos.size(), StorageUtil.formatFileSize(allSize)));

                // Sorts descending by package size: for sizes 5 and 2, compare returns -1, so the
                // size-5 app comes first.
                Collections.sort(userAppInfos, new Comparator<AppInfo>() {
                    public int compare(AppInfo o1, AppInfo o2) {
                        return o1.getPkgSize() < o2.getPkgSize() ? 1
                                : o1.getPkgSize() == o2.getPkgSize() ? 0 : -1;
                    }
                });

                mSoftwareAdapter = new SoftwareAdapter(mContext, userAppInfos);
                listview.setAdapter(mSoftwareAdapter);
            } else if (position == 1) {
                Collections.sort(unUsedAppInfos, new Comparator<AppInfo>() {
                    public int compare(AppInfo o1, AppInfo o2) {
                        return o1.getPkgSize() < o2.getPkgSize() ? 1
                                : o1.getPkgSize() == o2.getPkgSize() ? 0 : -1;
                    }
                });

                mSoftwareAdapter = new SoftwareAdapter(mContext, unUsedAppInfos);
                listview.setAdapter(mSoftwareAdapter);
            } else if (position == 2) {
                topText.setText(getString(R.string.recent_use_frequency_applications));

                Collections.sort(orderByUseTimesAppInfos, new Comparator<AppInfo>() {
                    public int compare(AppInfo o1, AppInfo o2) {
                        return o1.getPkgSize() < o2.getPkgSize() ? 1
                                : o1.getPkgSize() == o2.getPkgSize() ? 0 : -1;
                    }
                });

                mSoftwareAdapter = new SoftwareAdapter(mContext, orderByUseTimesAppInfos);
                listview.setAdapter(mSoftwareAdapter);
            } else if (position == 3) {
                topText.setText(getString(R.string.sort_by_application_installation_time));

                // Same descending pattern on last update time, so the most recently updated app is
                // listed first.
                Collections.sort(orderByInstallTimesAppInfos, new Comparator<AppInfo>() {
                    public int compare(AppInfo o1, AppInfo o2) {
                        return o1.getLastUpdateTime() < o2.getLastUpdateTime() ? 1
                                : o1.getLastUpdateTime() == o2.getLastUpdateTime() ? 0 : -1;
                    }
                });

                mSoftwareAdapter = new SoftwareAdapter(mContext, orderByInstallTimesAppInfos);
                listview.setAdapter(mSoftwareAdapter);
            }

            // The listener is set on whichever adapter was just created; the cast requires the
            // host activity to be a SoftwareManageActivity.
            mSoftwareAdapter.setOnSelectChangeListener(new SoftwareAdapter.OnSelectChangeListener() {
                @Override
                public void onSelectChange(AppInfo appInfo, boolean isChecked) {
                    if (isChecked) {
                        selectAppInfos.add(appInfo);
                    } else {
                        selectAppInfos.remove(appInfo);
                    }
                    ((SoftwareManageActivity) getActivity()).onSelectChange(selectAppInfos);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes the entry whose package name matches packageName from the current page's list,
     * unchecks every remaining entry and refreshes the adapter. If no entry matches, deleteAppInfo
     * stays null and the list is unchanged. Only page 0 also updates allSize and its header.
     */
    public void updateData(String packageName) {
        if (position == 0) {
            deleteAppInfo = null;

            for (AppInfo appInfo : userAppInfos) {
                appInfo.setIsChecked(false);
                if (appInfo.getPackname().equals(packageName)) {
                    deleteAppInfo = appInfo;
                }
            }
            userAppInfos.remove(deleteAppInfo);
            if (deleteAppInfo != null) {
                allSize -= deleteAppInfo.getPkgSize();
            }
            mSoftwareAdapter.notifyDataSetChanged();
            topText.setText(getString(R.string.software_top_text, userAppInfos.size(), StorageUtil.formatFileSize(allSize)));

        } else if (position == 1) {
            deleteAppInfo = null;
            for (AppInfo appInfo : unUsedAppInfos) {
                appInfo.setIsChecked(false);
                if (appInfo.getPackname().equals(packageName)) {
                    deleteAppInfo = appInfo;
                }
            }
            unUsedAppInfos.remove(deleteAppInfo);
            mSoftwareAdapter.notifyDataSetChanged();
        } else if (position == 2) {
            deleteAppInfo = null;
            for (AppInfo appInfo : orderByUseTimesAppInfos) {
                appInfo.setIsChecked(false);
                if (appInfo.getPackname().equals(packageName)) {
                    deleteAppInfo = appInfo;
                }
            }
            orderByUseTimesAppInfos.remove(deleteAppInfo);
            mSoftwareAdapter.notifyDataSetChanged();
        } else if (position == 3) {

            deleteAppInfo = null;
            for (AppInfo appInfo : orderByInstallTimesAppInfos) {
                appInfo.setIsChecked(false);
                if (appInfo.getPackname().equals(packageName)) {
                    deleteAppInfo = appInfo;
                }
            }
            orderByInstallTimesAppInfos.remove(deleteAppInfo);
            mSoftwareAdapter.notifyDataSetChanged();
        }
        // Every entry was unchecked above, so the selection is emptied here and reported to the
        // activity as empty.
        selectAppInfos.clear();
        ((SoftwareManageActivity) getActivity()).onSelectChange(selectAppInfos);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound view references once the view is destroyed.
        ButterKnife.reset(this);
    }
}
