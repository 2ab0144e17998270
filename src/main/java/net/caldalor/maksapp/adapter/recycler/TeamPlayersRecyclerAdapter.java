/*
 * Lists a team's players grouped under position headings. processData inserts a header entry
 * before each run of players that share a positionText. onCreateViewHolder and
 * onCreateHeaderViewHolder inflate the player rows and heading rows, and the two bind methods fill
 * them from the player maps and from those header entries.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import data.DataMap;
import model.ItemList;

import section.Section;
import json.JsonUtils;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;

public class TeamPlayersRecyclerAdapter extends ItemViewDecoratorRecyclerAdapter<RecyclerView.ViewHolder> {
    
    public TeamPlayersRecyclerAdapter(Fragment fragment, Object... dataParam) {
        super(fragment, dataParam);
    }

    /**
     * Walks the players in input order and adds a header whenever positionText differs, ignoring
     * case, from the previous one, so only consecutive runs are grouped. For positions GK, GK, DF,
     * GK the result is: header GK, two players, header DF, one player, header GK, one player.
     * Input that is not an ItemList gives null rather than an empty list.
     */
    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        ItemList dataList = obj instanceof ItemList ? (ItemList)obj : null;
        if (dataList != null) {
            String prevPosition = null;
            ItemList result = new ItemList();
            for (Object item : dataList) {
                String currentPosition = JsonUtils.getString("positionText", item);
                if (prevPosition == null || !prevPosition.equalsIgnoreCase(currentPosition)) {
                    DataMap head = new DataMap();
                    head.put("positionText", currentPosition);
                    // The header entry stores the position under the same positionText key a
                    // player map uses, so onBindHeaderViewHolder reads it the same way.
                    head.put("ItemViewType", "HEADER_0");
                    result.add(head);
                    prevPosition = currentPosition;
                }
                result.add(item);
            }
            return result;
        }
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Every non-predefined view type is a player row; headings come from
        // onCreateHeaderViewHolder instead.
        if (!isPreDefinedViewWithViewType(viewType)) {
            View rowView = inflater.inflate(R.layout.view_item_row_player, parent, false);
            TextView no = rowView.findViewById(R.id.itemplayer_playershirt);
            SimpleDraweeView picture = rowView.findViewById(R.id.itemplayer_playerimage);
            TextView name = rowView.findViewById(R.id.itemplayer_playername);
            TextView age = rowView.findViewById(R.id.itemplayer_playerage);
            viewHolder = new RowViewHolder(rowView, no, picture, name, age);
        }
        
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Object itemData = getItemData(position);
        if (holder instanceof RowViewHolder) {
            RowViewHolder row = (RowViewHolder)holder;
            String noText = JsonUtils.getString("number", itemData);
            // An empty shirt number is shown as "-" rather than a blank cell.
            if (noText.isEmpty()) noText = "-";
            row.no.setText(noText);

            Object images = JsonUtils.getMap("images",itemData);
            String thumbUrl = JsonUtils.getString("88x88", images);
            // Falls back to the 300x300 image only when the 88x88 string is present but empty; a
            // null value is passed to the view as it is.
            if (thumbUrl != null && thumbUrl.isEmpty()) thumbUrl = JsonUtils.getString("300x300", images);
            row.thumb.setImageURI(thumbUrl);
            
            row.name.setText(JsonUtils.getString("fullname", itemData));

            String age = JsonUtils.getString("age", itemData);
            if (age.isEmpty()) age = "-";
            // The age is always wrapped in parentheses, so "24" becomes "(24)" and an empty age
            // becomes "(-)".
            age = "(" + age + ")";
            row.age.setText(age);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent, int viewType,String headerViewType) {
        // The heading text goes into the view with id itemform_participantdesc in the header title
        // layout.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_row_header_title, parent,false);
        TextView title = rowView.findViewById(R.id.itemform_participantdesc);
        return new HeaderViewHolder(rowView,title);
    }

    @Override
    public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> viewHolderClass) {
        return viewHolderClass.equals(RowViewHolder.class);
    }

    @Override
    public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderViewHolder(holder, position);
        // Reads positionText from the header entry that processData built for this run of players.
        Object itemData = getItemData(position);
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder)holder;
            header.title.setText(JsonUtils.getString("positionText", itemData));
        }
    }

    /**
     * Holds the shirt number, picture, name and age views of one player row for onBindViewHolder
     * to fill.
     */
    public static class RowViewHolder extends RecyclerView.ViewHolder {
        public TextView no;
        public SimpleDraweeView thumb;
        public TextView name;
        public TextView age;

        public RowViewHolder(@NonNull View view, TextView no, SimpleDraweeView thumb, TextView name, TextView age) {
            super(view);
            this.no = no;
            this.thumb = thumb;
            this.name = name;
            this.age = age;
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public HeaderViewHolder(@NonNull View view,TextView title) {
            super(view);
            this.title = title;
        }
    }
    
}
