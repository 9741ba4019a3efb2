/*
 * Names string resource ids for profile answer labels, validation messages, navigation labels and
 * status texts, each copied from R.string. The constants are sorted by name as text, so children10
 * sits between children1 and children2.
 */
package res;

import com.ixtarel.sdk.R;

/** Resource ids read by ClickAdapter, SurveyOptions, SurveysProfileActivity. */
public final class ResStrings {

    private ResStrings() {
    }

    /**
     * Ten children labels, children1 to children10. Unlike education (0 to 3) and marital status
     * (0 to 6), this set starts at 1.
     */
    public static final int children1 = R.string.children1;
    public static final int children10 = R.string.children10;
    public static final int children2 = R.string.children2;
    public static final int children3 = R.string.children3;
    public static final int children4 = R.string.children4;
    public static final int children5 = R.string.children5;
    public static final int children6 = R.string.children6;
    public static final int children7 = R.string.children7;
    public static final int children8 = R.string.children8;
    public static final int children9 = R.string.children9;
    public static final int education0 = R.string.education0;
    public static final int education1 = R.string.education1;
    public static final int education2 = R.string.education2;
    public static final int education3 = R.string.education3;
    public static final int finish = R.string.finish;
    /**
     * Validation messages for birth date, email and postal code. Postal code has two of them, one
     * for an invalid value and one for a wrong length.
     */
    public static final int invalidBirthDate = R.string.invalid_birth_date;
    public static final int invalidMail = R.string.invalid_mail;
    public static final int invalidPostalCode = R.string.invalid_postal_code;
    public static final int invalidPostalCodeLength = R.string.invalid_postal_code_length;
    public static final int maritalStatus0 = R.string.marital_status0;
    public static final int maritalStatus1 = R.string.marital_status1;
    public static final int maritalStatus2 = R.string.marital_status2;
    public static final int maritalStatus3 = R.string.marital_status3;
    public static final int maritalStatus4 = R.string.marital_status4;
    public static final int maritalStatus5 = R.string.marital_status5;
    public static final int maritalStatus6 = R.string.marital_status6;
    public static final int next = R.string.next;
    /**
     * Occupation labels run from 1 to 6, the same numbering as the occupation icons in ResRaw.
     */
    public static final int occupation1 = R.string.occupation1;
    public static final int occupation2 = R.string.occupation2;
    public static final int occupation3 = R.string.occupation3;
    public static final int occupation4 = R.string.occupation4;
    public static final int occupation5 = R.string.occupation5;
    public static final int occupation6 = R.string.occupation6;
    public static final int profileError = R.string.profile_error;
    /**
     * The two sex labels match iconFemale and iconMale in ResRaw.
     */
    public static final int sexFemale = R.string.sex_female;
    public static final int sexMale = R.string.sex_male;
    /**
     * Five status labels: approved, credited, denied, pending and rejected.
     */
    public static final int statusApproved = R.string.status_approved;
    public static final int statusCredited = R.string.status_credited;
    public static final int statusDenied = R.string.status_denied;
    public static final int statusPending = R.string.status_pending;
    public static final int statusRejected = R.string.status_rejected;
}
