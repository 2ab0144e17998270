/*
 * Fills a match summary header from the detail data fetched by the hosting
 * LiveCommentaryDetailActivity. It sets the team logos and names, date, score, status, a switch
 * checked when SelectedMatchesManager holds the match, and each team's recent form icons.
 * makeContentViewConnections binds the view fields, and it must run before fetchFragmentData
 * because updateUI writes to them without null checks. Outside a LiveCommentaryDetailActivity no
 * data is found and nothing is updated.
 */
package net.caldalor.maksapp.fragment.detail;

import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;

import toggle.ToggleSwitchListener;
import data.DataMap;
import model.ItemList;
import json.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.detail.LiveCommentaryDetailActivity;
import net.caldalor.maksapp.adapter.recycler.LiveScoresRecyclerAdapter;
import net.caldalor.maksapp.fragment.dedicated.front.DetailFragment;
import net.caldalor.maksapp.helpers.SelectedMatchesManager;

public class LiveCommentarySummaryFragment extends DetailFragment {
    /**
     * Shared by all instances: dates are read with seconds and written as day.month.year
     * hour:minute without seconds.
     */
    private static final SimpleDateFormat matchDateReadFormatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss", new Locale ("tr", "TR"));
    private static final SimpleDateFormat matchDateWriteFormatter = new SimpleDateFormat ("dd.MM.yyyy HH:mm",  new Locale ("tr", "TR"));
    private TextView date;
    private TextView score;
    private TextView status;
    private LinearLayout team1LastFiveMatchesContainer;
    private SimpleDraweeView team1Logo;
    private TextView team1Name;
    private LinearLayout team2LastFiveMatchesContainer;
    private SimpleDraweeView team2Logo;
    private TextView team2Name;
    private Switch toggleSwitch;

    private DataMap getGetLiveCommentaryDetailResponse() {
        if (this.getActivity() instanceof LiveCommentaryDetailActivity) {
            return ((LiveCommentaryDetailActivity)this.getActivity()).getFetchedDetailData();
        }
        return null;
    }
    /**
     * Walks every child of the container, not the list, and casts each child to TextView. Child i
     * shows result i. Children past the list's end, or all children when the list is null, are
     * cleared and made invisible (4 is View.INVISIBLE, which keeps their space). Example:
     * ["W","L"] with five children shows two icons and hides three.
     */
    private void updateLastFiveMatchesIcons(LinearLayout linearLayout, ItemList itemList) {
        for (int i = 0; i < linearLayout.getChildCount(); ++i) {
            TextView textView = (TextView)linearLayout.getChildAt(i);
            if (textView == null) continue;
            if (itemList != null && i < itemList.size()) {
                String string = (String) itemList.get(i);
                // List items are cast to String. A null item falls through to the clearing step
                // below. An unknown code reaches default and continues, leaving that view as it
                // was.
                if (string != null) {
                    // D/L/W results are shown with their Turkish initials
                    switch (string) {
                        case "D":
                            textView.setText("B");
                            // 0 is View.VISIBLE.
                            textView.setVisibility(0);
                            textView.setBackgroundColor(ContextCompat.getColor(this.getContext(), 2131099971));
                            continue;
                        case "L":
                            textView.setText("M");
                            textView.setVisibility(0);
                            textView.setBackgroundColor(ContextCompat.getColor(this.getContext(), 2131099972));
                            continue;
                        case "W":
                            textView.setText("G");
                            textView.setVisibility(0);
                            textView.setBackgroundColor(ContextCompat.getColor(this.getContext(), 2131099974));
                            continue;
                        default:
                            continue;
                    }
                }
            }
            textView.setText(null);
            textView.setBackgroundColor(ContextCompat.getColor(this.getContext(), android.R.color.transparent));
            textView.setVisibility(4);
        }
    }
    private void updateUI(Object object) {
        this.team1Logo.setImageURI(JsonUtils.getString("team1Logo", object));
        this.team2Logo.setImageURI(JsonUtils.getString("team2Logo", object));

        String matchDate = JsonUtils.getString("matchDate2", object);
        if (matchDate != null && !matchDate.isEmpty()) {
            // When the date is missing or cannot be parsed, the text keeps its previous value,
            // because parse errors are swallowed.
            try {
                Date parsedDate = matchDateReadFormatter.parse(matchDate);
                this.date.setText(matchDateWriteFormatter.format(parsedDate));
            }
            catch (Exception exception) {}
        }
        String team1Score = JsonUtils.getString("team1Score", object);
        // A missing or empty score shows "-", e.g. team1Score "2" with a null team2Score gives "2
        // -  -".
        String team1ScoreText = team1Score == null || team1Score.isEmpty() ? "-" : team1Score;
        String team2Score = JsonUtils.getString("team2Score", object);
        String team2ScoreText = team2Score != null && !team2Score.isEmpty() ? team2Score : "-";
        this.score.setText(team1ScoreText + "  -  " + team2ScoreText);
        String matchStatus = JsonUtils.getString("matchStatus", object);
        String matchMinute = JsonUtils.getString("matchMinute", object);
        // Uses matchStatus when it is non-empty, otherwise the minute with an apostrophe such as
        // "67'", otherwise empty text.
        String statusText = matchStatus == null || matchStatus.isEmpty() ? (matchMinute == null ? "" : matchMinute + "'") : matchStatus;
        this.status.setText(statusText);
        String[] teamIds = new String[]{JsonUtils.getString("team1Id", object), JsonUtils.getString("team2Id", object)};
        // 0 shows the switch and 8 (View.GONE) removes it from the layout, depending on the two
        // team ids.
        this.toggleSwitch.setVisibility(LiveScoresRecyclerAdapter.RowViewHolder.isToggleSwitchEnabled(teamIds) ? 0 : 8);
        if (this.toggleSwitch.getVisibility() == 0) {
            String matchId = JsonUtils.getString("matchId", object);
            // With a null matchId the switch keeps its previous checked state.
            if (matchId != null) {
                this.toggleSwitch.setChecked(SelectedMatchesManager.getInstance().containsMatch(matchId));
            }
            // The whole detail object is stored as the switch's tag, and a new listener is
            // attached on every update.
            this.toggleSwitch.setTag(object);
            this.toggleSwitch.setOnClickListener(new ToggleSwitchListener());
        }
        this.team1Name.setText(JsonUtils.getString("team1Name", object));
        this.team2Name.setText(JsonUtils.getString("team2Name", object));
        this.updateLastFiveMatchesIcons(this.team1LastFiveMatchesContainer, JsonUtils.getList("team1FormTable", object));
        this.updateLastFiveMatchesIcons(this.team2LastFiveMatchesContainer, JsonUtils.getList("team2FormTable", object));
    }

    @Override
    public void fetchFragmentData() {
        super.fetchFragmentData();
        DataMap map = this.getGetLiveCommentaryDetailResponse();
        // No-op until the host activity has fetched detail data.
        if (map != null) {
            this.updateUI(map);
        }
    }
    @Override
    public int getContentViewResId() {
        return 2131558552;
    }

    @Override
    public boolean isAdZoneEnabledForAdmostViews(String s) {
        return false;
    }
    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();
        // getView() must already be non-null here, so this runs only after the view is created.
        this.team1Logo = (SimpleDraweeView)this.getView().findViewById(R.id.team1Logo);
        this.team2Logo = (SimpleDraweeView)this.getView().findViewById(R.id.team2Logo);
        this.date = (TextView)this.getView().findViewById(R.id.date);
        this.score = (TextView)this.getView().findViewById(R.id.score);
        this.status = (TextView)this.getView().findViewById(R.id.status);
        this.toggleSwitch = (Switch)this.getView().findViewById(R.id.toggle_switch);
        this.team1Name = (TextView)this.getView().findViewById(R.id.team1Name);
        this.team2Name = (TextView)this.getView().findViewById(R.id.team2Name);
        this.team1LastFiveMatchesContainer = (LinearLayout)this.getView().findViewById(R.id.team1LastFiveMatchesContsinerLinearLayout);
        this.team2LastFiveMatchesContainer = (LinearLayout)this.getView().findViewById(R.id.team2LastFiveMatchesContsinerLinearLayout);
    }
}
