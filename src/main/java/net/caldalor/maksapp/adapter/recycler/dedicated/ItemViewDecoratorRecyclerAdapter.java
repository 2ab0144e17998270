/*
 * Adds alternating row background colors on top of the payload-aware bind. For positions that are
 * not predefined views, and only when alternateBackgroundColors returns true for the holder's
 * class, even positions get the first color resource and odd positions the second. The color id is
 * resolved through ColorResolver. Subclasses turn striping on and pick colors by overriding the
 * three hooks for each holder class.
 */
package net.caldalor.maksapp.adapter.recycler.dedicated;

import theme.ColorResolver;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.caldalor.maksapp.adapter.recycler.transparent.TransparentRecyclerAdapter;

public abstract class ItemViewDecoratorRecyclerAdapter<T extends RecyclerView.ViewHolder> extends TransparentRecyclerAdapter<T> {
    public ItemViewDecoratorRecyclerAdapter(FragmentActivity fragmentActivity, Object... objects) {
        super(fragmentActivity, objects);
    }

    public ItemViewDecoratorRecyclerAdapter(Fragment fragment, Object... objects) {
        super(fragment, objects);
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

        // For example, position 4 uses firstAlternatingBackgroundColor and position 7 uses
        // secondAlternatingBackgroundColor; predefined-view positions keep their own background.
        if (!isPreDefinedViewWithViewPosition(position) && alternateBackgroundColors(holder.getClass())) {
            int firstOrSecondInt = position % 2 == 0 ? firstAlternatingBackgroundColor(holder.getClass(), position) : secondAlternatingBackgroundColor(holder.getClass(), position);

            holder.itemView.setBackgroundColor(ColorResolver.getInstance().getColor(firstOrSecondInt, null));
        }
    }

    /**
     * Defaults to false, so no striping is applied unless a subclass overrides this.
     */
    public boolean alternateBackgroundColors(Class<? extends RecyclerView.ViewHolder> viewHolderClass) { return false; }

    // Color resource id
    public int firstAlternatingBackgroundColor(Class<? extends RecyclerView.ViewHolder> viewHolderClass, int position) { return 2131100960; }

    // Color resource id
    public int secondAlternatingBackgroundColor(Class<? extends RecyclerView.ViewHolder> viewHolderClass, int position) { return 2131100959; }
}
