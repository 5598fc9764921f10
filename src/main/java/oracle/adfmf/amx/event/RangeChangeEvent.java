package oracle.adfmf.amx.event;

/**
 * The client asks for more rows after the last row it loaded.
 */
public class RangeChangeEvent extends AMXEvent {
    /**
     * @param lastLoadedRowKey the stamp key of the last loaded row, or null
     * @param fetchSize the number of rows to load; 0 for the component's fetch size
     */
    public RangeChangeEvent(String lastLoadedRowKey, int fetchSize) {
        _lastLoadedRowKey = lastLoadedRowKey;
        _fetchSize = fetchSize;
    }

    public String getLastLoadedRowKey() {
        return _lastLoadedRowKey;
    }

    public int getFetchSize() {
        return _fetchSize;
    }

    private final String _lastLoadedRowKey;
    private final int _fetchSize;
}
