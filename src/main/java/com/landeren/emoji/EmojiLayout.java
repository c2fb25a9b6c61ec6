package com.landeren.emoji;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The comment input bar used from layouts: voice input, the edit text, the face button and send,
 * with the face keyboard under them. Faces picked on the keyboard go into the edit text as codes
 * shown as images; the delete key removes a whole code before the cursor.
 * <p>
 * The result listener gets the send button, whose tag then holds the text (the edit text is
 * emptied), and the voice input button.
 */
public class EmojiLayout extends LinearLayout implements View.OnClickListener {

    private final EditText edit_emoji_text;

    private final ImageView img_emoji;

    private final FrameLayout layout_emojikeyboard;

    private OnClickListener onResultListener;

    public EmojiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.custom_facelayout, this);
        edit_emoji_text = (EditText) findViewById(R.id.edit_emoji_text);
        img_emoji = (ImageView) findViewById(R.id.img_emoji);
        layout_emojikeyboard = (FrameLayout) findViewById(R.id.layout_emojikeyboard);
        img_emoji.setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        findViewById(R.id.reply_ify_img).setOnClickListener(this);

        EmojiPager emojiPager = new EmojiPager(layout_emojikeyboard);
        emojiPager.setOnEmojiClickListener(new EmojiPager.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(ChatEmoji emoji) {
                int selection = edit_emoji_text.getSelectionStart();
                Editable text = edit_emoji_text.getText();
                if (emoji.getId() == R.drawable.em_ic_delete) {
                    // A "]" before the cursor ends a code: everything back to its "[" goes.
                    if (selection > 0) {
                        int start = selection - 1;
                        int open = text.toString().lastIndexOf('[', start);
                        if (text.charAt(start) == ']' && open >= 0) {
                            start = open;
                        }
                        text.delete(start, selection);
                    }
                } else {
                    text.insert(selection, FaceUtil.getInstace(getContext())
                            .addFace(getContext(), emoji.getId(), emoji.getCharacter()));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_emoji) {
            // The face keyboard and the soft keyboard are not shown together.
            if (layout_emojikeyboard.getVisibility() == View.VISIBLE) {
                dimiss();
            } else {
                hideSoftInput();
                layout_emojikeyboard.setVisibility(View.VISIBLE);
                img_emoji.setSelected(true);
            }
        } else if (id == R.id.btn_send) {
            String text = edit_emoji_text.getText().toString();
            if (TextUtils.isEmpty(text.trim())) {
                return;
            }
            v.setTag(text);
            edit_emoji_text.setText("");
            if (onResultListener != null) {
                onResultListener.onClick(v);
            }
        } else if (id == R.id.reply_ify_img) {
            if (onResultListener != null) {
                onResultListener.onClick(v);
            }
        }
    }

    public void setHint(String hint) {
        edit_emoji_text.setHint(hint);
    }

    public void setOnResultListener(OnClickListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /** Hides the face keyboard and the soft keyboard. */
    public void dimiss() {
        layout_emojikeyboard.setVisibility(View.GONE);
        img_emoji.setSelected(false);
        hideSoftInput();
    }

    /** Whether the event, in screen coordinates, falls on the bar (the face keyboard included). */
    public boolean inRangeOfView(MotionEvent ev) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return ev.getRawX() >= location[0] && ev.getRawX() <= location[0] + getWidth()
                && ev.getRawY() >= location[1] && ev.getRawY() <= location[1] + getHeight();
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_emoji_text.getWindowToken(), 0);
    }
}
