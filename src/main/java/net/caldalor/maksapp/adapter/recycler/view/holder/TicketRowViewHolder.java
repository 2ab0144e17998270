/*
 * Holds the views of a tickets row and switches them between a signed-out layout and a member
 * layout. setViewState shows the anonymous notice and sign-in button for ANONYMOUS, and the
 * nickname, points label and value, convert button and ticket total for MEMBER. The avatar and
 * ticketsInformation views are never touched by the switch, so they keep whatever visibility the
 * layout or caller gives them.
 */
package net.caldalor.maksapp.adapter.recycler.view.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

public class TicketRowViewHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView avatar;
    public TextView staticAnonymousTicketNotificationStaticTextView, nickname, staticCurrentPointsNotificationTextView, points, totalTickets;
    public Button signInAndUpButton, convertToTickets, ticketsInformation;

    /**
     * totalTickets comes after convertToTickets here, unlike the field declarations, so callers
     * must pass arguments in this order or views end up in the wrong fields.
     */
    public TicketRowViewHolder(@NonNull View itemView, SimpleDraweeView avatar, TextView staticAnonymousTicketNotificationStaticTextView, TextView nickname, TextView staticCurrentPointsNotificationTextView, TextView points, Button signInAndUpButton, Button convertToTickets, TextView totalTickets, Button ticketsInformation) {
        super(itemView);
        this.avatar = avatar;
        this.staticAnonymousTicketNotificationStaticTextView = staticAnonymousTicketNotificationStaticTextView;
        this.nickname = nickname;
        this.staticCurrentPointsNotificationTextView = staticCurrentPointsNotificationTextView;
        this.points = points;
        this.signInAndUpButton = signInAndUpButton;
        this.convertToTickets = convertToTickets;
        this.totalTickets = totalTickets;
        this.ticketsInformation = ticketsInformation;
    }

    /**
     * The two layouts setViewState can apply: signed-out visitor or member.
     */
    public enum TicketViewState {

        ANONYMOUS,
        MEMBER;
    }

    /**
     * The same seven views are set in both branches, each to the opposite of the other state.
     * Either call therefore fully resets a recycled row, whatever state it had before. A null
     * state throws NullPointerException at the switch.
     */
    public void setViewState(TicketViewState state) {
        switch (state){

            case ANONYMOUS:
                staticAnonymousTicketNotificationStaticTextView.setVisibility(View.VISIBLE);
                // GONE rather than INVISIBLE, so hidden views take no space and the row shrinks to
                // the views left showing.
                nickname.setVisibility(View.GONE);
                staticCurrentPointsNotificationTextView.setVisibility(View.GONE);
                points.setVisibility(View.GONE);
                signInAndUpButton.setVisibility(View.VISIBLE);
                convertToTickets.setVisibility(View.GONE);
                totalTickets.setVisibility(View.GONE);
                break;

            case MEMBER:
                staticAnonymousTicketNotificationStaticTextView.setVisibility(View.GONE);
                nickname.setVisibility(View.VISIBLE);
                staticCurrentPointsNotificationTextView.setVisibility(View.VISIBLE);
                points.setVisibility(View.VISIBLE);
                signInAndUpButton.setVisibility(View.GONE);
                convertToTickets.setVisibility(View.VISIBLE);
                totalTickets.setVisibility(View.VISIBLE);
                break;
        }
    }

}
