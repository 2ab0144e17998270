/*
 * Builds and binds a RecyclerView row that shows a banner inside a WebView. onCreate inflates the
 * row layout and registers its WebView with the Mobile Ads SDK. It enables JavaScript,
 * script-opened windows and DOM storage, matches dark rendering to the activity's night mode, and
 * installs a client that takes over every link the page follows. onBindViewHolder then fills that
 * WebView from the row's JSON data: a non-empty "url" is loaded as a page, and otherwise a
 * non-empty "html" string is loaded inline.
 */
package net.caldalor.maksapp.adapter.recycler.view.holder;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;

import json.JsonUtils;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.helpers.ContentNavigator;
import net.caldalor.mframework.helper.content.ContentHelper;

import java.nio.charset.StandardCharsets;

public class PremiumBannerRowViewHolder extends RecyclerView.ViewHolder {

    /**
     * The WebView found in the inflated layout. It is configured once in onCreate and reused for
     * every later bind of this holder.
     */
    public WebView webView;

    public PremiumBannerRowViewHolder(@NonNull View itemView, WebView webView) {
        super(itemView);
        this.webView = webView;
    }

    /**
     * The holder must be one made by onCreate, or the cast throws ClassCastException. "url" wins
     * over "html". When both are null or empty nothing is loaded, so a reused holder keeps showing
     * the content it last loaded.
     */
    public static void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, Object data) {
        PremiumBannerRowViewHolder _holder = (PremiumBannerRowViewHolder) holder;

        String link = JsonUtils.getString("url", data);
        if (link != null && !link.isEmpty()) {
            _holder.webView.loadUrl(link);
        } else {
            String html = JsonUtils.getString("html", data);
            if (html != null && !html.isEmpty()) {
                // The HTML is passed base64-encoded so characters such as '#' and '%' are kept
                // as written; the charset travels in the MIME type.
                String encodedHtml = Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING);
                _holder.webView.loadData(encodedHtml, "text/html; charset=UTF-8", "base64");
            }
        }
    }

    /**
     * The places a banner row can be created for, passed to onCreate.
     */
    public enum BannerLocation {

        HOMEPAGE,
        NEWS_DETAIL,
        WORLD_CUP,
        BET_BULLETIN,
        EURO_2024_SPECIAL,
        EURO2024_LATEST_NEWS;
    }

    public static RecyclerView.ViewHolder onCreate(LayoutInflater inflater, ViewGroup parent, FragmentActivity activity, BannerLocation location){
        int resId = R.layout.component_premium_banner_row;

        View rootView = inflater.inflate(resId,parent,false);

        WebView webView = rootView.findViewById(R.id.webView);

        // Registered before any settings or content are applied, so everything the banner loads
        // goes through a WebView already known to the SDK.
        MobileAds.registerWebView(webView);

        WebSettings webSettings = webView.getSettings();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);

        if(WebViewFeature.isFeatureSupported("FORCE_DARK")) {

            // Follow the activity's night mode: 2 forces dark rendering on, 0 turns it off
            if ((activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
                WebSettingsCompat.setForceDark(webSettings, 2);
            else
                WebSettingsCompat.setForceDark(webSettings, 0);
        }

        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {

                // Recognised app content (except type 17) opens in the app, everything else in an external viewer
                ContentHelper.ContentDetail contentDetail = ContentHelper.getInstance().detectContent(url);
                if(contentDetail != null && contentDetail.contentType != 17) {
                    ContentNavigator.navigateToContentAndClose(activity, url, false);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app handles this link; the banner stays as it is.
                    }
                }
                // Returning true for every URL means the WebView itself never navigates away, so
                // the banner keeps its loaded content whichever branch handled the link.
                return true;
            }

        });

        return new PremiumBannerRowViewHolder(rootView, webView);
    }
}
