/*
 * A recycler adapter that shows or hides an embedded message container after each data
 * post-processing pass. The parent's postProcessData runs first, then the container is looked up
 * in whichever hosting activity or fragment implements EmbedMessageHost. When that host enables
 * the message, the container is shown only while the adapter's data is null or empty. clearData
 * and clearAllSectionedData simply delegate to the parent.
 */
package app.recycler;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import net.caldalor.maksapp.adapter.recycler.transparent.AnalyticsRecyclerAdapter;

import section.Section;
import embed.EmbedMessageHost;

public abstract class EmbedMessageRecyclerAdapter<T extends RecyclerView.ViewHolder> extends AnalyticsRecyclerAdapter<T> {
    public EmbedMessageRecyclerAdapter(FragmentActivity activity, Object... objects) {
        super(activity, objects);
    }

    public EmbedMessageRecyclerAdapter(Fragment fragment, Object... objects) {
        super(fragment, objects);
    }

    @Override
    public void clearData() {
        super.clearData();
    }

    @Override
    public void postProcessData(Section section, boolean flag, Object... objects) {
        super.postProcessData(section, flag, objects);
        this.updateEmbedMessageVisibility();
    }

    @Override
    public void clearAllSectionedData() {
        super.clearAllSectionedData();
    }

    public void updateEmbedMessageVisibility() {
        LinearLayout root = null;

        Activity act = this.getFragmentActivity();
        EmbedMessageHost host = null;
        if (act != null && act instanceof EmbedMessageHost) {
            host = (EmbedMessageHost) act;
            // The host supplies the container id, and the view found there is cast to
            // LinearLayout.
            root = ((LinearLayout) act.findViewById(host.recyclerEmbedMessageContainerId()));
        }

        // The fragment is checked after the activity, so a fragment host replaces the activity's
        // host. If the fragment has no view yet, the activity's container is kept but the
        // fragment's enabled setting decides.
        Fragment frg = this.getFragment();
        if (frg != null && frg instanceof EmbedMessageHost) {
            host = (EmbedMessageHost) frg;
            View view = frg.getView();
            if (view != null) {
                root = ((LinearLayout) view.findViewById(host.recyclerEmbedMessageContainerId()));
            }
        }

        if (root != null) {

            boolean enabled = host != null && host.isRecyclerEmbedMessageEnabled();
            // When the message is disabled, the container's current visibility is left unchanged.
            if (enabled) {
                // For example, with three items the container is hidden, and with null or zero
                // items it is shown.
                root.setVisibility((this.data != null && this.data.size() != 0) ? View.GONE : View.VISIBLE);
            }

        }
    }
}
