package net.caldalor.maksapp.fragment.front;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import java.util.List;

import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.helpers.FirebaseIdManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The streak game from the drawer: the app's open completes a streak of the threshold, which becomes a ticket after the member's form. */
@RunWith(RobolectricTestRunner.class)
public class StreakGameTest {

    private AppLauncher launcher;

    @Before
    public void setUp() throws Exception {
        launcher = new AppLauncher();
    }

    @After
    public void tearDown() {
        launcher.close();
    }

    @Test
    public void todaysOpenCompletesASevenDayStreakThatBecomesATicketOnceTheFormIsFilled() {
        // The installation that opened the app on each of the six days before today opens it again.
        shadowOf(Looper.getMainLooper()).idle();
        FirebaseIdManager.getInstance().installationId = "seri-oyuncu";
        ContainerActivity activity = launcher.launch(null);
        activity.simulateLeftDrawerOnSingleTapUp(Uri.parse("maksapp://menu/streak_game"));
        launcher.settle();
        assertTrue(launcher.visibleTexts().toString(), launcher.visibleTexts().containsAll(List.of("Misafir", "0")));
        assertTrue(launcher.visibleTexts().stream().anyMatch(text -> text.contains("7 gün üst üste Fanpark uygulamasını kullanın")));
        assertTrue(activity.findViewById(R.id.streak_game___convert_to_ticket).isEnabled());

        launcher.tap("streak_game___convert_to_ticket");
        launcher.type("streak_game_form_dialog_name_edit_text", "Ali");
        launcher.type("streak_game_form_dialog_surname_edit_text", "Demir");
        launcher.type("streak_game_form_dialog_email_edit_text", "ali.demir@example.com");
        launcher.type("streak_game_form_dialog_phone_number_edit_text", "5051234567");
        launcher.tap("streak_game_kvkk_switch");
        launcher.tap("streak_game_kvkk_participant");
        launcher.tap("streak_game_form_dialog_positive_button");

        assertTrue(launcher.visibleTexts().toString(), launcher.visibleTexts().containsAll(List.of("1", "Seriniz bilete çevrildi. Toplam biletiniz: 1")));
        assertFalse(activity.findViewById(R.id.streak_game___convert_to_ticket).isEnabled());
    }
}
