/*
 * Fragment base giving subclasses typed access to the hosting HomeActivityJava and VDApp by
 * casting getActivity() and its Application; a different host type throws ClassCastException.
 */
package com.ralteza.alldownloader.browserDownloader;

import androidx.fragment.app.Fragment;

import com.ralteza.alldownloader.activities.HomeActivityJava;

public class VDFragment extends Fragment {

    public HomeActivityJava getVDActivity() {
        return (HomeActivityJava) getActivity();
    }

    public VDApp getVDApp() {
        return ((VDApp) getActivity().getApplication());
    }
}
