/**
 * February's records, kept by MonthStore.
 */
public class FebruaryText {
    static String getText() {
        return MonthStore.getText(1);
    }

    static void setText(String text) {
        MonthStore.setText(1, text);
    }
}
