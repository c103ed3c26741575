package lib.support.ui;

import com.pelvovel.lg.R;

/**
 * The title bar's attributes, in the index order that initAttrs reads: 0 background colour,
 * 1 centre title, 2 left image, 3 right image, 4 right text.
 */
public class TitleBarStyleable {
    public static final int[] styleable = R.styleable.TitleBar;
}
