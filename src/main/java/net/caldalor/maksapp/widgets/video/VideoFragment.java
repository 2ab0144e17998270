package net.caldalor.maksapp.widgets.video;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import json.JsonUtils;

/**
 * The video detail's player: plays the video URL ("videoUrl") of the detail data it is given, with playback
 * controls. Data given before the view exists is played once the view is created.
 */
public class VideoFragment extends Fragment {

    private VideoView videoView;
    private Object video;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        videoView = new VideoView(inflater.getContext());
        MediaController controls = new MediaController(inflater.getContext());
        controls.setAnchorView(videoView);
        videoView.setMediaController(controls);
        play();
        return videoView;
    }

    /** Plays the video of the detail data. */
    public void loadVideo(Object data) {
        video = data;
        play();
    }

    private void play() {
        String url = JsonUtils.getString("videoUrl", video);
        if (videoView != null && url != null && !url.isEmpty()) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        videoView.stopPlayback();
        videoView = null;
    }
}
