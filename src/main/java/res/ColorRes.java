package res;

import com.ixtarel.sdk.R;

/** Resource ids read by PreTaxQuestionFragment. */
public final class ColorRes {

    private ColorRes() {
    }

    /**
     * Shares its name with androidx.annotation.ColorRes. This is a color id, not a color value.
     */
    public static final int unselected_text = R.color.unselected_text;
}
