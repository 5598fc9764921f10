// Stand-in for the container's Java runtime: the tree binding of a collection model.
package oracle.adfmf.bindings.dbf;

import oracle.adfmf.bindings.iterator.BasicIterator;

/**
 * Gives the iterator of a collection.
 */
public class AmxTreeBinding {
    public AmxTreeBinding(BasicIterator iterator) {
        _iterator = iterator;
    }

    public BasicIterator getIterator() {
        return _iterator;
    }

    private final BasicIterator _iterator;
}
