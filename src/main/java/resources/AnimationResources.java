package resources;

import com.ixtarel.sdk.R;

/** Resource ids read by OfferWallActivity, SupportActivity. */
public final class AnimationResources {

    private AnimationResources() {
    }

    /**
     * Same simple name as res.AnimationResources, so an import must name the package.
     */
    public static final int listEnterAnimation = R.anim.list_enter_animation;
}
