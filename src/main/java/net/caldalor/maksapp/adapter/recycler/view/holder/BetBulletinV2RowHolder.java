/*
 * Binds one bet bulletin row. The caller fills the public text and image views directly, while
 * setRecyclerViewData feeds the row's nested odds list through an OddRecyclerAdapter. The holder
 * keeps the context and the nested RecyclerView from construction. The adapter is created on the
 * first data call and reused on later calls.
 */
package net.caldalor.maksapp.adapter.recycler.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import net.caldalor.maksapp.adapter.recycler.OddRecyclerAdapter;
import net.caldalor.mframework.base.adapter.recycler.BaseSectionRecyclerAdapter;

public class BetBulletinV2RowHolder extends RecyclerView.ViewHolder {
    private Context context;
    public TextView leagueAbbreviation;
    public TextView teamNames;
    public ImageView kingBet;
    public ImageView liveBet;
    public TextView totalBet;
    private RecyclerView recyclerView;


    public BetBulletinV2RowHolder(@NonNull View itemView, Context context, TextView leagueAbbreviation, TextView teamNames,
                                  ImageView kingBet, ImageView liveBet, TextView totalBet, RecyclerView recyclerView) {
        super(itemView);
        this.context = context;
        this.leagueAbbreviation = leagueAbbreviation;
        this.teamNames = teamNames;
        this.kingBet = kingBet;
        this.liveBet = liveBet;
        this.totalBet = totalBet;
        this.recyclerView = recyclerView;
    }

    /**
     * Reuses the nested list's adapter when one is already attached, replacing its data and
     * refreshing it. Otherwise it builds a new adapter, which needs a FragmentActivity context, so
     * with any other context the data is dropped and the list stays empty.
     */
    public void setRecyclerViewData(Object data) {
        if(recyclerView.getAdapter() instanceof OddRecyclerAdapter) {
            OddRecyclerAdapter adapter = (OddRecyclerAdapter) recyclerView.getAdapter();
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        } else {
            if (context instanceof FragmentActivity) {
                BaseSectionRecyclerAdapter adapter = new OddRecyclerAdapter((FragmentActivity) context, 1);
                adapter.setData(data);
                recyclerView.setAdapter(adapter);
            }
        }
    }

}
