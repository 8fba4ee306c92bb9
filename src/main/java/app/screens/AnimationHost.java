package app.screens;

/**
 * What a GifAdapter reports its taps to.
 */
public interface AnimationHost {
}
