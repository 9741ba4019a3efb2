package codec;

/**
 * The codec of the values of type T a view factory is created with; the factory only holds it
 * and hands it out.
 */
public interface Codec<T> {
}
