/*
 * Four R.layout values under camel-case names. None of them overlaps the layouts in LayoutIds.
 */
package resources;

import com.ixtarel.sdk.R;

/** Resource ids read by ContactFormFragment, ResidenceFragment, SurveyListFragment. */
public final class LayoutRes {

    private LayoutRes() {
    }

    public static final int contactFormLayout = R.layout.contact_form_layout;
    public static final int residenceLayout = R.layout.residence_layout;
    public static final int surveyItemLayout = R.layout.survey_item_layout;
    public static final int surveyListLayout = R.layout.survey_list_layout;
}
