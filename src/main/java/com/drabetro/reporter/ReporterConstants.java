package com.drabetro.reporter;

/**
 * The picture picker's limit and the folder photos are taken into. Not the same class as
 * reporter.utils.ReporterConstants, which holds other values.
 */
public class ReporterConstants {

    /**
     * How many pictures one pick may choose.
     */
    public static final int MAX_ITEMS = 9;

    /**
     * The folder ImagePicker.takePhoto writes the camera's picture to; the callers add the file
     * name they gave it. Both names are read: PHOTO_DIR by the material screen, PATH_PRIMARY by
     * the live and material-library screens.
     */
    public static final String PHOTO_DIR = KitchenConfig.kitchenRootPath;
    public static final String PATH_PRIMARY = KitchenConfig.kitchenRootPath;
}
