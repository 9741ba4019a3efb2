/*
 * Exposes three animation resource ids from R as named constants, for the survey welcome and
 * profile screens.
 */
package res;

import com.ixtarel.sdk.R;

/** Resource ids read by SurveysProfileActivity, SurveysWelcomeActivity. */
public final class AnimationResources {

    private AnimationResources() {
    }

    public static final int optionsLayout = R.anim.options_layout;
    public static final int stepMarker = R.anim.step_marker;
    public static final int welcomeEntrance = R.anim.welcome_entrance;
}
