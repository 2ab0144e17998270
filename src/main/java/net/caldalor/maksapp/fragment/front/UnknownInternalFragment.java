/*
 * Shows a web page inside a WebView, taking the address from the Url entry of the fragment's
 * parameters. makeContentViewConnections must run before fetchFragmentData, because it assigns the
 * webView field that loadUrl uses. It also turns on JavaScript, automatic window opening and DOM
 * storage. Links whose open_type query parameter contains "external" are passed to
 * ContentNavigator instead of loading in place.
 */
package net.caldalor.maksapp.fragment.front;

import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.fragment.dedicated.front.TabFragment;
import net.caldalor.maksapp.helpers.ContentNavigator;

import json.JsonUtils;

public class UnknownInternalFragment extends TabFragment {

    // IMPORTANT METHODS
    //--------------------------------------------------------------------------------------------//
    @Override
    public int getContentViewResId()
    {
        return R.layout.fragment_unknown_internal;
    }

    @Override
    public boolean isAdZoneEnabledForAdmostViews(String adZone)
    {
        return false;
    }

    @Override
    public void makeContentViewConnections()
    {
        super.makeContentViewConnections();

        View view = getView();

        webView = view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                String url = request.getUrl().toString();
                // With ?open_type=external the link goes to ContentNavigator.openContent and the
                // WebView does not load it. With ?open_type=internal or no such parameter,
                // returning false lets the WebView load the link itself.
                String openType = request.getUrl().getQueryParameter("open_type");
                if (openType != null && openType.contains("external"))
                {
                    ContentNavigator.openContent(UnknownInternalFragment.this, url);
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void fetchFragmentData()
    {
        super.fetchFragmentData();
        loadUrl();

    }

    // UTILITIES
    //--------------------------------------------------------------------------------------------//
    private void loadUrl()
    {
        String url = JsonUtils.getString("Url", getParameters());
        // Only a non-empty, valid http or https address is loaded; otherwise the WebView stays as
        // it was and no error is shown.
        if (url != null && !url.isEmpty() && URLUtil.isValidUrl(url) && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)))
        {
            webView.loadUrl(url);
        }
    }


    // MEMBERS
    //--------------------------------------------------------------------------------------------//
    private WebView webView;
}
