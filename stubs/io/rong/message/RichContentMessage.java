// Stands in for RongCloud IM's rich message (a title, a text and an image URL); the stand-in's
// screens show it as text.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {
    private final String title;
    private final String content;
    private final String imgUrl;

    private RichContentMessage(String title, String content, String imgUrl) {
        this.title = title;
        this.content = content;
        this.imgUrl = imgUrl;
    }

    public static RichContentMessage obtain(String title, String content, String imgUrl) {
        return new RichContentMessage(title, content, imgUrl);
    }

    @Override
    public String toString() {
        return "[" + title + "] " + content + " " + imgUrl;
    }
}
