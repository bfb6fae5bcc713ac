/*
 * Shows a settings screen with three rows: one installs a launcher shortcut, one shares the app's
 * own APK, and one holds a root-permission checkbox. onCreateView inflates the layout, reads saved
 * flags, binds views, applies a light or dark palette and wires the checkbox. onClick then routes
 * row taps by view id. Saved values live in SettingHelper under the keys "hasRootPermission" and
 * "isLightTheme".
 */
package com.calrelin.masterclean.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calrelin.masterclean.R;
import com.calrelin.masterclean.base.FragmentContainerActivity;
import com.calrelin.masterclean.ui.ShortCutActivity;
import com.calrelin.masterclean.utils.T;
import com.well.swipecomm.utils.SettingHelper;

import java.io.File;
import java.util.List;

public class SettingsFragment extends Fragment {
    /**
     * Local copy of the saved "hasRootPermission" flag; the checkbox listener flips it and writes
     * it back.
     */
    private boolean hasRootPermission = false;

    /**
     * Opens this fragment inside FragmentContainerActivity with no arguments.
     */
    public static void launch(Activity from) {
        FragmentContainerActivity.launch(from, SettingsFragment.class, null);
    }

    @InjectView(R.id.shortcut_title_tv)
    TextView shortcutTitleTv;
    @InjectView(R.id.shortcut_layout)
    RelativeLayout shortcutLayout;
    @InjectView(R.id.recommend_title_tv)
    TextView recommendTitleTv;
    @InjectView(R.id.recommend_layout)
    RelativeLayout recommendLayout;
    @InjectView(R.id.root_title_tv)
    TextView rootTitleTv;
    @InjectView(R.id.root_summary_tv)
    TextView rootSummaryTv;

    @InjectView(R.id.checkbox)
    CheckBox checkbox;
    @InjectView(R.id.root_layout)
    RelativeLayout rootLayout;
    @InjectView(R.id.fragment_setting_root)
    LinearLayout fragmentSettingRoot;
    @InjectView(R.id.line1)
    View line1;
    @InjectView(R.id.line2)
    View line2;
    @InjectView(R.id.line3)
    View line3;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from XML are not applied
        // against a container.
        View view = inflater.inflate(R.layout.fragment_setting, null);
        hasRootPermission=SettingHelper.getInstance(getActivity()).getBoolean("hasRootPermission", false);
        // Binding must come before setThemeUi and the checkbox setup, because both dereference the
        // bound fields.
        ButterKnife.inject(this, view);

        // The theme flag defaults to true, so a fresh install gets the light palette.
        setThemeUi(SettingHelper.getInstance(getActivity()).getBoolean("isLightTheme",true));

        checkbox.setChecked(hasRootPermission);
        // A click toggles the field rather than reading the checkbox state, then forces the
        // checkbox to match and saves the new value.
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasRootPermission = !hasRootPermission;
                checkbox.setChecked(hasRootPermission);
                SettingHelper.getInstance(getActivity()).putBoolean("hasRootPermission",hasRootPermission);
            }
        });
        // The row and the checkbox both start disabled, so neither reacts to taps on this screen.
        rootLayout.setEnabled(false);
        checkbox.setEnabled(false);
        return view;
    }

    /**
     * Recolors the background, the three row titles and the three separator lines. Light uses a
     * pale background with dark text; otherwise a dark background with white text.
     */
    private void setThemeUi(boolean isLightTheme) {
        if(isLightTheme){
            fragmentSettingRoot.setBackgroundColor(Color.parseColor("#f7f7f7"));
            shortcutTitleTv.setTextColor(Color.parseColor("#404040"));
            recommendTitleTv.setTextColor(Color.parseColor("#404040"));
            rootTitleTv.setTextColor(Color.parseColor("#404040"));
            line1.setBackgroundColor(Color.parseColor("#eaeaea"));
            line2.setBackgroundColor(Color.parseColor("#eaeaea"));
            line3.setBackgroundColor(Color.parseColor("#eaeaea"));
        }else{
            fragmentSettingRoot.setBackgroundColor(Color.parseColor("#132d42"));
            shortcutTitleTv.setTextColor(Color.parseColor("#ffffff"));
            recommendTitleTv.setTextColor(Color.parseColor("#ffffff"));
            rootTitleTv.setTextColor(Color.parseColor("#ffffff"));
            line1.setBackgroundColor(Color.parseColor("#163149"));
            line2.setBackgroundColor(Color.parseColor("#163149"));
            line3.setBackgroundColor(Color.parseColor("#163149"));

        }

    }

    @OnClick({R.id.shortcut_layout, R.id.root_layout, R.id.recommend_layout})
    public void onClick(View v) {
        // Routes by view id: the shortcut row installs a launcher shortcut and the recommend row
        // starts a share of the APK.
        if (v.getId() == R.id.shortcut_layout) {
            createShortCut();
        } else if (v.getId() == R.id.root_layout) {

        } else if (v.getId() == R.id.recommend_layout) {
            shareApp();
        }
    }

    /**
     * 分享应用
     */
    private void shareApp(){
        String apkPath="";
        // Finds this app among the installed packages and takes sourceDir, the path of its
        // installed APK file.
        List<PackageInfo> packInfos=getActivity().getPackageManager().getInstalledPackages(0);
        for(PackageInfo packageInfo:packInfos){
            if(packageInfo.packageName.equals(getActivity().getPackageName())){
                apkPath= packageInfo.applicationInfo.sourceDir;
            }
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        // The APK is attached as a file Uri with a wildcard type, and the chooser lets the user
        // pick the receiving app.
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(apkPath)));
        share.setType("*/*");
        startActivity(Intent.createChooser(share, "Share") );
    }

    private void createShortCut() {
        Intent i = new Intent();
        // Asks the launcher, through its install-shortcut broadcast, to add an icon named by
        // short_cut_name that opens ShortCutActivity.
        i.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        i.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.short_cut_name));
        // With duplicate false, the launcher is asked not to add a second icon when one with this
        // name already exists.
        i.putExtra("duplicate", false);
        i.putExtra(Intent.EXTRA_SHORTCUT_ICON,
                BitmapFactory.decodeResource(getResources(),
                        R.drawable.short_cut_icon));
        i.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                new Intent(getActivity(), ShortCutActivity.class));// 下次启动直接进入这个activity
        getActivity().sendBroadcast(i);
        T.showLong(getActivity(), getString(R.string.short_cut_has_be_created));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references set in onCreateView, so they are not used after the view is
        // destroyed.
        ButterKnife.reset(this);
    }
}
