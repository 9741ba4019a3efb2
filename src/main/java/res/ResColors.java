/*
 * Names three color resources, for unselected answers and inactive profile steps. Each constant is
 * an R resource id, not a color value, and must be resolved before use.
 */
package res;

import com.ixtarel.sdk.R;

/** Resource ids read by AnswerAdapter, SurveysProfileActivity. */
public final class ResColors {

    private ResColors() {
    }

    public static final int answerUnselectedBackground = R.color.answer_unselected_background;
    public static final int answerUnselectedIcon = R.color.answer_unselected_icon;
    public static final int stepInactive = R.color.step_inactive;
}
