/*
 * Shows the content's source URL in a WebView with JavaScript, automatic window opening by
 * scripts, and DOM storage enabled. makeContentViewConnections sets up the view, which must happen
 * before fetchActivityData loads the URL.
 */
package net.caldalor.maksapp.activity.detail;

import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.dedicated.DetailActivity;

public class UnknownInternalDetailActivity extends DetailActivity
{
    private WebView webView;

    @Override
    public int getContentViewResId()
    {
        return R.layout.content_unknown_internal_detail;
    }

    @Override
    public void makeContentViewConnections()
    {
        super.makeContentViewConnections();
        webView = findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
    }

    private void loadUrl()
    {
        if (getContentDetail() != null)
        {
            String url = getContentDetail().sourceUrl;

            // The URL is loaded only when content detail exists and the URL is non-empty, valid,
            // and http or https; otherwise the WebView stays blank.
            if (url != null && !url.isEmpty() && URLUtil.isValidUrl(url))
            {
                if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))
                {
                    webView.loadUrl(url);
                }
            }
        }
    }

    @Override
    public void fetchActivityData()
    {
        super.fetchActivityData();
        loadUrl();
    }

    @Override
    public boolean isAdZoneEnabledForAdmostViews(String adZoneCode) {
        // Ad zones are disabled for every zone code.
        return false;
    }

}
