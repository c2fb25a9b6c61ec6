// Stands in for RongCloud IM's camera entry of the conversation input's extension panel (see
// InputProvider).
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class CameraInputProvider extends InputProvider.ExtendProvider {

    public CameraInputProvider(RongContext context) {
        super("相机");
    }
}
