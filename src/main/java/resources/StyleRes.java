package resources;

import com.ixtarel.sdk.R;

/** Resource ids read by ContactFormFragment. */
public final class StyleRes {

    private StyleRes() {
    }

    /**
     * A style resource passed as the theme of the date picker dialog.
     */
    public static final int datePickerTheme = R.style.date_picker_theme;
}
