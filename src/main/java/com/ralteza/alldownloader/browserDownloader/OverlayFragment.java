package com.ralteza.alldownloader.browserDownloader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralteza.alldownloader.R;
import com.ralteza.alldownloader.activities.HomeActivityJava;

import java.util.List;

/**
 * A bottom tab shown over the browser in main_content as a list of rows. While shown it is VDApp's back listener, and it hands the previous listener back when it closes.
 */
public abstract class OverlayFragment extends VDFragment implements HomeActivityJava.OnBackPressedListener {

    private HomeActivityJava.OnBackPressedListener previous;
    protected ListView list;

    protected abstract List<String> rows();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        previous = getVDApp().onBackPressedListener;
        getVDActivity().setOnBackPressedListener(this);
        list = new ListView(getContext());
        list.setBackgroundResource(R.color.colorBackgroundWhite);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows()));
        return list;
    }

    @Override
    public void onDestroyView() {
        if (getVDApp().onBackPressedListener == this) {
            getVDActivity().setOnBackPressedListener(previous);
        }
        super.onDestroyView();
    }

    /**
     * HomeActivityJava selects the home tab after this, which removes the fragment.
     */
    @Override
    public void onBackpressed() {
    }
}
