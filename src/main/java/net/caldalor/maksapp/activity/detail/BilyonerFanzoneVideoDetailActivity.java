/*
 * Plays a looping video for a content item, taking the url from a detail request.
 * fetchActivityData queues that request only when ApiManager has a ready instance.
 * makeContentViewConnections must bind the video view first, because onResponse writes to it. Once
 * a non-empty url arrives, the view gets the uri and a media controller anchored to itself, and
 * playback starts.
 */
package net.caldalor.maksapp.activity.detail;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.Map;
import java.util.TreeMap;

import app.net.ApiManager;
import request.ApiRequest;
import queue.RequestQueueManager;
import json.JsonUtils;
import net.caldalor.maksapp.R;
import net.caldalor.maksapp.activity.dedicated.DetailActivity;

public class BilyonerFanzoneVideoDetailActivity extends DetailActivity {
    /**
     * Serves both as the api name and as the case label that matches the response tag; unlike the
     * equalsIgnoreCase checks elsewhere, the switch match is case-sensitive.
     */
    private static final String GetBilyonerFanzoneVideoDetail = "GetBilyonerFanzoneVideoDetail";
    private VideoView videoView;

    @Override
    public void fetchActivityData() {
        super.fetchActivityData();

        ApiManager apiManager = ApiManager.getReadyInstance();
        if (apiManager != null) {
            TreeMap<String, String> parameters = new TreeMap<>();
            parameters.put("id", contentDetail.content);


            ApiRequest request = apiManager.buildSimpleRequest(GetBilyonerFanzoneVideoDetail, parameters, this);
            RequestQueueManager.getInstance().add(request);
        }
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_bilyoner_fanzon_video_detail;
    }

    @Override
    public boolean isAdZoneEnabledForAdmostViews(String adZoneKey) {
        return false;
    }

    @Override
    public void makeContentViewConnections() {
        super.makeContentViewConnections();

        videoView  = findViewById(R.id.activity_bilyoner_fanzone_video_detail_videoView);

        // Looping is set on each prepared player, so playback restarts at the end instead of
        // stopping.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });

    }

    @Override
    public void onResponse(Object response, Object tag, Map<String, String> bodyParams, Map<String, String> queryParams) {
        super.onResponse(response, tag, bodyParams, queryParams);

        // A switch on a String throws NullPointerException if tag is null.
        switch ((String) tag) {
            case GetBilyonerFanzoneVideoDetail: {
                String videoUrl = JsonUtils.getString("videoUrl", response);

                // A null or empty url leaves the view idle with no controller attached.
                if (videoUrl != null && !videoUrl.isEmpty()) {
                    Uri video = Uri.parse(videoUrl);

                    videoView.setVideoURI(video);

                    MediaController mediaController = new MediaController(this);
                    mediaController.setAnchorView(videoView);
                    mediaController.setMediaPlayer(videoView);
                    videoView.setMediaController(mediaController);
                    videoView.start();
                }
            }
        }
    }
}
