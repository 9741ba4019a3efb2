/*
 * Keeps type ids mapped to view factories, refusing to replace an id once registered; lookups of
 * unknown ids return null.
 */
package platform.views;

import java.util.HashMap;
import java.util.Map;

class ViewFactoryRegistryImpl implements ViewFactoryRegistry {
    private final Map<String, EmbeddedViewFactory> factories = new HashMap<>();

    @Override
    public boolean registerViewFactory(
            String typeId, EmbeddedViewFactory factory) {
        // A null factory still claims its id, because containsKey sees the stored key.
        if (factories.containsKey(typeId)) {
            return false;
        } else {
            factories.put(typeId, factory);
            return true;
        }
    }

    EmbeddedViewFactory getFactory(String typeId) {
        return factories.get(typeId);
    }
}
