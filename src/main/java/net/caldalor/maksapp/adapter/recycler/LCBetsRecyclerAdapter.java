/*
 * Binds bet-collection rows. Each row that is not predefined gets a title and its own horizontal
 * RecyclerView, fed with the item's "odd" list. onCreateViewHolder builds the row and sets up the
 * nested list's divider and layout manager once, and onBindViewHolder fills the row on every bind.
 * View types the base adapter predefines are left to the base class in both steps.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import json.JsonUtils;
import androidx.core.content.ContextCompat;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.AdmostRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.layout.LinearLayoutPagerManager;
import net.caldalor.maksapp.adapter.recycler.view.holder.LCBetRowHolder;

public class LCBetsRecyclerAdapter extends AdmostRecyclerAdapter
{
	public LCBetsRecyclerAdapter(Fragment fragment, Object... objects)
	{
		super(fragment, objects);
	}

	/**
	 * Only LCBetRowHolder rows opt in to alternating backgrounds; every other holder class,
	 * including any the base adapter creates, gets false.
	 */
	@Override
	public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> clazz)
	{
		return LCBetRowHolder.class.equals(clazz);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		// The base bind runs first for every holder. Only bet rows are filled here, with the
		// "name" string as the title and the "odd" list handed to the row holder.
		super.onBindViewHolder(holder, position);
		Object itemData = getItemData(position);

		if (holder instanceof LCBetRowHolder)
		{
			LCBetRowHolder betRowHolder = (LCBetRowHolder) holder;
			betRowHolder.title.setText(JsonUtils.getString("name", itemData));
			betRowHolder.setRecyclerViewData(JsonUtils.getList("odd", itemData));
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		// The base holder is created even for custom view types, but it is returned only when the
		// type is predefined.
		RecyclerView.ViewHolder baseHolder = super.onCreateViewHolder(parent, viewType);

		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		if (!isPreDefinedViewWithViewType(viewType))
		{
			View itemView = inflater.inflate(R.layout.item_betcollection_row, parent, false);

			TextView title = itemView.findViewById(R.id.title);
			RecyclerView recyclerView = itemView.findViewById(R.id.recyclerView);

			DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.HORIZONTAL);

			// One drawable serves both the divider decoration and the width given to the layout
			// manager, so swapping the resource changes both together.
			Drawable dividerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.divider_vertical_line);
			divider.setDrawable(dividerDrawable);

			LinearLayoutPagerManager layoutManager = new LinearLayoutPagerManager(getContext(), RecyclerView.HORIZONTAL, false, 3, dividerDrawable.getIntrinsicWidth());
			recyclerView.addItemDecoration(divider);
			recyclerView.setLayoutManager(layoutManager);

			return new LCBetRowHolder(itemView, getContext(), title, recyclerView);
		}

		return baseHolder;
	}
}
