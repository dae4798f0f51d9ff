/**
 * August's records, kept by MonthStore.
 */
public class AugustText {
    static String getText() {
        return MonthStore.getText(7);
    }

    static void setText(String text) {
        MonthStore.setText(7, text);
    }
}
