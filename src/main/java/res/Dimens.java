package res;

import com.ixtarel.sdk.R;

/** Resource ids read by OfferAdapter. */
public final class Dimens {

    private Dimens() {
    }

    public static final int offerImageSize = R.dimen.offer_image_size;
}
