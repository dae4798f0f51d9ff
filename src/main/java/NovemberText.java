/**
 * November's records, kept by MonthStore.
 */
public class NovemberText {
    static String getText() {
        return MonthStore.getText(10);
    }

    static void setText(String text) {
        MonthStore.setText(10, text);
    }
}
