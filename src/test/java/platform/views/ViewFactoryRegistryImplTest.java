/*
 * Checks that the registry keeps the first factory given for a type id: a second registration
 * under "map" returns false and leaves the first in place, while a new id is still accepted.
 */
package platform.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewFactoryRegistryImplTest {

    /**
     * create returns null because only the factory's identity is compared here.
     */
    private static EmbeddedViewFactory factory() {
        return new EmbeddedViewFactory(null) {
            @Override
            public EmbeddedView create(Context context, int viewId, Object args) {
                return null;
            }
        };
    }

    @Test
    public void refusesATypeIdItAlreadyHolds() {
        ViewFactoryRegistryImpl registry = new ViewFactoryRegistryImpl();
        EmbeddedViewFactory first = factory();
        assertTrue(registry.registerViewFactory("map", first));
        assertFalse(registry.registerViewFactory("map", factory()));
        assertSame(first, registry.getFactory("map"));
        assertTrue(registry.registerViewFactory("chart", factory()));
    }
}
