package com.torvalio.weather.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvalio.weather.api.model.SkiPark;
import com.torvalio.weather.base.BaseFragment;

public class Last24HFragment extends BaseFragment {

    public static Last24HFragment newInstance(SkiPark park){
        Last24HFragment fragment = new Last24HFragment();
        Bundle bundle = new Bundle();
        // Stores the park under "INTENT_KEY_DATA", the same key string the daily fragment uses.
        bundle.putParcelable("INTENT_KEY_DATA", park);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // No layout of its own; the view comes from BaseFragment.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
