/*
 * An ObsalioEvent subclass for live match commentary that carries the match id, both team names
 * and the match date under short JSON keys. Callers fill it through the setters, and eventCode
 * overrides the base method to return the fixed code. Every field stays null until its setter is
 * called.
 */
package net.caldalor.maksapp.fcm.obsalio;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

import java.util.Date;

public class ObsalioLiveCommentaryEvent
    extends ObsalioEvent
{

    private final static String EVENT_CODE = "ntf";
    @SerializedName("ea")
    private String matchId;
    @SerializedName("eb")
    private String team1Name;
    @SerializedName("ee")
    private String team2Name;
    @SerializedName("gb")
    private Date matchDate;

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }

    public void setMatchDate(Date matchDate) {
        this.matchDate = matchDate;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setTeam1Name(String team1Name) {
        this.team1Name = team1Name;
    }

    public void setTeam2Name(String team2Name) {
        this.team2Name = team2Name;
    }

}
