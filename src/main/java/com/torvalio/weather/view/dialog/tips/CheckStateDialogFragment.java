/*
 * Runs a two-step picker dialog: first state names from a resource array, then the airports or ski
 * parks of the tapped state, with a name search and a letter bar for jumping through rows.
 * onCreate fixes the mode from the arguments and attaches the matching injected presenter;
 * onViewCreated wires adapter, window and listeners. A state tap calls the presenter, whose
 * showAirPorts or LoadSkiInfo callback turns models into names for the adapter. shownModels is
 * kept parallel to the rows, so onRowClick can hand the tapped model to the listener as data.
 */
package com.torvalio.weather.view.dialog.tips;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.torvalio.weather.R;
import com.torvalio.weather.api.model.AirPortModel;
import com.torvalio.weather.api.model.SkiModel;
import com.torvalio.weather.api.model.SkiPark;
import com.torvalio.weather.api.model.StermairportBean;
import com.torvalio.weather.api.model.WeatherModel;
import com.torvalio.weather.di.component.DaggerDialogComponent;
import com.torvalio.weather.di.modules.TipsModule;
import com.torvalio.weather.presenter.AirPortPresenter;
import com.torvalio.weather.presenter.SkiInfoPresenter;
import com.torvalio.weather.util.Logger;
import com.torvalio.weather.view.AirPortView;
import com.torvalio.weather.view.MyLetterView;
import com.torvalio.weather.view.adapter.CheckStateAdapter;
import com.torvalio.weather.view.widget.RobotoTextView;
import com.torvalio.weather.view.widget.SkiInfoView;

import app.rxutil.SchedulerTransformers;
import rx.Observable;
import rx.Subscription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * 根据州 挑选机场
 */
public class CheckStateDialogFragment extends TipsDialogFragment implements AirPortView, SkiInfoView {
    /**
     * Filled by ButterKnife.bind in onCreateView; callbacks that may arrive without a view check
     * these for null first.
     */
    @BindView(R.id.recyclerview1)
    RecyclerView recyclerview;
    @BindView(R.id.progressbar)
    ProgressWheel progressbar;
    @BindView(R.id.et_airport)
    EditText etAirport;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.rl_airport)
    RelativeLayout rlAirport;
    @BindView(R.id.rl_state)
    RelativeLayout rlState;
    @BindView(R.id.my_letterview)
    MyLetterView myLetterview;
    @BindView(R.id.tv_dialog)
    TextView tvDialog;
    @BindView(R.id.rl_recy)
    RelativeLayout rlRecy;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_search)
    RobotoTextView tvSearch;
    /**
     * Injected in onCreate; only the presenter for the current searchMode is attached, and both
     * are detached and nulled in onDestroy.
     */
    @Inject
    AirPortPresenter airportPresenter;
    @Inject
    SkiInfoPresenter skiPresenter;
    private CheckStateAdapter adapter;
    /**
     * Full results from the presenter for the tapped state; the name search scans these.
     */
    private List<AirPortModel> airports;
    private List<SkiModel> skiModels;
    private String[] states;
    private WeatherModel weatherModel;
    /**
     * Names behind the unfiltered rows: the states at first, replaced by the airport or park names
     * once they arrive, and shown again when the search box is cleared.
     */
    private List<String> stateNames;
    private List<String> airportNames;
    /**
     * Point at the latest search's lists, which fill in step, so matched name i belongs to matched
     * model i.
     */
    private List<String> matchedNames;
    private List<AirPortModel> matchedAirports;
    private List<SkiModel> matchedSkiModels;
    private String searchText;
    private Subscription searchSubscription;
    private Subscription airportSubscription;
    private boolean bound = false;
    /**
     * Set from the arguments in onCreate; always one of the two modes afterwards.
     */
    private String searchMode;//搜索模式(ski_mask 或者 airport_mark)

    /**
     * True while the rows are states; a state tap switches to that state's airports or parks.
     */
    private boolean showingStates = true;
    /**
     * The airports or parks behind the rows shown: row i is model i.
     */
    private List<?> shownModels;

    private String pendingKeyword;
    private String pendingState;
    private String pendingSearch;

    private void injectDependencies() {
        // Must run before onCreate uses the presenters; TipsModule is built with this fragment.
        DaggerDialogComponent.builder().appComponent(getAppComponent()).tipsModule(new TipsModule(this)).build().inject(this);

    }

    @Override
    public void LoadSkiInfo(final List<SkiModel> skis) {
        // A null or empty result changes nothing, so the panel left by onRowClick stays as it is.
        if (skis!=null && skis.size() > 0) {
            airportNames = new ArrayList<>();
            // Names are built inside the observable, so skiModels is only set once the
            // subscription runs; names are added in list order, so row i names skis.get(i).
            this.airportSubscription = Observable.create((Observable.OnSubscribe<List<String>>) subscriber -> {
                if (!subscriber.isUnsubscribed()) {
                    skiModels = skis;
                    if (skis != null) {
                        for (int i = 0; i < skis.size(); i++) {
                            airportNames.add(i, skis.get(i).getPark());
                        }
                    }
                    subscriber.onNext(airportNames);
                    subscriber.onCompleted();
                }

            }).compose(SchedulerTransformers.ioToMain())
                    .subscribe(strings -> {
                        if (stateNames != null) {
                            stateNames = null;
                        }
                        // The park names become the unfiltered rows and shownModels points at
                        // skiModels, keeping position i paired with model i for onRowClick.
                        stateNames = strings;
                        shownModels = skiModels;
                        if (adapter != null) {
                            adapter.updateData(stateNames);
                        }

                        if (recyclerview != null) {
                            recyclerview.scrollToPosition(1);
                        }
                    });
        }


    }

    @Override
    public void showError() {
        // onRowClick calls this to switch to the search panel: the list is hidden and the progress
        // wheel shown until hideLoading shows the list again.
        if (recyclerview != null && progressbar != null) {
            recyclerview.setVisibility(View.GONE);
            progressbar.setVisibility(View.VISIBLE);
        }

        if (myLetterview != null && rlState != null && rlAirport != null) {
            myLetterview.setVisibility(View.GONE);
            rlState.setVisibility(View.GONE);
            rlAirport.setVisibility(View.VISIBLE);
            // Ski mode swaps the header's background, title and hint; airport mode keeps the
            // layout's own.
            if (searchMode.equals("ski_mask")) {
                rlAirport.setBackgroundResource(R.drawable.pic_ski);
                tvSearch.setText(getString(R.string.skipark));
                etAirport.setHint(getString(R.string.ski_hint));
            }
        }


    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Shows the list and hides the wheel; onViewCreated calls it so the state list appears at
        // once.
        if (rlRecy != null && progressbar != null && recyclerview != null) {
            recyclerview.setVisibility(View.VISIBLE);
            rlRecy.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.GONE);

        }
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public Context getContext2() {
        return getContext();
    }

    @Override
    public void showAirPorts(final List<AirPortModel> airPorts) {
        // Same flow as LoadSkiInfo for airports: names are built in order from airPorts, then
        // become the unfiltered rows with shownModels set to airports. Null or empty input changes
        // nothing.
        if (airPorts!=null&&airPorts.size() > 0) {
            airportNames = new ArrayList<>();
            this.airportSubscription = Observable.create((Observable.OnSubscribe<List<String>>) subscriber -> {
                if (!subscriber.isUnsubscribed()) {
                    airports = airPorts;
                    if (airPorts != null) {
                        for (int i = 0; i < airPorts.size(); i++) {
                            airportNames.add(i, airPorts.get(i).getAirport());
                        }
                    }
                    subscriber.onNext(airportNames);
                    subscriber.onCompleted();
                }

            }).compose(SchedulerTransformers.ioToMain())
                    .subscribe(strings -> {
                        if (stateNames != null) {
                            stateNames = null;
                        }
                        stateNames = strings;
                        shownModels = airports;
                        if (adapter != null) {
                            adapter.updateData(stateNames);
                        }

                        if (recyclerview != null) {
                            recyclerview.scrollToPosition(1);
                        }
                    });

        }


    }

    /**
     * The airport or park picked (an AirPortModel or a SkiModel), for the listener's onClickConfirm.
     */
    public Object getData() {
        return data;
    }

    @Override
    public void showAirPort(StermairportBean airport) {

    }


    @Override
    public void loadSkiPark(SkiPark skiPark) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectDependencies();

        Bundle arguments = getArguments();
        // Shown without arguments, the picker lists airports.
        if (arguments == null) {
            arguments = new Bundle();
        }

        if (null != arguments) {
            // Without the key, or with any value but "ski_mask", the mode is airport.
            searchMode = arguments.getString("air_or_ski", "airport_mark");
            if (!"ski_mask".equals(searchMode)) {
                searchMode = "airport_mark";
            }

            if (searchMode.equals("airport_mark")) {
                // Only airport mode reads the weather_model parcelable; each mode loads its own
                // state array resource.
                weatherModel = arguments.getParcelable("weather_model");
                states = getResources().getStringArray(R.array.array_state_airport);
                if (airportPresenter != null) {
                    airportPresenter.attachView(this);
                }


            } else if (searchMode.equals("ski_mask")) {
                states = getResources().getStringArray(R.array.array_state_ski);
                if (skiPresenter != null) {
                    skiPresenter.attachView(this);
                }
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is requested before the layout is inflated and bound.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = inflater.inflate(R.layout.fragment_state, container, false);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onDestroy() {
        // Releases the lists, presenters, the list and search subscriptions and the adapter's
        // click listener, so none of these reach back into this fragment after it is destroyed.
        if (airports != null) {
            airports = null;
        }
        if (skiModels != null) {
            skiModels = null;
        }
        bound = false;
        if (airportPresenter != null) {
            airportPresenter.detachView();
            airportPresenter = null;
        }
        if (skiPresenter != null) {
            skiPresenter.detachView();
            skiPresenter = null;
        }
        if (airportSubscription != null && !airportSubscription.isUnsubscribed()) {
            airportSubscription.unsubscribe();
        }

        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }

        if (adapter != null) {
            adapter.setOnItemClickListener(null);
            adapter = null;
        }

        airportNames = null;
        matchedNames = null;
        matchedAirports = null;
        matchedSkiModels = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        bound = false;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /**
         * 州名
         */
        stateNames = Arrays.asList(states);
        /**
         * 隐藏加载条
         */
        hideLoading();
        recyclerview.setHasFixedSize(true);
        // 设置上下方向滚动
        LinearLayoutManager layoutManager5 = new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(layoutManager5);
        // An adapter kept from an earlier view is reused and given the state names again.
        if (adapter == null) {
            adapter = new CheckStateAdapter(stateNames, getContext());
        } else {
            adapter.updateData(stateNames);
            adapter.notifyDataSetChanged();
        }
        // Row taps go to onRowClick, which chooses between state and airport or park by
        // showingStates.
        adapter.setOnItemClickListener((v, holder, position) -> onRowClick(position));
        recyclerview.setAdapter(adapter);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.down_fragment_alpha)));
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        Window window = getDialog().getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        // Full width, height fitted to the content and no decor padding, so the panel reaches both
        // screen edges.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().getWindow().setWindowAnimations(R.style.download_popup_animation);
        // Starts from the box's trimmed text; the watcher below keeps it current, untrimmed, as
        // the user types.
        searchText = etAirport.getText().toString().trim();

        myLetterview.setOnSlidingListener(letter -> {
            // alphaIndexer maps a letter to the row to jump to; letters with no entry are ignored.
            if (adapter.alphaIndexer.get(letter) != null) {
                int position = adapter.alphaIndexer.get(letter);
                // 滚动到选中的index
                recyclerview.scrollToPosition(position);
                // 显示提示键
                showSectionHint(position);
            }

        });
        ivClose.setOnClickListener((View v) -> dismiss());

        etAirport.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence char1, int start, int before, int count) {


            }

            @Override
            public void onTextChanged(CharSequence char1, int start, int before, int count) {
                searchText = etAirport.getText().toString();
                // Clearing the box restores the unfiltered rows: the states before any state tap,
                // otherwise the full airport or park names, with shownModels set back to match.
                if (TextUtils.isEmpty(searchText)) {
                    adapter.updateData(stateNames);
                    shownModels = "ski_mask".equals(searchMode) ? skiModels : airports;
                }

            }


            @Override
            public void afterTextChanged(Editable editables) {

            }
        });
        ivSearch.setOnClickListener(view1 -> {

            // An empty box runs no search; the keyboard is hidden either way.
            if (!TextUtils.isEmpty(searchText)) {
                searchAirports(searchText);
            }
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(etAirport.getWindowToken(), 0);
            }
        });

    }


    /**
     * A tap on a state switches to the search panel and loads that state's airports or ski parks
     * (the state name as listed, e.g. "colorado"). A tap on an airport or park hands the model to
     * the listener as data and closes the picker.
     */
    void onRowClick(int position) {
        // Ignores positions outside the rows the adapter holds now.
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        // showingStates is never set back to true, so after the first state tap every row is an
        // airport or park.
        if (showingStates) {
            String state = adapter.getItem(position);
            // Example: tapping "colorado" clears the rows, shows the loading panel and calls
            // loadAirPorts("colorado"); when five airports come back, tapping row 2 makes data
            // airports.get(2).
            showingStates = false;
            stateNames = new ArrayList<>();
            shownModels = null;
            adapter.updateData(stateNames);
            showError();
            if ("ski_mask".equals(searchMode)) {
                if (skiPresenter != null) {
                    skiPresenter.loadSkiModels(state);
                }
            } else if (airportPresenter != null) {
                airportPresenter.loadAirPorts(state);
            }
        } else if (shownModels != null && position < shownModels.size()) {
            // data is set before onClickConfirm so the listener can read it through getData.
            data = shownModels.get(position);
            if (listener != null) {
                listener.onClickConfirm();
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * 当前是在搜索机场或者滑雪场,这里会根据搜索关键词进行模糊搜索 找到 相应的机场/滑雪场
     */
    void searchAirports(String keyword) {
        Logger.log("airPort", keyword);
        /**
         * 匹配到的名字列表
         */
        final List<String> names = new ArrayList<>();
        // These lists fill in step with names, so result row i matches model i.
        final List<AirPortModel> foundAirports = new ArrayList<>();
        final List<SkiModel> foundSkiModels = new ArrayList<>();
        // The fields share these lists, so they always hold the last search's results.
        matchedNames = names;
        matchedAirports = foundAirports;
        matchedSkiModels = foundSkiModels;
        // Matching is a case-sensitive substring test with String.contains: "Den" finds "Denver
        // Intl" but not "denver". Only the list for the current mode is scanned, and a list not
        // yet loaded gives no rows.
        this.searchSubscription = Observable.create((Observable.OnSubscribe<List<String>>) subscriber -> {
            if (!subscriber.isUnsubscribed()) {
                if (searchMode.equals("ski_mask") && skiModels != null) {
                    Logger.log("airPort", skiModels.size() + "");
                    for (int i = 0; i < skiModels.size(); i++) {
                        if (skiModels.get(i).getPark().contains(keyword)) {
                            names.add(skiModels.get(i).getPark());
                            foundSkiModels.add(skiModels.get(i));
                        }
                    }
                } else if (searchMode.equals("airport_mark")) {
                    if (airports != null) {
                        for (int i = 0; i < airports.size(); i++) {
                            if (airports.get(i).getAirport().contains(keyword)) {
                                names.add(airports.get(i).getAirport());
                                foundAirports.add(airports.get(i));
                            }
                        }
                    }

                }

                Logger.log("airPort", names.size() + "");
                Logger.log("airPort", foundAirports.size() + "");

                subscriber.onNext(names);
                subscriber.onCompleted();
            }

        }).compose(SchedulerTransformers.ioToMain())
                .subscribe(strings -> {
                    // Rows and shownModels change together, so a tap on result row i picks the
                    // i-th found model.
                    if (strings != null && adapter != null) {
                        adapter.updateData(strings);
                        shownModels = searchMode.equals("ski_mask") ? foundSkiModels : foundAirports;
                    }

                }, Throwable::printStackTrace);

    }

    /**
     * 显示当前查找到的 州简称 的首字母
     */
    private void showSectionHint(int position) {
        // The first character, upper-cased with the English locale, e.g. "colorado" shows "C".
        String firstLetter = adapter.getItem(position).substring(0, 1).toUpperCase(Locale.ENGLISH);
        tvDialog.setText(firstLetter);
        tvDialog.setVisibility(View.VISIBLE);
        // The hint hides after two seconds; the null check covers a field cleared by then.
        Observable.timer(2, TimeUnit.SECONDS)
                .compose(SchedulerTransformers.ioToMain()).subscribe(aLong -> {
            if (tvDialog != null) {
                tvDialog.setVisibility(View.GONE);
            }
        });

    }
}
