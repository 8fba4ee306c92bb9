package app.navbar.emoji;

import java.io.Serializable;

/**
 * Serializable pair of margins, the end one first. The fields are public and mutable, so the getters add no
 * protection.
 */
public class NavButtonPosition implements Serializable {
    public int marginEnd;
    public int marginStart;

    public NavButtonPosition(int marginEnd, int marginStart) {
        this.marginEnd = marginEnd;
        this.marginStart = marginStart;
    }

    public int getMarginEnd() {
        return marginEnd;
    }

    public int getMarginStart() {
        return marginStart;
    }
}
