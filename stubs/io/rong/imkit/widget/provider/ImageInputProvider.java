// Stands in for RongCloud IM's image picker entry of the conversation input's extension panel (see
// InputProvider).
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class ImageInputProvider extends InputProvider.ExtendProvider {

    public ImageInputProvider(RongContext context) {
        super("图片");
    }
}
