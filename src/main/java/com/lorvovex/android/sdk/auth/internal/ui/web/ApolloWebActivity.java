/*
 * Shows a titled web page in a WebView created in code. start packs the title and URL into intent
 * extras. onCreate inflates the layout, copies the extras into fields, then builds the views: back
 * button, optional title, a WebView added to the container, its client, and the initial load. The
 * client cancels pages with certificate errors and hands non-http URLs to other apps. Back steps
 * through web history before closing, and onDestroy passes the WebView to WebViewUtils.destroy
 * before the activity tears down.
 */
package com.lorvovex.android.sdk.auth.internal.ui.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovex.android.sdk.mix.util.ResourceUtils;
import com.lorvovex.android.sdk.mix.util.StringUtils;
import com.lorvovex.android.sdk.mix.util.WebViewUtils;

public class ApolloWebActivity extends Activity {
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_URL = "extra_url";

    public WebView webView;
    public FrameLayout container;

    public String title;
    public String url;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, ApolloWebActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        // The platform requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
        // non-Activity context such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Relies on readIntentExtras having already filled title and url, which onCreate guarantees by
     * calling it first.
     */
    public final void initViews() {
        // 返回按钮
        findViewById(ResourceUtils.getId("iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 标题
        if (!StringUtils.isEmpty(title)) {
            TextView tvTitle = findViewById(ResourceUtils.getId("tv_title"));
            tvTitle.setText(title);
        }

        // WebView容器
        container = findViewById(ResourceUtils.getId("fl_web_container"));

        // WebView
        webView = new WebView(this);
        container.addView(webView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // initWebView installs the client on the webView field, so that field must be assigned, as
        // it is just above, before this call.
        initWebView(webView);
        webView.loadUrl(url);
    }

    public final void initWebView(WebView webView) {
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes the WebView stop loading any page whose certificate check
                // fails, instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Routes the request form into the String overload, so both callback forms
                    // share the same scheme check.
                    return shouldOverrideUrlLoading(view, request.getUrl().toString());
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For any URL that WebViewUtils.isHttpUrl rejects, an ACTION_VIEW intent asks the
                // system for an app to handle it. True is returned even when no app is found, so
                // the WebView never tries to load that URL itself.
                if (!WebViewUtils.isHttpUrl(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles the scheme; the page stays as it is.
                        e.printStackTrace();
                    }
                    return true;
                }
                // The default WebViewClient returns false here, letting the WebView load the http
                // URL in place.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * Both values are null when the activity was started without going through start.
     */
    public final void readIntentExtras() {
        title = getIntent().getStringExtra(EXTRA_TITLE);
        url = getIntent().getStringExtra(EXTRA_URL);
    }

    @Override
    public void onBackPressed() {
        // Each back press undoes one page of in-WebView navigation; only with an empty history
        // does the activity close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayout("apollo_activity_web"));
        readIntentExtras();
        initViews();
    }

    @Override
    public void onDestroy() {
        // The WebView is released before super.onDestroy so it is torn down while the activity is
        // still valid.
        WebViewUtils.destroy(webView);
        super.onDestroy();
    }
}
