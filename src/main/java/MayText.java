/**
 * May's records, kept by MonthStore.
 */
public class MayText {
    static String getText() {
        return MonthStore.getText(4);
    }

    static void setText(String text) {
        MonthStore.setText(4, text);
    }
}
