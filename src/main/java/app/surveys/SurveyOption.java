package app.surveys;

/**
 * One answer of a profile question: its icon, label, value code and whether it is selected.
 */
public class SurveyOption {
    private final int icon;
    private final String text;
    /**
     * The only mutable field: the selection changes while the answers themselves stay fixed.
     */
    private boolean selected;
    /**
     * The code stored for the answer, which is separate from the label shown.
     */
    private final String value;

    public SurveyOption(int icon, String text, boolean selected, String value) {
        this.icon = icon;
        this.text = text;
        this.selected = selected;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getValue() {
        return value;
    }
}
