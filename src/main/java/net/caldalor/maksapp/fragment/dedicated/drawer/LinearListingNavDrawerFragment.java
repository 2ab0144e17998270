/*
 * Drawer fragment that shows a vertical recycler menu and turns item taps, real or simulated from
 * a deep link, into processOnSingleTapUp calls. Taps made while the drawer is open are not
 * processed at once: the item is kept in selectedItemData with the pending flag cleared, and
 * onDrawerClosed replays it when this fragment's own view closes. The recycler view is created
 * only in makeContentViewConnections, so the simulate methods must run after it.
 */
package net.caldalor.maksapp.fragment.dedicated.drawer;

import touch.BaseItemTouchListener;

import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import data.DataMap;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.AppMenuRecyclerAdapter;
import net.caldalor.maksapp.widgets.recycler.layoutmanager.SnappingLinearLayoutManager;
import net.caldalor.mframework.base.adapter.recycler.BasePreDefinedViewRecyclerAdapter;
import net.caldalor.mframework.base.adapter.recycler.BaseSelectionRecyclerAdapter;

import section.Section;

public abstract class LinearListingNavDrawerFragment extends NavDrawerFragment
{
	/**
	 * Created in initRecyclerView; null until makeContentViewConnections has run.
	 */
	protected RecyclerView recyclerView;
	/**
	 * Item deferred while the drawer was open; only the item is kept, so the replay after closing
	 * passes null as child data.
	 */
	private Object selectedItemData;
	/**
	 * Starts true so a drawer close with nothing deferred replays nothing.
	 */
	private boolean isSelectedItemDataProcessed = true;

	/**
	 * Static bridge so the inner tap listener routes real taps through the same defer-or-process
	 * logic as simulated taps.
	 */
	public static void dispatchSingleTapUp(LinearListingNavDrawerFragment self, Object data, Object data2)
	{
		self.triggerProcessOnSingleTapUp(data, data2);
	}

	private String getFragment(@NonNull Uri deepLink)
	{
		return deepLink.getFragment();
	}

	private String getLastPathSegment(@NonNull Uri deepLink)
	{
		return deepLink.getLastPathSegment();
	}

	private void initRecyclerView()
	{
		recyclerView = getView().findViewById(R.id.mainListRecyclerView);
		recyclerView.setLayoutManager(new SnappingLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
	}

	private void smoothScrollToPosition(int position)
	{
		recyclerView.smoothScrollToPosition(position);
	}

	private void triggerProcessOnSingleTapUp(Object selectedItemParam, Object fetchedChildData)
	{
		// With the drawer closed the item is handled now; otherwise it waits for onDrawerClosed,
		// and a second deferred tap before the close overwrites the first.
		if (isDrawerOpen() == false)
			processOnSingleTapUp(selectedItemParam, fetchedChildData);
		else
		{
			selectedItemData = selectedItemParam;
			isSelectedItemDataProcessed = false;
		}
	}

	@Override
	public void makeContentViewConnections()
	{
		super.makeContentViewConnections();
		initRecyclerView();
	}

	@Override
	public void onDrawerClosed(@NonNull View drawerView)
	{
		super.onDrawerClosed(drawerView);
		// Only the close of this fragment's own drawer view replays; closes of other drawers in
		// the same layout are ignored.
		if (getView() != null && getView().equals(drawerView))
			if (isSelectedItemDataProcessed == false)
				triggerProcessOnSingleTapUp(selectedItemData, null);
	}

	/**
	 * Base hook only marks the pending item as handled; an override that skips super keeps the
	 * flag false, so the same item is replayed on every later close of this drawer.
	 */
	public void processOnSingleTapUp(Object selectedItemParam, Object fetchedChildData)
	{
		isSelectedItemDataProcessed = true;
	}

	public void simulateOnSingleTapUp(Uri deepLink)
	{
		// Deep links are matched only against an AppMenuRecyclerAdapter; with any other adapter
		// this does nothing.
		if (recyclerView.getAdapter() instanceof AppMenuRecyclerAdapter)
		{
			String lastPathSegment = getLastPathSegment(deepLink);
			if (lastPathSegment == null)
				return;
			// Slashes are stripped so the segment can match a bare menu tag.
			String pathLastSegment = lastPathSegment.replace("/", "");

			int position = ((AppMenuRecyclerAdapter) recyclerView.getAdapter()).getPositionWithTag(pathLastSegment);
			// Integer.MIN_VALUE marks a tag with no menu row, in which case the link is ignored.
			if (position != Integer.MIN_VALUE)
			{
				String fragment = getFragment(deepLink);
				DataMap fetchedDataMap = null;
				// Example: a link whose last segment is news and whose fragment is live selects
				// the news row and passes a map of TabLayoutInitialItemTag to live as child data;
				// with no fragment the child data is null.
				if (fragment != null)
				{
					fetchedDataMap = new DataMap();
					fetchedDataMap.put("TabLayoutInitialItemTag", fragment);
				}

				simulateOnSingleTapUp(position, fetchedDataMap);
			}
		}
	}

	public void simulateOnSingleTapUp(int position, Object fetchedChildData)
	{
		Object selectedItemContentUrl = null;

		if (recyclerView.getAdapter() instanceof BasePreDefinedViewRecyclerAdapter)
		{
			BasePreDefinedViewRecyclerAdapter recyclerViewAdapter = (BasePreDefinedViewRecyclerAdapter) recyclerView.getAdapter();
			// Predefined view positions carry no item data, so a simulated tap on one does
			// nothing.
			if (recyclerViewAdapter.isPreDefinedViewWithViewPosition(position) == false)
				selectedItemContentUrl = recyclerViewAdapter.getItemData(position);
		}

		// Also stays null when the adapter is not a BasePreDefinedViewRecyclerAdapter or the row's
		// data is null; then no selection, scroll or processing happens.
		if (selectedItemContentUrl != null)
		{
			if (recyclerView.getAdapter() instanceof BaseSelectionRecyclerAdapter)
			{
				BaseSelectionRecyclerAdapter recyclerViewAdapter = (BaseSelectionRecyclerAdapter) recyclerView.getAdapter();
				recyclerViewAdapter.setSelectedPosition(position);
				// Rebinds every row so any row whose selected state changed is redrawn.
				recyclerViewAdapter.notifyDataSetChanged();
			}

			smoothScrollToPosition(position);
			triggerProcessOnSingleTapUp(selectedItemContentUrl, fetchedChildData);
		}
	}

	public abstract class SingleTapListener extends BaseItemTouchListener
	{

		@Override
		public void onSingleTapUp(int position, boolean isEnabled, Section parentSection, int viewType, Object dataItem)
		{
			super.onSingleTapUp(position, isEnabled, parentSection, viewType, dataItem);
			// If the drawer is still open here the item is stored, and toggleDrawer then closes it
			// so onDrawerClosed replays the item; real taps always pass null child data.
			dispatchSingleTapUp(LinearListingNavDrawerFragment.this, dataItem, null);
			toggleDrawer();
		}
	}
}
