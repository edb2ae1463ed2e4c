/*
 * Shows a live weather map page inside a list card by embedding a WebView in the card's container.
 * The constructor binds the views, builds and configures the WebView, attaches a client and starts
 * loading. The WebView stays invisible until onPageFinished strips a page element and calls
 * animShowMap to fade it in. A main-frame load error hides the container and title, and any
 * exception during setup hides the whole item.
 */
package com.torvalio.weather.view.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvalio.weather.App;
import com.torvalio.weather.R;
import com.torvalio.weather.base.utils.CommonUtils;

public class OpenWeatherMapHolderBak extends AbsWeatherItemHolder {

    @BindView(R.id.web_container)
    ViewGroup container;
    @BindView(R.id.tv_map_title)
    View tvTitle;
    WebView webView;

    public OpenWeatherMapHolderBak(View itemView) {
        super(itemView);
        try {
            // If binding fails, container stays null and the addView call below throws, which the
            // second catch turns into a hidden item.
            ButterKnife.bind(this, itemView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            webView = new WebView(App.getInstance());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // A negative top margin, CommonUtils.dp2px of 80f, pulls the page upward so that its
            // top band falls outside the container.
            layoutParams.topMargin = -CommonUtils.dp2px(itemView.getContext(), 80f);
            // Index 0 places the WebView behind the container's other children.
            container.addView(webView, 0, layoutParams);
            // Kept invisible so the half-loaded page is not seen before animShowMap runs.
            webView.setVisibility(View.INVISIBLE);


            WebSettings s = webView.getSettings();
            s.setJavaScriptEnabled(true);
            s.setJavaScriptCanOpenWindowsAutomatically(true);
            s.setUseWideViewPort(false);
            s.setLoadWithOverviewMode(false);
            s.setPluginState(WebSettings.PluginState.ON);
            s.setSupportZoom(true);
            s.setBuiltInZoomControls(false);
            s.setAllowFileAccess(true);
            s.setSavePassword(true);
            s.setSaveFormData(true);
            webView.setSaveEnabled(false);
            s.setSupportZoom(false);
            webView.setSaveFromParentEnabled(false);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    //删除悬浮标题栏
                    webView.loadUrl("javascript:document.getElementById('undefined-sticky-wrapper').parentNode.removeChild(document.getElementById('undefined-sticky-wrapper'));");
                    animShowMap();
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Errors for sub-resources are ignored, and only a failed main page hides the
                    // card.
                    if (!request.isForMainFrame()) {
                        return;
                    }
                    container.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.GONE);
                }
            });
            webView.loadUrl("http://openweathermap.org/weathermap");
        } catch (Exception e) {
            itemView.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }


    private void animShowMap() {
        webView.setVisibility(View.VISIBLE);
        // Alpha is reset to 0 so each fade starts fully transparent, even if the page finishes
        // more than once.
        webView.setAlpha(0);
        // fade the map in
        ViewCompat.animate(webView).
                alpha(1f).
                setDuration(150L).
                start();
    }
}
