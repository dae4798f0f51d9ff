import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MonthCanvas extends Canvas {

    /**
     * Dialog mode: 0 = none, 1 = delete confirmation, 2 = exit confirmation
     */
    private int mode, loadingCounter, loadingPos;
    /**
     * Lines of the About page
     */
    private String[] content;
    /**
     * Screen size
     */
    private int width, height;
    /**
     * Vertical offset applied to the calendar layout
     */
    private int offsetY = -60;
    /**
     * Holds the whole month record while it is rebuilt before saving
     */
    private String tempData;
    /**
     * Images
     */
    private Image imgLoading
            , imgSplash
            , imgPic
            , imgMonthDefault
            , imgMonth
            , imgDateBackground
            , imgFirstColumnCell
            , imgCell
            , imgSelector
            , imgTB
            , imgLeftArrow
            , imgLeftArrowPressed
            , imgRightArrow
            , imgRightArrowPressed
            , imgRecordMarker
            , imgBtn[]
            , imgNum[];
    /**
     * Page count of the current text list
     */
    private int pageCount;
    /**
     * Current page of the text list
     */
    private int currentPage;
    /**
     * Scroll position of the About text
     */
    private int posY;
    /**
     * Days of month
     */
    static int[] daysInMonth = new int[] {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * To create the grid (calendar)
     */
    private int rows = 7, columns = 7;
    /**
     * The grid
     */
    int[][] grid = new int[rows][columns];
    /**
     * Used to work out the weekdays of the displayed month
     */
    private Calendar currentDate;
    /**
     * Parsed records, one per month and day; "|" marks a day without a record
     */
    String[][] dayEntries;
    /**
     * Raw month data, records separated by "~~"
     */
    private String[] monthData;
    /**
     * To detect the row and column selected
     */
    int selectedCol, selectedRow;
    /**
     * The month displayed on screen
     */
    int month;
    /**
     * 1 when the month view has to be rebuilt
     */
    int redraw;
    /**
     * Arrow focus
     * 0 = days, 1 = month
     */
    private int selectionMode;
    /**
     * Selected day of the month
     */
    private int selectedDay;
    /**
     * Hint bar animation, start: 0 = slide up, 1 = pause, 2 = slide down
     */
    private int show, wait, start;
    /**
     * 1 once the hint bar animation has finished and input is accepted
     */
    private int interact;
    /**
     * To detect whether seeing wallpaper
     */
    private int wallpaper;
    /**
     * Wrapped lines of the selected record
     */
    private String wrappedLines[];
    /**
     * The reference point to manage all pages
     */
    private CalendarA midlet;

    /**
     * Loads the month data, the screen size and the images
     */
    public MonthCanvas(CalendarA midlet) {

        currentDate = Calendar.getInstance();

        content = new String[]{"About Examplesoft", "", "Did you know that pufferfish", "is a fatal delicacy?",
                "Now experience that", "same heart pounding", "yet deliciously", "prepared menu of games",
                "@ www.examplesoft.example.", "What are you waiting for?", "Get hooked!", "", "Developed under license from",
                "Jane Sample Photography", "", "About Jane Sample Photography", "", "Jane is self taught",
                "photographer who has", "worked with a number", "of leading magazines", "in India and abroad.",
                "Jane's work is edgy,", "stylish, irreverent", "and full of the", "decadence of beauty.", "",
                "Photo credits and copyright:", "Jane Sample"};

        /**
         * Put the MIDlet as reference
         */
        this.midlet = midlet;

        /**
         * Parsed records of every month and day
         */
        dayEntries = new String[12][31];

        /**
         * Raw data of each month
         */
        monthData = new String[12];
        // The loader consumes each string in paint state 0, keeping only what follows each parsed
        // record.
        monthData[0] = JanuaryText.getText();
        monthData[1] = FebruaryText.getText();
        monthData[2] = MarchText.getText();
        monthData[3] = AprilText.getText();
        monthData[4] = MayText.getText();
        monthData[5] = JuneText.getText();
        monthData[6] = JulyText.getText();
        monthData[7] = AugustText.getText();
        monthData[8] = SeptemberText.getText();
        monthData[9] = OctoberText.getText();
        monthData[10] = NovemberText.getText();
        monthData[11] = DecemberText.getText();

        show = 0;
        wait = 0;
        start = 0;

        /**
         * "0" blocks user's access, "1" allows it. Set to "1" once the hint bar has slid back down.
         */
        interact = 0;

        // Calendar.MONTH is 0-based. month is kept 1-based, so every array is indexed with month -
        // 1.
        month = currentDate.get(Calendar.MONTH) + 1;

        selectedDay = currentDate.get(Calendar.DAY_OF_MONTH);

        /**
         * Get the screen size
         */
        width = midlet.width;
        height = midlet.height;

        /**
         * Get resource ready
         */
        try {
            // All images share one try, so a failure leaves that image and every later one in this
            // block null.
            imgLoading = Image.createImage("/loading.png");
            imgSplash = Image.createImage("/intro.png");

            imgMonthDefault = Image.createImage("/month/0.png");

            imgDateBackground = Image.createImage("/dbg.png");

            /**
             * First column cell
             */
            imgFirstColumnCell = Image.createImage("/bgr.png");

            /**
             * Normal cell
             */
            imgCell = Image.createImage("/bgb.png");

            imgTB = Image.createImage("/tbg.png");

            imgLeftArrow = Image.createImage("/arl0.png");
            imgLeftArrowPressed = Image.createImage("/arl1.png");
            imgRightArrow = Image.createImage("/arr0.png");
            imgRightArrowPressed = Image.createImage("/arr1.png");

            /**
             * Record marker
             */
            imgRecordMarker = Image.createImage("/slt.png");

            /**
             * Selection frame
             */
            imgSelector = Image.createImage("/sl.png");

            /**
             * Soft key buttons
             */
            imgBtn = new Image[4];

            for (int i = 0; i < imgBtn.length; i++) {
                imgBtn[i] = Image.createImage("/btn" + i + ".png");
            }

            /**
             * Numbers
             */
            imgNum = new Image[10];

            for (int i = 0; i < imgNum.length; i++) {
                imgNum[i] = Image.createImage("/n/" + i + ".png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void paint(Graphics g) {
        /**
         * Set the layout font
         */
        g.setFont(this.midlet.font);

        /**
         * Reset the entire background
         */
        g.setColor(0, 0, 0);
        // Clears a fixed 320 × 320 area whatever the screen size; refresh repaints the same area.
        g.fillRect(0, 0, 320, 320);

        switch (CalendarA.state) {
            /**
             * Loading animation
             */
            case 0:

                g.setColor(255, 255, 255);
                g.fillRect(0, 0, width, 320);

                /**
                 * Display the loading image
                 */
                g.drawImage(imgLoading, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);


                /**
                 * Progress bar background
                 */
                g.setColor(255, 255, 255);
                g.fillRect(width / 2 - 60, height - 10, 120, 5);

                /**
                 * Progress
                 */
                g.setColor(255, 0, 0);
                g.fillRect(width / 2 - 60, height - 10, loadingPos, 5);

                /**
                 * Draw the frame
                 */
                g.setColor(0, 0, 0);
                g.drawRect(width / 2 - 60, height - 10, 120, 5);

                // The bar is 120 px wide and grows 5 px per frame, so records are parsed on the
                // frame after the 24th.
                if (loadingPos < 120) {
                    loadingPos += 5;
                } else {
                    try {
                        /**
                         * Day index within the current month
                         */
                        int j = 0;

                        // This loop keeps testing the month that loadingCounter points at, so once
                        // the bar is full every month is parsed in the same frame. Each month's
                        // data must hold exactly daysInMonth records, each ending in "~~". Extra
                        // records stay unparsed. A month with fewer records leaves loadingCounter
                        // behind with no separators left, so later frames parse nothing and the
                        // state never becomes 1.
                        while (monthData[loadingCounter].indexOf("~~") != -1) {

                            /**
                             * Record up to the next separator
                             */
                            dayEntries[loadingCounter][j] = monthData[loadingCounter].substring(0, monthData[loadingCounter].indexOf("~~"));

                            /**
                             * Drop the parsed record and its separator
                             */
                            monthData[loadingCounter] = monthData[loadingCounter].substring(monthData[loadingCounter].indexOf("~~") + 2);

                            j++;

                            /**
                             * Month complete: continue with the next one
                             */
                            if (j == daysInMonth[loadingCounter]) {

                                j = 0;

                                /**
                                 * After the last month, show the splash screen
                                 */
                                if (loadingCounter < 11) {
                                    loadingCounter++;
                                } else {
                                    CalendarA.state = 1;
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            /**
             * Display splash screen
             */
            case 1:

                g.drawImage(imgSplash, 0, 0, Graphics.TOP | Graphics.LEFT);

                break;

            /**
             * Month screen
             */
            case 2:

                /**
                 * Refresh only when needed
                 */
                if (redraw == 1) {
                    int monthIndex = month - 1, lineStart = 0;

                    /**
                     * The calendar is fixed to 2009
                     */
                    currentDate.set(Calendar.YEAR, 2009);

                    currentDate.set(Calendar.MONTH, monthIndex);
                    currentDate.set(Calendar.DATE, selectedDay);
                    // Must be read while DATE still holds the selected day, before it is reset to
                    // 1 below. It gives the column of the selected day.
                    int dayOfWeek = currentDate.get(Calendar.DAY_OF_WEEK);

                    currentDate.set(Calendar.DATE, 1);

                    int dayNumber = 1;

                    // February's 28 matches 2009. These lengths also set how many records the
                    // loader takes per month and how many days a delete writes back.
                    int monthLength = daysInMonth[monthIndex];

                    // Number of blank cells before day 1. Calendar.SUNDAY is 1, so a month
                    // starting on a Thursday (5) gives blankCells = 4 and leaves columns 0 to 3 of
                    // row 1 empty.
                    int blankCells = currentDate.get(Calendar.DAY_OF_WEEK) - 1;

                    /**
                     * Weekday header row
                     */
                    grid[0][0] = Calendar.SATURDAY;
                    // Row 0 is never drawn and never selected; every day loop starts at row 1.
                    grid[0][1] = Calendar.SUNDAY;
                    grid[0][2] = Calendar.MONDAY;
                    grid[0][3] = Calendar.TUESDAY;
                    grid[0][4] = Calendar.WEDNESDAY;
                    grid[0][5] = Calendar.THURSDAY;
                    grid[0][6] = Calendar.FRIDAY;

                    /**
                     * Day cells start at row 1, -1 marks an empty cell
                     */
                    for (int i = 1; i < rows; i++) {
                        for (int j = 0; j < columns; j++) {
                            // Only the first blankCells cells of row 1 are blank. Once dayNumber
                            // passes the month length, every remaining cell gets -1, which the draw
                            // loop skips.
                            if ((j < blankCells && i == 1) || dayNumber > monthLength) {
                                grid[i][j] = -1;
                            } else {
                                /**
                                 * Set the values of the table
                                 */
                                grid[i][j] = dayNumber;

                                dayNumber++;
                            }
                        }
                        /**
                         * Cell of the selected day
                         */
                        selectedCol = dayOfWeek - 1;

                        // The row is the ceiling of (selectedDay + blankCells) / 7, because row 1
                        // starts with blankCells blank cells. Example: blankCells = 4 and day 10 give
                        // 14 / 7 = 2 with no remainder, so row 2. Day 11 gives 15 / 7 = 2 remainder
                        // 1, so row 3.
                        selectedRow = (selectedDay + blankCells) / 7;

                        if ((selectedDay + blankCells) % 7 != 0) {
                            selectedRow++;
                        }
                    }

                    /**
                     * Wrap the record of the selected day into lines, '|' ends a line
                     */
                    String text = dayEntries[month - 1][grid[selectedRow][selectedCol] - 1];
                    // Line width budget in pixels, 80 less than the screen. Every character counts
                    // as 6 px, so a 240 px screen gives 160 px and a line breaks on its 27th
                    // character (27 × 6 = 162).
                    int maxWidth = width - 80;

                    int textLength = text.length();

                    /**
                     * Current character index
                     */
                    int counter = -1;

                    /**
                     * Index of the last space
                     */
                    int lastSpaceIndex = -1;

                    /**
                     * Width of the current line
                     */
                    int lineWidth = 0;

                    /**
                     * End of the line to add
                     */
                    int lineEnd = 0;

                    /**
                     * Break position, -1 while none
                     */
                    int breakIndex = -1;

                    Vector list = new Vector();

                    /**
                     * Until it reaches the last character
                     */
                    while (++counter < textLength) {

                        char currentChar;

                        /**
                         * Remember the last space
                         */
                        if ((currentChar = text.charAt(counter)) == ' ') {

                            lastSpaceIndex = counter;
                        }

                        /**
                         * Each character is counted as 6 pixels wide
                         */
                        lineWidth += 6;

                        if (breakIndex == -1 && lineWidth >= maxWidth) {

                            // If the break falls inside a word and a space was seen on this line,
                            // the line ends just after that space and scanning resumes there.
                            // Otherwise the line ends after the current character.
                            if (counter < textLength - 1 && text.charAt(counter + 1) != ' ' && text.charAt(counter + 1) != '|' && lastSpaceIndex > -1) {
                                counter = breakIndex = lastSpaceIndex + 1;
                            } else {
                                breakIndex = counter + 1;
                            }

                        }

                        if (breakIndex > 0) {

                            // A '|' at the break position is left out of the line.
                            lineEnd = (currentChar == '|') ? breakIndex - 1 : breakIndex;

                            // Only non-empty lines are added. drawWrappedText relies on this when
                            // it reads the first and last character of each line.
                            if (lineStart < lineEnd) {
                                list.addElement(text.substring(lineStart, lineEnd));
                            }

                            /**
                             * Start the next line
                             */
                            lineStart = breakIndex;
                            breakIndex = -1;
                            lastSpaceIndex = -1;
                            lineWidth = 0;
                        }

                    }

                    /**
                     * This is to extract the last part of the substring
                     */
                    if (lineStart < textLength) {
                        list.addElement(text.substring(lineStart, textLength));
                    }

                    /**
                     * Convert this to the wrappedLines array
                     */
                    wrappedLines = new String[list.size()];

                    list.copyInto(wrappedLines);

                    /**
                     * Load the picture and the title of the month
                     */
                    imgPic = null;
                    imgMonth = null;
                    // Both old references are dropped before the new images load, so the previous
                    // month's pictures can be reclaimed first.
                    System.gc();

                    try {
                        imgPic = Image.createImage("/pics/" + month + ".png");

                        imgMonth = Image.createImage("/month/" + month + ".png");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // redraw stays 1 while either image is missing. The month is then rebuilt on
                    // every frame, and all navigation, which requires redraw == 0, stays blocked.
                    if (imgPic != null && imgMonth != null) {
                        redraw = 0;
                    }

                }

                /**
                 * Wallpaper of the month
                 */
                if (imgPic != null) {
                    g.drawImage(imgPic, 0, 0, Graphics.TOP | Graphics.LEFT);
                }

                /*CALENDAR*/
                if (wallpaper == 0) {

                    /**
                     * Set the calendar title block
                     */
                    g.drawImage(imgTB, width, 171 + offsetY, Graphics.TOP | Graphics.RIGHT);
                    g.drawImage(imgDateBackground, 115, 174 + offsetY, Graphics.TOP | Graphics.LEFT);

                    switch (selectionMode) {
                        /**
                         * Days
                         */
                        case 0:

                            // The selection frame sits 1 px left of and above its cell: x = 114 +
                            // 20 × col and y = 173 + offsetY + 16 × row, against the cell at 115 +
                            // 20 × col and 174 + offsetY + 16 × row.
                            g.drawImage(imgSelector, 64 + (selectedCol * 20) + 50, 189 + offsetY + ((selectedRow - 1) << 4), Graphics.TOP | Graphics.LEFT);

                            drawNumber(g, 156, 286 + offsetY, 7, month);

                            g.drawImage(imgLeftArrow, 144, 285 + offsetY, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(imgRightArrow, 174, 285 + offsetY, Graphics.TOP | Graphics.LEFT);
                            
                            /**
                             * Record of the selected day
                             */
                            if (!dayEntries[month - 1][grid[selectedRow][selectedCol] - 1].startsWith("|")) {
                                g.setColor(0, 0, 0);
                                g.fillRect(10, 80 + offsetY, width - 20, 55);

                                g.setColor(255, 255, 255);
                                g.drawRect(10, 80 + offsetY, width - 20, 55);

                                // wrappedLines was wrapped for this day during the last rebuild.
                                // The text starts 10 px inside the box.
                                drawWrappedText(g, wrappedLines, 20, 90 + offsetY, 10, 10, 1);

                                midlet.fontSet.setStyle(Font.STYLE_PLAIN);
                                midlet.fontSet.drawText(g, "Press '0' to delete this record", midlet.width / 2, 125 + offsetY, Graphics.HCENTER | Graphics.TOP);
                            }

                            break;

                            /**
                             * Month
                             */
                        case 1:

                            drawNumber(g, 156, 286 + offsetY, 7, month);

                            g.drawImage(imgLeftArrowPressed, 144, 285 + offsetY, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(imgRightArrowPressed, 174, 285 + offsetY, Graphics.TOP | Graphics.LEFT);

                            break;
                    }

                    /**
                     * Day cells
                     */
                    for (int i = 1; i < rows; i++) {
                        for (int j = 0; j < columns; j++) {
                            // Cells are 20 px wide and 16 px tall. -1 marks the blanks set while
                            // the grid was built, and those are skipped.
                            if (grid[i][j] >= 0) {

                                if (j == 0) {
                                    /**
                                     * First column
                                     */
                                    g.drawImage(imgFirstColumnCell, 65 + (j * 20) + 50, 174 + offsetY + (i << 4), Graphics.TOP | Graphics.LEFT);
                                } else {
                                    /**
                                     * Normal
                                     */
                                    g.drawImage(imgCell, 65 + (j * 20) + 50, 174 + offsetY + (i << 4), Graphics.TOP | Graphics.LEFT);
                                }

                                /**
                                 * Day number
                                 */
                                drawNumber(g, 67 + (j * 20) + 50, 192 + offsetY + ((i - 1) << 4), 6, grid[i][j]);

                                /**
                                 * Marker for days with a record
                                 */
                                if (!dayEntries[month - 1][grid[i][j] - 1].startsWith("|")) {
                                    // The marker is centred near the right edge of the selection
                                    // frame; its x is taken from imgSelector's width.
                                    g.drawImage(imgRecordMarker, 64 + (j * 20) + imgSelector.getWidth() - 2 + 50, 189 + offsetY + ((i - 1) << 4) + 4, Graphics.VCENTER | Graphics.HCENTER);
                                }
                            }
                        }
                    }

                    /**
                     * Soft key buttons
                     */
                    g.drawImage(imgBtn[0], 0, height - 4, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(imgBtn[1], imgBtn[0].getWidth(), height - 4, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(imgBtn[3], width, height - 4, Graphics.BOTTOM | Graphics.RIGHT);
                    g.drawImage(imgBtn[2], width - imgBtn[3].getWidth(), height - 4, Graphics.BOTTOM | Graphics.RIGHT);

                }

                /**
                 * Month title
                 */
                if (imgMonth != null) {
                    g.drawImage(imgMonth, width - 10, 175 + offsetY, Graphics.TOP | Graphics.RIGHT);
                }

                /**
                 * Default month overlay
                 */
                g.drawImage(imgMonthDefault, width - 10, 190 + offsetY, Graphics.TOP | Graphics.RIGHT);

                /**
                 * Hint bar
                 */
                g.setColor(0, 0, 0);
                // show is how much of the 16 px bar is visible: 0 keeps it below the screen, 16
                // shows all of it.
                g.fillRect(0, height - show, width, 16);
                midlet.fontSet.setStyle(Font.STYLE_PLAIN);
                midlet.fontSet.drawText(g, "Press '1' to view the wallpaper", width / 2, height + 2 - show, Graphics.HCENTER | Graphics.TOP);

                switch (start) {
                    /**
                     * Slide up
                     */
                    case 0:

                        // Timeline after a reset: 8 frames to rise 16 px at 2 px each, 1 frame to
                        // switch, 10 frames of pause plus 1 to switch, 8 frames to fall and 1 more
                        // to set interact. Input resumes after 29 frames.
                        if (show < 16) {
                            show += 2;
                        } else {
                            wait = 0;
                            start = 1;
                        }

                        break;

                    /**
                     * Pause
                     */
                    case 1:

                        if (wait < 10) {
                            wait++;
                        } else {
                            start = 2;
                        }

                        break;

                    /**
                     * Slide down
                     */
                    case 2:

                        if (show > 0) {
                            show -= 2;
                        } else {
                            interact = 1;
                        }

                        break;
                }

                switch (mode) {
                    case 1:

                        /**
                         * Dialog box
                         */
                        g.setColor(0, 0, 0);
                        g.fillRect(0, height - 50, width, 50);

                        /**
                         * Frame
                         */
                        g.setColor(255, 255, 255);
                        g.drawRect(0, height - 50, width, 50);

                        /**
                         * Set the text
                         */
                        midlet.fontSet.setStyle(Font.STYLE_PLAIN);
                        midlet.fontSet.drawText(g, "Are you sure you want", width / 2, (height - 50) + 10, Graphics.HCENTER | Graphics.TOP);
                        midlet.fontSet.drawText(g, "to delete this record?", width / 2, (height - 50) + 20, Graphics.HCENTER | Graphics.TOP);

                        /**
                         * Set the bottom bar
                         */
                        midlet.fontSet.setStyle(Font.STYLE_BOLD);
                        midlet.fontSet.drawText(g, "Yes(*)", 5, height - 4, Graphics.BOTTOM | Graphics.LEFT);

                        midlet.fontSet.drawText(g, "No(#)", width - 5, height - 4, Graphics.BOTTOM | Graphics.RIGHT);

                        break;

                    case 2:

                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, 320, 320);
                        midlet.fontSet.setStyle(Font.STYLE_BOLD);
                        midlet.fontSet.drawText(g, "ABOUT", width / 2, 10, Graphics.HCENTER | Graphics.TOP);

                        /**
                         * Set the text
                         */
                        midlet.fontSet.setStyle(Font.STYLE_PLAIN);
                        midlet.fontSet.drawText(g, "Are you sure", width / 2, (height - 50) + 10, Graphics.HCENTER | Graphics.TOP);
                        midlet.fontSet.drawText(g, "you want to exit?", width / 2, (height - 50) + 20, Graphics.HCENTER | Graphics.TOP);

                        /**
                         * Set the bottom bar
                         */
                        midlet.fontSet.setStyle(Font.STYLE_BOLD);
                        midlet.fontSet.drawText(g, "Yes(*)", 5, height - 4, Graphics.BOTTOM | Graphics.LEFT);

                        midlet.fontSet.drawText(g, "No(#)", width - 5, height - 4, Graphics.BOTTOM | Graphics.RIGHT);
                        g.setClip(0, 40, width, height - 40);
                        drawTextList(g, content, width / 2, (height - 40) - posY, content.length, 10, 1);
                        g.setClip(0, 0, 320, 320);

                        if ((height - 40) - posY + (content.length - 1) * 10 < 40) {
                            posY -= 5;
                        } else {
                            posY = 0;
                        }

                        break;
                }

                break;

            /**
             * About page with exit confirmation
             */
            case 4:

                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 320, 320);
                midlet.fontSet.setStyle(Font.STYLE_BOLD);
                midlet.fontSet.drawText(g, "ABOUT", width / 2, 10, Graphics.HCENTER | Graphics.TOP);

                /**
                 * Set the text
                 */
                midlet.fontSet.setStyle(Font.STYLE_PLAIN);
                midlet.fontSet.drawText(g, "Are you sure", width / 2, (height - 50) + 10, Graphics.HCENTER | Graphics.TOP);
                midlet.fontSet.drawText(g, "you want to exit?", width / 2, (height - 50) + 20, Graphics.HCENTER | Graphics.TOP);

                /**
                 * Set the bottom bar
                 */
                midlet.fontSet.setStyle(Font.STYLE_BOLD);
                midlet.fontSet.drawText(g, "Yes(*)", 5, height - 4, Graphics.BOTTOM | Graphics.LEFT);

                midlet.fontSet.drawText(g, "No(#)", width - 5, height - 4, Graphics.BOTTOM | Graphics.RIGHT);
                // The clip runs from y 40 to height - 60, the same y where the scrolling text
                // begins, so lines appear from the clip's bottom edge.
                g.setClip(0, 40, width, height - 50 + 10 - 20 - 40);
                drawTextList(g, content, width / 2, (height - 50 + 10 - 20) - posY, content.length, 10, 1);
                g.setClip(0, 0, 320, 320);

                /**
                 * Scroll the text up, then start over
                 */
                if ((height - 50 + 10 - 20) - posY + (content.length - 1) * 10 > 40) {
                    posY += 2;
                } else {
                    posY = 0;
                }
                break;

            /**
             * Release the splash images and open the month screen
             */
            case 122:

                g.setColor(255, 255, 255);
                g.drawString("LOADING...", width / 2, height / 2 - 15, Graphics.HCENTER | Graphics.TOP);
                // State 122 lasts one frame. redraw makes the next paint of state 2 build the grid
                // and load the month images.
                redraw = 1;
                selectionMode = 0;

                /**
                 * Disposing the images
                 */
                imgLoading = null;
                imgSplash = null;
                System.gc();

                /**
                 * Change to the month screen display
                 */
                CalendarA.state = 2;

                break;
        }

        /**
         * Black bar at the bottom of the screen
         */
        g.setColor(0, 0, 0);
        // Painted after every state, so this band from y 240 to 290 covers anything drawn there.
        g.fillRect(0, 240, 320, 50);
    }

    /**
     * Fire repaint
     */
    public final void refresh() {
        repaint(0, 0, 320, 320);
    }

    public final void keyPressed(int key) {

        /**
         * Game actions are handled first, other keys fall through to the key code checks below
         */
        int action = getGameAction(key);

        // A key the device maps to one of these game actions returns inside its case. It never
        // reaches the soft key and digit checks below.
        switch (action) {
            case UP: {

                switch (CalendarA.state) {
                    /**
                     * Month screen
                     */
                    case 2:

                        /**
                         * Ignore input while a dialog, the hint animation, the wallpaper or a pending redraw is active
                         */
                        if (mode != 0 || interact != 1 || wallpaper != 0 || redraw != 0) {
                            return;
                        }

                        if (selectionMode == 1) {
                            /**
                             * Back to the days, on the last day
                             */
                            selectedDay = daysInMonth[month - 1];

                            selectionMode = 0;
                        } else {

                            // Moves up a week only from day 9 on (selectedDay - 8 > 0). From days 1
                            // to 8, focus moves to the month selector.
                            if ((selectedDay - 1 - 7) > 0) {
                                selectedDay -= 7;
                            } else {
                                selectionMode = 1;
                            }
                        }

                        /**
                         * New date
                         */
                        redraw = 1;
                        break;
                }
            }
            return;

            /**
             * Previous day or month
             */
            case LEFT: {

                switch (CalendarA.state) {

                    case 2:

                        /**
                         * Ignore input while a dialog, the hint animation, the wallpaper or a pending redraw is active
                         */
                        if (mode != 0 || interact != 1 || wallpaper != 0 || redraw != 0) {
                            return;
                        }

                        if (selectionMode == 1) {

                            /**
                             * Decrease month
                             */
                            if (month > 1) {
                                month--;
                            } else {
                                month = 12;
                            }

                            selectedDay = daysInMonth[month - 1];

                            // A month change replays the hint bar. interact = 0 blocks input until
                            // the bar has slid up and back down.
                            show = 0;
                            start = 0;
                            wait = 0;
                            interact = 0;
                        } else {
                            /**
                             * Date
                             */
                            if ((selectedDay - 1) > 0) {
                                selectedDay--;
                            } else {
                                if (month > 1) {
                                    month--;
                                } else {
                                    month = 12;
                                }

                                /**
                                 * Reset back the date to the last date
                                 */
                                selectedDay = daysInMonth[month - 1];
                                show = 0;
                                start = 0;
                                wait = 0;
                                interact = 0;

                            }
                        }

                        /**
                         * New date
                         */
                        redraw = 1;
                        break;
                }
            }
            return;

            /**
             * Next day or month
             */
            case RIGHT: {

                switch (CalendarA.state) {
                    case 2:

                        /**
                         * Ignore input while a dialog, the hint animation, the wallpaper or a pending redraw is active
                         */
                        if (mode != 0 || interact != 1 || wallpaper != 0 || redraw != 0) {
                            return;
                        }

                        if (selectionMode == 1) {
                            /**
                             * Add month
                             */
                            if (month < 12) {
                                month++;
                            } else {
                                month = 1;
                            }

                            show = 0;
                            start = 0;
                            wait = 0;
                            interact = 0;

                            /**
                             * Date
                             */
                            selectedDay = 1;
                        } else {
                            if (selectedDay < daysInMonth[month - 1]) {
                                selectedDay++;
                            } else {

                                if (month < 12) {
                                    month++;
                                } else {
                                    month = 1;
                                }

                                show = 0;
                                start = 0;
                                wait = 0;
                                interact = 0;

                                selectedDay = 1;
                            }
                        }

                        /**
                         * New date
                         */
                        redraw = 1;
                        break;
                }
            }
            return;

            case DOWN: {

                switch (CalendarA.state) {
                    case 2:

                        /**
                         * Ignore input while a dialog, the hint animation, the wallpaper or a pending redraw is active
                         */
                        if (mode != 0 || interact != 1 || wallpaper != 0 || redraw != 0) {
                            return;
                        }

                        if (selectionMode == 1) {

                            /**
                             * Back to the days, on the first date
                             */
                            selectedDay = 1;

                            selectionMode = 0;
                        } else {
                            // Moves down a week only while selectedDay + 6 is below the month length.
                            // In a 31-day month, day 24 moves to 31, and from day 25 on focus moves
                            // to the month selector.
                            if ((selectedDay - 1 + 7) < daysInMonth[month - 1]) {
                                selectedDay += 7;
                            } else {
                                selectionMode = 1;
                            }
                        }

                        /**
                         * New date
                         */
                        redraw = 1;
                        break;
                }
            }
            return;

            case FIRE: {

                // FIRE acts only when no dialog is open. With a dialog open it is ignored, since
                // the return follows either way.
                if (mode == 0) {
                    onSelect();
                    return;
                }
            }
            return;
        }

        /**
         * "*" or soft left
         */
        if (key == -21 || key == KEY_STAR || key == 21) {

            // The action depends on the open dialog: with none it selects, mode 1 deletes the
            // record, mode 2 exits.
            switch (mode) {
                case 0:
                    onSelect();
                    break;

                case 1:

                    /**
                     * Delete a record
                     */
                    dayEntries[month - 1][grid[selectedRow][selectedCol] - 1] = "|";

                    for (int i = 0; i < daysInMonth[month - 1]; i++) {

                        /**
                         * Start with an empty string at the first day of the month
                         */
                        if (i == 0) {
                            tempData = "";
                        }

                        // Writes the month back in the format the loader parses: one record per
                        // day, each followed by "~~". The saved string therefore again holds
                        // exactly daysInMonth records, and a deleted day is stored as "|".
                        tempData = tempData + dayEntries[month - 1][i] + "~~";

                        /**
                         * After the last day, save the month
                         */
                        if (i == daysInMonth[month - 1] - 1) {
                            switch (month - 1) {

                                case 0:
                                    JanuaryText.setText(tempData);
                                    break;
                                case 1:
                                    FebruaryText.setText(tempData);
                                    break;
                                case 2:
                                    MarchText.setText(tempData);
                                    break;
                                case 3:
                                    AprilText.setText(tempData);
                                    break;
                                case 4:
                                    MayText.setText(tempData);
                                    break;
                                case 5:
                                    JuneText.setText(tempData);
                                    break;
                                case 6:
                                    JulyText.setText(tempData);
                                    break;
                                case 7:
                                    AugustText.setText(tempData);
                                    break;
                                case 8:
                                    SeptemberText.setText(tempData);
                                    break;
                                case 9:
                                    OctoberText.setText(tempData);
                                    break;
                                case 10:
                                    NovemberText.setText(tempData);
                                    break;
                                case 11:
                                    DecemberText.setText(tempData);
                                    break;
                            }

                            // The dialog closes only after the save call for the last day has
                            // returned.
                            mode = 0;
                        }
                    }

                    break;

                case 2:

                    /**
                     * Exit
                     */
                    midlet.destroyApp(false);
                    midlet.notifyDestroyed();

                    break;
            }
        }

        /**
         * "#" or soft right
         */
        if (key == -22 || key == KEY_POUND || key == 22) {

            // In state 2 this opens the About page or closes a dialog; in state 4 it returns to
            // the month screen.
            switch (CalendarA.state) {
                case 2:

                    /**
                     * Ignore input while the hint animation, the wallpaper or a pending redraw is active
                     */
                    if (interact != 1 || wallpaper != 0 || redraw != 0) {
                        return;
                    }

                    switch (mode) {
                        case 0:

                            /**
                             * Reset the About scroll position
                             */
                            posY = 0;

                            /**
                             * About page
                             */
                            CalendarA.state = 4;

                            break;
                        case 1:

                            /**
                             * Cancel display
                             */
                            mode = 0;

                            break;
                        case 2:

                            /**
                             * Cancel display
                             */
                            mode = 0;

                            break;
                    }
                    break;

                case 4:

                    /**
                     * Month page
                     */
                    CalendarA.state = 2;
                    break;
            }
        }

        switch (key) {
            /**
             * "0": ask to delete the record
             */
            case KEY_NUM0:

                // The delete prompt opens only on the month screen, with day focus and with no
                // animation, wallpaper or pending rebuild. It then routes "*" to the delete above
                // and "#" to cancel.
                if (CalendarA.state != 2 || interact != 1 || wallpaper != 0 || redraw != 0 || selectionMode != 0) {
                    break;
                }

                mode = 1;

                break;

            /**
             * "1": toggle the wallpaper view
             */
            case KEY_NUM1:

                // The toggle works only once the hint bar has finished and the month is built.
                // While wallpaper is 1, paint skips the calendar block and the day, delete and
                // edit handlers ignore input.
                if (interact != 1 || redraw != 0) {
                    return;
                }

                if (wallpaper == 0) {
                    wallpaper = 1;
                } else {
                    wallpaper = 0;
                }

                break;
        }
    }

    private void onSelect() {
        switch (CalendarA.state) {
            /**
             * Navigate to the main screen
             */
            case 1:

                /**
                 * Loading
                 */
                CalendarA.state = 122;

                break;

            /**
             * About page
             */
            case 4:

                // notifyDestroyed does not call destroyApp, so it is called first.
                midlet.destroyApp(false);
                midlet.notifyDestroyed();

                break;

            /**
             * Edit the record of the selected day
             */
            case 2:

                /**
                 * Ignore input while the hint animation, the wallpaper, a pending redraw or the month focus is active
                 */
                if (interact != 1 || wallpaper != 0 || redraw != 0 || selectionMode != 0) {
                    return;
                }

                /**
                 * Days without a record start with an empty editor
                 */
                if (dayEntries[month - 1][grid[selectedRow][selectedCol] - 1].startsWith("|")) {
                    midlet.controller.textBox.setString("");

                } else {
                    midlet.controller.textBox.setString(dayEntries[month - 1][grid[selectedRow][selectedCol] - 1]);
                }

                midlet.display.setCurrent(midlet.controller);

                break;

            case 101:

                CalendarA.state = 1;

                break;
        }
    }

    /**
     * Draws a two-digit number with the digit images
     */
    private void drawNumber(Graphics g, int startX, int startY, int digitGap, int num) {

        // Only 0 to 99 are drawn, always as two digits: 7 shows as 0 then 7, and 25 as 2 then 25 -
        // 20 = 5. Any other value draws nothing.
        if (num >= 0 && num <= 9) {

            /**
             * Leading zero
             */
            g.drawImage(imgNum[0], startX, startY, Graphics.TOP | Graphics.LEFT);

            g.drawImage(imgNum[num], startX + digitGap, startY, Graphics.TOP | Graphics.LEFT);
        } else if (num >= 10 && num <= 99) {

            g.drawImage(imgNum[num / 10], startX, startY, Graphics.TOP | Graphics.LEFT);

            g.drawImage(imgNum[num - (num / 10) * 10], startX + digitGap, startY, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws one page of centred text lines
     */
    private void drawTextList(Graphics g, String[] table, int x, int y, int linesPerPage, int marginLeft, int align) {

        // The page count is the ceiling of lines / linesPerPage. With linesPerPage =
        // content.length, the whole list is one page.
        if ((table.length % linesPerPage == 0)) {
            pageCount = table.length / linesPerPage;
        } else {
            pageCount = (table.length / linesPerPage) + 1;
        }

        if (currentPage < 1) {
            currentPage = 1;
        }

        if (currentPage > pageCount) {
            currentPage = pageCount;
        }

        midlet.fontSet.setStyle(Font.STYLE_BOLD);

        // Each line is drawn 10 px below the previous one, counted from the first line of the
        // current page.
        for (int i = (currentPage * linesPerPage) - linesPerPage; i < (currentPage * linesPerPage); i++) {

            midlet.fontSet.drawText(g, table[i], x, y + (((i - (currentPage * linesPerPage) + linesPerPage)) * 10), Graphics.TOP | Graphics.HCENTER);

            /**
             * Stop after the last line
             */
            if (i == table.length - 1) {
                // Setting i to 100 ends the loop only while the page end, currentPage ×
                // linesPerPage, is at most 100.
                i = 100;
            }
        }
    }

    /**
     * Draws one page of wrapped record lines with page indicators
     */
    private void drawWrappedText(Graphics g, String[] table, int x, int y, int linesPerPage, int marginLeft, int align) {

        // Pages here are fixed at 10 lines whatever linesPerPage is. currentPage and pageCount
        // are shared with drawTextList.
        if ((table.length % 10 == 0)) {
            pageCount = table.length / 10;
        } else {
            pageCount = (table.length / 10) + 1;
        }

        if (currentPage < 1) {
            currentPage = 1;
        }

        if (currentPage > pageCount) {
            currentPage = pageCount;
        }

        midlet.fontSet.setStyle(Font.STYLE_BOLD);

        for (int i = (currentPage * 10) - 10; i < (currentPage * 10); i++) {

            // A line ending in a space ends at a word boundary and gets no hyphen. A line starting
            // with a space is drawn 5 px further left, at x 15 instead of 20.
            if (table[i].charAt(table[i].length() - 1) == ' ') {
                if (table[i].charAt(0) == ' ') {
                    midlet.fontSet.drawText(g, table[i], 15, y + (((i - (currentPage * 10) + 10)) * 10), Graphics.TOP | Graphics.LEFT);
                } else {
                    midlet.fontSet.drawText(g, table[i], 20, y + (((i - (currentPage * 10) + 10)) * 10), Graphics.TOP | Graphics.LEFT);
                }
            } else {
                if (i < table.length - 1) {

                    /**
                     * Hyphenate when a word continues on the next line
                     */
                    if (table[i + 1].charAt(0) >= '<' && table[i + 1].charAt(0) <= '~' && table[i].charAt(table[i].length() - 1) >= '<' && table[i].charAt(table[i].length() - 1) <= '~') {
                        if (table[i].charAt(0) == ' ') {
                            midlet.fontSet.drawText(g, table[i] + "-", 15, y + (((i - (currentPage * 10) + 10)) * 10), Graphics.TOP | Graphics.LEFT);
                        } else {
                            midlet.fontSet.drawText(g, table[i] + "-", 20, y + (((i - (currentPage * 10) + 10)) * 10), Graphics.TOP | Graphics.LEFT);
                        }
                    } else {
                        if (table[i].charAt(0) == ' ') {
                            midlet.fontSet.drawText(g, table[i], 15, y + (((i - (currentPage * 10) + 10)) * 10), Graphics.TOP | Graphics.LEFT);
                        } else {
                            midlet.fontSet.drawText(g, table[i], 20, y + (((i - (currentPage * 10) + 10)) * 10), Graphics.TOP | Graphics.LEFT);
                        }
                    }
                } else {
                    if (table[i].charAt(0) == ' ') {
                        midlet.fontSet.drawText(g, table[i], 15, y + (((i - (currentPage * 10) + 10)) * 10), Graphics.TOP | Graphics.LEFT);
                    } else {
                        midlet.fontSet.drawText(g, table[i], 20, y + (((i - (currentPage * 10) + 10)) * 10), Graphics.TOP | Graphics.LEFT);
                    }
                }
            }

            /**
             * Stop after the last line
             */
            if (i == table.length - 1) {
                i = 100;
            }
        }

        /**
         * Page indicators
         */
        if (currentPage == 1 && pageCount != 1) {
            // With one page no mark is drawn. The first page shows only "}", the last only "{",
            // and middle pages both.
            midlet.fontSet.drawText(g, "}", 90, height - 12, Graphics.HCENTER | Graphics.TOP);
        } else if (currentPage == pageCount && pageCount != 1) {
            midlet.fontSet.drawText(g, "{", 90, height - 12, Graphics.HCENTER | Graphics.BOTTOM);
        } else if (pageCount > 1) {
            midlet.fontSet.drawText(g, "}", 90, height - 12, Graphics.HCENTER | Graphics.TOP);
            midlet.fontSet.drawText(g, "{", 90, height - 12, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }
}
