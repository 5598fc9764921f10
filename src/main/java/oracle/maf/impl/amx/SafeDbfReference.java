package oracle.maf.impl.amx;

/**
 * Holds a data binding object until it is cleared, so that a listener can reach the object it was
 * registered on.
 */
public class SafeDbfReference<T> {
    public SafeDbfReference(T referent) {
        _referent = referent;
    }

    /**
     * @return the object, or null once cleared
     */
    public T get() {
        return _referent;
    }

    public void clear() {
        _referent = null;
    }

    private T _referent;
}
