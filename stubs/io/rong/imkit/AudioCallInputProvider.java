// Stands in for RongCloud IM's voice call entry of the conversation input's extension panel (see
// InputProvider).
package io.rong.imkit;

import io.rong.imkit.widget.provider.InputProvider;

public class AudioCallInputProvider extends InputProvider.ExtendProvider {

    public AudioCallInputProvider(RongContext context) {
        super("语音通话");
    }
}
