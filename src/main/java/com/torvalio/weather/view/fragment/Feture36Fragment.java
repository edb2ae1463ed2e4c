/*
 * Lists the 36-hour periods of a SkiPark.StermBean. newInstance stores the bean in the arguments
 * and onCreate reads it back. onCreateView inflates the layout and binds recyclerView.
 * onViewCreated then feeds the bean's periods to a Ski36HourAdapter shown in a vertical list.
 * onViewCreated depends on both bean and recyclerView being set by then.
 */
package com.torvalio.weather.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvalio.weather.R;
import com.torvalio.weather.api.model.SkiPark;
import com.torvalio.weather.base.BaseFragment;
import com.torvalio.weather.view.adapter.holder.Ski36HourAdapter;

public class Feture36Fragment extends BaseFragment {
    /**
     * Used to both store and read the bean, so newInstance and onCreate stay in step.
     */
    private static final String ARG_KEY = "ski_36hour";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private Ski36HourAdapter adapter;

    public static Feture36Fragment newInstance(SkiPark.StermBean bean){
        Feture36Fragment fragment = new Feture36Fragment();
        Bundle bundle = new Bundle();

        bundle.putParcelable(ARG_KEY,bean);

        fragment.setArguments(bundle);

        return fragment;
    }

    private SkiPark.StermBean bean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments set through newInstance, because getArguments() is not checked for
        // null.
        bean = getArguments().getParcelable(ARG_KEY);
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ski_36hourly_fragment,container,false);
        // Binding here, right after inflation, sets recyclerView before onViewCreated uses it. The
        // returned Unbinder is not kept.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new Ski36HourAdapter(getContext());
        // Data goes into the adapter before it is attached, so the list shows the periods on its
        // first layout.
        adapter.updateData(bean.getPeriods());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tells RecyclerView that adapter changes do not alter its own size, which lets it skip
        // some layout passes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }
}
