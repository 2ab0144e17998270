/*
 * Shows teams as rows with a logo, a name and a switch, and writes switch taps to
 * TeamFollowManager. The fragment class passed as the first adapter param picks the mode. Under
 * TeamSelectFragment one favourite team is set. Under TeamFollowFragment any number of teams are
 * followed. Each bound row stores its position in the switch tag, and one shared listener reads it
 * back to find the row's data, send analytics and update the manager before redrawing the list.
 * The fragment class must be in place before rows are bound or switches tapped, since both read it
 * directly.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import analytics.AnalyticsClickListener;
import json.JsonUtils;
import data.DataMap;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;
import net.caldalor.maksapp.fragment.dialog.TeamFollowFragment;
import net.caldalor.maksapp.fragment.dialog.TeamSelectFragment;
import net.caldalor.maksapp.helpers.TeamFollowManager;

public class TeamSelectRecyclerAdapter extends ItemViewDecoratorRecyclerAdapter<RecyclerView.ViewHolder> {


	/**
	 * Fragment class from the adapter params; it picks the switch behaviour in binding and clicks,
	 * and its simple name becomes the analytics category.
	 */
	private Class holderFragmentClass;

	/**
	 * One listener shared by every row's switch; it finds its row only through the position in the
	 * switch tag.
	 */
	private ToggleSwitchListener toggleSwitchOnClickListener;


	public TeamSelectRecyclerAdapter(
			@NonNull Fragment parentFragment, Object ... params
	) {
		super(parentFragment, params);
	}


	@Override
	public void processAdapterParams(Object ... params) {

		super.processAdapterParams(params);

		// Only index 0 is read here; the whole array still goes to the superclass first.
		if (params != null && params.length > 0)
			holderFragmentClass = (Class) params[RECYCLER_VIEW_HOLDER_FRAGMENT_CLASS_PARAM_ORDER];

		// The null check keeps a single listener instance if params are processed again.
		if (toggleSwitchOnClickListener == null)
			toggleSwitchOnClickListener = new ToggleSwitchListener();
	}

	@Override
	public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> viewHolderClass) {
		// Only team rows alternate background colours; predefined views from the superclass do
		// not.
		return (viewHolderClass.equals(RowViewHolder.class));
	}
	
	@AnyThread
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);

		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		// Predefined view types keep the holder the superclass built; every other type becomes a
		// team row.
		if (!isPreDefinedViewWithViewType(viewType)) {

			View itemView = inflater.inflate(R.layout.team_select_row, parent, false);

			SimpleDraweeView thumb = itemView.findViewById(R.id.thumb);
			TextView title = itemView.findViewById(R.id.title);
			Switch toggleSwitch = itemView.findViewById(R.id.toggleSwitch);

			holder = new RowViewHolder(itemView, thumb, title, toggleSwitch);

		}

		return holder;

	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

		super.onBindViewHolder(holder, position);

		final Object itemData = getItemData(position);

		if (holder instanceof RowViewHolder) {

			// The logo URL sits in the nested "logos" object under the "96x96" key; when it is
			// null the image is not set.
			String logoUrl = JsonUtils.getString("96x96", JsonUtils.getObject("logos", itemData));

			RowViewHolder rowViewHolder = (RowViewHolder) holder;

			if (logoUrl != null)
				rowViewHolder.thumb.setImageURI(logoUrl);

			rowViewHolder.title.setText(JsonUtils.getString("teamName", itemData));


			boolean following;

			// In select mode the row is on only when its teamId equals the single favourite
			// ignoring case, so "ABC" matches "abc". In follow mode membership in the followed set
			// decides. Any other fragment class leaves every switch off.
			if (holderFragmentClass.equals(TeamSelectFragment.class)) {
				String favTeamId = TeamFollowManager.getInstance().getTeamId();
				if (favTeamId != null)
					following = JsonUtils.getString("teamId", itemData).equalsIgnoreCase(favTeamId);
				else
					following = false;
			}
			else if (holderFragmentClass.equals(TeamFollowFragment.class))
				following = TeamFollowManager.getInstance().isFollowing(JsonUtils.getString("teamId", itemData));
			else
				following = false;


			rowViewHolder.toggleSwitch.setChecked(following);
			// The stored position is how the shared listener maps a tapped switch back to its
			// item.
			rowViewHolder.toggleSwitch.setTag(position);

			rowViewHolder.toggleSwitch.setOnClickListener(toggleSwitchOnClickListener);

		}

	}


	/**
	 * Reports switch taps to analytics and applies them to TeamFollowManager according to the
	 * mode.
	 */
	public class ToggleSwitchListener extends AnalyticsClickListener {


		@Override
		public String getItemName(View view) {

			//EVENT PARAM
			final int itemIndex = (int) view.getTag();

			final Object itemData = getItemData(itemIndex);

			return JsonUtils.getString("teamName", itemData);

		}

		@Override
		public String getEventName(View view) {

			// With TeamFollowFragment the event is "SwitchTouch_TeamFollowFragment".
			String eventCategory = holderFragmentClass.getSimpleName();

			return "SwitchTouch_" + eventCategory;

		}

		@Override
		public Bundle getAnalyticsBundle(View v) {

			String eventCategory = holderFragmentClass.getSimpleName();

			Bundle eventBundle = new Bundle();
			eventBundle.putString("item_name", getItemName(v));
			eventBundle.putString("item_category", eventCategory);

			return eventBundle;

		}

		@Override
		public void onClick(View v) {

			super.onClick(v);

			// A Switch toggles before its click listener runs, so this is the state the user just
			// chose.
			boolean checked = ((Switch) v).isChecked();

			//EVENT PARAM
			final int itemIndex = (int) v.getTag();

			final Object itemData = getItemData(itemIndex);


			if (holderFragmentClass.equals(TeamSelectFragment.class)) {
				// Select mode stores the chosen team and then pushes the user update; follow mode
				// changes the followed set and then syncs it.
				TeamFollowManager.getInstance().setSelectedTeam((DataMap) itemData, checked);
				TeamFollowManager.getInstance().updateObsalioUser();
			}
			else if (holderFragmentClass.equals(TeamFollowFragment.class)) {
				TeamFollowManager.getInstance().setTeamFollowed((DataMap) itemData, checked);
				TeamFollowManager.getInstance().syncFollowingTeamsToObsalio();
			}

			// Redraws every row, since picking a favourite in select mode changes which other row
			// is on.
			notifyDataSetChanged();

		}
	}

	
	public static class RowViewHolder extends RecyclerView.ViewHolder {

		public SimpleDraweeView thumb;
		public TextView title;
		public Switch toggleSwitch;

		public RowViewHolder(
				View itemView, 
				SimpleDraweeView thumb, 
				TextView title,
				Switch toggleSwitch
		) {
			super(itemView);

			this.thumb = thumb;
			this.title = title;
			this.toggleSwitch = toggleSwitch;
		}

	}


	/**
	 * Position of the fragment class within the adapter params.
	 */
	private static final int RECYCLER_VIEW_HOLDER_FRAGMENT_CLASS_PARAM_ORDER = 0x00;

}
