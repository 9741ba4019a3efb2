package resources;

import com.ixtarel.sdk.R;

/** Resource ids read by ContactFormFragment, ResidenceFragment. */
public final class ArrayRes {

    private ArrayRes() {
    }

    /**
     * Both ids resolve to string-array resources; the readers take their entries as choices.
     */
    public static final int residenceOptions = R.array.residence_options;
    public static final int topicOptions = R.array.topic_options;
}
