/*
 * Base activity that switches the window to fullscreen, injects itself from the application's
 * dependency graph and then runs the initViews hook, all inside onCreate. It keeps its own
 * destroyed and foreground flags from lifecycle callbacks, finishes when the toolbar home button
 * is pressed, and can build a per-activity component on request.
 */
package com.torvalio.weather.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.torvalio.weather.App;
import com.torvalio.weather.di.component.ActivityComponent;
import com.torvalio.weather.di.component.AppComponent;
import com.torvalio.weather.di.component.DaggerActivityComponent;
import com.torvalio.weather.di.modules.BaseActivityModule;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public abstract class BaseActivity extends RxAppCompatActivity {

    /**
     * Set only at the end of onDestroy; read by isActivityDestroyed on API levels below 17, where
     * the platform isDestroyed is unavailable.
     */
    private boolean destroyed = false;
    /**
     * Set true in both onStart and onResume and false in both onPause and onStop, so it is true
     * from onStart onward and false from onPause onward.
     */
    private boolean resumed = false;

    /**
     * hook called at the end of onCreate
     */
    protected void initViews() {}

    /**
     * create activity module
     */
    private BaseActivityModule createActivityModule() {
        return new BaseActivityModule(this);
    }

    /**
     * get AppComponent
     *
     * @return / AppComponent
     */
    private AppComponent getAppComponent() {
        // Returns null while the App instance is unset; onCreate then skips injection, but
        // buildComponent hands the null to the builder unchecked.
        if (App.getInstance() != null) {
            return App.getInstance().getComponent();
        } else {
            return null;
        }
    }

    /**
     * create activity component
     *
     * @return / activity dependency component
     */
    protected ActivityComponent buildComponent() {
        // A new component and activity module are built on every call; nothing is cached, so
        // callers that need one instance must keep the result.
        return DaggerActivityComponent.builder()
                .appComponent(getAppComponent())
                .activityModule(createActivityModule())
                .build();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before initViews, so every subclass starts fullscreen
        // before its views are set up.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Injection happens before initViews so that injected fields are already filled when the
        // hook runs.
        AppComponent component = getAppComponent();
        if (component != null) {
            component.inject(this);
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Exceptions from super.onDestroy are printed and swallowed, so the destroyed flag below
        // is still set.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        destroyed = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up/home button finishes the activity, but the item is still passed to super and
        // super's return value is used.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    protected boolean isActivityDestroyed() {
        // API 17 (JELLY_BEAN_MR1) and newer use the platform isDestroyed; older versions fall back
        // to the flag set in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyed();
        }
        return destroyed;
    }

    public boolean isInForeground() {
        return resumed;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }
}
