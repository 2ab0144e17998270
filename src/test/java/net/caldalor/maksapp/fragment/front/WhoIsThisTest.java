package net.caldalor.maksapp.fragment.front;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import json.JsonUtils;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.detail.WhoIsThisWinnersActivity;
import net.caldalor.maksapp.widgets.button.WhoIsThisAnswerButton;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The who-is-this quiz from the drawer: an answer, the winner's form, and the past winners. */
@RunWith(RobolectricTestRunner.class)
public class WhoIsThisTest {

    private AppLauncher launcher;

    @Before
    public void setUp() throws Exception {
        launcher = new AppLauncher();
        launcher.launch("maksapp://menu/who_is_this");
    }

    @After
    public void tearDown() {
        launcher.close();
    }

    private void answer(String text) {
        findAnswer(launcher.current().getWindow().getDecorView(), text).performClick();
        launcher.settle();
    }

    private static View findAnswer(View view, String text) {
        if (view instanceof WhoIsThisAnswerButton && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findAnswer(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aRightAnswerAsksForTheFormWhichRefusesAnInvalidEmail() throws Exception {
        answer("Hakan Şükür");
        assertTrue(launcher.visibleTexts().contains("Tebrikler, doğru cevap! Kazananlar pazar günü doğru cevap verenler arasından belirlenecek."));

        launcher.type("name_edit_text", "Ayşe");
        launcher.type("surname_edit_text", "Yılmaz");
        launcher.type("email_edit_text", "ayse.yilmaz@");
        launcher.type("phone_number_edit_text", "5321234567");
        launcher.tap("kvkk_switch");
        launcher.tap("kvkk_participant_switch");
        launcher.tap("positive_button");
        EditText email = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            email = email != null ? email : dialog.findViewById(R.id.email_edit_text);
        }
        assertEquals("Email adresi doğru formatta olmalıdır", String.valueOf(email.getError()));
        assertFalse(JsonUtils.getBoolean("success", CompetitionTest.backend("GetWhoIsThisFormCheck")));

        launcher.type("email_edit_text", "ayse.yilmaz@example.com");
        launcher.tap("positive_button");
        assertTrue(launcher.visibleTexts().contains("Bilgileriniz kaydedildi, teşekkürler."));
        assertTrue(JsonUtils.getBoolean("success", CompetitionTest.backend("GetWhoIsThisFormCheck")));
    }

    @Test
    public void aWrongAnswerIsAnnouncedAndNeedsNoForm() {
        answer("Rüştü Reçber");
        assertTrue(launcher.visibleTexts().contains("Maalesef yanlış cevap. Bir sonraki yarışmada bol şans!"));
        assertFalse(launcher.visibleTexts().contains("Üyelik Bilgileriniz"));
    }

    @Test
    public void theResultsButtonListsThePastWinners() {
        launcher.tap("resultsButton");
        assertTrue(launcher.current() instanceof WhoIsThisWinnersActivity);
        assertTrue(launcher.visibleTexts().containsAll(List.of("Asil: Mehmet K.", "Yedek: Ayşe T.", "Asil: Can D.")));
    }
}
