package example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.bindings.dbf.AmxCollectionModel;
import oracle.adfmf.bindings.dbf.AmxDataControl;
import oracle.adfmf.framework.EmbeddedFeatureContext;
import oracle.adfmf.java.beans.ProviderChangeEvent;

/**
 * Application code of the sample application: the bean of its lists pages.
 */
public class ListsBean {
    /**
     * A row of the lists.
     */
    public static class Row {
        public Row(String name) {
            _name = name;
        }

        public String getName() {
            return _name;
        }

        public void setName(String name) {
            _name = name;
        }

        private String _name;
    }

    public List<Row> getRows() {
        return _rows;
    }

    public String[] getColors() {
        return _colors;
    }

    public int[] getScrollRowKeys() {
        return new int[] { 1, 2 };
    }

    /**
     * The rows as a collection model that loads two rows at a time.
     */
    public AmxCollectionModel getModel() {
        return _model;
    }

    public Object getSelectedRowKeys() {
        return _selectedRowKeys;
    }

    public void setSelectedRowKeys(Object selectedRowKeys) {
        _selectedRowKeys = selectedRowKeys;
    }

    public String getDividerAttribute() {
        return _dividerAttribute;
    }

    public void setDividerAttribute(String dividerAttribute) {
        _dividerAttribute = dividerAttribute;
    }

    /**
     * Inserts a row at the top and tells the view.
     */
    public void insert(ActionEvent event) {
        _rows.add(0, new Row("Nora"));
        _fire(_change("create", 0));
    }

    /**
     * Removes the first row and tells the view.
     */
    public void remove(ActionEvent event) {
        _rows.remove(0);
        _fire(_change("remove", 0));
    }

    /**
     * Replaces all rows and tells the view.
     */
    public void refresh(ActionEvent event) {
        _rows.clear();
        _rows.addAll(Arrays.asList(new Row("Olga"), new Row("Paul")));
        _fire(_change("refresh", null));
    }

    /**
     * Replaces the first row by two rows, told in one batch.
     */
    public void batch(ActionEvent event) {
        List<ProviderChangeEvent> changes = new ArrayList<>();
        _rows.remove(0);
        changes.add(_change("remove", 0));
        _rows.add(0, new Row("Quinn"));
        _rows.add(1, new Row("Rita"));
        changes.add(_change("create", 0));
        changes.add(_change("create", 1));
        _fire(new ProviderChangeEvent(this, "rows", "batch", null, changes));
    }

    private ProviderChangeEvent _change(String operation, Object key) {
        return new ProviderChangeEvent(this, "rows", operation, key, null);
    }

    private static void _fire(ProviderChangeEvent event) {
        EmbeddedFeatureContext.getInstance().getDataChangeManager().firePropertyChange(event);
    }

    private final List<Row> _rows = new ArrayList<>(Arrays.asList(new Row("anna"), new Row("Ben"), new Row("Émile"),
                                                                  new Row("Åsa"), new Row("42 Club"),
                                                                  new Row("Chloé"), new Row("Dora")));
    private final String[] _colors = { "red", "green", "blue" };
    private final AmxCollectionModel _model = new AmxCollectionModel("rowsIterator", _rows, 2, new AmxDataControl());
    private Object _selectedRowKeys;
    private String _dividerAttribute = "name";
}
