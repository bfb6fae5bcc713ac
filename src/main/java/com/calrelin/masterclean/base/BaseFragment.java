/*
 * Gives support fragments a startActivity overload that opens a screen by its class, building the
 * intent from the hosting activity.
 */
package com.calrelin.masterclean.base;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Shared by the app's support fragments.
 */
public class BaseFragment extends Fragment {

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
