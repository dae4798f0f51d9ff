/**
 * April's records, kept by MonthStore.
 */
public class AprilText {
    static String getText() {
        return MonthStore.getText(3);
    }

    static void setText(String text) {
        MonthStore.setText(3, text);
    }
}
