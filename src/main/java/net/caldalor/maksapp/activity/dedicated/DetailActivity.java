/*
 * Base for screens that show one content item. On creation it reads a ContentHelper.ContentDetail
 * and a content id from the launching intent, and each setter stores its value and calls
 * fetchActivityData; when isStaticContent is true the extras are skipped and the fetch starts
 * directly. A response whose tag matches getDetailJsonRequestApiName is kept in fetchedDetailData,
 * using the first element when a list arrives. Sharing is off until a subclass overrides
 * isShareActionEnabled and getShareActionUrl.
 */
package net.caldalor.maksapp.activity.dedicated;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import java.util.Map;

import data.DataMap;
import model.ItemList;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.detail.CommentsActivity;
import net.caldalor.mframework.helper.content.ContentHelper;

public abstract class DetailActivity extends LinearListingActivity {

    /**
     * Extra key under which the launching intent carries a ContentHelper.ContentDetail.
     */
    public static final String CONTENT_DETAIL_KEY = "content_detail";
    public static final String CONTENT_ID_KEY = "content_id";


    protected String contentId;
    protected ContentHelper.ContentDetail contentDetail;
    /**
     * Set only in onResponse for the detail API name; responses with other tags leave it
     * unchanged.
     */
    protected DataMap fetchedDetailData;



    /**
     * A value of any other type under the key is ignored, so contentDetail keeps its prior value
     * and no fetch starts.
     */
    private void updateContentDetailFromIntentExtras() {

        if (getIntent() != null && getIntent().getExtras() != null && !getIntent().getExtras().isEmpty()) {

            Object o = getIntent().getExtras().get(CONTENT_DETAIL_KEY);
            if (o != null && o instanceof ContentHelper.ContentDetail) {
                setContentDetail((ContentHelper.ContentDetail) o);
            }

        }

    }

    /**
     * contentId is assigned even when the extra is missing or empty, but only a non-empty id goes
     * through setContentId and triggers a fetch.
     */
    private void updateContentIdFroIntentExtras() {

        if (getIntent() != null && getIntent().getExtras() != null && !getIntent().getExtras().isEmpty()) {

            contentId = getIntent().getExtras().getString(CONTENT_ID_KEY);
            if (contentId != null && !contentId.isEmpty()) {
                setContentId(contentId);
            }

        }

    }

    public ContentHelper.ContentDetail getContentDetail() {
        return contentDetail;
    }

    public String getContentId() {
        return contentId;
    }

    public DataMap getFetchedDetailData() {
        return fetchedDetailData;
    }

    public int getHomeAsUpIndicatorResourceId() {
        return R.drawable.ic_arrow_back;
    }

    public boolean isShareActionEnabled() {
        return false;
    }


    /**
     * The default null means onResponse never stores detail data; a subclass returns the request
     * tag whose response should fill fetchedDetailData.
     */
    public String getDetailJsonRequestApiName() {
        return null;
    }

    public String getShareActionUrl() {
        return null;
    }

    /**
     * Integer.MIN_VALUE is treated as no menu by onCreateOptionsMenu, which then keeps the super
     * result.
     */
    public int getDefaultShareMenuResourceId() {
        return R.menu.menu_share;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(getHomeAsUpIndicatorResourceId());

        }

        // Both paths reach fetchActivityData: the setters call it when an extra is present, and
        // static content calls it without reading extras.
        if (!isStaticContent()) {
            updateContentDetailFromIntentExtras();
            updateContentIdFroIntentExtras();

        } else {
            fetchActivityData();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        boolean superValue = super.onCreateOptionsMenu(menu);

        if (isShareActionEnabled()) {

            int id = getDefaultShareMenuResourceId();
            // Returns true once the share menu is inflated, whatever the super call returned.
            if (id != Integer.MIN_VALUE) {

                getMenuInflater().inflate(id, menu);
                return true;

            }

        }

        return superValue;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Super runs first for every item; its result is returned only when neither home nor an
        // enabled share with a non-empty URL is handled here.
        boolean superValue = super.onOptionsItemSelected(item);

        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;

        } else if (id == R.id.action_share && isShareActionEnabled()) {
            String share_url = getShareActionUrl();
            if (share_url != null && !share_url.isEmpty()) {
                shareAction(share_url);
                return true;

            }
        }

        return superValue;
    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);

        String jsonApiName = getDetailJsonRequestApiName();
        // The String cast runs only when an API name is set, so tag must be a String
        // for every response in that case. The match ignores case.
        if (jsonApiName != null && !jsonApiName.isEmpty() && ((String) tag).toLowerCase().equalsIgnoreCase(jsonApiName)) {

            if (response instanceof DataMap) {
                fetchedDetailData = (DataMap) response;

            } else if (response instanceof ItemList) {
                // Only the first element is kept and it is cast to DataMap; an empty list clears
                // the field, as does a response of any other type.
                ItemList list = (ItemList) response;
                if (!list.isEmpty()) {
                    fetchedDetailData = (DataMap) list.get(0);

                } else {
                    fetchedDetailData = null;
                }

            } else {
                fetchedDetailData = null;
            }

        }
    }

    public void setContentDetail(ContentHelper.ContentDetail contentDetail) {
        this.contentDetail = contentDetail;
        fetchActivityData();
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
        fetchActivityData();
    }

    /**
     * Sends the URL as plain text through the system chooser, so the user picks the receiving app.
     */
    public void shareAction(String url) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");

        share.putExtra(Intent.EXTRA_TEXT, url);

        startActivity(Intent.createChooser(share, "Paylaş"));
    }

    public void startReadCommentsActivity(String commentsId) {
        // Does nothing from a CommentsActivity or when the id is null or empty, so comments are
        // never opened from the comments screen itself.
        if (!(this instanceof CommentsActivity) && commentsId != null && !commentsId.isEmpty()) {
            Intent intent = new Intent(this, CommentsActivity.class);

            intent.putExtra(CONTENT_ID_KEY, commentsId);
            startActivity(intent);

        }

    }
}
