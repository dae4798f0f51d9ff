/*
 * Checks the rules that the CalendarA jobs rely on. These are how the arrows cross months, the
 * year and the month row; that keys wait for the hint banner; and that the editor's Back and an
 * empty Save keep or drop a record. They also cover that stored months survive a new CalendarA,
 * that pausing ends it, and where FontSet places text. Each test uses the Phone rule, which starts
 * a fresh headless CalendarA with in-memory records and ends it afterwards.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Rule;
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The rules that the jobs rest on. */
public class CalendarRulesTest {
    @Rule
    public Phone phone = new Phone();

    /**
     * After each move the selection must be back on a day (selectionMode 0), not on the month row.
     */
    void pressAndCheck(int key, int month, int day) {
        phone.press(key);
        phone.settled();
        assertEquals(month, phone.canvas().month);
        assertEquals(day, phone.selectedDay());
        assertEquals(0, phone.get("selectionMode"));
    }

    @Test
    public void leftAndRightCrossMonthsAndTheYear() {
        phone.open().goTo(3, 1);
        // 2009 is not a leap year, so left from 1 March lands on 28 February. Right from 31
        // December wraps to 1 January, and left wraps back.
        pressAndCheck(Phone.LEFT, 2, 28);
        pressAndCheck(Phone.RIGHT, 3, 1);
        phone.goTo(12, 31);
        pressAndCheck(Phone.RIGHT, 1, 1);
        pressAndCheck(Phone.LEFT, 12, 31);
    }

    @Test
    public void upAndDownPastTheWeeksSelectTheMonthRow() {
        phone.open().goTo(3, 7);
        // 7 March 2009 is a Saturday in the first week, so up leaves the weeks for the month row
        // (selectionMode 1). A second up then lands on the last day, 31.
        phone.press(Phone.UP);
        phone.settled();
        assertEquals(1, phone.get("selectionMode"));
        pressAndCheck(Phone.UP, 3, 31);
        phone.press(Phone.DOWN);
        phone.settled();
        assertEquals(1, phone.get("selectionMode"));
        // On the month row, left changes the month but keeps the row selected, and down then lands
        // on the first day.
        phone.press(Phone.LEFT);
        phone.settled();
        assertEquals(2, phone.canvas().month);
        assertEquals(1, phone.get("selectionMode"));
        pressAndCheck(Phone.DOWN, 2, 1);
    }

    @Test
    public void keysWaitForTheHintBanner() {
        phone.press(Phone.FIRE);
        // State 2 with the frame drawn, but the banner is still up, so the keys below arrive
        // before the canvas is ready.
        Phone.waitFor("the calendar", () -> CalendarA.state == 2 && phone.canvas().needsRedraw == 0);
        int day = phone.selectedDay();
        for (int key : new int[] {Phone.RIGHT, Phone.DOWN, Phone.ZERO, Phone.ONE, Phone.POUND}) {
            phone.press(key);
        }
        // Each key was ignored: the day is unchanged, there is no dialog or wallpaper, and POUND
        // did not open the about screen.
        assertEquals(0, phone.get("ready"));
        assertEquals(day, phone.selectedDay());
        assertEquals(0, phone.get("dialogState") + phone.get("wallpaperView"));
        assertEquals(2, CalendarA.state);
    }

    @Test
    public void deleteIsOfferedOnDaysOnlyAndPoundKeepsTheRecord() {
        phone.open().goTo(6, 3);
        phone.canvas().dayEntries[5][2] = "Gym";
        phone.press(Phone.ZERO);
        // POUND answers the delete question with no: the record stays and the about screen does
        // not open.
        phone.press(Phone.POUND);
        assertEquals(0, phone.get("dialogState"));
        assertEquals(2, CalendarA.state);
        assertEquals("Gym", phone.entry(6, 3));
        // 3 June 2009 is in the first week, so up moves to the month row, where ZERO offers no
        // delete.
        phone.press(Phone.UP);
        phone.settled();
        phone.press(Phone.ZERO);
        assertEquals(0, phone.get("dialogState"));
    }

    @Test
    public void backKeepsTheRecordAndAnEmptySaveRemovesIt() throws Exception {
        phone.open().goTo(6, 10);
        phone.canvas().dayEntries[5][9] = "Gym";
        // STAR opens the editor just as FIRE does, filled with the day's record.
        phone.press(Phone.STAR);
        phone.shows(phone.midlet.controller);
        assertEquals("Gym", phone.midlet.controller.textBox.getString());
        phone.midlet.controller.textBox.setString("Swim");
        // Back leaves the record as it was, although the field was changed to "Swim".
        phone.command("Back");
        phone.shows(phone.canvas());
        assertEquals("Gym", phone.entry(6, 10));
        phone.press(Phone.FIRE);
        phone.shows(phone.midlet.controller);
        phone.midlet.controller.textBox.setString("");
        phone.command("Save");
        phone.settled();
        assertEquals("|", phone.entry(6, 10));
        // The empty save stored June without the old record.
        assertEquals(-1, MonthStore.getText(5).indexOf("Gym"));
    }

    @Test
    public void aNewCalendarAReadsTheStoredMonths() throws Exception {
        phone.open().goTo(12, 31);
        phone.press(Phone.FIRE);
        phone.midlet.controller.textBox.setString("New Year's Eve");
        phone.command("Save");
        phone.goTo(1, 1);
        // These records are set directly and reach the store only through the delete that follows,
        // which stores January with "Sleep" on day 2.
        phone.canvas().dayEntries[0][0] = "Party";
        phone.canvas().dayEntries[0][1] = "Sleep";
        phone.press(Phone.ZERO);
        phone.press(Phone.STAR);
        // The in-memory records outlive the first MIDlet, so a new one started here reads both
        // months back once it reaches the intro.
        phone.midlet.destroyApp(true);
        phone.midlet = new CalendarA();
        MIDletBridge.setCurrentMIDlet(phone.midlet);
        phone.midlet.startApp();
        Phone.waitFor("the intro", () -> CalendarA.state == 1);
        assertEquals("New Year's Eve", phone.entry(12, 31));
        assertEquals("|", phone.entry(1, 1));
        assertEquals("Sleep", phone.entry(1, 2));
    }

    @Test
    public void pausingEndsTheMidlet() throws Exception {
        // Pausing through the host ends the MIDlet instead of leaving it paused.
        MIDletBridge.getMIDletAccess(phone.midlet).pauseApp();
        assertNotEquals(phone.midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void fontTextIsPlacedByItsAnchorsInTheChosenStyle() throws Exception {
        // Style 0 draws white glyphs on blue and style 1 white on green.
        FontSet font = FontSet.load("/text_N60.fnt", new int[][] {{0xffffff, 0x0000ff}, {0xffffff, 0x00ff00}});
        Image image = Image.createImage(128, 128);
        // Centred on x 64, "ab" covers x 58 to 69, so the checks expect the blue background at 58
        // and 69 and the untouched white image at 57 and 70.
        font.drawText(image.getGraphics(), "ab", 64, 0, Graphics.HCENTER | Graphics.TOP);
        font.setStyle(1);
        // Right and bottom anchored at 128, "ab" starts at x 116, and its top row is 128 minus the
        // cell height. The checks place that row at y 119, with white just outside it.
        font.drawText(image.getGraphics(), "ab", 128, 128, Graphics.RIGHT | Graphics.BOTTOM);
        int[] pixels = new int[128 * 128];
        image.getRGB(pixels, 0, 128, 0, 0, 128, 128);
        int[] at = {57, 58, 69, 70, 115 + 127 * 128, 116 + 127 * 128, 127 + 118 * 128, 127 + 119 * 128};
        int[] colours = {0xffffff, 0x0000ff, 0x0000ff, 0xffffff, 0xffffff, 0x00ff00, 0xffffff, 0x00ff00};
        for (int i = 0; i < at.length; i++) {
            assertEquals("pixel " + at[i], colours[i], pixels[at[i]] & 0xffffff);
        }
    }
}
