/*
 * Wraps one frame of waveform bytes; the array is kept, not copied.
 */
package app.navbar.visual;

public class WaveBuffer {

    public byte[] data;

    public WaveBuffer(byte[] data) {
        this.data = data;
    }

}
