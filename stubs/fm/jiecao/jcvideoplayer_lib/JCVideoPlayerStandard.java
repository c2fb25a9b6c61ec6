// Stand-in for the inline video player with the standard controls
// (fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard), placed from layouts: the plain JCVideoPlayer.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;

public class JCVideoPlayerStandard extends JCVideoPlayer {
    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
