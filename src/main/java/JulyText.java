/**
 * July's records, kept by MonthStore.
 */
public class JulyText {
    static String getText() {
        return MonthStore.getText(6);
    }

    static void setText(String text) {
        MonthStore.setText(6, text);
    }
}
