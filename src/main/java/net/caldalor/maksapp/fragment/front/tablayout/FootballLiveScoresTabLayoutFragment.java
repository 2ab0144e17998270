/*
 * Live-scores tab layout whose date pages call the GetFootballLiveScoresV4 API.
 */
package net.caldalor.maksapp.fragment.front.tablayout;

public class FootballLiveScoresTabLayoutFragment extends BaseLiveScoresTabLayoutFragment {

    @Override
    public String getPagerItemApiName() {
        return "GetFootballLiveScoresV4";
    }
}
