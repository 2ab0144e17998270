package net.caldalor.maksapp.fragment.front;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import json.JsonUtils;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.activity.detail.LuckyWheelDetailActivty;
import net.caldalor.maksapp.activity.detail.PhotoGalleryDetailActivity;
import net.caldalor.maksapp.helpers.AuthManager;
import net.caldalor.maksapp.manager.CompetitionManager;
import net.caldalor.maksapp.widgets.custom.LuckyWheel;
import net.caldalor.mframework.helper.content.ContentHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The competition from the drawer and the lucky wheel from its content link, against the backend's kept points. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionTest {

    private AppLauncher launcher;

    @Before
    public void setUp() throws Exception {
        AuthManager.instance = null;
        launcher = new AppLauncher();
    }

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
        launcher.close();
    }

    /** The backend's answer about the member the app's competition params name. */
    static Object backend(String apiName) throws Exception {
        StringBuilder query = new StringBuilder();
        Map<String, String> params = CompetitionManager.getInstance().buildRequestParams();
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8)).append('&');
        }
        return AppLauncher.answer(apiName, query.toString());
    }

    /** Spins the wheel of the screen on top, which stops and posts its prize; the spin button's text then. */
    private String spin() {
        launcher.tap("spinLuckyWheelButton");
        return ((Button) launcher.current().findViewById(R.id.spinLuckyWheelButton)).getText().toString();
    }

    @Test
    public void aMemberEarnsAGallerysPointsByViewingItAndConvertsThemToATicket() throws Exception {
        ContainerActivity activity = launcher.launch("maksapp://menu/competition");
        FirebaseUser user = FirebaseAuth.getInstance().createUserWithEmailAndPassword("yarismaci@example.com", "gizli123").getResult().getUser();
        user.sendEmailVerification();
        user.reload();
        launcher.settle();
        // The member's earlier nine read news, 10 points each.
        launcher.backend().data("competitionMembers").add(new HashMap<>(Map.of("id", user.getUid(), "events", new HashMap<>(Map.of("News", 9)), "tickets", 0)));
        // The member views a gallery for five seconds (a read news), then goes back to the competition page.
        launcher.start(new Intent(activity, PhotoGalleryDetailActivity.class)
                .putExtra("content_detail", ContentHelper.getInstance().detectContent("https://www.sportsnews.example/galeri/SXPG3001SXQ")));
        Thread.sleep(5500);
        launcher.settle();
        // The gallery's own ticket row shows the points it earned.
        assertTrue(launcher.visibleTexts().toString(), launcher.visibleTexts().containsAll(List.of("100", "000")));
        launcher.back();
        assertTrue(launcher.visibleTexts().toString(), launcher.visibleTexts().containsAll(List.of("100", "000")));

        CompetitionFragment competition = (CompetitionFragment) activity.getCurrentFragment(R.id.container_id);
        RecyclerView list = competition.getView().findViewById(R.id.recycler);
        launcher.tapRow(list, 3);
        list.scrollToPosition(0);
        launcher.settle();
        assertTrue(launcher.visibleTexts().toString(), launcher.visibleTexts().containsAll(List.of("001", "1 bilet kazandınız! Toplam biletiniz: 1")));
        assertEquals(1, JsonUtils.getInt("total_ticket", backend("GetCompetitionTickets")));
        launcher.tapRow(list, 3);
        assertTrue(launcher.visibleTexts().contains("Bir bilet için en az 100 puan gerekiyor."));
    }

    @Test
    public void aSpinAddsItsPrizeAndASecondStandardSpinInTheRoundIsRefused() throws Exception {
        // The wheel opens over the app's main screen and shows the competition's messages itself.
        launcher.launch("maksapp://content/cu/SXLW1SXQ");
        LuckyWheelDetailActivty wheel = (LuckyWheelDetailActivty) launcher.current();
        int points = JsonUtils.getInt("point", backend("GetCompetitionTickets"));

        assertEquals("İZLE ve BİR DAHA ÇEVİR", spin());
        int won = JsonUtils.getInt("point", backend("GetCompetitionTickets")) - points;
        assertTrue(launcher.visibleTexts().toString(), List.of(10, 20, 30, 50, 75, 100, 150, 250).contains(won));
        assertTrue(launcher.visibleTexts().contains("Tebrikler! " + won + " puan kazandınız."));
        assertFalse(launcher.visibleTexts().contains("00:00:00"));

        // The rewarded spin waits for an ad, and the ad service has none to show.
        assertEquals("İZLE ve BİR DAHA ÇEVİR", spin());
        // A standard spin from a screen still showing the old state.
        ((LuckyWheel) wheel.findViewById(R.id.luckyWheel)).spinWheelWithWeightedRandomTarget(LuckyWheel.SpinType.STANDART);
        launcher.settle();
        assertTrue(launcher.visibleTexts().contains("Bu tur için çevirme hakkınız kalmadı. Yeni hak için geri sayımın bitmesini bekleyin."));
        assertEquals(points + won, JsonUtils.getInt("point", backend("GetCompetitionTickets")));
    }
}
