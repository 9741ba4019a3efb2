package platform.views;

/**
 * A registry for factories of embedded views.
 */
public interface ViewFactoryRegistry {

    /**
     * Registers a new factory for the given view type.
     * @param typeId a unique identifier for the view type.
     * @param factory the view factory.
     * @return true on success, false if the type id is already registered.
     */
    boolean registerViewFactory(String typeId, EmbeddedViewFactory factory);
}
