import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * The record editor for the day selected on the calendar.
 */
public class CalendarController extends Form implements CommandListener {
    private CalendarA midlet;
    TextField textBox = new TextField("Record", "", 256, TextField.ANY);
    private Command saveCommand = new Command("Save", Command.OK, 1);
    private Command backCommand = new Command("Back", Command.BACK, 1);

    public CalendarController(CalendarA midlet) {
        super("CalendarA");
        this.midlet = midlet;
        append(textBox);
        addCommand(saveCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        // The canvas is built after the controller, so it is reached only here.
        CalendarCanvas canvas = midlet.canvas;
        if (command == saveCommand) {
            String text = textBox.getString();
            // An empty text leaves the day with the "|" mark, a day without a record.
            canvas.dayEntries[canvas.month - 1][canvas.dayGrid[canvas.selectedRow][canvas.selectedColumn] - 1] =
                text.length() == 0 ? "|" : text;
            canvas.storeMonth();
            canvas.needsRedraw = 1;
        }
        midlet.display.setCurrent(canvas);
    }
}
