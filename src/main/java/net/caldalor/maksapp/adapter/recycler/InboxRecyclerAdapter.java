/*
 * Shows inbox messages as RecyclerView rows with a time and a title, using one layout for every
 * row that is not a predefined view type of the base adapter. Values are read from each row's data
 * through the key constants. The time is formatted from a millisecond timestamp, and the title
 * falls back to the message text.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import json.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;

public class InboxRecyclerAdapter extends ItemViewDecoratorRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * Key of the message timestamp, read as a long and shown as hours and minutes.
     */
    public static final String HOUR_KEY = "hour";
    public static final String SUB_TEXT_KEY = "subText";


    public static final String CONTENT_TITLE_KEY = "contentTitle";
    public static final String CONTENT_TEXT_KEY = "contentText";
    public static final String DEEP_LINK_KEY = "deeplink";


    /**
     * Public and shared by every instance; it formats in the tr-TR locale.
     */
    public static final SimpleDateFormat hourFormatter = new SimpleDateFormat("HH:mm", new Locale("tr", "TR"));

    public InboxRecyclerAdapter(Fragment fragment, Object... objects) {
        super(fragment, objects);
    }

    @Override
    public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> viewHolderClass) {
        // Every message row alternates background colours.
        return viewHolderClass.equals(RowViewHolder.class);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result = super.onCreateViewHolder(parent, viewType);

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        if (!isPreDefinedViewWithViewType(viewType)) {
            View itemView = inflater.inflate(R.layout.recycler_view_row_inbox, parent, false);
            TextView hour = itemView.findViewById(R.id.hour);
            TextView title = itemView.findViewById(R.id.title);
            result = new RowViewHolder(itemView, hour, title);
        }

        return result;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Object rowData = getItemData(position);
        if (holder instanceof RowViewHolder) {
            RowViewHolder rowHolder = (RowViewHolder) holder;
            // Long.MIN_VALUE is treated as having no timestamp, and the hour view is then left as
            // it is. Otherwise the long is boxed and DateFormat formats it as milliseconds since
            // the epoch in the default time zone.
            long hour = JsonUtils.getLong(HOUR_KEY, rowData);
            if (hour != Long.MIN_VALUE) {
                rowHolder.hour.setText(hourFormatter.format(hour));
            }
            String title = JsonUtils.getString(CONTENT_TITLE_KEY, rowData);

            // A null or empty contentTitle falls back to contentText, so a message with only body
            // text still shows something.
            if(title==null||title.isEmpty()){
                title= JsonUtils.getString(CONTENT_TEXT_KEY, rowData);
            }

            rowHolder.title.setText(title);

        }
    }

    /**
     * Holds the time and title views found once when the row is created.
     */
    public static class RowViewHolder extends RecyclerView.ViewHolder {

        public TextView hour;
        public TextView title;

        public RowViewHolder(View itemView, TextView hour, TextView title) {
            super(itemView);
            this.hour = hour;
            this.title = title;
        }
    }
}
