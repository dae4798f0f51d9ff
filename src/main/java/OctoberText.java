/**
 * October's records, kept by MonthStore.
 */
public class OctoberText {
    static String getText() {
        return MonthStore.getText(9);
    }

    static void setText(String text) {
        MonthStore.setText(9, text);
    }
}
