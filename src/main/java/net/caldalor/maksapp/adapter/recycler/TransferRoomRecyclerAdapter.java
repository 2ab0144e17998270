/*
 * Shows transfer news as timed rows under one blinking header. processData accepts only a
 * non-empty ItemList and puts a header item at its start. Each row shows the hour taken from its
 * "date" value and its "text" rendered as HTML. The header title fades out and back in without end
 * while its animation runs.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import section.Section;
import json.JsonUtils;
import data.DataMap;
import model.ItemList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.AdmostRecyclerAdapter;

public class TransferRoomRecyclerAdapter extends AdmostRecyclerAdapter {

	public TransferRoomRecyclerAdapter(Fragment parentFragment, Object... params) {
		super(parentFragment, params);
	}

	@Override
	public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {

		// Anything other than a non-empty ItemList gives null, so an empty feed gets no lone
		// header.
		if (!(obj instanceof ItemList) || ((ItemList) obj).isEmpty())
			return null;

		ItemList itemList = (ItemList) obj;

		DataMap headerItem = new DataMap();
		headerItem.put("ItemViewType", "HEADER_0");

		// The header is inserted into the passed list itself at index 0 rather than into a copy.
		itemList.add(0, headerItem);

		return itemList;

	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent, int viewType, String itemViewType) {

		LayoutInflater sLayoutInflater = LayoutInflater.from(parent.getContext());

		View itemView = sLayoutInflater.inflate(R.layout.parallax_header_row, parent, false);
		TextView textView = itemView.findViewById(R.id.parallax_header_row_titleTextView);
		HeaderViewHolder holder = new HeaderViewHolder(itemView, textView);

		return holder;

	}

	public static class HeaderViewHolder extends RecyclerView.ViewHolder {

		public TextView textView;

		public HeaderViewHolder(@NonNull View itemView, TextView textView) {

			super(itemView);
			this.textView = textView;

		}

	}

	@Override
	public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

		super.onBindHeaderViewHolder(holder, position);

		if (holder instanceof HeaderViewHolder) {

			HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

			// Starting only when no animation is set means rebinding a holder does not restart a
			// fade that is already running.
			if (headerViewHolder.textView.getAnimation() == null) {

				// Opacity goes from 1 to 0.1 over 400 ms and then reverses, repeating forever, so
				// one full blink lasts 800 ms.
				Animation animation = new AlphaAnimation(1, 0.1f);
				animation.setDuration(400);
				animation.setInterpolator(new LinearInterpolator());
				animation.setRepeatCount(Animation.INFINITE);
				animation.setRepeatMode(Animation.REVERSE);

				headerViewHolder.textView.startAnimation(animation);
			}

        }

	}


	@AnyThread
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);

		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		// Predefined view types keep the superclass holder; every other type becomes a transfer
		// row.
		if (!isPreDefinedViewWithViewType(viewType)) {

					View itemView = inflater.inflate(R.layout.transfer_room_row, parent, false);

					TextView hour = itemView.findViewById(R.id.hour);
					TextView text = itemView.findViewById(R.id.transfer_room_row_textTextView);

					holder = new RowViewHolder(itemView, hour, text);

		}

		return holder;

	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

		super.onBindViewHolder(holder, position);

		final Object itemData = getItemData(position);

		if (holder instanceof RowViewHolder) {

			final RowViewHolder rowViewHolder = (RowViewHolder) holder;
			// The placeholder remains when "date" is missing, because its "" default fails to
			// parse, or when the value does not match readFormat. A value whose time is 14:05:30
			// shows "14:05".
			String hourStr = "??:??";
			try {
				Date date = readFormat.parse(JsonUtils.getStringOrDefault("date", itemData, ""));
				hourStr = hourFormat.format(date);

			} catch (ParseException parseException) {
				// an unparsable date keeps the placeholder hour
			} finally {
				rowViewHolder.hour.setText(hourStr);
			}
			// Legacy mode treats block HTML elements as separated by blank lines.
			Spanned html = Html.fromHtml(JsonUtils.getString("text", itemData), Html.FROM_HTML_MODE_LEGACY);
			rowViewHolder.text.setText(html);

		}

	}

	@Override
	public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> viewHolderClass) {
		// Only transfer rows alternate colours; the header does not.
		return viewHolderClass.equals(RowViewHolder.class);
	}

	public static class RowViewHolder extends RecyclerView.ViewHolder {

		public TextView hour;
		public TextView text;

		public RowViewHolder(@NonNull View itemView, TextView hour, TextView text) {
			super(itemView);

			this.hour = hour;
			this.text = text;
		}

	}

	/**
	 * Shared Turkish-locale formats: readFormat parses full timestamps and hourFormat keeps hours
	 * and minutes; SimpleDateFormat is not thread-safe.
	 */
	public static final SimpleDateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("tr", "TR"));
	public static final SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm", new Locale("tr", "TR"));
}
