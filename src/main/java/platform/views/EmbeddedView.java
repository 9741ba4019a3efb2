package platform.views;

import android.view.View;

/**
 * A view that can be embedded and attached to a container.
 */
public interface EmbeddedView {

    void onDetach();

    void attachTo(View container);

    void dispose();

    /** Returns the embedded view. */
    View getView();
}
