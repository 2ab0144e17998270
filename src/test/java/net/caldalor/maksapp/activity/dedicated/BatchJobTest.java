package net.caldalor.maksapp.activity.dedicated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import java.util.List;
import net.caldalor.maksapp.AppLauncher;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.ContainerActivity;
import net.caldalor.maksapp.adapter.recycler.TransferRoomRecyclerAdapter;
import net.caldalor.maksapp.fragment.front.TransferRoomFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** When the app comes back to the foreground, the main screen fetches its data again. */
@RunWith(RobolectricTestRunner.class)
public class BatchJobTest {

    @Test
    public void theScreenFetchesItsDataAgainWhenTheAppReturnsToTheForeground() throws Exception {
        AppLauncher launcher = new AppLauncher();
        try {
            ContainerActivity activity = launcher.launch("maksapp://menu/transfer_room");
            TransferRoomFragment room = (TransferRoomFragment) activity.getCurrentFragment(R.id.container_id);
            TransferRoomRecyclerAdapter adapter = room.getRecyclerAdapterAs(TransferRoomRecyclerAdapter.class);
            adapter.clearAllSectionedData();
            adapter.notifyDataSetChanged();
            launcher.settle();
            assertEquals(0, adapter.getItemCount());

            // The app goes to the background and comes back, as the process lifecycle reports it.
            LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            launcher.settle();

            assertTrue(launcher.visibleTexts().containsAll(List.of("CANLI TRANSFER ODASI", "09:05", "Deniz Gücü, genç forveti için gelen teklifi reddetti.")));
        } finally {
            launcher.close();
        }
    }
}
