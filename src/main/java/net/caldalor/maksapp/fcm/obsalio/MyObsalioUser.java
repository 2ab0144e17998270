/*
 * Extends the library's user profile with app-specific attributes. Each field is stored under a
 * short JSON key through @SerializedName, so Gson writes and reads those keys instead of the field
 * names. Every field is an Optional, and each public setter wraps the value it is given with
 * Optional.fromNullable. A field that no setter has touched is plain null, which is a separate
 * state from an Optional built from a null value.
 */
package net.caldalor.maksapp.fcm.obsalio;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioUser;
import com.obsalio.internal.Optional;

import java.util.List;

public class MyObsalioUser
    extends ObsalioUser
{

    /**
     * Keys group by their first two letters: pc and pd for the notification and match settings,
     * and two-letter keys for the remaining attributes. Changing a key changes the stored name,
     * not just the Java side.
     */
    @SerializedName("pca")
    private Optional<String> generalNewsFCM;
    @SerializedName("pcb")
    private Optional<String> masterFCM;
    @SerializedName("pcc")
    private Optional<List<String>> selectedLiveMatches;
    /**
     * A key ending in .opr reuses the key of the list field just above it, such as pcc and
     * pcc.opr, so the pairing of each operator with its list can be seen in the keys.
     */
    @SerializedName("pcc.opr")
    private Optional<String> selectedLiveMatchesOperator;
    @SerializedName("pcd")
    private Optional<String> selectedTeamMatchesFCM;
    @SerializedName("pce")
    private Optional<List<String>> selectedTVPrograms;
    @SerializedName("pce.opr")
    private Optional<String> selectedTVProgramsOperator;
    @SerializedName("pda")
    private Optional<String> selectedTeam;
    @SerializedName("pdb")
    private Optional<List<String>> liveScoresSelectedMatches;
    @SerializedName("pdb.opr")
    private Optional<String> liveScoresSelectedMatchesOperator;
    @SerializedName("pdc")
    private Optional<List<String>> followingTeams;
    @SerializedName("pdc.opr")
    private Optional<String> followingTeamsOperator;
    @SerializedName("pdd")
    private Optional<String> frmskorNOT;
    @SerializedName("pde")
    private Optional<String> frmgolNOT;
    @SerializedName("pdf")
    private Optional<String> frmyorumNOT;
    @SerializedName("pdh")
    private Optional<String> frmallNOT;
    @SerializedName("pdi")
    private Optional<String> frmhaberNOT;
    @SerializedName("pdj")
    private Optional<String> frmcanliNOT;
    @SerializedName("zg")
    private Optional<String> appInstanceID;
    @SerializedName("zr")
    private Optional<String> streakGameStreaks;
    @SerializedName("cl")
    private Optional<String> streakGameTickets;
    @SerializedName("hw")
    private Optional<String> whoIsThisRemindMe;
    @SerializedName("px")
    private Optional<Integer> competitionPoints;
    @SerializedName("io")
    private Optional<Integer> competitionTickets;


    /**
     * Each setter replaces the whole Optional. Passing null therefore replaces an earlier value
     * with an Optional made from null, rather than returning the field to its unset null state.
     */
    public void setSelectedTeamMatchesFCM(String value) {
        this.selectedTeamMatchesFCM = Optional.fromNullable(value);
    }

    public void setGeneralNewsFCM (String value) {
        this.generalNewsFCM = Optional.fromNullable(value);
    }
    public void setMasterFCM (String value) {
        this.masterFCM = Optional.fromNullable(value);
    }
    public void setSelectedTVPrograms (List<String> value) {
        this.selectedTVPrograms = Optional.fromNullable(value);
    }
    public void setFollowingTeams (List<String> value) {
        this.followingTeams = Optional.fromNullable(value);
    }

    public void setAppInstanceID(String value) {
        this.appInstanceID = Optional.fromNullable(value);
    }

    public void setSelectedTeam (String value) {
        this.selectedTeam = Optional.fromNullable(value);
    }

    public void setLiveScoresSelectedMatches(List<String> value) {
        this.liveScoresSelectedMatches = Optional.fromNullable(value);
    }

    public void setStreakGameStreaks(String value) {
        this.streakGameStreaks = Optional.fromNullable(value);
    }

    public void setStreakGameTickets(String value) {
        this.streakGameTickets = Optional.fromNullable(value);
    }

    public void setWhoIsThisRemindMe(String value) {
        this.whoIsThisRemindMe = Optional.fromNullable(value);
    }

    /**
     * Takes Integer rather than int so that a null can be passed in and wrapped like the other
     * values.
     */
    public void setCompetitionPoints(Integer value) {
        this.competitionPoints = Optional.fromNullable(value);
    }

    public void setCompetitionTickets(Integer value) {
        this.competitionTickets = Optional.fromNullable(value);
    }

}
