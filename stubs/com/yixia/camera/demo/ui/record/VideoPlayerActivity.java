// Stand-in for the video player screen (com.yixia.camera.demo.ui.record.VideoPlayerActivity): the video
// in "path" on the plain inline player, with the cover in "capture" (a path or URL); playback stops when
// the screen leaves the foreground.
package com.yixia.camera.demo.ui.record;

import android.app.Activity;
import android.os.Bundle;

import com.bumptech.glide.Glide;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JCVideoPlayerStandard player = new JCVideoPlayerStandard(this, null);
        player.setUp(getIntent().getStringExtra("path"), 0, "");
        Glide.with(this).load(getIntent().getStringExtra("capture")).into(player.thumbImageView);
        setContentView(player);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }
}
