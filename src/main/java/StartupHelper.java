/**
 * CalendarA builds one at start-up and keeps nothing of it; nothing more is asked of it.
 */
public class StartupHelper {
    public StartupHelper(CalendarA midlet) {
    }
}
