/*
 * Sets up a small calendar MIDlet: the constructor builds the controller, a full-screen canvas,
 * the refresh task and a bitmap font set, and startApp resets the shared state and shows the
 * canvas. A timer drives the refresh task every 100 ms while the app runs. Pausing is treated as
 * quitting: destroyApp cancels that timer and drops the canvas before the MIDlet reports itself
 * destroyed.
 */
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

public class CalendarA extends MIDlet {
    Display display;
    CalendarCanvas canvas;
    CalendarController controller;
    FontSet fontSet;
    private RefreshTask refreshTask;
    private Timer timer;
    static public int state;
    public int width, height;
    Font font = Font.getFont(Font.FACE_SYSTEM,
                             Font.STYLE_PLAIN,
                             Font.SIZE_SMALL);
    // Request the other system fonts up front; the results are not kept.
    {
        Font.getFont(Font.FACE_SYSTEM,
                     Font.STYLE_BOLD,
                     Font.SIZE_SMALL);
        Font.getFont(Font.FACE_SYSTEM,
                     Font.STYLE_PLAIN,
                     Font.SIZE_MEDIUM);
        Font.getFont(Font.FACE_SYSTEM,
                     Font.STYLE_BOLD,
                     Font.SIZE_MEDIUM);
        Font.getFont(Font.FACE_SYSTEM,
                     Font.STYLE_PLAIN,
                     Font.SIZE_LARGE);
        Font.getFont(Font.FACE_SYSTEM,
                     Font.STYLE_BOLD,
                     Font.SIZE_LARGE);
        Font.getFont(Font.FACE_SYSTEM,
                     Font.STYLE_BOLD | Font.STYLE_UNDERLINED,
                     Font.SIZE_MEDIUM);
    }
    
    public CalendarA() {
        // The size is fixed at 128 by 128 here rather than read from the screen.
        width = 128;
        height = 128;
        controller = new CalendarController(this);
        display = Display.getDisplay( this );
        canvas = new CalendarCanvas(this);
        canvas.setFullScreenMode(true);
        refreshTask = new RefreshTask(this);
        new StartupHelper(this);
        try {
            // The palette is a static field, so it is ready here even though it is declared last.
            // If loading fails, the error is only printed and fontSet stays null.
            fontSet = FontSet.load("/text_N60.fnt", palette);
        } catch (Exception ex) {
            System.out.println( "Exception while loading font images..."); 
        }
    }
    
    protected void startApp() {
        try {
            state = 0;
            timer = new Timer();
            // The first run is immediate (delay 0), then one every 100 ms.
            timer.schedule(refreshTask,
                           0, 100L);
            display.setCurrent( canvas );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    protected void pauseApp() {
        // There is no resumable pause, so the app shuts down fully.
        destroyApp(true);
        this.notifyDestroyed();
    }
    
    protected void destroyApp(boolean unconditional) {
        timer.cancel();
        canvas = null;
    }
    
    /**
     * Two colour rows of two values each, passed to FontSet.load.
     */
    private final static int[][] palette =
        {{0xffcc00, 0},
         {0xffffff, 0}};
}
