/*
 * Every constant here is a drawable id from R.drawable, whatever the class name says. The ids
 * cover the icons for answer options (education, marital status, occupation and sex), the filled
 * and unfilled star, and the welcome motion drawable.
 */
package res;

import com.ixtarel.sdk.R;

/** Resource ids read by SurveyAdapter, SurveyDialog, SurveyOptions, SurveysWelcomeActivity. */
public final class ResRaw {

    private ResRaw() {
    }

    /**
     * Education icons are numbered 0 to 3 and marital-status icons 0 to 6, but occupation icons
     * start at 1 and run to 6, so code that picks an icon by index must follow each set's own
     * numbering.
     */
    public static final int iconEducation0 = R.drawable.icon_education0;
    public static final int iconEducation1 = R.drawable.icon_education1;
    public static final int iconEducation2 = R.drawable.icon_education2;
    public static final int iconEducation3 = R.drawable.icon_education3;
    public static final int iconFemale = R.drawable.icon_female;
    public static final int iconMale = R.drawable.icon_male;
    public static final int iconMaritalStatus0 = R.drawable.icon_marital_status0;
    public static final int iconMaritalStatus1 = R.drawable.icon_marital_status1;
    public static final int iconMaritalStatus2 = R.drawable.icon_marital_status2;
    public static final int iconMaritalStatus3 = R.drawable.icon_marital_status3;
    public static final int iconMaritalStatus4 = R.drawable.icon_marital_status4;
    public static final int iconMaritalStatus5 = R.drawable.icon_marital_status5;
    public static final int iconMaritalStatus6 = R.drawable.icon_marital_status6;
    public static final int iconOccupation1 = R.drawable.icon_occupation1;
    public static final int iconOccupation2 = R.drawable.icon_occupation2;
    public static final int iconOccupation3 = R.drawable.icon_occupation3;
    public static final int iconOccupation4 = R.drawable.icon_occupation4;
    public static final int iconOccupation5 = R.drawable.icon_occupation5;
    public static final int iconOccupation6 = R.drawable.icon_occupation6;
    public static final int starFilled = R.drawable.star_filled;
    /**
     * starUnfilled points at the drawable surveys_ring, not at one with a star name.
     */
    public static final int starUnfilled = R.drawable.surveys_ring;
    public static final int welcomeMotion = R.drawable.welcome_motion;
}
