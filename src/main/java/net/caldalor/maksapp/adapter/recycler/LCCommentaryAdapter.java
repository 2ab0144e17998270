/*
 * Shows match commentary entries, one row per item of a non-empty ItemList, which processData
 * passes through unchanged. Each bound row gets a label, an HTML text whose links respond to taps,
 * and an optional icon picked from the item's action code. View types predefined by the base class
 * are built and bound by the base class.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import json.JsonUtils;
import theme.ColorResolver;
import section.Section;
import model.ItemList;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.AdmostRecyclerAdapter;

public class LCCommentaryAdapter extends AdmostRecyclerAdapter
{
	public LCCommentaryAdapter(Fragment fragment, Object... args)
	{
		super(fragment, args);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		super.onBindViewHolder(holder, position);
		if (holder instanceof CommentaryViewHolder)
		{
			Object itemData = getItemData(position);
			CommentaryViewHolder commentaryViewHolder = (CommentaryViewHolder) holder;
			String actionId = JsonUtils.getString("action", itemData);
			// The label prefers the "action" code and falls back to "minute" when the code is null
			// or empty. For example, action "GL" shows "GL", while action "" with minute "45"
			// shows "45".
			String actionLabel = actionId != null && !actionId.isEmpty() ? actionId : JsonUtils.getString("minute", itemData);

			commentaryViewHolder.actionLabel.setText(actionLabel);
			// Flag 0 is Html.FROM_HTML_MODE_LEGACY. LinkMovementMethod is what makes links in the
			// parsed text react to taps.
			Spanned sp = Html.fromHtml(JsonUtils.getString("actiontext", itemData), 0);
			commentaryViewHolder.actionText.setText(sp);
			commentaryViewHolder.actionText.setMovementMethod(LinkMovementMethod.getInstance());

			// Integer.MIN_VALUE marks "no icon". It stays that way for a null code or for any code
			// outside the five cases, such as "" in the minute fallback.
			@DrawableRes int drawableResId =
					Integer.MIN_VALUE;

			if (actionId != null)
			{
				switch (actionId)
				{
					case "GL":
						drawableResId = R.drawable.ic_goal;
						break;

					case "MS":
						drawableResId = R.drawable.ic_missing_goal;
						break;
					case "OD":
						drawableResId = R.drawable.ic_corner_kick;
						break;
					case "SK":
						drawableResId = R.drawable.ic_yellow_card;
						break;
					case "KK":
						drawableResId = R.drawable.ic_red_card;
						break;

				}
			}

			Drawable drawable = null;
			if (drawableResId != Integer.MIN_VALUE)
				drawable = ColorResolver.getInstance().getDrawable(drawableResId, null);

			// This is set even when null, so a recycled row does not keep the icon of the entry it
			// showed before.
			commentaryViewHolder.actionIcon.setImageDrawable(drawable);
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		RecyclerView.ViewHolder baseHolder = super.onCreateViewHolder(parent, viewType);

		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		if (!isPreDefinedViewWithViewType(viewType))
		{
			View itemView = inflater.inflate(R.layout.item_lc_commentary, parent, false);

			TextView actionLabel = itemView.findViewById(R.id.actionLabel);
			ImageView actionIcon = itemView.findViewById(R.id.actionIcon);
			TextView actionText = itemView.findViewById(R.id.actionText);
			return new CommentaryViewHolder(itemView, actionLabel, actionIcon, actionText);
		}

		return baseHolder;
	}

	@Override
	public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams)
	{
		// Returns the same list when it holds at least one item. A non-ItemList or an empty list
		// yields null rather than an empty list.
		if (obj instanceof ItemList)
		{
			ItemList itemList = (ItemList) obj;
			if (!itemList.isEmpty())
				return itemList;
		}
		return null;
	}

	/**
	 * Holds the three views found once in onCreateViewHolder, so binding avoids repeated
	 * findViewById calls.
	 */
	public class CommentaryViewHolder extends RecyclerView.ViewHolder
	{

		public TextView actionLabel;
		public ImageView actionIcon;
		public TextView actionText;

		public CommentaryViewHolder(View itemView, TextView actionLabel, ImageView actionIcon, TextView actionText)
		{
			super(itemView);
			this.actionLabel = actionLabel;
			this.actionIcon = actionIcon;
			this.actionText = actionText;
		}
	}
}
