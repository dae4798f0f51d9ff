/**
 * December's records, kept by MonthStore.
 */
public class DecemberText {
    static String getText() {
        return MonthStore.getText(11);
    }

    static void setText(String text) {
        MonthStore.setText(11, text);
    }
}
