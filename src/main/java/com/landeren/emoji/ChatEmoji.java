package com.landeren.emoji;

/**
 * One key of the face keyboard: the face's drawable and the code that stands for it in text. The
 * delete key has the em_ic_delete drawable and an empty code.
 */
public class ChatEmoji {

    private final int id;

    private final String character;

    public ChatEmoji(int id, String character) {
        this.id = id;
        this.character = character;
    }

    /** The drawable resource of the face. */
    public int getId() {
        return id;
    }

    /** The face's code, e.g. "[emoji_12]"; empty for the delete key. */
    public String getCharacter() {
        return character;
    }
}
