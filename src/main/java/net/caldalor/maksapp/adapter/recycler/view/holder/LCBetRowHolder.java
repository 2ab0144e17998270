/*
 * Holds a titled row whose nested RecyclerView lists odds through an OddRecyclerAdapter.
 * setRecyclerViewData reuses the OddRecyclerAdapter already on the list and refreshes it.
 * Otherwise, when the context is a FragmentActivity, it creates one with 0 as its second argument,
 * sets the data and attaches it.
 */
package net.caldalor.maksapp.adapter.recycler.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import net.caldalor.maksapp.adapter.recycler.OddRecyclerAdapter;

public class LCBetRowHolder extends RecyclerView.ViewHolder {

    public TextView title;
    private Context context;
    private RecyclerView recyclerView;

    public LCBetRowHolder(@NonNull View itemView, Context context, TextView title, RecyclerView recyclerView) {
        super(itemView);
        this.context = context;
        this.title = title;
        this.recyclerView = recyclerView;
    }

    public Context getContext() {
        return context;
    }

    /**
     * With neither an adapter of that type nor a FragmentActivity context, the call leaves the
     * list unchanged.
     */
    public void setRecyclerViewData(Object oddData) {
        if (recyclerView.getAdapter() instanceof OddRecyclerAdapter) {
            OddRecyclerAdapter adapter = (OddRecyclerAdapter) recyclerView.getAdapter();
            adapter.setData(oddData);
            adapter.notifyDataSetChanged();
        } else if (context instanceof FragmentActivity) {
            OddRecyclerAdapter adapter = new OddRecyclerAdapter((FragmentActivity) context, 0);
            adapter.setData(oddData);
            recyclerView.setAdapter(adapter);
        }
    }

}
