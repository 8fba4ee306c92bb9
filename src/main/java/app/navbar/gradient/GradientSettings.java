package app.navbar.gradient;

import java.io.Serializable;

/**
 * The gradient screen's three colours and its gradient type (0 linear, 1 radial), sent to
 * RegularService in the "getting_data" broadcast.
 */
public class GradientSettings implements Serializable {
    public final int colorOne;
    public final int colorTwo;
    public final int colorThree;
    public final int gradientType;

    public GradientSettings(int colorOne, int colorTwo, int colorThree, int gradientType) {
        this.colorOne = colorOne;
        this.colorTwo = colorTwo;
        this.colorThree = colorThree;
        this.gradientType = gradientType;
    }

    public int getColorOne() {
        return colorOne;
    }

    public int getColorTwo() {
        return colorTwo;
    }

    public int getColorThree() {
        return colorThree;
    }

    public int getGradientType() {
        return gradientType;
    }
}
