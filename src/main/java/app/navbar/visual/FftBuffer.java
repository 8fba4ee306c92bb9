/*
 * Wraps one frame of FFT bytes; the array is kept, not copied.
 */
package app.navbar.visual;

public class FftBuffer {

    public byte[] data;

    public FftBuffer(byte[] data) {
        this.data = data;
    }

}
