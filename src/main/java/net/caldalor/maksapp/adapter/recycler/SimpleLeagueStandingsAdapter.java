/*
 * Turns a league standings response into a column-name header, one row per team and one legend row
 * per distinct team description, and binds them to football or basketball layouts.
 * processAdapterParams reads the sport flag and the description colour table, and processData
 * builds the item list that the create and bind methods work on. Team rows and legend rows share
 * the colour lookup in getColorForDesc, keyed by each team's descId. The payload overload of
 * onBindViewHolder also highlights the rows of the two teams in the detail data of the hosting
 * LiveCommentaryDetailActivity.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import data.DataMap;
import model.ItemList;
import model.ItemWrapper;

import section.Section;
import json.JsonUtils;
import theme.ColorResolver;
import config.AppConfigStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.dedicated.DetailActivity;
import net.caldalor.maksapp.activity.detail.LiveCommentaryDetailActivity;
import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;

public class SimpleLeagueStandingsAdapter extends ItemViewDecoratorRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * Index in the adapter parameters where the sport flag is read; the two sport values below are
     * compared with leagueStandingsSport when choosing layouts.
     */
    public final static int LEAGUE_STANDINGS_SPORT_PARAM_ORDER          = 0;
    public final static int LEAGUE_STANDINGS_SPORT_FOOTBALL             = 0;
    public final static int LEAGUE_STANDINGS_SPORT_BASKETBALL           = 1;

    /**
     * getItemViewTypes lists both strings, and extractDescIds tags each legend entry it builds
     * with LEGENDARY_ITEM_VIEW_TYPE.
     */
    public final static String LEAGUESTANDINGS_ITEM_VIEW_TYPE       = "leaguestandings";
    public final static String LEGENDARY_ITEM_VIEW_TYPE             = "legendary";

    /**
     * Stays 0, the football value, when no adapter parameters are passed, so any value other than
     * 1 selects the football layouts.
     */
    private int leagueStandingsSport;
    /**
     * Config object that maps each descId to an entry holding a color_hex_code; when it is null,
     * getColorForDesc finds no colour.
     */
    private Object descColors;
    
    public SimpleLeagueStandingsAdapter(Fragment fragment, Object... dataParam) {
        super(fragment, dataParam);
    }
    
    @Override
    public void processAdapterParams(Object... dataParam) {
        super.processAdapterParams(dataParam);
        descColors = AppConfigStore.getInstance().getValue(2131886144);
        if (dataParam != null && dataParam.length > 0) {
            // The first parameter must be an Integer: another type makes this cast throw
            // ClassCastException, and null makes unboxing throw NullPointerException.
            leagueStandingsSport = (Integer) dataParam[LEAGUE_STANDINGS_SPORT_PARAM_ORDER];
        }
    }
    
    /**
     * Builds the list in a fixed order: a header marker at index 0, then the teams in response
     * order, then one legend entry per distinct descId. A response holding an "error" map gives an
     * empty list. For teams with descIds A, A and B, the result is the header, the three teams,
     * legend A and legend B.
     */
    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        ItemList result = new ItemList();
        
        if (JsonUtils.getMap("error", obj) == null) {
            
            ItemList teams = JsonUtils.getList("teams", obj);
            
            result.appendAll(teams);
            
            Map itemViewTypeData = new HashMap();
            // The HEADER_0 entry is inserted at index 0 after the teams are appended, so the
            // column-name row comes before every team.
            itemViewTypeData.put("ItemViewType", "HEADER_0");
            result.add(0, ItemWrapper.wrap(DataMap.fromMap(itemViewTypeData)));

            ItemList descList = extractDescIds(teams);
            result.appendAll(descList);
        }
        
        return result;
    }

    /**
     * Collects legend entries in first-seen order and skips any descId that is null, empty or
     * already seen, so each legend appears once even when many teams share it. The desc text of
     * each entry comes from the first team that has that descId.
     */
    private ItemList extractDescIds(ItemList teams) {
        final ItemList result = new ItemList();
        final List<String> descIds = new ArrayList();
        
        if (teams != null) {
            for (Object teamData : teams) {
                String descId = JsonUtils.getString("descId", teamData);
                if (descId != null && !descId.isEmpty() && !descIds.contains(descId)) {
                    descIds.add(descId);
                    // description olusturacaz
                    String descStr = JsonUtils.getString("desc", teamData);
                    DataMap descData = new DataMap();
                    descData.put("descId", descId);
                    descData.put("desc", descStr);
                    descData.put("ItemViewType", LEGENDARY_ITEM_VIEW_TYPE);
                    result.add(descData);
                }
            }
        }
        
        return result;
    }
    
    /**
     * Returns the parsed colour for the team's descId, or Integer.MIN_VALUE as a "no colour"
     * marker when the descId, the colour table or the matching entry is missing. The hex string
     * goes straight to Color.parseColor, which throws IllegalArgumentException for a missing or
     * unparseable value, and nothing here catches it.
     */
    private static int getColorForDesc(Object teamData, Object descColors) {
        int result = Integer.MIN_VALUE;
        String descId = JsonUtils.getString("descId", teamData);
        if (descId != null && descColors != null) {
            DataMap desc = JsonUtils.getMap(descId, descColors);
            if (desc != null) {
                String colorHex = JsonUtils.getString("color_hex_code", desc);
                result = Color.parseColor(colorHex);
            }
        }
        return result;
    }

    @Override
    public List<String> getItemViewTypes() {
        return Arrays.asList((String)LEAGUESTANDINGS_ITEM_VIEW_TYPE,(String)LEGENDARY_ITEM_VIEW_TYPE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent, int viewType,String headerViewType) {
        // Uses the basketball column-name layout only when the sport flag is 1, the same rule
        // onCreateViewHolder follows for team rows, so the header columns match the row columns.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(leagueStandingsSport == LEAGUE_STANDINGS_SPORT_BASKETBALL ? R.layout.view_item_row_simple_league_standings_column_names_basketball : R.layout.view_item_row_simple_league_standings_column_names, parent,false);
        return onCreateSimpleLeagueStandingsHeaderViewHolder(rowView);
    }

    public static HeaderViewHolder onCreateSimpleLeagueStandingsHeaderViewHolder(View rowView) {
        return new HeaderViewHolder(rowView);
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Starts from the base holder, which is returned unchanged for any type that is not one of
        // the two strings below.
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        
        String itemViewType = getItemViewTypeStringWithViewType(viewType);
        switch (itemViewType) {
            case LEAGUESTANDINGS_ITEM_VIEW_TYPE :
                View rowView = LayoutInflater.from(parent.getContext()).inflate(leagueStandingsSport == LEAGUE_STANDINGS_SPORT_BASKETBALL ? R.layout.view_item_row_simple_league_standings_basketball : R.layout.view_item_row_simple_league_standings, parent,false);
                viewHolder = onCreateSimpleLeagueStandingsRowViewHolder(rowView);
                break;
            case LEGENDARY_ITEM_VIEW_TYPE :
                rowView = inflater.inflate(R.layout.view_item_row_legendary_simple_league_standings, parent, false);
                ImageView colorPreview  = (ImageView) rowView.findViewById(R.id.itemform_participantcolor);
                TextView descriptionView = (TextView) rowView.findViewById(R.id.itemform_participantdesc);
                viewHolder = new LegendaryRowViewHolder(rowView, colorPreview, descriptionView);
            default:
                break;
        }
        
        return viewHolder;
        
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Positions the base adapter reports as predefined are left to super.onBindViewHolder;
        // only data rows are bound here.
        if (!isPreDefinedViewWithViewPosition(position)) {
            Object itemData = getItemData(position);
            
            if (holder instanceof RowViewHolder) {
                RowViewHolder row = (RowViewHolder)holder;
                onBindSimpleLeagueStandingsRowViewHolder(row, itemData,descColors);
            } else if (holder instanceof LegendaryRowViewHolder) {
                LegendaryRowViewHolder row = (LegendaryRowViewHolder)holder;
                row.title.setText(JsonUtils.getString("desc", itemData));
                // Uses the same descId lookup as the team marker, so a legend swatch and the rows
                // of its teams show the same colour.
                row.colorPreview.setBackgroundColor(getColorForDesc(itemData, descColors));
            } 
        }
    }
    
    /**
     * Static, and given descColors as an argument, so it needs no adapter instance. The colour
     * marker is shown only when getColorForDesc returns a real colour. Otherwise it is set to
     * INVISIBLE, so it keeps its space in the row.
     */
    public static void onBindSimpleLeagueStandingsRowViewHolder(@NonNull RowViewHolder holder, Object itemData,@Nullable Object descColors) {
        Object teamLogoData = JsonUtils.getMap("teamLogo", itemData);
        if (teamLogoData != null) {
            String imgUrl = JsonUtils.getString("96x96", teamLogoData);
            // Only the 96x96 logo size is read; without a teamLogo map the logo view is not
            // touched.
            holder.logo.setImageURI(imgUrl); 
        }
        if (holder.legendary != null) {
            int teamDescColor = getColorForDesc(itemData,descColors);
            if (teamDescColor != Integer.MIN_VALUE) {
                holder.legendary.setBackgroundColor(teamDescColor);
                holder.legendary.setVisibility(View.VISIBLE);
            } else {
                holder.legendary.setVisibility(View.INVISIBLE);
            }
        }
        holder.order.setText(JsonUtils.getString("sira",itemData));                                 // Sıra
        holder.teamName.setText(JsonUtils.getString("teamName", itemData));                         // Takim Adi
        holder.O.setText(JsonUtils.getString("O", itemData));                                       // Oynadigi mac
        holder.G.setText(JsonUtils.getString("G", itemData));                                       // Galibiyet
        // The draws view can be null, for example when a layout has no view with that id, so it is
        // checked; the other column views are used without a check.
        if (holder.B != null) holder.B.setText(JsonUtils.getString("B", itemData));                 // Beraberlik
        holder.M.setText(JsonUtils.getString("M", itemData));                                       // Malubiyet
        holder.A.setText(JsonUtils.getString("A", itemData));                                       // Attığı gol
        holder.Y.setText(JsonUtils.getString("Y", itemData));                                       // Yediği gol
        holder.P.setText(JsonUtils.getString("P", itemData));                                       // Puan
    }
    
    /**
     * Looks up each column view by id in the inflated row; an id that the layout lacks gives null.
     */
    public static RowViewHolder onCreateSimpleLeagueStandingsRowViewHolder(View rowView) {
        ImageView legendary             = rowView.findViewById(R.id.itemform_rankingplace_newtag);    // takimin legend rengini gostermek icin
        TextView order                  = rowView.findViewById(R.id.itemform_rankingplace);           // Sıra
        SimpleDraweeView image          = rowView.findViewById(R.id.itemform_participantimage);       // Takim Logo
        TextView teamName               = rowView.findViewById(R.id.itemform_participantname);        // Takım Adı
        TextView played                 = rowView.findViewById(R.id.itemform_play);                   // Oynadigi mac
        TextView wins                   = rowView.findViewById(R.id.itemform_win);                    // Galibiyet
        TextView draws                  = rowView.findViewById(R.id.itemform_draw);                   // Beraberlik
        TextView losses                 = rowView.findViewById(R.id.itemform_defeat);                 // Malubiyet
        TextView goalsFor               = rowView.findViewById(R.id.itemform_goal);                   // Attığı gol
        TextView goalsAgainst           = rowView.findViewById(R.id.itemform_goalreceived);           // Yediği gol
        TextView points                 = rowView.findViewById(R.id.itemform_point);                  // Puan
        
        return new RowViewHolder(rowView, legendary, order, image, teamName, played, wins, draws, losses, goalsFor, goalsAgainst, points);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View rowView) {
            super(rowView);
        }
    }
    
    /**
     * O, G, B, M, A, Y and P receive the played, wins, draws, losses, goalsFor, goalsAgainst and
     * points views, in that constructor order.
     */
    public static class RowViewHolder extends RecyclerView.ViewHolder {
        public ImageView legendary;
        public TextView order;
        public SimpleDraweeView logo;
        public TextView teamName;
        public TextView O;
        public TextView G;
        public TextView B;
        public TextView M;
        public TextView A;
        public TextView Y;
        public TextView P;

        public RowViewHolder(@NonNull View view,ImageView legendary, TextView order , SimpleDraweeView logo , TextView teamName 
                ,TextView played ,TextView wins ,TextView draws , TextView losses, TextView goalsFor, TextView goalsAgainst, TextView points) {
            super(view);
            this.legendary = legendary;
            this.order = order;
            this.logo = logo;
            this.teamName = teamName;
            this.O = played;
            this.G = wins;
            this.B = draws;
            this.M = losses;
            this.A = goalsFor;
            this.Y = goalsAgainst;
            this.P = points;
        }
    }
    
    public static class LegendaryRowViewHolder extends RecyclerView.ViewHolder {
        public ImageView colorPreview;
        public TextView title;

        public LegendaryRowViewHolder(View rowView,ImageView colorPreview, TextView title) {
            super(rowView);
            this.colorPreview = colorPreview;
            this.title = title;
        }
    }
    
    @Override
    public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> viewHolderClass) {
        // Only team rows take part in the alternating backgrounds; header and legend rows are
        // excluded.
        return viewHolderClass.equals(RowViewHolder.class);
    }

    /**
     * After the base binding, paints a highlight background on any team row whose teamId matches,
     * ignoring case, the team1Id or team2Id of the detail data held by the hosting
     * LiveCommentaryDetailActivity. A row with an empty teamId, or one that matches neither id, is
     * left unchanged, and a null activity skips the highlight entirely.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        final DetailActivity activity = (LiveCommentaryDetailActivity)getFragmentActivityAs(LiveCommentaryDetailActivity.class);
        if (activity != null) {
            if (!isPreDefinedViewWithViewPosition(position)) {
                Object itemData = getItemData(position);
                if (holder instanceof RowViewHolder) {
                    RowViewHolder row = (RowViewHolder)holder;
                    String teamId = JsonUtils.getString("teamId", itemData);
                    if (teamId != null && !teamId.isEmpty()) {
                        String fetchedDetailTeamId = JsonUtils.getString("team1Id", activity.getFetchedDetailData());
                        // Moves on to team2Id when team1Id is missing, empty or different. For
                        // example, teamId "12" with team1Id "7" and team2Id "12" is highlighted on
                        // the second check.
                        if (fetchedDetailTeamId == null || fetchedDetailTeamId.isEmpty() || !teamId.equalsIgnoreCase(fetchedDetailTeamId)) {
                            fetchedDetailTeamId = JsonUtils.getString("team2Id", activity.getFetchedDetailData());
                            if (fetchedDetailTeamId == null || fetchedDetailTeamId.isEmpty() || !teamId.equalsIgnoreCase(fetchedDetailTeamId)) {
                                return;
                            }
                        }
                        row.itemView.setBackgroundColor(ColorResolver.getInstance().getColor(R.color.colorHighlightedTeamsRowBackground,null));
                    }
                }
            }
        }
        
    }
}
