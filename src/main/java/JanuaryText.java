/**
 * January's records, kept by MonthStore.
 */
public class JanuaryText {
    static String getText() {
        return MonthStore.getText(0);
    }

    static void setText(String text) {
        MonthStore.setText(0, text);
    }
}
