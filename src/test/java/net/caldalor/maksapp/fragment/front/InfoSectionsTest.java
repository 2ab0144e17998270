package net.caldalor.maksapp.fragment.front;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDateTime;
import java.util.List;

import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.helpers.TodayOnTvStore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import preferences.LaunchPreferences;

/** The drawer's transfer room, TV guide and fan token sections show the backend's notes, programmes and tokens. */
@RunWith(RobolectricTestRunner.class)
public class InfoSectionsTest {

    private static final String REMINDERS = "SELECTED_TODAY_ON_TV_PROGRAMS";

    AppLauncher launcher;

    @Before
    public void start() throws Exception {
        launcher = new AppLauncher();
    }

    @After
    public void close() {
        launcher.close();
    }

    /** The transfer notes are listed newest first under the live header, with their hour and text. */
    @Test
    public void transferRoomListsTheNotes() {
        launcher.launch("maksapp://menu/transfer_room");
        String texts = String.join("\n", launcher.visibleTexts());
        assertTrue(texts, texts.contains("CANLI TRANSFER ODASI\n11:20\nKartal SK, Bordo Mavi'nin orta sahası Yusuf Kaplan ile prensipte anlaştı.\n09:05"));
    }

    /**
     * Today's programmes are listed by hour; a programme's reminder is kept over a restart, while one older than two
     * days is dropped when the app starts.
     */
    @Test
    public void tvRemindersAreKeptAndExpiredOnesDropped() throws Exception {
        String threeDaysAgo = LocalDateTime.now().minusDays(3).withNano(0).toString().replace('T', ' ');
        LaunchPreferences.getInstance().putString(REMINDERS, "[{\"id\":\"7000\",\"raw_date\":\"" + threeDaysAgo + "\"}]", 0);

        ContainerActivity activity = launcher.launch("maksapp://menu/today_on_tv");
        assertEquals("[]", LaunchPreferences.getInstance().getString(REMINDERS, null));
        assertTrue(launcher.visibleTexts().containsAll(List.of("00:00", "Ova Spor - Kanarya Spor", "12:30", "Haftanın Özeti", "Spor 2")));

        // The banner, the header, then the programmes: the second one is "Haftanın Özeti".
        Switch reminder = reminderSwitch(activity, 3);
        assertFalse(reminder.isChecked());
        reminder.performClick();
        assertTrue(LaunchPreferences.getInstance().getString(REMINDERS, null).contains("\"id\":\"7102\""));

        launcher.close();
        TodayOnTvStore.instance = null;
        launcher = new AppLauncher();
        activity = launcher.launch("maksapp://menu/today_on_tv");
        assertTrue(reminderSwitch(activity, 3).isChecked());
        assertFalse(reminderSwitch(activity, 4).isChecked());
    }

    /** The fan tokens show their prices; a tapped token opens its page in the browser. */
    @Test
    public void fanTokensOpenTheirPage() {
        ContainerActivity activity = launcher.launch("maksapp://menu/fan_tokens");
        assertTrue(launcher.visibleTexts().containsAll(List.of("SATIN AL (12,40₺)", "SATIN AL (3,95₺)")));

        RecyclerView list = activity.getCurrentFragment(R.id.container_id).getView().findViewById(R.id.recycler);
        TeamPlayersTest.tap(list, list.findViewHolderForAdapterPosition(2).itemView);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.fantoken.example/token/ASL", browser.getDataString());
    }

    private static Switch reminderSwitch(ContainerActivity activity, int position) {
        RecyclerView list = activity.getCurrentFragment(R.id.container_id).getView().findViewById(R.id.recycler);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.toggleSwitch);
    }
}
