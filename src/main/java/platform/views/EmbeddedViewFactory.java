package platform.views;

import android.content.Context;

/** Creates {@link EmbeddedView} instances. */
public abstract class EmbeddedViewFactory {
    private final codec.Codec<Object> messageCodec;

    /**
     * Creates a new factory.
     *
     * @param createArgsCodec the codec for the args parameter of {@link #create}.
     */
    public EmbeddedViewFactory(codec.Codec<Object> createArgsCodec) {
        messageCodec = createArgsCodec;
    }

    /**
     * Creates a new view represented by an {@link EmbeddedView}.
     *
     * @param context context used when creating the view.
     * @param viewId The view id.
     * @param args Parameters for creating the view.
     */
    public abstract EmbeddedView create(Context context, int viewId, Object args);

    /**
     * Returns the codec for the args parameter of {@link #create}.
     */
    public final codec.Codec<Object> getCreateArgsCodec() {
        return messageCodec;
    }
}
