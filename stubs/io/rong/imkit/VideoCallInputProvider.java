// Stands in for RongCloud IM's video call entry of the conversation input's extension panel (see
// InputProvider).
package io.rong.imkit;

import io.rong.imkit.widget.provider.InputProvider;

public class VideoCallInputProvider extends InputProvider.ExtendProvider {

    public VideoCallInputProvider(RongContext context) {
        super("视频通话");
    }
}
