/**
 * June's records, kept by MonthStore.
 */
public class JuneText {
    static String getText() {
        return MonthStore.getText(5);
    }

    static void setText(String text) {
        MonthStore.setText(5, text);
    }
}
