import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.rules.ExternalResource;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * CalendarA started by MicroEmulator with no window, its records in memory, driven through the
 * host's event queue as a user's keys would be.
 */
class Phone extends ExternalResource {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6;
    static final int STAR = Canvas.KEY_STAR, POUND = Canvas.KEY_POUND, ZERO = Canvas.KEY_NUM0, ONE = Canvas.KEY_NUM1;
    CalendarA midlet;

    protected void before() {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                                    "--resizableDevice", "128", "128", "CalendarA"});
        midlet = (CalendarA) MIDletBridge.getCurrentMIDlet();
        waitFor("the intro", () -> CalendarA.state == 1);
    }

    protected void after() {
        midlet.destroyApp(true);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitFor(String what, Condition condition) {
        try {
            for (long end = System.currentTimeMillis() + 60000; !condition.holds(); Thread.sleep(20)) {
                if (System.currentTimeMillis() > end) {
                    fail("waited in vain for " + what);
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the calendar from the intro and waits until it takes keys. */
    Phone open() {
        press(FIRE);
        return settled();
    }

    /** Waits until the month is built and the hint banner has gone. */
    Phone settled() {
        waitFor("the calendar to take keys",
                () -> CalendarA.state == 2 && get("ready") == 1 && canvas().needsRedraw == 0);
        return this;
    }

    CalendarCanvas canvas() {
        return midlet.canvas;
    }

    DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Runs on the host's event thread, after every key and frame queued before it. */
    void onEventThread(Runnable runnable) {
        CountDownLatch done = new CountDownLatch(1);
        midlet.display.callSerially(() -> {
            runnable.run();
            done.countDown();
        });
        try {
            done.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    void press(int key) {
        access().keyPressed(key);
        onEventThread(() -> { });
    }

    /** Chooses a command of the editor by its label, as its soft key would. */
    void command(String label) throws Exception {
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object command : (Vector) commands.invoke(midlet.controller)) {
            if (((Command) command).getLabel().equals(label)) {
                access().commandAction((Command) command, midlet.controller);
                onEventThread(() -> { });
                return;
            }
        }
        fail("no command " + label);
    }

    /** Puts the selection on a day of the 2009 calendar, as the keys would. */
    Phone goTo(int month, int day) {
        onEventThread(() -> {
            canvas().month = month;
            set("day", day);
            set("selectionMode", 0);
            canvas().needsRedraw = 1;
        });
        return settled();
    }

    void shows(Displayable screen) {
        waitFor("the screen " + screen, () -> midlet.display.getCurrent() == screen);
    }

    int selectedDay() {
        return canvas().dayGrid[canvas().selectedRow][canvas().selectedColumn];
    }

    String entry(int month, int day) {
        return canvas().dayEntries[month - 1][day - 1];
    }

    /** One frame painted off screen, as the screen would show it. */
    int[] frame() {
        Image image = Image.createImage(128, 128);
        onEventThread(() -> canvas().paint(image.getGraphics()));
        int[] pixels = new int[128 * 128];
        image.getRGB(pixels, 0, 128, 0, 0, 128, 128);
        return pixels;
    }

    int get(String name) {
        try {
            return field(name).getInt(canvas());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    void set(String name, int value) {
        try {
            field(name).setInt(canvas(), value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Field field(String name) throws Exception {
        Field field = CalendarCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
