/*
 * Generic host screen. launch() packs a framework Fragment's class name and argument Bundle into
 * the intent, and onCreate rebuilds that fragment by name into fragment_container. The class must
 * be instantiable through Fragment.instantiate, which needs a public no-argument constructor.
 */
package com.calrelin.masterclean.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calrelin.masterclean.R;

/**
 * Hosts one framework Fragment, named by class in the launching intent, with its arguments.
 */
public class FragmentContainerActivity extends AppCompatActivity {
    private static final String EXTRA_CLASS = "className";
    private static final String EXTRA_ARGS = "args";

    public static void launch(Activity from, Class<? extends Fragment> clazz, Bundle args) {
        Intent intent = new Intent(from, FragmentContainerActivity.class);
        intent.putExtra(EXTRA_CLASS, clazz.getName());
        // args may be null, in which case the fragment is created without arguments.
        intent.putExtra(EXTRA_ARGS, args);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // A recreated activity gets its fragment back from the FragmentManager.
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_CLASS),
                    getIntent().getBundleExtra(EXTRA_ARGS));
            getFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
