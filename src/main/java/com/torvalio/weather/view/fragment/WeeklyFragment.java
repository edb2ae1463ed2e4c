/*
 * Shows the periods of a SkiPark.SevendaysBean in a vertical list. newInstance stores the bean in
 * the arguments under BEAN_KEY, and onCreate reads it back. onCreateView inflates the layout and
 * binds the view field through ButterKnife, so onViewCreated can hand the periods to a
 * SkiSevenDaysAdapter. This relies on the usual call order, where onCreate runs before
 * onViewCreated.
 */
package com.torvalio.weather.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.SkiPark;
import com.torvalio.weather.base.BaseFragment;
import com.torvalio.weather.view.adapter.SkiSevenDaysAdapter;

/**
 * 每周天气界面
 */

public class WeeklyFragment extends BaseFragment {
  private static final String BEAN_KEY = "ski_weekly";
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;

  private SkiSevenDaysAdapter adapter;
  private SkiPark.SevendaysBean bean;

  public static WeeklyFragment newInstance(SkiPark.SevendaysBean bean) {
    WeeklyFragment fragment = new WeeklyFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable(BEAN_KEY, bean);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A null bean passed to newInstance comes back as null here and fails only in onViewCreated.
    bean = getArguments().getParcelable(BEAN_KEY);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.ski_weekly_fragment, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    adapter = new SkiSevenDaysAdapter(getContext());
    // The data is loaded into the adapter before the adapter is attached to the list.
    adapter.updateData(bean.getPeriods());
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // Tells RecyclerView that adapter content changes do not resize the list itself, so it can
    // skip a full relayout on updates.
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
  }
}
