/*
 * Shows visual content as rows with a thumbnail, a type icon, a title and a headline. The content
 * type comes from the first adapter param as a numeric string and sets the icon for every row: 0
 * gives a play button, 1 a hashtag, and any other value no icon. Under a Euro2024TabLayoutFragment
 * parent a themed row layout is used.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import json.JsonUtils;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.AdmostRecyclerAdapter;
import net.caldalor.maksapp.fragment.front.tablayout.Euro2024TabLayoutFragment;

public class VisualContentAdapter extends AdmostRecyclerAdapter {

	/**
	 * Stays 0 when no String param is given, so rows then show the play icon.
	 */
	private int visualContentType;

	public VisualContentAdapter(
			@NonNull Fragment parentFragment, Object ... params
	) {
		super(parentFragment, params);
	}

	@Override
	public void processAdapterParams(Object ... params) {

		super.processAdapterParams(params);

		if (params != null && params.length > 0) {
			Object visualContentTypeStrObj = params[VISUAL_CONTENT_TYPE_PARAM_ORDER];
			if (visualContentTypeStrObj instanceof String)
				visualContentType = Integer.parseInt((String)visualContentTypeStrObj);
		}

	}



	public int getVisualContentType() {

		return visualContentType;

	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

		super.onBindViewHolder(holder, position);

		// Predefined positions are skipped before any item data is read for them.
		if (!isPreDefinedViewWithViewPosition(position)) {

			final Object itemData = getItemData(position);

			if (holder instanceof RowViewHolder) {

				RowViewHolder rowViewHolder = (RowViewHolder) holder;

				rowViewHolder.thumb.setImageURI(JsonUtils.getString("icon", itemData));

			    // One type applies to all rows, since it is read from the adapter rather than from
			    // the item.
			    switch(getVisualContentType()) {
					case 0:
					      rowViewHolder.icon.setImageResource(R.drawable.play_button);
					      rowViewHolder.icon.setVisibility(View.VISIBLE);
					      break;
					case 1:
						 rowViewHolder.icon.setImageResource(R.drawable.hashtag_icon);
  					     rowViewHolder.icon.setVisibility(View.VISIBLE);
						 break;
					default:
					     rowViewHolder.icon.setVisibility(View.GONE);
					     // Hiding the icon and clearing its drawable keeps a reused holder from
					     // showing the icon of an earlier type.
					     rowViewHolder.icon.setImageDrawable(null);
					     break;
				}

				rowViewHolder.title.setText(JsonUtils.getString("title", itemData));
				rowViewHolder.headline.setText(JsonUtils.getString("headline", itemData));

			}

		}

	}

	@AnyThread
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);

		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		// Predefined view types keep the superclass holder; every other type becomes a content
		// row.
		if (!isPreDefinedViewWithViewType(viewType)) {

					View itemView;

					if (isUnderParentFragment(Euro2024TabLayoutFragment.class))
						itemView = inflater.inflate(R.layout.uefa_euro2024_people_feed_row, parent, false);
					else
						itemView = inflater.inflate(R.layout.maksapp_layout_people_feed_row, parent, false);

					SimpleDraweeView thumb = itemView.findViewById(R.id.thumb);
					ImageView icon = itemView.findViewById(R.id.people_feed_row_normalIconImageView);
					TextView title = itemView.findViewById(R.id.title);
					TextView headline = itemView.findViewById(R.id.people_feed_row_normalHeadlineTextView);

					holder = new RowViewHolder(itemView, thumb, icon, title, headline);

		}

		return holder;

	}

	public static class RowViewHolder extends RecyclerView.ViewHolder {

		public SimpleDraweeView thumb;
		public ImageView icon;
		public TextView title;
		public TextView headline;

		public RowViewHolder(
				View itemView,
				SimpleDraweeView thumb,
				ImageView icon,
				TextView title,
				TextView headline
		) {
			super(itemView);

			this.thumb = thumb;
			this.icon = icon;
			this.title = title;
			this.headline = headline;
		}

	}

	/**
	 * Position of the content type string within the adapter params.
	 */
	private static final int VISUAL_CONTENT_TYPE_PARAM_ORDER = 0x00;

}
