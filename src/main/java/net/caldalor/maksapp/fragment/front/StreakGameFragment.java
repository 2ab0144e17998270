/*
 * Runs the streak game screen. It loads the member's streak status and shows nickname, avatar,
 * ticket count, prize image and an explanatory text, and it lets the member convert a completed
 * streak into a ticket. Both server calls send the same StreakGameNotifier parameters and return
 * through onResponse, which tells them apart by the request tag. A successful conversion notifies
 * StreakGameNotifier and reloads the status. One specific failure message opens a form dialog
 * instead, and a successful submit of that form retries the conversion. MemberInfoListener
 * refreshes nickname and avatar when AuthManager reports member changes and after each status
 * load.
 */
package net.caldalor.maksapp.fragment.front;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;
import java.util.TreeMap;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.fcm.obsalio.MyObsalioUser;
import net.caldalor.maksapp.fragment.StreakGameFormDialogFragment;
import net.caldalor.maksapp.fragment.dedicated.front.FrontFragment;
import net.caldalor.maksapp.helpers.AuthManager;
import net.caldalor.maksapp.helpers.ContentNavigator;
import net.caldalor.maksapp.helpers.StreakGameNotifier;
import net.caldalor.mframework.manager.dialog.custom.NotificationDialogFragment;

import listener.CompetitionMemberListener;
import json.JsonUtils;
import dialog.DialogHelper;
import queue.RequestQueueManager;
import request.ApiRequest;
import app.net.ApiManager;
import callbacks.StreakGameFormListener;
import analytics.AnalyticsClickListener;

public class StreakGameFragment extends FrontFragment implements StreakGameFormListener {

    //region Static Fields

    private static final String GetStreakGameTicketCheck = "GetStreakGameTicketCheck";
    /**
     * These names are both the API names given to buildSimpleRequest and the tags that onResponse
     * switches on, so renaming one changes both.
     */
    private static final String PostStreakGameTicketConvert = "PostStreakGameTicketConvert";

    /**
     * The placeholder occurs twice in this text, and String.replace substitutes every occurrence,
     * so both places show the same number.
     */
    private static final String InformationTextWithPlaceHolder = "Fanpark’tan yeni bir etkinlik! %%_threshold_%% gün üst üste Fanpark uygulamasını kullanın, ardından bilete çevir butonuna basın ve biletiniz profilinize tanımlansın! Serinizi kaybetmemek için uygulamayı her gün kullanmalısınız! Bilete ulaştıktan sonra bunu tekrarlayın ve yeni seri ile yeni biletler elde edin, kazanma şansınızı artırın! Bilete çevir butonu %%_threshold_%% günlük seri sonrası aktif olacaktır!";
    private static final String InformationPlaceHolder = "%%_threshold_%%";

    /**
     * Used when the status response has no threshold, so the text then shows 7 in both places.
     */
    public static final Integer InformationDefaultThreshold = 7;

    //endregion Static Fields

    //region Fields

    private SimpleDraweeView avatarSimpleDrawee;
    private TextView memberNicknameTextView;
    private TextView numberOfTicketsWonTextView;
    private TextView informationTextView;
    private Button convertToTicketButton;
    private Button conditionsButton;
    private Button resultAnnouncement;
    private SimpleDraweeView prizesThumbnail;

    /**
     * Created and registered with AuthManager in addFragmentTemporaryListeners. It stays null if
     * AuthManager is unavailable, and then member info is never refreshed.
     */
    private MemberInfoListener memberHelperListener;

    //endregion Fields

    //region Event Handlers

    public class ConvertToTicketClickListener extends AnalyticsClickListener
    {

        @Override
        public String getItemName(View view) {
            return "ConvertToTicket";
        }

        @Override
        public String getEventName(View view) {
            return "ButtonTouch_StreakGame";
        }

        @Override
        public Bundle getAnalyticsBundle(View view) {

            Bundle bundle=new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"ConvertToTicket");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,"StreakGame");
            return bundle;
        }

        @Override
        public void onClick(View v) {

            // The base click handler runs first, and then the conversion request is queued.
            // updateUIAbleToConvertTicket enables this button only once the streak reaches the
            // threshold.
            super.onClick(v);

            startConvertToTicketProcedure(); //start procedure
        }
    }

    /**
     * Logs the tap and opens a fixed conditions page through ContentNavigator, with this fragment
     * as host.
     */
    public class ConditionsClickListener extends AnalyticsClickListener {

        @Override
        public String getItemName(View view) {
            return "Conditions";
        }

        @Override
        public String getEventName(View view) {
            return "ButtonTouch_StreakGame";
        }

        @Override
        public Bundle getAnalyticsBundle(View view) {

            Bundle bundle=new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"Conditions");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,"StreakGame");
            return bundle;
        }

        @Override
        public void onClick(View v) {

            super.onClick(v);

            ContentNavigator.openContent(
                    StreakGameFragment.this,
                    "https://m.fanpark.example/serioyunu/katilimkosullari.php?open_type=internal");

        }
    }

    /**
     * Follows the same pattern as the conditions button but opens a fixed results-announcement
     * page.
     */
    public class ResultAnnouncementClickListener extends AnalyticsClickListener {
        @Override
        public String getItemName(View view) {
            return "ResultAnnouncement";
        }

        @Override
        public String getEventName(View view) {
            return "ButtonTouch_StreakGame";
        }

        @Override
        public Bundle getAnalyticsBundle(View view) {

            Bundle bundle=new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"ResultAnnouncement");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,"StreakGame");
            return bundle;
        }

        @Override
        public void onClick(View v) {

            super.onClick(v);

            ContentNavigator.openContent(
                    StreakGameFragment.this,
                    "https://m.fanpark.example/serioyunu/sonuclarnezamanaciklanacak.php?open_type=internal");
        }
    }

    //endregion Event handlers

    //region Remote Processes

    private void fetchStreakGameTickets()
    {
        // The status call and the conversion call send identical parameters built by
        // StreakGameNotifier; only the API name differs.
        TreeMap<String,Object> parameters= StreakGameNotifier.buildParams();

        // The API name doubles as the tag, which routes the reply to the GetStreakGameTicketCheck
        // case in onResponse.
        ApiRequest request= ApiManager.getReadyInstance().buildSimpleRequest(GetStreakGameTicketCheck,parameters, this);

        RequestQueueManager.getInstance().add(request);

    }

    /**
     * Queues the conversion request. The convert button calls it, and onFormSuccessSubmit calls it
     * again after the member fills in the form. The reply is handled in the
     * PostStreakGameTicketConvert case.
     */
    private void startConvertToTicketProcedure()
    {
        TreeMap<String,Object> parameters= StreakGameNotifier.buildParams();

        ApiRequest request= ApiManager.getReadyInstance().buildSimpleRequest(PostStreakGameTicketConvert,parameters, this);

        RequestQueueManager.getInstance().add(request);

    }

    //endregion Remote Processes

    //region Super Class Overriden Methods

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_streak_game;
    }

    @Override
    public void addFragmentTemporaryListeners() {

        super.addFragmentTemporaryListeners();

        // Registration happens only while the field is null, so repeated calls do not add more
        // listeners to AuthManager.
        if (memberHelperListener==null)
        {
            AuthManager manager=AuthManager.getInstance();

            if (manager!=null)
            {
                memberHelperListener=new MemberInfoListener();
                manager.addLoginListener(memberHelperListener);
            }
        }

    }

    @Override
    public void removeFragmentPersistantListeners() {

        super.removeFragmentPersistantListeners();

        // Unregisters the listener. The field keeps its reference, so a later
        // addFragmentTemporaryListeners call sees it as non-null and does not register again.
        if (memberHelperListener!=null)
        {
            AuthManager manager=AuthManager.getInstance();

            if (manager!=null)
            {
                manager.removeLoginListener(memberHelperListener);
            }
        }

    }

    @Override
    public void fetchFragmentData() {

        super.fetchFragmentData();

        // The status load also triggers the member info refresh in onResponse.
        fetchStreakGameTickets();
    }

    @Override
    public void makeContentViewConnections() {

        super.makeContentViewConnections();

        // Views are looked up in the inflated fragment_streak_game layout. getView() is
        // dereferenced directly, so this must run after the view exists.
        avatarSimpleDrawee=(SimpleDraweeView) getView().findViewById(R.id.streak_game___avatar);
        memberNicknameTextView=(TextView) getView().findViewById(R.id.streak_game___member_nickname);
        numberOfTicketsWonTextView=(TextView) getView().findViewById(R.id.streak_game___number_of_tickets_won);
        informationTextView=(TextView) getView().findViewById(R.id.streak_game___information);
        convertToTicketButton=(Button) getView().findViewById(R.id.streak_game___convert_to_ticket);
        conditionsButton=(Button) getView().findViewById(R.id.streak_game_conditions);
        resultAnnouncement=(Button) getView().findViewById(R.id.streak_game_result_announcement);
        prizesThumbnail=(SimpleDraweeView) getView().findViewById(R.id.streak_game___prizes);

        // Listeners are attached after the lookup, and each button gets its own
        // analytics-reporting handler.
        convertToTicketButton.setOnClickListener(new ConvertToTicketClickListener());
        conditionsButton.setOnClickListener(new ConditionsClickListener());
        resultAnnouncement.setOnClickListener(new ResultAnnouncementClickListener());

    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {

        super.onResponse(response, tag, bodyParams, queryParams);

        // The tag is the API name given to buildSimpleRequest, so each case matches one request.
        // Any other tag matches no case and nothing is done.
        switch ((String)tag)
        {

            case PostStreakGameTicketConvert:
            {

                // The success flag chooses between the confirmation path and the error path.
                if (JsonUtils.getBoolean("success",response))
                {

                    // getInstance can return null, in which case the notification is skipped but
                    // the reload and dialog still happen.
                    StreakGameNotifier notifier= StreakGameNotifier.getInstance();

                    if (notifier!=null)
                    {
                        notifier.notifyTicketConverted();
                    }

                    fetchStreakGameTickets(); // to update number of tickets

                    // The server text is shown unchanged in an information dialog. No dialog
                    // appears when there is no message or when the fragment has no activity.
                    String message= JsonUtils.getString("message",response);

                    if (message!=null)
                    {
                        FragmentActivity activity=this.getActivity();

                        if (activity!=null)
                        {
                            NotificationDialogFragment.NotificationBuilder builder=new NotificationDialogFragment.NotificationBuilder(R.layout.dialog_notification);
                            builder.setNotificationIconDrawable(R.drawable.src_info_circle).setTitle("Bilgilendirme").setMessage(message).setPositiveButtonText("Tamam");
                            DialogHelper.showDialog(activity,builder);
                        }
                    }

                }
                else
                {

                    String message= JsonUtils.getString("message",response);

                    if (message!=null)
                    {
                        FragmentActivity activity=this.getActivity();

                        if (activity!=null)
                        {

                            // This exact server message opens the member form instead of an error
                            // dialog, and submitting the form leads back to a new conversion
                            // attempt. Every other message appears in an error dialog.
                            if (message.equals("Lütfen ilk önce üyelik bilgilerinizi doldurunuz."))
                            {
                                showStreakGameFormController();
                            }
                            else
                            {

                                NotificationDialogFragment.NotificationBuilder builder=new NotificationDialogFragment.NotificationBuilder(R.layout.dialog_notification);
                                builder.setNotificationIconDrawable(R.drawable.src_warning_triangle).setTitle("Hata").setMessage(message).setPositiveButtonText("Tamam");
                                DialogHelper.showDialog(activity,builder);
                            }

                        }

                    }

                }


            } break;

            case GetStreakGameTicketCheck:
            {

                // Nickname and avatar are refreshed with every status reply, so they show current
                // values each time the status loads.
                if (memberHelperListener!=null)
                {
                    memberHelperListener.refreshMemberInfo();
                }

                // Each helper reads its own keys from the same response: streak and threshold,
                // total_ticket, threshold, total_ticket again, and prize_url.
                updateUIAbleToConvertTicket(response);
                updateUINumberOfCurrentTickets(response);
                updateUIInformationText(response);
                updateObsalioStreakGameTickets(response);
                updateUIPrizes(response);

            } break;

        }

    }

    //endregion Super Class Overriden Methods

    //region Helper Methods

    private void updateUIAbleToConvertTicket(Object response) {

        // The button starts out disabled, so any missing value keeps it off.
        boolean enableToConvert=false;

        int streak=JsonUtils.getInt("streak",response);
        int threshold;

        // Integer.MIN_VALUE is treated as a missing key. For example, streak 7 with threshold 7
        // enables the button, while streak 6 with threshold 7, or no threshold at all, leaves it
        // disabled.
        if (streak!=Integer.MIN_VALUE)
        {
            threshold=JsonUtils.getInt("threshold",response);

            if (threshold!=Integer.MIN_VALUE && streak>=threshold)
            {
                enableToConvert=true;
            }
        }

        convertToTicketButton.setEnabled(enableToConvert);

    }

    private void updateUINumberOfCurrentTickets(Object response) {

        // A missing total_ticket shows as 0.
        numberOfTicketsWonTextView.setText(String.valueOf(JsonUtils.getInt("total_ticket",response,0)));

    }

    private void updateUIInformationText(Object response) {

        // The threshold of the answer fills the placeholder; without one the default is shown.
        int threshold=JsonUtils.getInt("threshold",response,InformationDefaultThreshold);
        informationTextView.setText(InformationTextWithPlaceHolder.replace(InformationPlaceHolder,String.valueOf(threshold)));

    }

    private void updateObsalioStreakGameTickets(Object response) {

        // Only the ticket count is set on the new user object, as a decimal string (3 becomes
        // "3"). The object then goes to the inherited updateObsalioUser.
        MyObsalioUser user=new MyObsalioUser();
        user.setStreakGameTickets(String.valueOf(JsonUtils.getInt("total_ticket",response,0)));
        updateObsalioUser(user);

    }

    private void updateUIPrizes(Object response) {

        // prize_url is read as a string and passed straight to the image view.
        prizesThumbnail.setImageURI(JsonUtils.getString("prize_url",response));

    }

    /**
     * The form dialog calls this after a successful submit, and the conversion is attempted again
     * with the same parameters.
     */
    @Override
    public void onFormSuccessSubmit() {
        startConvertToTicketProcedure();
    }

    private void showStreakGameFormController()
    {
        // This fragment is the form's listener, so the dialog reports back through
        // onFormSuccessSubmit.
        StreakGameFormDialogFragment.Builder builder=new StreakGameFormDialogFragment.Builder(R.layout.dialog_streak_game_form);
        builder.setListener(this);
        FragmentActivity activity= this.getActivityAs(FragmentActivity.class);
        DialogHelper.showDialog(activity,builder);
    }

    //endregion Helper Methods

    //region Listener Class

    public class MemberInfoListener implements CompetitionMemberListener {

        /**
         * Reads the nickname from AuthManager and shows a fixed fallback label when none is set.
         * Nothing changes when AuthManager is unavailable.
         */
        public final void updateNicknameView()
        {
            AuthManager manager=AuthManager.getInstance();

            if(manager!=null)
            {
                String nick =(String)manager.getUserField(AuthManager.UserField.NICKNAME,String.class);

                if(nick==null)
                    nick="Misafir";

                memberNicknameTextView.setText(nick);
            }
        }

        public final void updateAvatarView()
        {
            AuthManager manager=AuthManager.getInstance();

            if (manager!=null)
            {

                // The photo URL comes back as a Uri and goes straight to the avatar view.
                Uri photoUri=(Uri) manager.getUserField(AuthManager.UserField.PHOTO_URL,Uri.class);

                avatarSimpleDrawee.setImageURI(photoUri);

            }
        }

        /**
         * Both views are refreshed together, from onMemberCustomInfoChangedListener and after each
         * status response.
         */
        public void refreshMemberInfo()
        {
            updateNicknameView();
            updateAvatarView();
        }

        /**
         * Login state changes do nothing here; only member info changes refresh the views.
         */
        @Override
        public void onLoginStatusChangedListener(AuthManager.LoginState newLoginState) {

        }

        @Override
        public void onMemberCustomInfoChangedListener(AuthManager.LoginState loginState) {
            refreshMemberInfo();
        }
    }

    //endregion Listener Class
}
