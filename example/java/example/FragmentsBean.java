package example;

/**
 * Application code of the sample application: the bean of its fragments pages, whose title and
 * note the pages pass to a fragment.
 */
public class FragmentsBean {
    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        _title = title;
    }

    public String getNote() {
        return _note;
    }

    public void setNote(String note) {
        _note = note;
    }

    private String _title = "Card";
    private String _note;
}
