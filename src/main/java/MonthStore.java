import javax.microedition.rms.RecordStore;

/**
 * Keeps each month's text, its records in day order each ended by "~~", in a record store of
 * its own, so that it outlives the MIDlet.
 */
public class MonthStore {
    static String getText(int month) {
        // A month never stored holds the "|" mark, a day without a record, for every day.
        String text = "";
        for (int c = 0; c < CalendarCanvas.monthDays[month]; c++) {
            text += "|~~";
        }
        try {
            RecordStore store = RecordStore.openRecordStore("month" + month, true);
            if (store.getNumRecords() > 0) {
                text = new String(store.getRecord(1), "UTF-8");
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    static void setText(int month, String text) {
        try {
            RecordStore store = RecordStore.openRecordStore("month" + month, true);
            byte[] data = text.getBytes("UTF-8");
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
