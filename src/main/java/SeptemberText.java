/**
 * September's records, kept by MonthStore.
 */
public class SeptemberText {
    static String getText() {
        return MonthStore.getText(8);
    }

    static void setText(String text) {
        MonthStore.setText(8, text);
    }
}
