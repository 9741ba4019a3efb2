/*
 * Names three array resources for the profile screens: required-field errors, step numbers and
 * titles.
 */
package res;

import com.ixtarel.sdk.R;

/** Resource ids read by SurveysProfileActivity. */
public final class ResArrays {

    private ResArrays() {
    }

    public static final int profileRequiredErrors = R.array.profile_required_errors;
    public static final int profileStepNumbers = R.array.profile_step_numbers;
    public static final int profileTitles = R.array.profile_titles;
}
