/*
 * Base front-screen fragment that builds screen view names for two tracker types and sends them
 * when shown. A name joins the parent analytics fragment's name and its own with '#', and the
 * tracker type decides the payload. Screen views are sent automatically only for fragments not
 * nested in a TabLayoutFragment.
 */
package net.caldalor.maksapp.fragment.dedicated.front;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.caldalor.maksapp.fragment.transparent.AnalyticsFragment;

public abstract class FrontFragment extends ObsalioFragment
{
	@Override
	public boolean autoScreenViewEnabled()
	{
		Fragment parentFragment = getParentFragment();
		// Top-level fragments and children of non-tab parents return true; children of a
		// TabLayoutFragment return false and send nothing on show.
		return parentFragment == null || parentFragment instanceof TabLayoutFragment == false;
	}

	@Override
	public void fragmentTransactionShow(boolean isAlreadyAdded)
	{
		super.fragmentTransactionShow(isAlreadyAdded);
		if (autoScreenViewEnabled())
			sendScreenViewDataOnEnabledTrackers(null);

	}

	public StringBuilder getCompositeScreenViewName(int trackerType, @Nullable Object customParam)
	{
		StringBuilder compositeScreenName = new StringBuilder();
		String parentScreenName = getParentScreenViewName(trackerType);
		if (parentScreenName != null)
		{
			compositeScreenName.append(parentScreenName);
			// Example: parent Home and own name News give Home#News; with no own name the result
			// is Home#, with no parent just News.
			compositeScreenName.append("#");
		}

		String screenName = getScreenViewName(trackerType);
		if (screenName != null)
			compositeScreenName.append(screenName);

		return compositeScreenName;
	}

	public String getParentScreenViewName(int trackerType)
	{
		if (getParentFragment() instanceof AnalyticsFragment)
		{
			return ((AnalyticsFragment) getParentFragment()).getScreenViewName(trackerType);
		}

		return null;

	}

	@Override
	public Object screenViewDataForTracker(int trackerType, @Nullable Object customParam)
	{
		StringBuilder compositeScreenName = getCompositeScreenViewName(trackerType, customParam);
		if (compositeScreenName != null && compositeScreenName.toString().isEmpty() == false)
		{
			switch (trackerType)
			{
				case 1:
					// Tracker 1 gets the plain name string and tracker 16 a Bundle with item_name;
					// any other type, or an empty name, returns null.
					return compositeScreenName.toString();
				case 16:
					Bundle firebaseParams = new Bundle();
					firebaseParams.putString("item_name", compositeScreenName.toString());

					return firebaseParams;
			}
		}

		return null;
	}

	@Override
	public int enabledTrackersForScreenView()
	{
		// Tracker flags 1 and 16 combined
		return 17;
	}
}
