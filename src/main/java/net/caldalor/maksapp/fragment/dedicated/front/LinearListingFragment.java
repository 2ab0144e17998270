/*
 * Listing fragment whose recycler uses a plain vertical LinearLayoutManager, made fresh on each
 * getLayoutManager call.
 */
package net.caldalor.maksapp.fragment.dedicated.front;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LinearListingFragment extends SelectorTabbarListingFragment
{
	@Override
	public RecyclerView.LayoutManager getLayoutManager()
	{
		return new LinearLayoutManager(getContext());
	}
}
