/*
 * Tab layout that refetches data for each active child fragment that can make JSON requests and
 * that a given filter accepts.
 */
package net.caldalor.maksapp.fragment.dedicated.front;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import filter.FragmentFilter;

import net.caldalor.maksapp.fragment.transparent.JsonRequestFragment;

public class JsonRequestTabLayoutFragment extends ParameterTabLayoutFragment
{
	/**
	 * Fetch all allowed fragments data.
	 *
	 * @param fragmentFilter the fragment filter
	 */
	public void fetchAllAllowedFragmentsData(FragmentFilter fragmentFilter)
	{
		SparseArray<Fragment> activeFragments = getActiveFragments();
		// Walks the SparseArray by index with valueAt because its keys can have gaps; children
		// that are not JsonRequestFragment are skipped without asking the filter.
		for (int i = 0; i < activeFragments.size(); i++)
		{
			Fragment fragment = activeFragments.valueAt(i);
			if (fragment instanceof JsonRequestFragment)
			{
				JsonRequestFragment jsonRequestFragment = (JsonRequestFragment) fragment;
				if (fragmentFilter.accepts(jsonRequestFragment))
				{
					jsonRequestFragment.fetchFragmentData();
				}
			}
		}
	}
}
