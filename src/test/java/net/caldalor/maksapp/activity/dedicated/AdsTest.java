package net.caldalor.maksapp.activity.dedicated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import admost.sdk.AdMostInterstitial;
import admost.sdk.base.AdMost;
import android.app.Activity;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Set;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.adapter.recycler.TransferRoomRecyclerAdapter;
import net.caldalor.maksapp.fragment.front.TransferRoomFragment;
import net.caldalor.maksapp.manager.AdmostInterstitialManager;
import net.caldalor.maksapp.manager.AdmostRewardedAdManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ads beside every screen: the zone configs place the screen's banners and the list's ad rows, which stay empty
 * while the ad service has no fill; an interstitial is shown only once loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    static final String INTERSTITIAL = "admost-interstitial";

    AppLauncher launcher;

    @Before
    public void start() throws Exception {
        launcher = new AppLauncher();
    }

    @After
    public void close() {
        launcher.close();
    }

    @Test
    public void theZoneConfigsPlaceTheBottomBannerAndTheListsAdRowWhichStayEmptyWithoutFill() {
        ContainerActivity activity = launcher.launch("maksapp://menu/transfer_room");
        assertTrue(AdMost.getInstance().isInitCompleted());
        assertNotNull(AdmostRewardedAdManager.getInstance());

        // The screen's zones: a bottom banner and no top one; without fill the container stays empty.
        assertEquals(Set.of("bottomZone"), activity.adMostViews.keySet());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adContainerBottom)).getChildCount());

        // The list's fixed ad takes row 3, between the transfers, and is laid out empty.
        TransferRoomFragment room = (TransferRoomFragment) activity.getCurrentFragment(R.id.container_id);
        TransferRoomRecyclerAdapter adapter = room.getRecyclerAdapterAs(TransferRoomRecyclerAdapter.class);
        assertEquals("AD_ADMOST", adapter.getItemViewTypeStringWithViewType(adapter.getItemViewType(3)));
        RecyclerView list = room.getView().findViewById(R.id.recycler);
        assertEquals(0, ((ViewGroup) list.findViewHolderForAdapterPosition(3).itemView).getChildCount());
        assertTrue(launcher.visibleTexts().contains("Deniz Gücü, genç forveti için gelen teklifi reddetti."));
    }

    /** An interstitial that is loaded or not, as the test says, and counts its showings. */
    static class CountingInterstitial extends AdMostInterstitial {
        final boolean loaded;
        int shown;

        CountingInterstitial(Activity activity, boolean loaded) {
            super(activity, INTERSTITIAL, null);
            this.loaded = loaded;
        }

        @Override public boolean isLoaded() { return loaded; }
        @Override public boolean isReadyToShow() { return loaded; }
        @Override public void show() { shown++; }
    }

    @Test
    public void anInterstitialIsShownOnlyWhenLoadedAndFresh() {
        ContainerActivity activity = launcher.launch(null);
        AdmostInterstitialManager manager = AdmostInterstitialManager.getInstance();

        // The screen asked for its interstitial when it resumed; the ad service had none.
        assertEquals(Integer.MIN_VALUE, manager.getOrCreateState(INTERSTITIAL, false).status);
        assertNull(manager.getReadyInterstitial(activity.getAdContextName(), true));

        CountingInterstitial notLoaded = new CountingInterstitial(activity, false);
        manager.putInterstitial(INTERSTITIAL, notLoaded);
        activity.requestInterstitialZone_Admost_Version(activity, activity);
        assertEquals(0, notLoaded.shown);
        assertNotSame(notLoaded, manager.findInterstitial(INTERSTITIAL));

        CountingInterstitial expired = new CountingInterstitial(activity, true);
        manager.putInterstitial(INTERSTITIAL, expired);
        manager.getOrCreateState(INTERSTITIAL, true).setLastLoadTime(System.currentTimeMillis() - AdmostInterstitialManager.cacheTtlMillis - 1);
        activity.requestInterstitialZone_Admost_Version(activity, activity);
        assertEquals(0, expired.shown);
        assertTrue(expired.isDestroyed());

        CountingInterstitial loaded = new CountingInterstitial(activity, true);
        manager.putInterstitial(INTERSTITIAL, loaded);
        manager.getOrCreateState(INTERSTITIAL, true).setLastLoadTime(System.currentTimeMillis());
        activity.requestInterstitialZone_Admost_Version(activity, activity);
        assertEquals(1, loaded.shown);
    }
}
