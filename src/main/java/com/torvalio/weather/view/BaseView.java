/*
 * Shared view callbacks: context access, messages, toggling a loading indicator, and error
 * display.
 */
package com.torvalio.weather.view;

import android.content.Context;

public interface BaseView {

    Context getContext2();

    void showMessage(String message);

    void showLoading();

    void hideLoading();

    void showError();
}
