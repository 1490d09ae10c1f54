/*
 * Base fragment for the gallery that turns off its contribution to the options menu when created.
 */
package com.ixranix.utils.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

}
