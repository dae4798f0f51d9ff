/*
 * Drives CalendarA as a user would, through the Phone rule. Phone starts it without a window and
 * with records held in memory before each test, and ends it after, so each test begins on the
 * intro with no month stored. Most tests open the calendar, put the selection on a day with goTo,
 * then press keys or choose editor commands. They then check canvas fields, the month store or
 * painted frames, and reach private canvas fields such as the load counter and dialog state by
 * reflection.
 */
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** One test for each job of CalendarA, from its start by the host. */
public class CalendarATest {
    @Rule
    public Phone phone = new Phone();

    @Test
    public void startFillsTheBarAndParsesEveryMonth() {
        // Having reached the intro, the load counter must stand at 120.
        assertEquals(120, phone.get("loadProgress"));
        for (int month = 1; month <= 12; month++) {
            // With nothing stored, MonthStore gives "|~~" for every day, so each parsed day holds
            // the bare "|" mark.
            for (int day = 1; day <= CalendarCanvas.monthDays[month - 1]; day++) {
                assertEquals("|", phone.entry(month, day));
            }
        }
    }

    @Test
    public void openShowsTodayOnThe2009CalendarAfterTheHintBanner() {
        phone.press(Phone.FIRE);
        Phone.waitFor("the banner to rise", () -> phone.get("slideOffset") == 24);
        phone.settled();
        Calendar today = Calendar.getInstance();
        Calendar in2009 = Calendar.getInstance();
        // Same month and day in 2009; DAY_OF_WEEK counts Sunday as 1, so subtracting 1 gives the
        // grid column. For 10 June 2009, a Wednesday, that is column 3.
        in2009.set(2009, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        assertEquals(today.get(Calendar.MONTH) + 1, phone.canvas().month);
        assertEquals(today.get(Calendar.DAY_OF_MONTH), phone.selectedDay());
        assertEquals(in2009.get(Calendar.DAY_OF_WEEK) - 1, phone.canvas().selectedColumn);
    }

    @Test
    public void arrowsMoveADayOrAWeek() {
        phone.open().goTo(6, 10);
        int[] keys = {Phone.RIGHT, Phone.LEFT, Phone.DOWN, Phone.UP};
        // Right and left move one day, down and up seven: 10, 11, back to 10, then 17, then back
        // to 10.
        int[] days = {11, 10, 17, 10};
        for (int i = 0; i < keys.length; i++) {
            phone.press(keys[i]);
            phone.settled();
            assertEquals(days[i], phone.selectedDay());
        }
    }

    @Test
    public void aDayWithARecordShowsItWrappedInTheBox() throws Exception {
        phone.open().goTo(6, 10);
        // The frame is 128 wide, so this index is the pixel at x 10, y 30. It is not black while
        // the day has no record and turns black once the record box is painted.
        assertNotEquals(0, phone.frame()[30 * 128 + 10] & 0xffffff);
        // The record is changed on the event thread so that no paint sees it half set; needsRedraw
        // asks for the lines to be wrapped again.
        phone.onEventThread(() -> {
            phone.canvas().dayEntries[5][9] = "Dentist at ten, then lunch with Ann";
            phone.canvas().needsRedraw = 1;
        });
        phone.settled();
        // The break falls before "then", and the space stays at the end of the first line.
        assertArrayEquals(new String[] {"Dentist at ten, ", "then lunch with Ann"},
                          (String[]) Phone.field("wrappedLines").get(phone.canvas()));
        assertEquals(0, phone.frame()[30 * 128 + 10] & 0xffffff);
    }

    @Test
    public void fireOpensTheEditorAndSaveStoresTheRecord() throws Exception {
        phone.open().goTo(6, 10);
        phone.press(Phone.FIRE);
        phone.shows(phone.midlet.controller);
        // A day holding only "|" opens the editor empty.
        assertEquals("", phone.midlet.controller.textBox.getString());
        phone.midlet.controller.textBox.setString("Dentist at ten");
        phone.command("Save");
        phone.shows(phone.canvas());
        phone.settled();
        assertEquals("Dentist at ten", phone.entry(6, 10));
        // June is month index 5: nine "|~~" for days 1 to 9, then the record for day 10, then day
        // 11 still empty.
        assertTrue(MonthStore.getText(5).startsWith("|~~|~~|~~|~~|~~|~~|~~|~~|~~Dentist at ten~~|~~"));
        assertArrayEquals(new String[] {"Dentist at ten"},
                          (String[]) Phone.field("wrappedLines").get(phone.canvas()));
        phone.press(Phone.LEFT_SOFT);
        phone.shows(phone.midlet.controller);
        assertEquals("Dentist at ten", phone.midlet.controller.textBox.getString());
    }

    @Test
    public void zeroThenStarDeletesTheRecordAndStoresTheMonth() {
        phone.open().goTo(6, 10);
        phone.canvas().dayEntries[5][9] = "Gym";
        phone.canvas().dayEntries[5][10] = "Dentist";
        // ZERO opens the delete question (dialogState 1) and STAR confirms it. The neighbouring
        // record on day 11 shows that only day 10 is cleared before the month is stored.
        phone.press(Phone.ZERO);
        assertEquals(1, phone.get("dialogState"));
        phone.press(Phone.STAR);
        assertEquals(0, phone.get("dialogState"));
        assertEquals("|", phone.entry(6, 10));
        assertTrue(MonthStore.getText(5).startsWith("|~~|~~|~~|~~|~~|~~|~~|~~|~~|~~Dentist~~|~~"));
    }

    @Test
    public void oneShowsTheWallpaperAndOneAgainTheCalendar() {
        phone.open().goTo(6, 10);
        // Indexes of the pixels at (10, 70) and (10, 10). They differ while the calendar is shown
        // and match while only the wallpaper is.
        int grid = 70 * 128 + 10, picture = 10 * 128 + 10;
        assertNotEquals(phone.frame()[picture], phone.frame()[grid]);
        phone.press(Phone.ONE);
        int[] wallpaper = phone.frame();
        assertEquals(wallpaper[picture], wallpaper[grid]);
        phone.press(Phone.ONE);
        int[] calendar = phone.frame();
        assertNotEquals(calendar[picture], calendar[grid]);
    }

    @Test
    public void poundShowsAboutAndStarThereEndsTheMidlet() {
        phone.open();
        phone.press(Phone.POUND);
        assertEquals(4, CalendarA.state);
        Phone.waitFor("the credits to scroll", () -> phone.get("aboutScroll") > 10);
        phone.press(Phone.POUND);
        assertEquals(2, CalendarA.state);
        phone.press(Phone.POUND);
        // On the about screen ZERO opens no delete question.
        phone.press(Phone.ZERO);
        assertEquals(0, phone.get("dialogState"));
        // Sent straight to the display, without the wait on the event thread that press adds.
        phone.access().keyPressed(Phone.STAR);
        // The ended MIDlet drops its canvas and the host no longer holds it as the current MIDlet.
        Phone.waitFor("the MIDlet to end", () -> phone.canvas() == null);
        assertNotEquals(phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
