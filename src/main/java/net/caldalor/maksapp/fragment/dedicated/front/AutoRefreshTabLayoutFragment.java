/*
 * On the auto refresh scheduled tick, refetches data of the active tabs that have auto refreshing
 * enabled.
 */
package net.caldalor.maksapp.fragment.dedicated.front;

import filter.FragmentFilter;

import net.caldalor.maksapp.fragment.transparent.JsonRequestFragment;
import net.caldalor.maksapp.models.AbstractScheduledTask;

public class AutoRefreshTabLayoutFragment extends JsonRequestTabLayoutFragment
{
	@Override
	public void scheduledRunnableTick(String identifierTag, String dataTag, AbstractScheduledTask scheduledTaskAsyncTask)
	{
		super.scheduledRunnableTick(identifierTag, dataTag, scheduledTaskAsyncTask);
		// Tag matched ignoring case; any other tick is handled only by the superclass. Children
		// that are not TabFragment are rejected by the filter below.
		if (identifierTag.equalsIgnoreCase("AutoRefreshFragmentScheduledRunnableTag"))
		{
			fetchAllAllowedFragmentsData(new FragmentFilter()
			{
				@Override
				public boolean accepts(JsonRequestFragment fragment)
				{
					if (fragment instanceof TabFragment)
						return ((TabFragment) fragment).isAutoRefresingEnabledIfAvabible();

					return false;
				}
			});
		}
	}
}
