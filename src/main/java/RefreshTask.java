import java.util.TimerTask;

/**
 * One frame a run: CalendarA schedules it every 100 ms.
 */
public class RefreshTask extends TimerTask {
    private CalendarA midlet;

    public RefreshTask(CalendarA midlet) {
        this.midlet = midlet;
    }

    public void run() {
        // destroyApp cancels the timer and drops the canvas; a run already under way then does
        // nothing.
        CalendarCanvas canvas = midlet.canvas;
        if (canvas != null) {
            canvas.refresh();
        }
    }
}
