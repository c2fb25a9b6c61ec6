package com.landeren.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns face codes in text into images. The code table is derived from the drawable names: the
 * drawable emoji_12 has the code "[emoji_12]". It is built once, in the faces' number order.
 */
public class FaceUtil {

    private static final String PREFIX = "emoji_";

    /** A bracketed token; only tokens found in the code table become images. */
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");

    private static FaceUtil instance;

    private final List<ChatEmoji> emojis = new ArrayList<ChatEmoji>();

    private final Map<String, Integer> faces = new HashMap<String, Integer>();

    /** The side of a face image in pixels: 20dp, about the height of a line of text. */
    private final int faceSize;

    private FaceUtil(Context context) {
        faceSize = Math.round(20 * context.getResources().getDisplayMetrics().density);
        // The face drawables sorted by number, from emoji_1 up to emoji_130.
        Map<Integer, Integer> byNumber = new TreeMap<Integer, Integer>();
        for (Field field : R.drawable.class.getFields()) {
            if (field.getName().startsWith(PREFIX)) {
                try {
                    byNumber.put(Integer.valueOf(field.getName().substring(PREFIX.length())), field.getInt(null));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        for (Map.Entry<Integer, Integer> entry : byNumber.entrySet()) {
            String code = "[" + PREFIX + entry.getKey() + "]";
            emojis.add(new ChatEmoji(entry.getValue(), code));
            faces.put(code, entry.getValue());
        }
    }

    public static synchronized FaceUtil getInstace(Context context) {
        if (instance == null) {
            instance = new FaceUtil(context.getApplicationContext());
        }
        return instance;
    }

    /** Every face, in keyboard order. */
    List<ChatEmoji> getEmojis() {
        return emojis;
    }

    /**
     * The text with an image span over each face code it holds; codes not in the table stay text.
     * Null gives null.
     */
    public SpannableString getExpressionString(Context context, String str) {
        if (str == null) {
            return null;
        }
        SpannableString spannable = new SpannableString(str);
        Matcher matcher = CODE.matcher(str);
        while (matcher.find()) {
            Integer resId = faces.get(matcher.group());
            if (resId != null) {
                spannable.setSpan(newSpan(context, resId), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /** The code as text shown as the face image, ready to insert into an edit text. */
    public SpannableString addFace(Context context, int imgId, String spannableString) {
        SpannableString spannable = new SpannableString(spannableString);
        spannable.setSpan(newSpan(context, imgId), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private ImageSpan newSpan(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, faceSize, faceSize);
        return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
    }
}
