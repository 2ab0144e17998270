/*
 * Base drawer fragment that drives the drawer of its NavDrawerLayoutActivity host and listens to
 * it. It registers itself as the DrawerLayout listener together with the persistent listeners and
 * unregisters with them, so the empty callbacks here are hooks for subclasses. Every open, close,
 * toggle and open-state query uses getDrawerGravity, and the drawer actions do nothing when
 * getActivityAs yields null.
 */
package net.caldalor.maksapp.fragment.dedicated.drawer;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import net.caldalor.maksapp.activity.dedicated.NavDrawerLayoutActivity;
import net.caldalor.maksapp.fragment.transparent.TransparentFragment;

public abstract class NavDrawerFragment extends TransparentFragment implements DrawerLayout.DrawerListener
{

	@Override
	public void addFragmentPersistantListeners()
	{
		super.addFragmentPersistantListeners();
		getActivityAs(NavDrawerLayoutActivity.class).getDrawerLayout().addDrawerListener(this);
	}

	public void closeDrawer()
	{
		NavDrawerLayoutActivity activity = getActivityAs(NavDrawerLayoutActivity.class);
		if (activity != null)
			activity.closeDrawer(getDrawerGravity());

	}

	public int getDrawerGravity()
	{
		// NO_GRAVITY by default; a subclass picks its drawer edge by overriding this.
		return Gravity.NO_GRAVITY;
	}

	public boolean isDrawerOpen()
	{
		NavDrawerLayoutActivity activity = getActivityAs(NavDrawerLayoutActivity.class);
		if (activity != null)
			return activity.getDrawerLayout().isDrawerOpen(getDrawerGravity());

		// With no drawer host activity the drawer counts as closed, so taps in the subclass are
		// processed at once.
		return false;

	}

	@Override
	public void onDrawerClosed(@NonNull View drawerView)
	{
	}

	@Override
	public void onDrawerOpened(@NonNull View drawerView)
	{
	}

	@Override
	public void onDrawerSlide(@NonNull View drawerView, float slideOffset)
	{
	}

	@Override
	public void onDrawerStateChanged(int newState)
	{
	}

	public void openDrawer()
	{
		NavDrawerLayoutActivity activity = getActivityAs(NavDrawerLayoutActivity.class);
		if (activity != null)
			activity.openDrawer(getDrawerGravity());
	}

	@Override
	public void removeFragmentPersistantListeners()
	{
		super.removeFragmentPersistantListeners();
		getActivityAs(NavDrawerLayoutActivity.class).getDrawerLayout().removeDrawerListener(this);
	}

	public void toggleDrawer()
	{
		NavDrawerLayoutActivity activity = getActivityAs(NavDrawerLayoutActivity.class);
		if (activity != null)
			activity.toggleDrawer(getDrawerGravity());
	}
}
