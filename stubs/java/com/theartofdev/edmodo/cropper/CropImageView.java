// Stand-in for the image cropper (not served): only the guidelines setting its callers name.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
