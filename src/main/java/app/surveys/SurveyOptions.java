/*
 * Builds the fixed answer lists for profile questions, one static method per question, each
 * returning a new array of SurveyOption objects of the kind AnswerAdapter takes. Every option
 * pairs an icon and a localized label from the given Resources with an unselected flag and a short
 * code string. Each call constructs new objects, so selecting an answer in one list never marks
 * the same answer in a list from another call.
 */
package app.surveys;

import android.content.res.Resources;

import java.util.Arrays;
import java.util.List;

import res.ResRaw;
import res.ResStrings;

public class SurveyOptions {
    /**
     * Seven options coded "0" to "6" in display order. The code, not the translated label,
     * identifies the answer in every language.
     */
    public static SurveyOption[] getMaritalStatusOptions(Resources resources) {
        List<SurveyOption> options = Arrays.asList(
                new SurveyOption(ResRaw.iconMaritalStatus0, resources.getString(ResStrings.maritalStatus0), false, "0"),
                new SurveyOption(ResRaw.iconMaritalStatus1, resources.getString(ResStrings.maritalStatus1), false, "1"),
                new SurveyOption(ResRaw.iconMaritalStatus2, resources.getString(ResStrings.maritalStatus2), false, "2"),
                new SurveyOption(ResRaw.iconMaritalStatus3, resources.getString(ResStrings.maritalStatus3), false, "3"),
                new SurveyOption(ResRaw.iconMaritalStatus4, resources.getString(ResStrings.maritalStatus4), false, "4"),
                new SurveyOption(ResRaw.iconMaritalStatus5, resources.getString(ResStrings.maritalStatus5), false, "5"),
                new SurveyOption(ResRaw.iconMaritalStatus6, resources.getString(ResStrings.maritalStatus6), false, "6")

        );
        // Passing a zero-length array lets toArray allocate one of the right size. The result
        // holds the options in the order listed.
        return options.toArray(new SurveyOption[0]);
    }

    /**
     * Four options coded "0" to "3", so each code equals its array index.
     */
    public static SurveyOption[] getEducationOptions(Resources resources) {
        List<SurveyOption> options = Arrays.asList(
                new SurveyOption(ResRaw.iconEducation0, resources.getString(ResStrings.education0), false, "0"),
                new SurveyOption(ResRaw.iconEducation1, resources.getString(ResStrings.education1), false, "1"),
                new SurveyOption(ResRaw.iconEducation2, resources.getString(ResStrings.education2), false, "2"),
                new SurveyOption(ResRaw.iconEducation3, resources.getString(ResStrings.education3), false, "3")

        );
        return options.toArray(new SurveyOption[0]);
    }

    /**
     * Six options whose codes start at "1", unlike marital status and education, so code and index
     * differ by one here: index 0 carries code "1".
     */
    public static SurveyOption[] getOccupationOptions(Resources resources) {
        List<SurveyOption> options = Arrays.asList(
                new SurveyOption(ResRaw.iconOccupation1, resources.getString(ResStrings.occupation1), false, "1"),
                new SurveyOption(ResRaw.iconOccupation2, resources.getString(ResStrings.occupation2), false, "2"),
                new SurveyOption(ResRaw.iconOccupation3, resources.getString(ResStrings.occupation3), false, "3"),
                new SurveyOption(ResRaw.iconOccupation4, resources.getString(ResStrings.occupation4), false, "4"),
                new SurveyOption(ResRaw.iconOccupation5, resources.getString(ResStrings.occupation5), false, "5"),
                new SurveyOption(ResRaw.iconOccupation6, resources.getString(ResStrings.occupation6), false, "6")

        );
        return options.toArray(new SurveyOption[0]);
    }

    /**
     * Ten options coded "1" to "10", so the code at index i is i + 1; for example, index 9 is
     * "10".
     */
    public static SurveyOption[] getChildrenOptions(Resources resources) {
        List<SurveyOption> options = Arrays.asList(
                new SurveyOption(ResRaw.iconEducation0, resources.getString(ResStrings.children1), false, "1"),
                new SurveyOption(ResRaw.iconEducation1, resources.getString(ResStrings.children2), false, "2"),
                new SurveyOption(ResRaw.iconEducation2, resources.getString(ResStrings.children3), false, "3"),
                new SurveyOption(ResRaw.iconEducation3, resources.getString(ResStrings.children4), false, "4"),
                new SurveyOption(ResRaw.iconEducation0, resources.getString(ResStrings.children5), false, "5"),
                new SurveyOption(ResRaw.iconEducation1, resources.getString(ResStrings.children6), false, "6"),
                new SurveyOption(ResRaw.iconEducation2, resources.getString(ResStrings.children7), false, "7"),
                new SurveyOption(ResRaw.iconEducation3, resources.getString(ResStrings.children8), false, "8"),
                new SurveyOption(ResRaw.iconEducation0, resources.getString(ResStrings.children9), false, "9"),
                new SurveyOption(ResRaw.iconEducation1, resources.getString(ResStrings.children10), false, "10")

        );
        return options.toArray(new SurveyOption[0]);
    }
    /**
     * Two options coded "m" and "f". These are letters, so parsing them as integers would throw.
     */
    public static SurveyOption[] getSexOptions(Resources mResources) {
        List<SurveyOption> options = Arrays.asList(
                new SurveyOption(ResRaw.iconMale, mResources.getString(ResStrings.sexMale), false, "m"),
                new SurveyOption(ResRaw.iconFemale, mResources.getString(ResStrings.sexFemale), false, "f")

        );

        return options.toArray(new SurveyOption[0]);
    }

    /**
     * Names eight profile fields. Ordinals follow declaration order, so inserting or reordering
     * constants changes any use that relies on ordinal().
     */
    public enum ProfileField {
        MAIL,
        SEX,
        POSTAL_CODE,
        BIRTH_DATE,
        EDUCATION,
        OCCUPATION,
        CHILDREN,
        MARITAL_STATUS
    }
}
