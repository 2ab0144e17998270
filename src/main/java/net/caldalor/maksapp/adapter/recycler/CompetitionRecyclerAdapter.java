/*
 * Builds a RecyclerView for a competition screen with four row kinds: a ticket row, a prize image,
 * a lucky-wheel image with a countdown, and event-progress rows with milestone steps. Callers pass
 * raw response objects to setCompetitionTicketsData or setCompetitionGeneralData, which hand them
 * to setData per section id. processData turns each section's part of the response into an
 * ItemList. onCreateViewHolder maps view-type strings to holders, and onBindViewHolder sends each
 * holder to a static bind helper by its class. Two optional click listeners taken from the
 * constructor are shared by the ticket and event-progress rows, and the CompetitionManager
 * singleton carries the wheel countdown from preProcessData to the lucky-wheel bind.
 */
package net.caldalor.maksapp.adapter.recycler;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shuhart.stepview.StepView;

import competition.CompetitionHost;

import data.DataMap;
import model.ItemList;

import section.Section;

import json.JsonUtils;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.adapter.recycler.dedicated.AdmostRecyclerAdapter;
import net.caldalor.maksapp.adapter.recycler.view.holder.EventVisualizerViewHolder;
import net.caldalor.maksapp.adapter.recycler.view.holder.TicketRowViewHolder;
import net.caldalor.maksapp.fragment.dedicated.front.MemberFragment;
import net.caldalor.maksapp.helpers.AuthManager;
import net.caldalor.maksapp.manager.CompetitionManager;

/**
 * Holder creation and binding live in static helpers that take all their inputs as arguments, so
 * they read no adapter state except what the overrides pass in.
 */
public class CompetitionRecyclerAdapter extends AdmostRecyclerAdapter {
    /**
     * processData writes this string into the ticket map under "ItemViewType". The three view-type
     * strings after it must also appear both in getItemViewTypes and in the onCreateViewHolder
     * switch.
     */
    public static final String TICKET_VIEW_TYPE = "competition_ticket";
    public static final String EVENT_PROGRESS_VIEW_TYPE = "event_progress";
    /**
     * Section ids are matched by processData and preProcessData and passed to setData.
     * getOrderedSections builds one Section for each of them.
     */
    public static final int SECTION_TICKET = 0;
    public static final int SECTION_PRIZE = 1;
    public static final int SECTION_LUCKY_WHEEL = 2;
    public static final int SECTION_EVENT_PROGRESS = 3;
    public static final String EVENT_VISUALIZER_VIEW_TYPE = "competition_event_visualizer";
    public static final String LUCKY_WHEEL_VIEW_TYPE = "luckyWheel";
    public static final String PRIZE_VIEW_TYPE = "prize";
    /**
     * These are positions in the constructor's varargs, not view types, so the info listener goes
     * first and the convert listener second.
     */
    public static final int TICKET_INFORMATION_BUTTON_ON_CLICK_LISTENER_PARAM_ORDER = 0;
    public static final int CONVERT_TO_TICKET_BUTTON_ON_CLICK_LISTENER_PARAM_ORDER = 1;
    /**
     * Both listeners stay null when not supplied. A null info listener is still set on the button.
     * A null convert listener makes the ticket row fall back to its own handler, while the
     * event-progress row sets the null as is.
     */
    private View.OnClickListener ticketInformationOnClickListener = null;
    private View.OnClickListener convertTicketOnClickListener = null;

    /**
     * All params go to the super constructor first and are then inspected. A slot that is missing
     * or not an OnClickListener leaves its field null. For example, (fragment, infoListener) sets
     * only the first field, and (fragment, null, convertListener) sets only the second.
     */
    public CompetitionRecyclerAdapter(Fragment fragment, Object... params) {
        super(fragment, params);
        // Varargs arrive as null only when a caller passes an explicit null array.
        if (params != null) {
            if (params.length > TICKET_INFORMATION_BUTTON_ON_CLICK_LISTENER_PARAM_ORDER) {
                Object ticketInformationOnClickListenerCandidate = params[TICKET_INFORMATION_BUTTON_ON_CLICK_LISTENER_PARAM_ORDER];
                if (ticketInformationOnClickListenerCandidate instanceof View.OnClickListener) {
                    ticketInformationOnClickListener = (View.OnClickListener) ticketInformationOnClickListenerCandidate;
                }
            }
            if (params.length > CONVERT_TO_TICKET_BUTTON_ON_CLICK_LISTENER_PARAM_ORDER) {
                Object convertTicketOnClickListenerCandidate = params[CONVERT_TO_TICKET_BUTTON_ON_CLICK_LISTENER_PARAM_ORDER];
                if (convertTicketOnClickListenerCandidate instanceof View.OnClickListener) {
                    convertTicketOnClickListener = (View.OnClickListener) convertTicketOnClickListenerCandidate;
                }
            }
        }
    }

    /**
     * The view state is chosen only from sign-in status. ANONYMOUS is the default and switches to
     * MEMBER when signed in. If AuthManager.getInstance() returns null nothing is bound, so a
     * recycled holder keeps its previous content.
     */
    public static void onBindTicketRowViewHolder(TicketRowViewHolder viewHolder, Object data, CompetitionHost competitionHost, View.OnClickListener ticketInformationOnClickListener, View.OnClickListener convertTicketOnClickListener) {
        AuthManager authManager = AuthManager.getInstance();
        if (authManager != null) {
            TicketRowViewHolder.TicketViewState ticketViewState = TicketRowViewHolder.TicketViewState.ANONYMOUS;
            if (authManager.isSignedIn()) {
                ticketViewState = TicketRowViewHolder.TicketViewState.MEMBER;
            }

            // The holder gets its state before any fields are filled, so that the per-state views
            // below match it.
            viewHolder.setViewState(ticketViewState);

            viewHolder.ticketsInformation.setOnClickListener(ticketInformationOnClickListener);

            switch (ticketViewState) {
                case ANONYMOUS: {
                    // The sign-in button is wired only when a host is present. Without one, a
                    // recycled holder keeps whatever listener it was given on an earlier bind.
                    viewHolder.avatar.setImageResource(2131231213);
                    if (competitionHost != null) {
                        viewHolder.signInAndUpButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                competitionHost.startLoginProcessWithRequestCode(2311);
                            }
                        });
                    }

                }
                break;
                case MEMBER: {
                    // User fields are requested with their expected class and then cast, so the
                    // stored types must match Uri and String.
                    Uri profilePhotoUri = (Uri) authManager.getUserField(AuthManager.UserField.PHOTO_URL, Uri.class);

                    viewHolder.avatar.setImageURI(profilePhotoUri);

                    CharSequence nickname = (CharSequence) authManager.getUserField(AuthManager.UserField.NICKNAME, String.class);
                    viewHolder.nickname.setText(nickname);

                    // Missing keys fall back to 0 here, so a member with no score data shows "0"
                    // and "000".
                    int points = JsonUtils.getInt("point", data, 0);
                    viewHolder.points.setText(String.valueOf(points));

                    int totalTickets = JsonUtils.getInt("total_ticket", data, 0);
                    // Pads to at least three digits: 7 becomes "007" and 42 becomes "042", while
                    // 1234 stays "1234" because wider values are not cut.
                    viewHolder.totalTickets.setText(String.format(Locale.getDefault(), "%03d", totalTickets));

                    // The fallback looks up the CompetitionManager singleton when the button is
                    // clicked, not at bind time, and does nothing if it is null.
                    if (convertTicketOnClickListener == null) {
                        viewHolder.convertToTickets.setOnClickListener((view) -> {
                                    CompetitionManager cm = CompetitionManager.getInstance();
                                    if (cm != null) {
                                        cm.sendConvertPointsToTicket();
                                    }
                                }
                        );
                    } else {
                        viewHolder.convertToTickets.setOnClickListener(convertTicketOnClickListener);
                    }

                }
                break;
            }
        }
    }

    /**
     * Views are looked up in one order but passed in another, so the constructor call must follow
     * TicketRowViewHolder's parameter order. attachToRoot is false because RecyclerView attaches
     * the row itself.
     */
    public static RecyclerView.ViewHolder onCreateTicketRowViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(2131558841, parent, false);

        SimpleDraweeView avatar = itemView.findViewById(R.id.avatar);
        TextView nickname = itemView.findViewById(R.id.nickname);
        TextView totalTicketsTitle = itemView.findViewById(R.id.totalTicketsTitle);
        TextView points = itemView.findViewById(2131362992);
        TextView totalTickets = itemView.findViewById(R.id.totalTickets);
        Button signInAndUp = itemView.findViewById(R.id.signInAndUp);
        Button ticketsInformation = itemView.findViewById(R.id.ticketsInformation);
        TextView currentTicketTimeLeftReadyTitle = itemView.findViewById(R.id.currentTicketTimeLeftReadyTitle);
        Button convertToTickets = itemView.findViewById(R.id.convertToTickets);

        return new TicketRowViewHolder(itemView, avatar, currentTicketTimeLeftReadyTitle, nickname, totalTicketsTitle, points, signInAndUp, convertToTickets, totalTickets, ticketsInformation);
    }

    /**
     * The holder's PrizeImageType picks the key: NORMAL reads "imageUrl" and MINI reads
     * "imageUrl_mini". A missing or empty URL leaves the image untouched, so a recycled holder can
     * still show an earlier image.
     */
    public static void onBindPrizeRowViewHolder(PrizeRowViewHolder viewHolder, Object data) {
        String imageKey = null;
        switch (viewHolder.type) {
            case NORMAL:
                imageKey = "imageUrl";
                break;
            case MINI:
                imageKey = "imageUrl_mini";
                break;
        }
        if (imageKey != null) {
            String imageUrl = JsonUtils.getString(imageKey, data);
            if (imageUrl != null && !imageUrl.isEmpty()) {
                viewHolder.image.setImageURI(imageUrl);
            }
        }
    }

    public static RecyclerView.ViewHolder onCreatePrizeRowViewHolder(LayoutInflater inflater, int layoutResId, ViewGroup parent, PrizeRowViewHolder.PrizeImageType prizeImageType) {
        View itemView = inflater.inflate(layoutResId, parent, false);

        SimpleDraweeView image = itemView.findViewById(R.id.image);

        return new PrizeRowViewHolder(itemView, prizeImageType, image);
    }

    /**
     * The wheel image follows the same rule as the prize image: it is set only for a non-empty
     * URL.
     */
    public static void onBindLuckyWheelRowViewHolder(LuckyWheelRowViewHolder viewHolder, Object data) {
        String imageUrl = JsonUtils.getString("luckyWheelImageUrl", data);
        if (imageUrl != null && !imageUrl.isEmpty()) {
            viewHolder.luckyWheelImageView.setImageURI(imageUrl);
        }

        // The remaining seconds come from the countdown that preProcessData started. Multiplying
        // by the long literal keeps the product in long milliseconds, so 90 seconds becomes 90000.
        viewHolder.countDownToWheelAvailability.f(CompetitionManager.getInstance().getRemainingSeconds() * 1000L);
    }

    /**
     * The wheel image is looked up by R.id.image, the same id the prize layout uses.
     */
    public static RecyclerView.ViewHolder onCreateCompetitionLuckyWheelRowViewHolder(LayoutInflater inflater, int layoutResId, ViewGroup parent) {
        View itemView = inflater.inflate(layoutResId, parent, false);

        SimpleDraweeView luckyWheelImageView = itemView.findViewById(R.id.image);
        CountdownView countDownToWheelAvailability = itemView.findViewById(R.id.countDownToWheelAvailability);

        return new LuckyWheelRowViewHolder(itemView, luckyWheelImageView, countDownToWheelAvailability);
    }

    /**
     * This holder carries only a progress bar, taken from a fixed layout.
     */
    public static RecyclerView.ViewHolder onCreateEventVisualizerRowViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(2131558832, parent, false);

        ProgressBar progressBar = itemView.findViewById(R.id.progressBar);

        return new EventVisualizerViewHolder(itemView, progressBar);
    }

    /**
     * The item data is ignored, and each bind starts the visualizer with repeat on.
     */
    public static void onBindEventVisualizerRowViewHolder(EventVisualizerViewHolder viewHolder, Object data) {
        final boolean repeat = true;
        viewHolder.startVisualizer(repeat);
    }

    public static RecyclerView.ViewHolder onCreateEventProgressRowViewHolder(LayoutInflater inflater, int layoutResId, ViewGroup parent) {
        View itemView = inflater.inflate(layoutResId, parent, false);

        ImageView icon = itemView.findViewById(R.id.icon);
        TextView title = itemView.findViewById(R.id.title);
        TextView points = itemView.findViewById(R.id.points);
        Button convertToTicket = itemView.findViewById(R.id.convertToTicket);
        StepView milestonesFirstLine = itemView.findViewById(R.id.milestonesFirstLine);
        StepView milestonesSecondLine = itemView.findViewById(R.id.milestonesSecondLine);

        return new EventProgressRowViewHolder(itemView, icon, title, points, convertToTicket, milestonesFirstLine, milestonesSecondLine);
    }

    /**
     * The convert listener is set as given, even when null. The type string selects both
     * background and icon, and Integer.MIN_VALUE from the lookups means an unknown type that
     * leaves the previous resources in place.
     */
    public static void onBindEventProgressRowViewHolder(EventProgressRowViewHolder viewHolder, Object data, View.OnClickListener convertTicketOnClickListener) {
        viewHolder.convertToTicket.setOnClickListener(convertTicketOnClickListener);
        String type = JsonUtils.getString("type", data);
        if(type != null && !type.isEmpty()){
            int itemViewBgResId = getCompetitionProgressItemViewBgResId(type);
            if(itemViewBgResId != Integer.MIN_VALUE){
                viewHolder.itemView.setBackgroundResource(itemViewBgResId);
            }

            int iconResId = getCompetitionProgressIconResId(type);
            if(iconResId != Integer.MIN_VALUE){
                viewHolder.icon.setImageResource(iconResId);
            }
        }

        String title = JsonUtils.getString("title", data);
        viewHolder.title.setText(title);

        int point = JsonUtils.getInt("point", data);
        viewHolder.points.setText(String.valueOf(point));

        // Milestone counts are read without a default, unlike the ticket row's point values.
        int totalMilestones = JsonUtils.getInt("totalMilestones", data);

        int achivedMilestones = JsonUtils.getInt("achivedMilestones", data);

        StepView milestonesFirstLine = viewHolder.milestonesFirstLine;
        StepView milestonesSecondLine = viewHolder.milestonesSecondLine;
        // Layouts without a second StepView put every milestone on the first line.
        if (milestonesSecondLine != null) {
            // The first line holds up to five milestones, the rest go to the second line
            int totalMilestonesFirstLine = Math.min(5, totalMilestones);

            // Example: with 8 total and 6 achieved, the first line gets 5 steps and the second
            // line is shown with 3. Since 6 > 5, the first line is marked full with (5, 5) and the
            // second with (1, 3). With 8 total and 3 achieved, only the first line is marked, with
            // (3, 5).
            milestonesSecondLine.setVisibility(totalMilestones > totalMilestonesFirstLine ? View.VISIBLE : View.GONE);

            setTotalMilestones(milestonesFirstLine, totalMilestonesFirstLine);

            int totalMilestonesSecondLine = totalMilestones - totalMilestonesFirstLine;
            // This goes negative when achieved is at most the first-line count, but it is used
            // only in the branch where achieved exceeds that count.
            int achivedMilestonesSecondLine = achivedMilestones - totalMilestonesFirstLine;

            // With 5 or fewer milestones this asks for zero steps on the hidden second line.
            setTotalMilestones(milestonesSecondLine, totalMilestonesSecondLine);

            if (achivedMilestones > totalMilestonesFirstLine) {
                markAchievedMilestones(milestonesFirstLine, totalMilestonesFirstLine, totalMilestonesFirstLine);
                markAchievedMilestones(milestonesSecondLine, achivedMilestonesSecondLine, totalMilestonesSecondLine);
            } else {
                markAchievedMilestones(milestonesFirstLine, achivedMilestones, totalMilestonesFirstLine);
            }
        } else {
            setTotalMilestones(milestonesFirstLine, totalMilestones);
            markAchievedMilestones(milestonesFirstLine, achivedMilestones, totalMilestones);
        }
    }

    /**
     * Touches the StepView's state only when its current step count differs from the one asked
     * for, so rebinding a row with an unchanged total leaves the view alone.
     */
    private static void setTotalMilestones(StepView stepView, int totalMilestones) {
        if (stepView.getStepCount() != totalMilestones) {
            stepView.getState().d(totalMilestones).a();
        }
    }

    /**
     * It uses getStepCount() and so relies on setTotalMilestones having run first. When achieved
     * reaches the total, the index is clamped to the last step and the flag is true. Otherwise the
     * index equals the achieved count and the flag is false. For example, total 5 and achieved 5
     * give index 4 and true, while achieved 2 gives index 2 and false.
     */
    private static void markAchievedMilestones(StepView stepView, int achivedMilestones, int totalMilestones) {
        if (achivedMilestones >= totalMilestones) {
            int achievedMilestonesIndex = stepView.getStepCount() - 1;
            stepView.h0(achievedMilestonesIndex, false);
            stepView.X(true);
        } else {
            stepView.h0(achivedMilestones, false);
            stepView.X(false);
        }
    }

    /**
     * These strings are what onCreateViewHolder gets back from getItemViewTypeStringWithViewType.
     * A new row kind needs an entry here and a matching case in that switch.
     */
    @Override
    public List<String> getItemViewTypes() {
        return Arrays.asList(
                TICKET_VIEW_TYPE,
                PRIZE_VIEW_TYPE,
                LUCKY_WHEEL_VIEW_TYPE,
                EVENT_PROGRESS_VIEW_TYPE
        );
    }

    /**
     * Sections are listed in id order. The ticket section is built with setEnabled(false) and has
     * no name or tracking name, unlike the other three.
     */
    @Override
    public List<Section> getOrderedSections() {
        return Arrays.asList(
                new Section.SectionBuilder(SECTION_TICKET).setEnabled(false).build(),
                new Section.SectionBuilder(SECTION_PRIZE).setTrackingName("CompetitionPrize").setName("CompetitionPrize").build(),
                new Section.SectionBuilder(SECTION_LUCKY_WHEEL).setTrackingName("CompetitionLuckyWheel").setName("CompetitionLuckyWheel").build(),
                new Section.SectionBuilder(SECTION_EVENT_PROGRESS).setTrackingName("CompetitionEventProgress").setName("CompetitionEventProgress").build()
        );
    }

    /**
     * super runs first for every holder. Holders of classes not listed below are left to it alone.
     * The ticket row's host is taken from the fragment viewed as a MemberFragment and cast to
     * CompetitionHost.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        Object data = getItemData(position);
        if (holder instanceof TicketRowViewHolder) {
            onBindTicketRowViewHolder((TicketRowViewHolder) holder, data, (CompetitionHost) getFragmentAs(MemberFragment.class), ticketInformationOnClickListener, convertTicketOnClickListener);
        } else if (holder instanceof PrizeRowViewHolder) {
            onBindPrizeRowViewHolder((PrizeRowViewHolder) holder, data);
        } else if (holder instanceof LuckyWheelRowViewHolder) {
            onBindLuckyWheelRowViewHolder((LuckyWheelRowViewHolder) holder, data);
        } else if (holder instanceof EventProgressRowViewHolder) {
            onBindEventProgressRowViewHolder((EventProgressRowViewHolder) holder, data, convertTicketOnClickListener);
        }
    }

    /**
     * super's holder is created on every call but returned only for predefined view types or
     * strings that match no case. Each custom type inflates its own fixed layout, and prize rows
     * are always NORMAL.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder defaultHolder = super.onCreateViewHolder(parent, viewType);

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (!isPreDefinedViewWithViewType(viewType)) {
            String itemViewType = getItemViewTypeStringWithViewType(viewType);
            switch (itemViewType) {
                case TICKET_VIEW_TYPE:
                    return onCreateTicketRowViewHolder(inflater, parent);
                case PRIZE_VIEW_TYPE:
                    return onCreatePrizeRowViewHolder(inflater, 2131558835, parent, PrizeRowViewHolder.PrizeImageType.NORMAL);
                case LUCKY_WHEEL_VIEW_TYPE:
                    return onCreateCompetitionLuckyWheelRowViewHolder(inflater, 2131558833, parent);
                case EVENT_PROGRESS_VIEW_TYPE:
                    return onCreateEventProgressRowViewHolder(inflater, 2131558837, parent);
            }
        }

        return defaultHolder;
    }

    /**
     * Only a successful lucky-wheel response starts the shared countdown, which
     * onBindLuckyWheelRowViewHolder later reads. The key is read exactly as spelled,
     * "countDownToWheelAvaibility".
     */
    @Override
    public void preProcessData(Object data, Section section, boolean append, Object... customParams) {
        if (section.getId() == SECTION_LUCKY_WHEEL && JsonUtils.getBoolean("success", data)) {
            DataMap luckyWheelData = (DataMap) extractGeneralDataType(data, DataKey.LUCKY_WHEEL);
            if (luckyWheelData != null) {
                int countDownToWheelAvaibility = JsonUtils.getInt("countDownToWheelAvaibility", luckyWheelData);
                CompetitionManager.getInstance().startCountdown(countDownToWheelAvaibility);
            }
        }
    }

    /**
     * The match is case-sensitive, so "video" returns Integer.MIN_VALUE, the value callers treat
     * as "no icon".
     */
    public static int getCompetitionProgressIconResId(@NonNull String type) {
        switch (type) {
            case "Video":
                return 2131231216;
            case "Comment":
                return 2131231214;
            case "News":
                return 2131231215;
            default:
                return Integer.MIN_VALUE;
        }
    }

    /**
     * This follows the same type strings and sentinel as the icon lookup, so a new type needs an
     * entry in both.
     */
    public static int getCompetitionProgressItemViewBgResId(@NonNull String type) {
        switch (type) {
            case "Video":
                return 2131231589;
            case "Comment":
                return 2131231585;
            case "News":
                return 2131231588;
            default:
                return Integer.MIN_VALUE;
        }
    }

    /**
     * Each section returns its own ItemList. The method returns null for null input, a response
     * without "success", missing section data, an empty ticket map or an empty types list, and for
     * unknown section ids.
     */
    @Override
    public ItemList processData(Object obj, Section section, boolean isAddData, Object... adapterParams) {
        if (obj != null) {
            switch (section.getId()) {
                case SECTION_TICKET: {
                    // The ticket map is read with a null key and tagged in place with
                    // "ItemViewType", which makes it the single ticket row.
                    AbstractMap ticketData = JsonUtils.getMap(null, obj);

                    if (ticketData != null && !ticketData.isEmpty()) {
                        ItemList output = new ItemList();
                        ticketData.put("ItemViewType", TICKET_VIEW_TYPE);
                        output.add(ticketData);

                        return output;
                    }
                }
                break;
                case SECTION_LUCKY_WHEEL: {
                    if (JsonUtils.getBoolean("success", obj)) {
                        // Lucky-wheel and prize data each become exactly one row and get no
                        // view-type tag here.
                        DataMap luckyWheelData = (DataMap) extractGeneralDataType(obj, DataKey.LUCKY_WHEEL);
                        if (luckyWheelData != null) {
                            ItemList output = new ItemList();
                            output.add(luckyWheelData);

                            return output;
                        }
                    }
                }
                break;
                case SECTION_PRIZE: {
                    if (JsonUtils.getBoolean("success", obj)) {
                        DataMap prizeData = (DataMap) extractGeneralDataType(obj, DataKey.PRIZE);
                        if (prizeData != null) {
                            ItemList output = new ItemList();
                            output.add(prizeData);

                            return output;
                        }
                    }
                }
                break;
                case SECTION_EVENT_PROGRESS: {
                    if (JsonUtils.getBoolean("success", obj)) {
                        // Every entry under "types" becomes its own event-progress row, in the
                        // order it appears in the response.
                        ItemList types = (ItemList) extractGeneralDataType(obj, DataKey.TYPE);
                        if (types != null && !types.isEmpty()) {
                            ItemList output = new ItemList();
                            output.appendAll(types);
                            return output;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Reads the value stored under the enum's JSON key. The caller casts the result to the type it
     * expects for that key.
     */
    public static Object extractGeneralDataType(Object data, DataKey dataKey) {
        return JsonUtils.getObject(dataKey.getDataKey(), data);
    }

    /**
     * Only the ticket section is refreshed, followed by a full-list notify.
     */
    public void setCompetitionTicketsData(Object data) {
        setData(data, SECTION_TICKET);
        notifyDataSetChanged();
    }

    /**
     * The same response object feeds three sections in turn, and each section's processData reads
     * its own key. A single notify follows all three updates.
     */
    public void setCompetitionGeneralData(Object data) {
        setData(data, SECTION_PRIZE);
        setData(data, SECTION_LUCKY_WHEEL);
        setData(data, SECTION_EVENT_PROGRESS);
        notifyDataSetChanged();
    }

    /**
     * The holders only carry views: the create helpers fill their public fields once, and the bind
     * helpers read them.
     */
    public static class EventProgressRowViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView points;
        public Button convertToTicket;
        public StepView milestonesFirstLine;
        public StepView milestonesSecondLine;

        public EventProgressRowViewHolder(@NonNull View itemView, ImageView icon, TextView title, TextView points, Button convertToTicket, StepView milestonesFirstLine, StepView milestonesSecondLine) {
            super(itemView);

            this.icon = icon;
            this.title = title;
            this.points = points;
            this.convertToTicket = convertToTicket;
            this.milestonesFirstLine = milestonesFirstLine;
            this.milestonesSecondLine = milestonesSecondLine;
        }
    }

    /**
     * The countdown view here is the one given the wheel's remaining milliseconds on each bind.
     */
    public static class LuckyWheelRowViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView luckyWheelImageView;
        public CountdownView countDownToWheelAvailability;

        public LuckyWheelRowViewHolder(@NonNull View itemView, SimpleDraweeView luckyWheelImageView, CountdownView countDownToWheelAvailability) {
            super(itemView);

            this.luckyWheelImageView = luckyWheelImageView;
            this.countDownToWheelAvailability = countDownToWheelAvailability;
        }
    }

    /**
     * The image type is fixed when the holder is created and decides which URL key every later
     * bind reads.
     */
    public static class PrizeRowViewHolder extends RecyclerView.ViewHolder {
        public PrizeImageType type;
        public SimpleDraweeView image;

        public PrizeRowViewHolder(@NonNull View itemView, PrizeImageType type, SimpleDraweeView image) {
            super(itemView);

            this.type = type;
            this.image = image;
        }

        public static enum PrizeImageType {NORMAL, MINI}
    }

    /**
     * These are JSON keys in the general competition response: "types" holds the event-progress
     * list, "luckyWheel" the wheel data and "prize" the prize data.
     */
    public static enum DataKey {
        TYPE("types"),
        LUCKY_WHEEL("luckyWheel"),
        PRIZE("prize");

        private final String dataKey;

        DataKey(String dataKey) {
            this.dataKey = dataKey;
        }

        public String getDataKey() {
            return dataKey;
        }
    }
}
