/*
 * Base fragment for detail screens: it reads the shown content from a DetailActivity host, offers
 * an optional share action in the options menu, and keeps the parsed response of its detail API.
 * onResponse stores a DataMap response directly or the first item of an ItemList, and resets the
 * field to null for anything else from that API. Sharing is off by default; a subclass turns it on
 * with isShareActionEnabled and supplies the URL through getShareActionUrl.
 */
package net.caldalor.maksapp.fragment.dedicated.front;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import data.DataMap;
import model.ItemList;

import java.util.Map;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.dedicated.DetailActivity;
import net.caldalor.mframework.helper.content.ContentHelper;

public abstract class DetailFragment extends LinearListingFragment
{
	protected DataMap fetchedDetailData;

	/**
	 * Null when the host is not a DetailActivity, which makes getContentId and getContentUrl null
	 * too.
	 */
	public ContentHelper.ContentDetail getContentDetail()
	{
		if (getActivity() instanceof DetailActivity)
		{
			return ((DetailActivity) getActivity()).getContentDetail();
		}

		return null;
	}

	public String getContentId()
	{
		ContentHelper.ContentDetail contentDetail = getContentDetail();
		if (contentDetail != null)
			return contentDetail.content;

		return null;
	}

	public String getContentUrl()
	{
		ContentHelper.ContentDetail contentDetail = getContentDetail();
		if (contentDetail != null)
			return contentDetail.sourceUrl;

		return null;
	}

	public int getDefaultShareMenuResourceId()
	{
		// Returning Integer.MIN_VALUE here would skip inflating the share menu.
		return 2131689475;
	}

	public String getDetailJsonRequestApiName()
	{
		// Null by default, so onResponse never updates fetchedDetailData until a subclass names
		// its API.
		return null;
	}

	public DataMap getFetchedDetailData()
	{
		return fetchedDetailData;
	}

	public int getHomeAsUpIndicatorResourceId()
	{
		// Returns Resources.ID_NULL, the zero no-resource id, by default.
		return Resources.ID_NULL;
	}

	public String getShareActionUrl()
	{
		return null;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The options menu is requested only when sharing is on, so with the default false
		// onCreateOptionsMenu adds nothing.
		setHasOptionsMenu(isShareActionEnabled());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);

		if (isShareActionEnabled())
		{
			int shareMenuResourceId = getDefaultShareMenuResourceId();
			if (shareMenuResourceId != Integer.MIN_VALUE)
			{
				inflater.inflate(shareMenuResourceId, menu);

			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean hasBeenHandled = super.onOptionsItemSelected(item);

		if (hasBeenHandled == false)
		{
			// Handle item selection
			switch (item.getItemId())
			{
				case R.id.share_action:
				{

					// The share item counts as handled even when the URL is null or empty or the
					// host is not a DetailActivity; nothing is shared then.
					hasBeenHandled = true;
					String contentUrl = getShareActionUrl();
					if (contentUrl != null && contentUrl.isEmpty() == false)
					{
						DetailActivity activity = getActivityAs(DetailActivity.class);
						if (activity != null)
							activity.shareAction(contentUrl);

					}
				}
				break;
			}
		}

		return hasBeenHandled;
	}

	@Override
	public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams)
	{
		super.onResponse(response, tag, bodyParams, queryParams);

		String detailJsonRequestApiName = getDetailJsonRequestApiName();
		// Only the response of the detail API updates fetchedDetailData, matched ignoring case,
		// and tag must be a String here. A null or empty API name never matches.
		if (detailJsonRequestApiName != null && detailJsonRequestApiName.isEmpty() == false && ((String) tag).toLowerCase().equalsIgnoreCase(detailJsonRequestApiName))
		{
			if (response instanceof DataMap)
			{
				fetchedDetailData = (DataMap) response;
			}
			else if (response instanceof ItemList)
			{
				ItemList itemsList = (ItemList) response;
				if (itemsList.isEmpty() == false)
					fetchedDetailData = (DataMap) itemsList.get(0);
				else
					fetchedDetailData = null;
			}
			else
				fetchedDetailData = null;
		}
	}

	public boolean isShareActionEnabled()
	{
		return false;
	}
}
