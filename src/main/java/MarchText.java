/**
 * March's records, kept by MonthStore.
 */
public class MarchText {
    static String getText() {
        return MonthStore.getText(2);
    }

    static void setText(String text) {
        MonthStore.setText(2, text);
    }
}
