package app.navbar.emoji;

import java.io.Serializable;

/**
 * Serializable pair of offsets. The fields are public and mutable, so the getters add no
 * protection.
 */
public class NavButtonPosition implements Serializable {
    public int horizontalOffset;
    public int verticalOffset;

    public NavButtonPosition(int horizontalOffset, int verticalOffset) {
        this.horizontalOffset = horizontalOffset;
        this.verticalOffset = verticalOffset;
    }

    public int getHorizontalOffset() {
        return horizontalOffset;
    }

    public int getVerticalOffset() {
        return verticalOffset;
    }
}
