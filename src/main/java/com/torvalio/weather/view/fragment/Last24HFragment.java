/*
 * Shows a SkiPark's slope report in a vertical list that reuses the 36-hour layout. The park
 * travels in the arguments under "INTENT_KEY_DATA", and it is read only when the view is created.
 * So the fragment holds no field state, and each new view gets a fresh adapter.
 */
package com.torvalio.weather.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.SkiPark;
import com.torvalio.weather.base.BaseFragment;
import com.torvalio.weather.view.adapter.SkiInfoAdapter;

public class Last24HFragment extends BaseFragment {

    /**
     * The park is stored under "INTENT_KEY_DATA". onViewCreated reads back that same key.
     */
    public static Last24HFragment newInstance(SkiPark park){
        Last24HFragment fragment = new Last24HFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_KEY_DATA", park);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only calls the superclass. Unlike the other fragments, nothing is read from the arguments
     * here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // The same single list as the 36-hour page.
        return inflater.inflate(R.layout.ski_36hourly_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The park's slope report: runs and lifts open, snow depth and the last 24 hours' snow.
        SkiInfoAdapter adapter = new SkiInfoAdapter(getContext());
        // Throws if the fragment was made without newInstance, since neither the arguments nor the
        // park are checked for null.
        adapter.updateData(((SkiPark) getArguments().getParcelable("INTENT_KEY_DATA")).getSki());
        // Looked up directly with findViewById, because this fragment has no bound fields.
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }
}
