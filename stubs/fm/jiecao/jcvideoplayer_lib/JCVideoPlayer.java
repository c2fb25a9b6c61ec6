// Stand-in for the inline video player (fm.jiecao.jcvideoplayer_lib.JCVideoPlayer). No video can be decoded
// here: the view shows the cover in thumbImageView under a play/pause button, and a tap only moves the
// play state (one player plays at a time). There is no full-screen mode, so back is never taken.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class JCVideoPlayer extends FrameLayout {

    private static JCVideoPlayer playing;

    public ImageView thumbImageView;
    private final ImageView startButton;
    private String url;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new ImageView(context);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showState();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing == JCVideoPlayer.this) {
                    releaseAllVideos();
                } else if (url != null) {
                    releaseAllVideos();
                    playing = JCVideoPlayer.this;
                    showState();
                }
            }
        });
    }

    /** Takes the video to play; screen and title are not shown by this stand-in. */
    public void setUp(String url, int screen, String title) {
        if (playing == this) {
            releaseAllVideos();
        }
        this.url = url;
    }

    private void showState() {
        startButton.setImageResource(playing == this
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /** True when a full-screen player took the back press; there is none here. */
    public static boolean backPress() {
        return false;
    }

    public static void releaseAllVideos() {
        JCVideoPlayer player = playing;
        playing = null;
        if (player != null) {
            player.showState();
        }
    }
}
