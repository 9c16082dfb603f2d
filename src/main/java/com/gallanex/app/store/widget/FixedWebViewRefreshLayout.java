/*
 * A refresh layout that, after inflation, searches its descendants depth-first for the first
 * WebView and, if one is found, registers itself as the refresh listener so that a pull reloads
 * that page. When no WebView is found, no listener is set here.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class FixedWebViewRefreshLayout extends FixedRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {
    private WebView mWebView;

    public FixedWebViewRefreshLayout(Context context) {
        super(context);
    }

    public FixedWebViewRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        WebView webView = getWebView(this);
        if (webView != null) {
            mWebView = webView;
            setOnRefreshListener(this);
        }
    }

    @Nullable
    private static WebView getWebView(@Nullable ViewGroup rootGroup){
        if (rootGroup != null) {
            WebView ret = null;
            final int childCount = rootGroup.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                final View child = rootGroup.getChildAt(i);
                if (child instanceof WebView) {
                    ret = (WebView) child;
                    break;
                } else if (child instanceof ViewGroup) {
                    ret = getWebView((ViewGroup) child);
                    if (ret != null) {
                        break;
                    }
                }
            }
            return ret;
        }
        return null;
    }

    @Override
    public void onRefresh() {
        if (mWebView != null) {
            mWebView.reload();
            // The indicator is hidden as soon as the reload is requested, not when the page
            // finishes loading.
            setRefreshing(false);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
