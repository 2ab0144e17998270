/*
 * Turns a fixture payload of weeks and their matches into a flat list of header rows and match
 * rows for a RecyclerView, and binds those rows. processData flattens each week into a header
 * followed by its matches and records where the active week's header sits. onCreateViewHolder
 * builds a compact match row for any view type the base adapter does not predefine, and
 * onBindViewHolder fills it through the static compact bind method, which reads fields by key
 * through JsonUtils. That method chooses between live score and kickoff time and wires team-name
 * clicks to a search screen; the fuller row holder and its bind method follow the same pattern
 * with more views. Because holders are recycled, each bind clears listeners, texts and backgrounds
 * before setting them.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import callback.StringConsumer;
import compat.DrawableHelper;
import json.JsonUtils;
import model.ItemList;
import section.Section;
import theme.ColorResolver;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.SearchActivity;
import net.caldalor.maksapp.adapter.recycler.dedicated.ItemViewDecoratorRecyclerAdapter;
import net.caldalor.maksapp.helpers.TeamFollowManager;

public class SimpleFixtureRecyclerAdapter extends ItemViewDecoratorRecyclerAdapter<RecyclerView.ViewHolder> {
    /**
     * Shared date formats with a Turkish locale: readFormat parses the incoming "date" field and
     * the other three render it, so month names from the "dd MMM" pattern come out in Turkish.
     */
    public final static SimpleDateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("tr", "TR"));
    public final static SimpleDateFormat matchDateFormat = new SimpleDateFormat("dd.MM.yyyy", new Locale("tr", "TR"));
    public final static SimpleDateFormat matchDateCompactFormat = new SimpleDateFormat("dd MMM", new Locale("tr", "TR"));
    public final static SimpleDateFormat matchTimeFormat = new SimpleDateFormat("HH:mm", new Locale("tr", "TR"));

    public SimpleFixtureRecyclerAdapter(Fragment fragment, Object... params) {
        super(fragment, params);
    }

    /**
     * Index, in the list last built by processData, of the header row whose week equals
     * activeWeek. It starts at 0 and keeps its previous value when a later call finds no matching
     * week or gets no weeks.
     */
    private int activeViewPosition = 0;

    public int getActiveViewPosition() {
        return activeViewPosition;
    }

    /**
     * Holder for a week header row; only the title text is bound.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public HeaderViewHolder(View itemView, TextView title) {
            super(itemView);
            this.title = title;
        }
    }

    /**
     * Holder for the fuller match row with logos, names, scores, date, hour and a bet button; its
     * views are reached through static getters that take the holder as an argument.
     */
    public static class RowViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView team1Logo;
        private final SimpleDraweeView team2Logo;
        private final TextView team1Name;
        private final TextView minuteOrStatus;
        private final TextView team1Score;
        private final TextView team2Score;
        private final TextView team2Name;
        private final TextView date;
        private final TextView hour;
        private final ImageButton playBetNow;

        public RowViewHolder(View itemView, SimpleDraweeView team1Logo, SimpleDraweeView team2Logo, TextView team1Name, TextView team2Name, TextView minuteOrStatus, TextView team1Score, TextView team2Score, TextView date, TextView hour, ImageButton playBetNow) {
            super(itemView);
            this.team1Logo = team1Logo;
            this.team2Logo = team2Logo;
            this.team1Name = team1Name;
            this.team2Name = team2Name;
            this.minuteOrStatus = minuteOrStatus;
            this.team1Score = team1Score;
            this.team2Score = team2Score;
            this.date = date;
            this.hour = hour;
            this.playBetNow = playBetNow;
        }

        public static TextView getDate(RowViewHolder rowViewHolder) {
            return rowViewHolder.date;
        }

        public static TextView getHour(RowViewHolder rowViewHolder) {
            return rowViewHolder.hour;
        }

        public static TextView getMinuteOrStatus(RowViewHolder rowViewHolder) {
            return rowViewHolder.minuteOrStatus;
        }

        public static ImageButton getPlayBetNow(RowViewHolder rowViewHolder) {
            return rowViewHolder.playBetNow;
        }

        public static SimpleDraweeView getTeam1Logo(RowViewHolder rowViewHolder) {
            return rowViewHolder.team1Logo;
        }

        public static TextView getTeam1Name(RowViewHolder rowViewHolder) {
            return rowViewHolder.team1Name;
        }

        public static TextView getTeam1Score(RowViewHolder rowViewHolder) {
            return rowViewHolder.team1Score;
        }

        public static SimpleDraweeView getTeam2Logo(RowViewHolder rowViewHolder) {
            return rowViewHolder.team2Logo;
        }

        public static TextView getTeam2Name(RowViewHolder rowViewHolder) {
            return rowViewHolder.team2Name;
        }

        public static TextView getTeam2Score(RowViewHolder rowViewHolder) {
            return rowViewHolder.team2Score;
        }
    }

    /**
     * Holder for the compact match row; legand is the frame whose background marks the followed
     * team's result once a match is finished, and the two buttons carry the team-name click
     * handlers.
     */
    public static class RowViewHolderCompact extends RecyclerView.ViewHolder {
        private final TextView dateOrStatus;
        private final SimpleDraweeView teamOneThumb;
        private final TextView teamOneName;
        private final Button teamOneNameButton;
        private final TextView scoreOrHour;
        private final TextView teamTwoName;
        private final Button teamTwoNameButton;
        private final SimpleDraweeView teamTwoThumb;
        private final FrameLayout legand;

        public RowViewHolderCompact(@NonNull View itemView, FrameLayout legand, TextView dateOrStatus, SimpleDraweeView teamOneThumb, TextView teamOneName, Button teamOneNameButton, TextView scoreOrHour, TextView teamTwoName, Button teamTwoNameButton, SimpleDraweeView teamTwoThumb) {
            super(itemView);
            this.legand = legand;
            this.dateOrStatus = dateOrStatus;
            this.teamOneThumb = teamOneThumb;
            this.teamOneName = teamOneName;
            this.teamOneNameButton = teamOneNameButton;
            this.scoreOrHour = scoreOrHour;
            this.teamTwoName = teamTwoName;
            this.teamTwoNameButton = teamTwoNameButton;
            this.teamTwoThumb = teamTwoThumb;
        }

        public static TextView getDateOrStatus(RowViewHolderCompact rowViewHolderCompact) {
            return rowViewHolderCompact.dateOrStatus;
        }

        public static FrameLayout getLegand(RowViewHolderCompact rowViewHolderCompact) {
            return rowViewHolderCompact.legand;
        }

        public static TextView getScoreOrHour(RowViewHolderCompact rowViewHolderCompact) {
            return rowViewHolderCompact.scoreOrHour;
        }

        public static TextView getTeamOneName(RowViewHolderCompact rowViewHolderCompact) {
            return rowViewHolderCompact.teamOneName;
        }

        public static Button getTeamOneNameButton(RowViewHolderCompact rowViewHolderCompact) {
            return rowViewHolderCompact.teamOneNameButton;
        }

        public static SimpleDraweeView getTeamOneThumb(RowViewHolderCompact rowViewHolderCompact) {
            return rowViewHolderCompact.teamOneThumb;
        }

        public static TextView getTeamTwoName(RowViewHolderCompact rowViewHolderCompact) {
            return rowViewHolderCompact.teamTwoName;
        }

        public static Button getTeamTwoNameButton(RowViewHolderCompact rowViewHolderCompact) {
            return rowViewHolderCompact.teamTwoNameButton;
        }

        public static SimpleDraweeView getTeamTwoThumb(RowViewHolderCompact rowViewHolderCompact) {
            return rowViewHolderCompact.teamTwoThumb;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The base adapter's holder is always created first and returned unchanged for its
        // predefined view types; every other view type gets a compact fixture row, inflated
        // without attaching it to the parent, as RecyclerView requires.
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);

        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        if (!isPreDefinedViewWithViewType(viewType)) {
            return onCreateSimpleFixtureCompactRowViewHolder(mInflater.inflate(R.layout.fixture_item_compact, parent, false));
        } else {
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int index) {
        // The base bind runs first; only compact rows are filled here, so other holders rely
        // entirely on the base class and the header bind.
        super.onBindViewHolder(viewHolder, index);

        if (viewHolder instanceof RowViewHolderCompact) {
            RowViewHolderCompact rowViewHolder = (RowViewHolderCompact) viewHolder;

            Object data = this.getItemData(index);

            // Tapping a team name opens the search screen for that team
            onBindSimpleFixtureCompactRowViewHolder(getContext(), rowViewHolder, data, (query) -> {
                // Each tap starts the search screen with ACTION_SEARCH and the tapped team name as
                // the SearchManager.QUERY extra, using the adapter's context.
                Intent intent = new Intent(getContext(), SearchActivity.class);
                intent.setAction(Intent.ACTION_SEARCH);
                intent.putExtra(SearchManager.QUERY, query);
                getContext().startActivity(intent);
            });
        }
    }

    /**
     * Creates holder for views for row views
     */
    public static RowViewHolder onCreateSimpleFixtureRowViewHolder(View convertView) {
        // Views are looked up by id in the inflated row; findViewById yields null for an id
        // missing from the layout, and of these only playBetNow is null-checked when binding.
        SimpleDraweeView team1Logo = convertView.findViewById(R.id.team1Logo);
        SimpleDraweeView team2Logo = convertView.findViewById(R.id.team2Logo);
        TextView team1Name = convertView.findViewById(R.id.team1Name);
        TextView team2Name = convertView.findViewById(R.id.team2Name);
        TextView team1Score = convertView.findViewById(R.id.team1Score);
        TextView minuteOrStatus = convertView.findViewById(R.id.minuteOrStatus);
        TextView team2Score = convertView.findViewById(R.id.team2Score);
        TextView date = convertView.findViewById(R.id.date);
        TextView hour = convertView.findViewById(R.id.hour);
        ImageButton playBetNow = convertView.findViewById(R.id.playBetNow);
        return new RowViewHolder(convertView, team1Logo, team2Logo, team1Name, team2Name,
                minuteOrStatus, team1Score, team2Score, date, hour, playBetNow);
    }

    public static RowViewHolderCompact onCreateSimpleFixtureCompactRowViewHolder(View convertView) {
        // Same lookup for the compact layout; none of these views are null-checked later, so the
        // layout must contain every id.
        FrameLayout legand = convertView.findViewById(R.id.legand);
        TextView dateOrStatus = convertView.findViewById(R.id.dateOrStatus);
        SimpleDraweeView teamOneThumb = convertView.findViewById(R.id.teamOneThumb);
        TextView teamOneName = convertView.findViewById(R.id.teamOneName);
        Button teamOneNameButton = convertView.findViewById(R.id.teamOneNameButton);
        TextView scoreOrHour = convertView.findViewById(R.id.scoreOrHour);
        TextView teamTwoName = convertView.findViewById(R.id.teamTwoName);
        Button teamTwoNameButton = convertView.findViewById(R.id.teamTwoNameButton);
        SimpleDraweeView teamTwoThumb = convertView.findViewById(R.id.teamTwoThumb);
        return new RowViewHolderCompact(convertView, legand, dateOrStatus, teamOneThumb, teamOneName, teamOneNameButton, scoreOrHour, teamTwoName,
                teamTwoNameButton, teamTwoThumb);
    }


    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent, int viewType, String tag) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The header layout is inflated without attaching it, and only its text view is kept.
        View view = inflater.inflate(R.layout.score_board_header, parent, false);
        TextView text = view.findViewById(R.id.text);

        return new HeaderViewHolder(view, text);
    }

    @Override
    public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder holder, int index) {
        super.onBindHeaderViewHolder(holder, index);

        Object data = this.getItemData(index);

        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder hh = (HeaderViewHolder) holder;
            // The title is the week's "hafta" value followed by ". Hafta", so a week whose hafta
            // is "12" shows "12. Hafta".
            hh.title.setText(MessageFormat.format("{0}. Hafta", JsonUtils.getString("hafta", data)));
        }
    }

    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        ItemList items = new ItemList();

        // A missing or empty "weeks" list yields an empty ItemList and leaves activeViewPosition
        // unchanged.
        if (JsonUtils.getList("weeks", obj) == null || JsonUtils.getList("weeks", obj).isEmpty()) {
            return items;
        }

        String activeWeek = JsonUtils.getString("activeWeek", obj);

        // Each week becomes a header row followed by its matches
        for (Object week : JsonUtils.getList("weeks", obj)) {
            String hafta = JsonUtils.getString("hafta", week);

            // The comparison ignores case, and items.size() is read before the header is added, so
            // the stored index is that of the header. Example: weeks with 3 and 2 matches where
            // the second is active give headers at 0 and 4, so activeViewPosition becomes 4.
            if (activeWeek != null && activeWeek.equalsIgnoreCase(hafta)) {
                activeViewPosition = items.size();
            }

            // The matches are read before the key is removed; the week map is then changed in
            // place, so the caller's object loses "matches" and is tagged as a HEADER_0 row.
            ItemList matches = JsonUtils.getList("matches", week);
            ((Map) week).remove("matches");
            ((Map) week).put("ItemViewType", "HEADER_0");
            items.add((Map<String, Object>) week);
            // The week's matches follow its header directly, keeping each week's rows contiguous.
            items.appendAll(matches);
        }

        return items;
    }

    @Override
    public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> tClass) {
        // Only compact match rows take part in background alternation; header rows keep their own
        // background.
        return tClass.equals(RowViewHolderCompact.class);
    }

    public static void onBindSimpleFixtureRowViewHolder(@NonNull RowViewHolder viewHolder, Object data) {
        // Without a listener the bet button is left with no click handler.
        onBindSimpleFixtureRowViewHolder(viewHolder, data, null);
    }

    public static void onBindSimpleFixtureCompactRowViewHolder(@NonNull Context context, @NonNull RowViewHolderCompact viewHolder, Object data) {
        // Without a listener the team-name buttons are left with no click handler.
        onBindSimpleFixtureCompactRowViewHolder(context, viewHolder, data, null);
    }

    public static void onBindSimpleFixtureRowViewHolder(@NonNull RowViewHolder viewHolder, Object data, @Nullable StringConsumer listener) {
        {
            // Each logo is loaded from the "96x96" entry of its "logo1" or "logo2" object.
            Object dataMap = JsonUtils.getObject("logo1", data);

            String thumb = JsonUtils.getString("96x96", dataMap);

            viewHolder.team1Logo.setImageURI(thumb);
        }

        {
            Object dataMap = JsonUtils.getObject("logo2", data);

            String thumb = JsonUtils.getString("96x96", dataMap);

            viewHolder.team2Logo.setImageURI(thumb);
        }

        {
            String text = JsonUtils.getString("team1", data);

            viewHolder.team1Name.setText(text);
        }

        {
            String text = JsonUtils.getString("team2", data);

            viewHolder.team2Name.setText(text);
        }

        // The match counts as started when "matchIsStarted" equals "Y" or "1", ignoring case; any
        // other value shows kickoff time instead of the score.
        boolean matchIsStarted = JsonUtils.getString("matchIsStarted", data).equalsIgnoreCase("Y") || JsonUtils.getString("matchIsStarted", data).equalsIgnoreCase("1");
        String statusText = JsonUtils.getString("statusText", data);

        if (matchIsStarted) {
            // Date and hour are cleared so a recycled row does not keep an earlier match's
            // kickoff.
            viewHolder.date.setText(null);
            viewHolder.hour.setText(null);

            String score1 = JsonUtils.getString("score1", data);
            String score2 = JsonUtils.getString("score2", data);
            String minute = JsonUtils.getString("minute", data);

            viewHolder.team1Score.setText(score1);
            viewHolder.team2Score.setText(score2);

            int redColor = ColorResolver.getInstance().getColor(2131101093, null);
            int grayColor = ColorResolver.getInstance().getColor(2131101094, null);

            // Integer.MIN_VALUE marks "scores not comparable"; compareTo on Integer returns only
            // -1, 0 or 1, so the marker cannot collide. A string such as "99999999999" passes the
            // regex but makes Integer.valueOf throw, which lands on the same marker.
            int result = Integer.MIN_VALUE;
            try {
                result = score1 != null && score1.matches("-?\\d+") && score2 != null && score2.matches("-?\\d+") ? Integer.valueOf(score1).compareTo(Integer.valueOf(score2)) : Integer.MIN_VALUE;
            } catch (NumberFormatException ignore) {
                result = Integer.MIN_VALUE;
            }

            if (result != Integer.MIN_VALUE) {
                // With score1 "2" and score2 "1" the result is 1, so team1's score takes grayColor
                // and team2's takes redColor; a tie or non-numeric scores give both redColor.
                if (result > 0) {
                    viewHolder.team1Score.setTextColor(grayColor);
                    viewHolder.team2Score.setTextColor(redColor);
                } else if (result < 0) {
                    viewHolder.team1Score.setTextColor(redColor);
                    viewHolder.team2Score.setTextColor(grayColor);
                } else {
                    viewHolder.team1Score.setTextColor(redColor);
                    viewHolder.team2Score.setTextColor(redColor);
                }
            } else {
                viewHolder.team1Score.setTextColor(redColor);
                viewHolder.team2Score.setTextColor(redColor);
            }

            // A non-empty statusText wins over the minute; otherwise minute "45" shows as "45'"
            // and a missing minute shows nothing.
            if (statusText != null && !statusText.isEmpty()) {
                viewHolder.minuteOrStatus.setText(statusText);
            } else {
                viewHolder.minuteOrStatus.setText(minute == null ? "" : minute + "'");
            }
        } else {
            // Scores are cleared so a not-yet-started match shows no leftover numbers from a
            // recycled row.
            viewHolder.team1Score.setText(null);
            viewHolder.team2Score.setText(null);

            // The placeholders stay when the date is missing, since it is then parsed as "" and
            // fails, or when it does not match readFormat's pattern.
            String d = "??:??:????";
            String h = "??:??";
            String date = JsonUtils.getString("date", data);

            try {
                Date theDate = readFormat.parse(date == null ? "" : date);

                h = matchTimeFormat.format(theDate);
                d = matchDateFormat.format(theDate);
            } catch (ParseException e) {
                // keep the placeholder date and time
            }

            // A null statusText is switched on as ""; "ERT" shows the status and blanks both date
            // and hour, while any other value clears the status text.
            switch (statusText != null ? statusText : "") {
                case "ERT":
                    viewHolder.minuteOrStatus.setText(statusText);
                    h = null;
                    d = null;
                    break;

                default:
                    viewHolder.minuteOrStatus.setText(null);
                    break;
            }

            viewHolder.hour.setText(h);
            viewHolder.date.setText(d);
        }

        {
            // The old listener is removed first so a recycled row never opens another match's
            // link.
            if (viewHolder.playBetNow != null) {
                viewHolder.playBetNow.setOnClickListener(null);
            }
            Object iddaaInfo = JsonUtils.getObject("iddaa", data);
            if (iddaaInfo != null) {
                Object iddaaUrl = JsonUtils.getObject("url", iddaaInfo);
                if (iddaaUrl != null) {
                    String playBetNowMUrl = JsonUtils.getString("m", iddaaUrl);
                    // A click handler is set only when iddaa.url.m is a non-empty string and a
                    // listener was given; the listener receives that URL.
                    if (playBetNowMUrl != null && !playBetNowMUrl.isEmpty()) {
                        if (viewHolder.playBetNow != null && listener != null) {
                            viewHolder.playBetNow.setOnClickListener((_v) -> {
                                listener.accept(playBetNowMUrl);
                            });
                        }
                    }
                }
            }
        }
    }

    public static void onBindSimpleFixtureCompactRowViewHolder(@NonNull Context context, @NonNull RowViewHolderCompact viewHolder, Object data, @Nullable StringConsumer listener) {
        // The background is reset to 0 because only finished matches set it again below, and
        // recycled rows would otherwise keep a previous result.
        viewHolder.legand.setBackgroundColor(0);

        {
            Object dataMap = JsonUtils.getObject("logo1", data);

            String thumb = JsonUtils.getString("96x96", dataMap);

            viewHolder.teamOneThumb.setImageURI(thumb);
        }

        {
            Object dataMap = JsonUtils.getObject("logo2", data);

            String thumb = JsonUtils.getString("96x96", dataMap);

            viewHolder.teamTwoThumb.setImageURI(thumb);
        }

        {
            String text = JsonUtils.getString("team1", data);

            // The button's old handler is dropped, then one is set only for a non-empty name and a
            // present listener, capturing this row's name.
            viewHolder.teamOneNameButton.setOnClickListener(null);
            if (text != null && !text.isEmpty() && listener != null) {
                viewHolder.teamOneNameButton.setOnClickListener((v) -> listener.accept(text));
            }

            viewHolder.teamOneName.setText(text);
        }

        {
            String text = JsonUtils.getString("team2", data);

            // Same reset-then-set rule for the second team's button.
            viewHolder.teamTwoNameButton.setOnClickListener(null);
            if (text != null && !text.isEmpty() && listener != null) {
                viewHolder.teamTwoNameButton.setOnClickListener((v) -> listener.accept(text));
            }

            viewHolder.teamTwoName.setText(text);
        }
        boolean matchIsStarted = JsonUtils.getString("matchIsStarted", data).equalsIgnoreCase("Y") || JsonUtils.getString("matchIsStarted", data).equalsIgnoreCase("1");
        boolean matchIsFinished = JsonUtils.getString("matchIsFinished", data).equalsIgnoreCase("Y") || JsonUtils.getString("matchIsFinished", data).equalsIgnoreCase("1");
        // Absent values are read with the given fallbacks: "?" for statusText and "-" for each
        // score.
        String statusText = JsonUtils.getStringOrDefault("statusText", data, "?");
        String score1 = JsonUtils.getStringOrDefault("score1", data, "-");
        String score2 = JsonUtils.getStringOrDefault("score2", data, "-");

        if (matchIsStarted) {
            // Scores "2" and "1" show "2-1"; with both scores absent the text becomes "---".
            viewHolder.scoreOrHour.setText(MessageFormat.format("{0}-{1}", score1, score2));

            // The minute, with "?" as its fallback, is shown only when statusText is empty; any
            // other statusText, including the "?" fallback, is shown instead.
            if (statusText.isEmpty()) {
                viewHolder.dateOrStatus.setText(JsonUtils.getStringOrDefault("minute", data, "?"));
            } else {
                viewHolder.dateOrStatus.setText(statusText);
            }
        } else {
            String d = "?? ???";
            String h = "??:??";

            // For "ERT" the hour area shows "?-?", the date area shows the status itself, and the
            // date field is never parsed.
            switch (statusText) {
                case "ERT":
                    h = "?-?";
                    d = statusText;
                    break;

                default:
                    String date = JsonUtils.getString("date", data);

                    try {
                        Date theDate = readFormat.parse(date == null ? "" : date);

                        // Hour and compact date replace the placeholders only after a successful
                        // parse; a failed parse keeps "??:??" and "?? ???".
                        if (theDate != null) {
                            h = matchTimeFormat.format(theDate);
                            d = matchDateCompactFormat.format(theDate);
                        }
                    } catch (ParseException e) {
                        // keep the placeholder date and time
                    }

                    break;
            }

            viewHolder.scoreOrHour.setText(h);
            viewHolder.dateOrStatus.setText(d);
        }

        // Finished matches of the followed team are marked as draw, win or loss
        if (matchIsFinished) {
            // The followed team's id decides whether this finished match gets a result mark at
            // all.
            String teamId = TeamFollowManager.getInstance().getTeamId();

            String team1Id = JsonUtils.getString("team1Id", data);
            String team2Id = JsonUtils.getString("team2Id", data);

            int legandRes = 0;

            // Ids are matched ignoring case and team1 is checked first. Example: followed team
            // equals team2Id with scores "1" and "3" gives s2 > s1, the same value as a team1 win;
            // scores left at the "-" fallback fail to parse and give 0.
            if (teamId != null && (teamId.equalsIgnoreCase(team1Id) || teamId.equalsIgnoreCase(team2Id))) {
                try {
                    int s1 = Integer.parseInt(score1);
                    int s2 = Integer.parseInt(score2);

                    if (s1 == s2) {
                        legandRes = 2131099695;
                    } else if (teamId.equalsIgnoreCase(team1Id)) {
                        if (s1 > s2) {
                            legandRes = 2131099686;
                        } else {
                            legandRes = 2131099691;
                        }
                    } else if (teamId.equalsIgnoreCase(team2Id)) {
                        if (s2 > s1) {
                            legandRes = 2131099686;
                        } else {
                            legandRes = 2131099691;
                        }
                    }
                } catch (NumberFormatException ignore) {
                    legandRes = 0;
                }
            } else {
                legandRes = 0;
            }

            int color = 0;

            // A value is looked up only for a non-zero result; a missing resource falls back to 0.
            if (legandRes != 0) {
                try {
                    color = DrawableHelper.getColor(context, legandRes);
                } catch (Resources.NotFoundException r) {
                    color = 0;
                }
            }

            // A color of 0 is fully transparent, so unrelated or unparseable matches show no mark.
            viewHolder.legand.setBackgroundColor(color);
        }
    }
}
