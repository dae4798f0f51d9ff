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
        // destroyApp drops the canvas; after that a run does nothing.
        CalendarCanvas canvas = midlet.canvas;
        if (canvas != null) {
            canvas.refresh();
        }
    }
}
