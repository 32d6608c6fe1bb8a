/*
 * Fragment that shows one intro slide layout, chosen by its resource id.
 */
package com.galrira.beefvpn.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AppIntroSampleSlider extends Fragment {

    public static AppIntroSampleSlider newInstance(int layoutResId) {
        AppIntroSampleSlider slider = new AppIntroSampleSlider();
        Bundle args = new Bundle();
        // The id goes into the arguments bundle rather than a field, because the system restores
        // arguments when it recreates the fragment.
        args.putInt("layoutResId", layoutResId);
        slider.setArguments(args);
        return slider;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(getArguments().getInt("layoutResId"), container, false);
    }
}
