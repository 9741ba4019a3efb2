/*
 * Gives five R.layout values camel-case constant names. The private constructor keeps this a plain
 * holder, and LayoutRes holds four other layouts.
 */
package resources;

import com.ixtarel.sdk.R;

/** Resource ids read by MissingPointsActivity, OfferWallActivity, SupportActivity, SurveysOfferWallActivity. */
public final class LayoutIds {

    private LayoutIds() {
    }

    public static final int activityMissingPoints = R.layout.activity_missing_points;
    public static final int activityOfferWall = R.layout.activity_offer_wall;
    public static final int activitySupport = R.layout.activity_support;
    public static final int activitySurveysOfferWall = R.layout.activity_surveys_offer_wall;
    public static final int itemSurvey = R.layout.item_survey;
}
