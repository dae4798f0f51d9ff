/*
 * Drives a month-by-month day-notes calendar on a MIDP Canvas, switching behaviour on the shared
 * CalendarA.state value. In state 0 the loader shows a progress bar and then splits each month's
 * raw text into dayEntries. State 1 shows the intro, state 122 frees the splash images and enters
 * state 2, the calendar view, and state 4 is the scrolling about/exit screen. Each paint draws the
 * current state and also advances its counters (loadProgress, slideOffset, aboutScroll), so paint
 * must be requested repeatedly. keyPressed changes month, day and selectionMode and sets
 * needsRedraw, which tells the next paint to rebuild the grid, re-wrap the day's text and load
 * that month's images.
 */
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CalendarCanvas extends Canvas
{
	/**
	 * Shared by drawPagedLines and drawTextPage; each recomputes it from its line array before
	 * clamping page.
	 */
	private int pageCount;
	/**
	 * scrollY shifts every calendar y coordinate up by 32 pixels. selectionMode 0 means a day cell
	 * is selected and 1 means the month row is selected. dialogState 1 is the delete confirmation
	 * and 2 the exit confirmation.
	 */
	private int screenWidth, screenHeight, selectionMode, scrollY = -32, dialogState;
	/**
	 * ready becomes 1 when the bottom banner finishes sliding, and calendar keys are ignored until
	 * then; a month change sets it back to 0. page is clamped to 1..pageCount by both paging
	 * methods.
	 */
	private int ready, page, loadProgress, slideState, slideTimer, slideOffset;
	/**
	 * parseMonth keeps the loader's current month across paint calls. day is the 1-based selected
	 * day, and aboutScroll is the upward scroll of the about text in pixels.
	 */
	private int parseMonth, day, aboutScroll;
	/**
	 * Toggled by key '1'; while it is 1, the grid and buttons are hidden and the arrow, fire and
	 * delete keys do nothing.
	 */
	private int wallpaperView;
	/**
	 * One header row plus six week rows, so any month with up to 31 days and any starting weekday
	 * fits.
	 */
	private int weekRows = 7, weekCols = 7;
	private CalendarA midlet;
	private Image loadingImage, introImage, pictureImage, monthHeader, monthImage, dateBackground, tileBackground;
	private Image rightArrowIdle, rightArrowPressed, leftArrowIdle, leftArrowPressed, selectorImage, selectorTick;
	/**
	 * digitImages 0-9 are the digit glyphs used by drawNumber; index 10 is a further glyph drawn
	 * after the month number.
	 */
	private Image[] digitImages, buttonImages;
	/**
	 * Built by storeMonth from one month's entries before it is handed to that month's setText.
	 */
	private String recordBuffer;
	/**
	 * monthTexts hold the raw "~~"-separated text; the loader cuts each parsed entry off the
	 * front, so after loading they hold only what followed the last separator. wrappedLines is the
	 * selected day's text split for drawTextPage, and aboutLines are drawn by drawPagedLines as a
	 * single page.
	 */
	private String[] monthTexts, wrappedLines, aboutLines = {"About Acme Games", "", "Did you know that Fugu", "is a fatal delicacy?", 
	"Now experience that", "same heart pounding", "yet deliciously",
	"prepared menu of games", "@ www.acmegames.example.",
	"What are you waiting", "for? Get hooked!", "", "Developed under", "license from Jane",
	"Doe Photography", "", "About Jane",
	"Doe Photography", "", "Jane is self taught", "photographer who has",
	"worked with a number", "of leading magazines", "in India and abroad.",
	"Jane's work is edgy,", "stylish, irreverent", "and full of the",
	"decadence of beauty.", "", "Photo credits", "and copyright:",
	"Jane Doe"
	};
	/**
	 * selectedColumn and selectedRow locate the selected day in dayGrid and are derived from day
	 * in paint. month is 1-based. needsRedraw set to 1 asks paint to rebuild the grid, text and
	 * images.
	 */
	int selectedColumn, selectedRow, month, needsRedraw;
	/**
	 * Row 0 holds Calendar weekday constants; rows 1-6 hold day numbers, or -1 for cells outside
	 * the month. The drawing and lookup loops start at row 1.
	 */
	int[][] dayGrid = new int[weekRows][weekCols];
	private Calendar calendar = Calendar.getInstance();
	/**
	 * These lengths set how many entries the loader takes per month and bound the grid, key
	 * navigation and storeMonth, so February always has 28 entries.
	 */
	static int monthDays[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};//Not for leap years
	/**
	 * A text starting with "|" means the day has no record: it gets no tick and no text box, and
	 * the editor opens empty. Slots past a month's length stay null.
	 */
	String[][] dayEntries;//31 days in a month + 12 months
	public CalendarCanvas(CalendarA midlet)
	{
		this.midlet = midlet;
		dayEntries = new String[12][31];
		monthTexts = new String[12];
		monthTexts[0] = JanuaryText.getText();
		monthTexts[1] = FebruaryText.getText();
		monthTexts[2] = MarchText.getText();
		monthTexts[3] = AprilText.getText();
		monthTexts[4] = MayText.getText();
		monthTexts[5] = JuneText.getText();
		monthTexts[6] = JulyText.getText();
		monthTexts[7] = AugustText.getText();
		monthTexts[8] = SeptemberText.getText();
		monthTexts[9] = OctoberText.getText();
		monthTexts[10] = NovemberText.getText();
		monthTexts[11] = DecemberText.getText();
		slideState = 0;
		slideOffset = 0;
		slideTimer = 0;
		ready = 0;
		// Calendar.MONTH is zero-based, so 1 is added to match the 1-based month used everywhere
		// else.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		screenWidth = this.midlet.width;
		screenHeight = this.midlet.height;
		// One try covers every image, so the first failure is printed and all the images after it
		// stay null.
		try
		{
			loadingImage = Image.createImage("/loading.png");
			introImage = Image.createImage("/intro.png");
			monthHeader = Image.createImage("/month/0.png");
			dateBackground = Image.createImage("/dbg.png");
			tileBackground = Image.createImage("/tbg.png");
			leftArrowIdle = Image.createImage("/arl0.png");
			leftArrowPressed = Image.createImage("/arl1.png");
			rightArrowIdle = Image.createImage("/arr0.png");
			rightArrowPressed = Image.createImage("/arr1.png");
			selectorTick = Image.createImage("/slt.png");
			selectorImage = Image.createImage("/sl.png");
			buttonImages = new Image[4];
			for(int c = 0; c < buttonImages.length; c++)
			{
				buttonImages[c] = Image.createImage("/btn" + c + ".png");
			}
			digitImages = new Image[11];
			for(int c = 0; c < digitImages.length; c++)
			{
				digitImages[c] = Image.createImage("/n/" + c + ".png");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public final void paint(Graphics g)
	{
		g.setFont(midlet.font);
		g.setColor(0x000000);
		g.fillRect(0, 0, 320, 320);
		switch(CalendarA.state)
		{
			case 0:
				g.setColor(0xffffff);
				g.fillRect(0, 0, screenWidth, 320);
				g.drawImage(loadingImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
				g.setColor(0xffffff);
				// The bar is 120 pixels wide and its red fill is loadProgress pixels, growing 5
				// per frame, so parsing starts after 24 frames.
				g.fillRect(screenWidth/2 - 60, screenHeight - 10, 120, 5);
				g.setColor(0xff0000);
				g.fillRect(screenWidth/2 - 60, screenHeight - 10, loadProgress, 5);
				g.setColor(0x000000);
				g.drawRect(screenWidth/2 - 60, screenHeight - 10, 120, 5);
				if(loadProgress < 120)
				{
					loadProgress += 5;
				}
				else
				{
					//Split each month's text into day entries at the "~~" separators
					try
					{
						// Each pass copies the text before the next "~~" into slot c and drops it
						// plus the two separator characters. After monthDays entries, c restarts
						// and the next month's text is read, so a full set of texts parses in one
						// frame. If a month runs out of separators early, the loop ends and the
						// next frame resumes at the same parseMonth with c back at 0. Example:
						// "a~~b~~" gives entries "a" and "b".
						for(int c = 0; monthTexts[parseMonth].indexOf("~~") != -1; )
						{
							dayEntries[parseMonth][c] = monthTexts[parseMonth].substring(0, monthTexts[parseMonth].indexOf("~~"));
							monthTexts[parseMonth] = monthTexts[parseMonth].substring(monthTexts[parseMonth].indexOf("~~") + 2);
							c++;
							if(c == monthDays[parseMonth])
							{	
								c = 0;
								if(parseMonth < 11)
								{	
									parseMonth++;
								}
								else
								{
									// After December, the intro is shown; activate moves from
									// there to state 122.
									CalendarA.state = 1;
								}
							}
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					
				}
				break;
			case 1:
				g.drawImage(introImage, 0, 0, Graphics.LEFT | Graphics.TOP);
				break;
			case 2:
				// The grid, text and images are rebuilt only after a key or state change asks for
				// it, not on every animation frame.
				if(needsRedraw == 1)
				{
					int m = month - 1;
					// The year is fixed, so weekday placement always follows that year's calendar.
					calendar.set(Calendar.YEAR, 2009);
					calendar.set(Calendar.MONTH, m);
					calendar.set(Calendar.DAY_OF_MONTH, day);
					// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so dayOfWeek-1 is the selected
					// day's column and firstDay counts the blank cells before day 1 in row 1.
					// Example: if the 1st falls on a Wednesday (4), firstDay is 3 and cells 0-2 of
					// row 1 are -1.
					int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
					calendar.set(Calendar.DAY_OF_MONTH, 1);
					int firstDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
					int days = monthDays[m];
					// days - firstDay equals the month length, so the test below marks every cell
					// after the last day with -1.
					days += firstDay;
					int dc = 1;
					dayGrid[0][0] = Calendar.SATURDAY;
					dayGrid[0][1] = Calendar.SUNDAY;
					dayGrid[0][2] = Calendar.MONDAY;
					dayGrid[0][3] = Calendar.TUESDAY;
					dayGrid[0][4] = Calendar.WEDNESDAY;
					dayGrid[0][5] = Calendar.THURSDAY;
					dayGrid[0][6] = Calendar.FRIDAY;
					for(int r = 1; r < weekRows; r++)
					{
						for(int c = 0; c < weekCols; c++)
						{
							// Example: with firstDay 3 in a 30-day month, row 1 becomes
							// -1,-1,-1,1,2,3,4, and numbering stops once dc passes 30.
							if(((c < firstDay) && (r == 1)) || (dc > days - firstDay))
							{
								dayGrid[r][c] = -1;
							}
							else
							{
								dayGrid[r][c] = dc;
								dc++;
							}
						}
						// Sunday lands in column 0, matching the blanks counted by firstDay; this
						// and the row below are recomputed on each outer pass with the same
						// result.
						selectedColumn = dayOfWeek - 1;
						// The row is ceil((day + firstDay) / 7), because row 0 is the weekday
						// header. Example: firstDay 3 and day 5 gives 8 / 7 = 1 with remainder 1, so
						// row 2. The result depends only on day and firstDay.
						selectedRow = (day + firstDay) / 7;
						if(((day + firstDay) % 7) != 0)
						{
							selectedRow += 1;
						}
					}
					//Wrap the selected day's text into lines
					String text = dayEntries[month - 1][dayGrid[selectedRow][selectedColumn] - 1];
					// Widths are estimated at a fixed 6 pixels per character rather than measured
					// with the font. Example: on a 176-pixel screen the limit is 161, reached at
					// the 27th character (27*6=162).
					int maxWidth = screenWidth - 15;
					int charWidth = 6;

					int len = text.length();
					int curLen = 0, lastWSIndex = -1, newLineIndex = -1,
							startIndex = 0, endIndex = -1;
					Vector lines = new Vector();
					// The last space is tracked. When the width is reached inside a word, the
					// break goes just after that space and i is moved there; otherwise the break
					// is after the current character. A '|' at the break character is dropped from
					// the line, and empty pieces are skipped.
					for(int i = -1; ++i < len; )
					{
						char c = text.charAt(i);
						if (c == ' ')
						{
							lastWSIndex = i;
						}

						curLen += charWidth;
						if ((newLineIndex == -1) && (curLen >= maxWidth))
						{
							if (((i < (len - 1)) &&
									(text.charAt(i + 1) != ' ') &&
									(text.charAt(i + 1) != '|')) &&
									(lastWSIndex > -1))
							{
								newLineIndex = lastWSIndex + 1;
								i = newLineIndex;
							}
							else
							{
								newLineIndex = i + 1;
							}
						}
						if (newLineIndex > 0)
						{
							endIndex = newLineIndex;
							if (c == '|')
							{
								endIndex--;
							}
							if (startIndex < endIndex)
							{
								lines.addElement(text.substring(startIndex, endIndex));
							}
							startIndex = newLineIndex;
							lastWSIndex = endIndex = newLineIndex = -1;
							curLen = 0;
						}
					}
					// Whatever follows the last break becomes the final line; an empty text yields
					// no lines.
					if (startIndex < len)
					{
						lines.addElement(text.substring(startIndex, len));
					}
					wrappedLines = new String[lines.size()];
					lines.copyInto(wrappedLines);
					// The previous month's images are released and collected before the new ones
					// load, so both sets are never held at once.
					pictureImage = null;
					monthImage = null;
					System.gc();
					try
					{
						pictureImage = Image.createImage("/pics/" + month + ".png");
						monthImage = Image.createImage("/month/" + month + ".png");
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					// If either image failed, needsRedraw stays 1, so the whole rebuild and the
					// image loads are retried on the next frame.
					if(pictureImage != null && monthImage != null)
					{
						needsRedraw = 0;
					}
				}
				if(pictureImage != null)
				{
					g.drawImage(pictureImage, 0, 0, Graphics.LEFT | Graphics.TOP);
				}
				if(monthImage != null)
				{
					g.drawImage(monthImage, screenWidth - 2, 25, Graphics.RIGHT | Graphics.TOP);
				}
				g.drawImage(monthHeader, screenWidth, 2, Graphics.RIGHT | Graphics.TOP);
				if(wallpaperView == 0)
				{
					g.drawImage(dateBackground, 0, 68 + scrollY, Graphics.LEFT | Graphics.TOP);
					for(int r = 1; r < weekRows; r++)
					{
						//Row background only for rows that hold days
						if(dayGrid[r][6] >= 0 || dayGrid[r][0] >= 0)
						{
							// Rows are 12 pixels apart, below the date background at y 68 plus the
							// scroll offset.
							g.drawImage(tileBackground, 0, 68 + scrollY + 12*r, Graphics.LEFT | Graphics.TOP);
						}
					}
					switch(selectionMode)
					{
						case 0:
							int monthX = 47;
							int monthY = 150;
							// Cells are 18 pixels wide and 12 high from y 80. Example: row 2,
							// column 3 puts the selector at x 55, y 80-32+12-3 = 57.
							g.drawImage(selectorImage, (selectedColumn * 18) + 1, 
									(80 + scrollY + (12 * (selectedRow - 1)))- 3, 
									Graphics.LEFT | Graphics.TOP);
							// The two-digit month is followed by the extra glyph and the fixed
							// digits 0 and 9.
							drawNumber(g, monthX, monthY + scrollY, 6, month);
							g.drawImage(digitImages[10], monthX + 14, monthY + 3 + scrollY, Graphics.LEFT | Graphics.TOP);
							g.drawImage(digitImages[0], monthX + 22, monthY + scrollY, Graphics.LEFT | Graphics.TOP);
							g.drawImage(digitImages[9], monthX + 28, monthY + scrollY, Graphics.LEFT | Graphics.TOP);
							g.drawImage(leftArrowIdle, monthX - 8, monthY - 1 + scrollY, Graphics.LEFT | Graphics.TOP);
							g.drawImage(rightArrowIdle, monthX + 36, monthY - 1 + scrollY, Graphics.LEFT | Graphics.TOP);
							// The overlay at the top shows the wrapped record and a delete hint
							// only when the day has a record.
							if (!dayEntries[month - 1][dayGrid[selectedRow][selectedColumn] - 1].startsWith("|"))
							{
								g.setColor(0x000000);
								g.fillRect(2, 0, screenWidth - 4, 45);
								g.setColor(0xffffff);
								g.drawRect(2, 0, screenWidth - 4, 45);
								drawTextPage(g, wrappedLines, 5, 2, 10, 8, 1);
								midlet.fontSet.setStyle(Font.STYLE_PLAIN);
								midlet.fontSet.drawText(g, "Press '0' to", midlet.width/2, 29, Graphics.HCENTER | Graphics.TOP);
								midlet.fontSet.drawText(g, "delete this record", midlet.width/2, 37, Graphics.HCENTER | Graphics.TOP);
							}
							break;
						// With the month row selected, no day selector is drawn and the arrows use
						// their pressed images to show that left and right now change the month.
						case 1:
							int selectedMonthX = 47;
							int selectedMonthY = 150;
							drawNumber(g, selectedMonthX, selectedMonthY + scrollY, 6, month);
							g.drawImage(digitImages[10], selectedMonthX + 14, selectedMonthY + 3 + scrollY, Graphics.LEFT | Graphics.TOP);
							g.drawImage(digitImages[0], selectedMonthX + 22, selectedMonthY + scrollY, Graphics.LEFT | Graphics.TOP);
							g.drawImage(digitImages[9], selectedMonthX + 28, selectedMonthY + scrollY, Graphics.LEFT | Graphics.TOP);
							g.drawImage(leftArrowPressed, selectedMonthX - 8, selectedMonthY - 1 + scrollY, Graphics.LEFT | Graphics.TOP);
							g.drawImage(rightArrowPressed, selectedMonthX + 36, selectedMonthY - 1 + scrollY, Graphics.LEFT | Graphics.TOP);
							break;
					}
					for(int r = 1; r < weekRows; r++)
					{
						for(int c = 0; c < weekCols; c++)
						{
							if(dayGrid[r][c] >= 0)
							{
								drawNumber(g, 4 + (c * 18), 80 + scrollY + (12 * (r - 1)), 6, dayGrid[r][c]);
								// Days that hold a record get a tick next to the right edge of
								// their cell.
								if (!dayEntries[month - 1][dayGrid[r][c] - 1].startsWith("|"))
								{
									g.drawImage(selectorTick, (c * 18) + 1 + (selectorImage.getWidth() - 2),
											(80 + scrollY + (12 * (r - 1))) - 3 + 2,
											Graphics.HCENTER | Graphics.VCENTER);
								}
							}
						}
					}
					g.drawImage(buttonImages[0], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
					g.drawImage(buttonImages[1], buttonImages[0].getWidth(), screenHeight, 
						Graphics.BOTTOM | Graphics.LEFT);
					g.drawImage(buttonImages[3], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
					g.drawImage(buttonImages[2], screenWidth - buttonImages[3].getWidth(), screenHeight, 
						Graphics.BOTTOM | Graphics.RIGHT);
				}
				g.setColor(0x000000);
				// The hint banner rises from the bottom by slideOffset: 2 pixels per frame up to
				// 24 (12 frames), holds for 11 frames, then slides back down, and only then sets
				// ready. Any month change resets it to replay.
				g.fillRect(0, screenHeight - slideOffset, screenWidth, 24);
				midlet.fontSet.setStyle(Font.STYLE_PLAIN);
				midlet.fontSet.drawText(g, "Press '1' to", screenWidth/2, screenHeight + 2 - slideOffset, Graphics.HCENTER | Graphics.TOP);
				midlet.fontSet.drawText(g, "view the wallpaper", screenWidth/2, screenHeight + 2 - slideOffset + 10, Graphics.HCENTER | Graphics.TOP);
				switch(slideState)
				{
					case 0:
						if(slideOffset < 24)
						{
							slideOffset += 2;
						}
						else
						{
							slideTimer = 0;
							slideState = 1;
						}
						break;
					case 1:
						if(slideTimer < 10)
						{
							slideTimer++;
						}
						else
						{
							slideState = 2;
						}
						break;
					case 2:
						if(slideOffset > 0)
						{
							slideOffset -= 2;
						}
						else
						{
							ready = 1;
						}
						break;
				}
				switch(dialogState)
				{
					case 1:
						g.setColor(0x000000);
						g.fillRect(0, screenHeight - 50, screenWidth, 50);
						g.setColor(0xffffff);
						g.drawRect(0, screenHeight - 50, screenWidth, 50);
						midlet.fontSet.setStyle(Font.STYLE_PLAIN);
						midlet.fontSet.drawText(g, "Are you sure you want", screenWidth/2, screenHeight - 50 + 10, Graphics.HCENTER | Graphics.TOP);
						midlet.fontSet.drawText(g, "to delete this record?", screenWidth/2, screenHeight - 50 + 20, Graphics.HCENTER | Graphics.TOP);
						midlet.fontSet.setStyle(Font.STYLE_BOLD);
						midlet.fontSet.drawText(g, "Yes(*)", 5, screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
						midlet.fontSet.drawText(g, "No(#)", screenWidth - 5, screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
						break;
					// This exit confirmation shows the same about layout as state 4 but scrolls 5
					// pixels per frame instead of 2.
					case 2:
						g.setColor(0x000000);
						g.fillRect(0, 0, 320, 320);
						midlet.fontSet.setStyle(Font.STYLE_BOLD);
						midlet.fontSet.drawText(g, "ABOUT", screenWidth/2, 10, Graphics.HCENTER | Graphics.TOP);
						midlet.fontSet.setStyle(Font.STYLE_PLAIN);
						midlet.fontSet.drawText(g, "Are you sure", screenWidth/2, screenHeight - 30 + 10, Graphics.HCENTER | Graphics.TOP);
						midlet.fontSet.drawText(g, "you want to exit?", screenWidth/2, screenHeight - 30 + 20, Graphics.HCENTER | Graphics.TOP);
						midlet.fontSet.setStyle(Font.STYLE_BOLD);
						midlet.fontSet.drawText(g, "Yes(*)", 5, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
						midlet.fontSet.drawText(g, "No(#)", screenWidth - 5, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
						// The clip keeps the scrolling lines between the title and the prompt; it
						// is reset afterwards so later drawing is not cut.
						g.setClip(0, 25, screenWidth, screenHeight - 35 - 25);
						drawPagedLines(g, aboutLines, screenWidth/2, screenHeight - 35 - aboutScroll, aboutLines.length, 10, 1);
						g.setClip(0, 0, 320, 320);
						// Scrolling continues while the last line is still below y 25, then
						// restarts from 0. Example: with a 208-pixel screen and 32 lines, the last
						// line sits at 483-aboutScroll, so it wraps once aboutScroll reaches 458.
						if((screenHeight - 35 - aboutScroll + (10 * (aboutLines.length - 1))) > 25)
						{
                                                  aboutScroll += 5;
						}
						else
						{
							aboutScroll = 0;
						}
						break;
				}
				break;
			// The about screen: '#' returns to the calendar, and fire or '*' exits through
			// activate.
			case 4:
				g.setColor(0x000000);
				g.fillRect(0, 0, 320, 320);
				midlet.fontSet.setStyle(Font.STYLE_BOLD);
				midlet.fontSet.drawText(g, "ABOUT", screenWidth/2, 10, Graphics.HCENTER | Graphics.TOP);
				midlet.fontSet.setStyle(Font.STYLE_PLAIN);
				midlet.fontSet.drawText(g, "Are you sure", screenWidth/2, screenHeight - 30, Graphics.HCENTER | Graphics.TOP);
				midlet.fontSet.drawText(g, "you want to exit?", screenWidth/2, screenHeight - 30 + 10, Graphics.HCENTER | Graphics.TOP);
				midlet.fontSet.setStyle(Font.STYLE_BOLD);
				midlet.fontSet.drawText(g, "Yes(*)", 5, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
				midlet.fontSet.drawText(g, "No(#)", screenWidth - 5, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
				g.setClip(0, 25, screenWidth, screenHeight - 35 - 25);
				drawPagedLines(g, aboutLines, screenWidth/2, screenHeight - 35 - aboutScroll, aboutLines.length, 10, 1);
				g.setClip(0, 0, 320, 320);
				if((screenHeight - 35 - aboutScroll + (10 * (aboutLines.length - 1))) > 25)
				{
					aboutScroll += 2;
				}
				else
				{
					aboutScroll = 0;
				}
				break;
			// Shown for a single frame: it marks the grid for rebuilding, selects a day, frees the
			// splash images and switches to the calendar.
			case 122:
				g.setColor(0xffffff);
				g.drawString("LOADING...", screenWidth/2, screenHeight/2 - 15, Graphics.HCENTER | Graphics.TOP);
				needsRedraw = 1;
				selectionMode = 0;
				//The splash images are no longer needed
				loadingImage = null;
				introImage = null;
				System.gc();
				CalendarA.state = 2;
				break;
		}
		g.setColor(0xffff00);
		g.fillRect(0, 160, 240, 50);
		g.fillRect(128, 0, 100, 200);
	}
	public final void refresh()
	{
		// paint advances the animations, so a caller must invoke this repeatedly for loading, the
		// banner and scrolling to move.
		repaint(0 ,0 ,320 , 320);
	}
	public final void keyPressed(int keyCode)
	{
		switch(getGameAction(keyCode))
		{
			case Canvas.LEFT:
				switch(CalendarA.state)
				{
					case 2:
						//Left key is pressed
						if(dialogState == 0)
						{
							if(ready == 1)
							{
								if(wallpaperView == 0)
								{
									if(needsRedraw == 0)
									{
										// On the month row, left moves to the previous month,
										// wrapping 1 to 12, and selects its last day.
										if(selectionMode == 1)
										{
											if(month > 1)
											{
												month--;
											}
											else
											{
												month = 12;
											}
											day = monthDays[month - 1];
											slideState = 0;
											slideOffset = 0;
											slideTimer = 0;
											ready = 0;
										}
										else
										{
											// Stepping back from day 1 crosses into the previous
											// month's last day and replays the banner.
											if((day - 1 > 0))
											{
												day--;
											}
											else
											{
												if(month > 1)
												{
													month--;
												}
												else
												{
													month = 12;
												}
												day = monthDays[month - 1];
												slideState = 0;
												slideOffset = 0;
												slideTimer = 0;
												ready = 0;
											}
										}
										needsRedraw = 1;
									}
								}
							}
						}
						break;
				}
				break;
			case Canvas.RIGHT:
				switch(CalendarA.state)
				{
					case 2:
						//Right key is pressed
						if(dialogState == 0)
						{
							if(ready == 1)
							{
								if(wallpaperView == 0)
								{
									if(needsRedraw == 0)
									{
										if(selectionMode == 1)
										{
											// Right mirrors left, but a month change always
											// selects day 1.
											if(month < 12)
											{
												month++;
											}
											else
											{
												month = 1;
											}
											slideState = 0;
											slideOffset = 0;
											slideTimer = 0;
											ready = 0;
											day = 1;
										}
										else
										{
											if((day < monthDays[month - 1]))
											{
												day++;
											}
											else
											{
												if(month < 12)
												{
													month++;
												}
												else
												{
													month = 1;
												}
												slideState = 0;
												slideOffset = 0;
												slideTimer = 0;
												ready = 0;
												day = 1;
											}
										}
										needsRedraw = 1;
									}
								}
							}
						}
					break;
				}
				break;
			case Canvas.DOWN:
				switch(CalendarA.state)
				{
					case 2:
						//Down key is pressed
						if(dialogState == 0)
						{
							if(ready == 1)
							{
								if(wallpaperView == 0)
								{
									if(needsRedraw == 0)
									{
										// The month row sits below the grid, so down from it
										// returns to day 1.
										if(selectionMode == 1)
										{
											day = 1;
											selectionMode = 0;
										}
										else
										{
											// Down moves a week only if the new day stays in the
											// month; otherwise it selects the month row. Example:
											// in a 31-day month day 24 becomes 31, while day 25
											// goes to the month row.
											if((day - 1 + 7 < monthDays[month - 1]))
											{
												day += 7;
											}
											else
											{
												selectionMode = 1;
											}
										}
										needsRedraw = 1;
									}
								}
							}
						}
					break;
				}
				break;
			case Canvas.UP:
				switch(CalendarA.state)
				{
					case 2:
						//Up key is pressed
						if(dialogState == 0)
						{
							if(ready == 1)
							{
								if(wallpaperView == 0)
								{
									if(needsRedraw == 0)
									{
										if(selectionMode == 1)
										{
											// Up from the month row selects the last day.
											day = monthDays[month - 1];
											selectionMode = 0;
										}
										else
										{
											// Example: day 8 becomes day 1, while day 7 goes to
											// the month row.
											if((day - 1 - 7 >= 0))
											{
												day -= 7;
											}
											else
											{
												selectionMode = 1;
											}
										}
										needsRedraw = 1;
									}
								}
							}
						}
					break;
				}
				break;
			case Canvas.FIRE:
				//Fire key is pressed
				if(dialogState == 0)
				{
					activate();
				}
				break;
			default:
				//Left soft key or '*'
				if(keyCode == -21 || keyCode == Canvas.KEY_STAR || keyCode == 21 || keyCode == -6)
				{
					switch(dialogState)
					{
						case 0:
							activate();
							break;
						case 1:
							// Deletion stores the "|" no-record marker and writes the whole month
							// back at once.
							dayEntries[month - 1][dayGrid[selectedRow][selectedColumn] - 1] = "|";
							storeMonth();
							dialogState = 0;
							break;
						case 2:
							midlet.destroyApp(false);
							midlet.notifyDestroyed();
							break;
					}
				}
				//Right soft key or '#'
				if(keyCode == -22 || keyCode == Canvas.KEY_POUND || keyCode == 22 || keyCode == -7)
				{
					switch(CalendarA.state)
					{
						case 2:
							if(ready == 1)
							{
								if(wallpaperView == 0)
								{
									if(needsRedraw == 0)
									{
										switch(dialogState)
										{
											// With no dialog open, this opens the about screen
											// from its start; with a dialog open, it cancels it.
											case 0:
												aboutScroll = 0;
												CalendarA.state = 4;
												break;
											case 1:
												dialogState = 0;
												break;
											case 2:
												dialogState = 0;
												break;
										}
									}
								}
							}
							break;
						case 4:
							CalendarA.state = 2;
							break;
					}
				}
				switch(keyCode)
				{
					case Canvas.KEY_NUM0:
						//[0] key is pressed
						if(ready == 1)
						{
							if(wallpaperView == 0)
							{
								if(needsRedraw == 0)
								{
									// Delete is offered only on the calendar, not the About screen,
									// while a day, not the month row, is selected.
									if(selectionMode == 0 && CalendarA.state == 2)
									{
										dialogState = 1;
									}
								}
							}
						}
						break;
					case Canvas.KEY_NUM1:
						//Wallpaper view 
						if(ready == 1)
						{
							if(needsRedraw == 0)
							{
								if(wallpaperView == 0)
								{
									// The toggle needs only the banner finished and the grid
									// rebuilt; it works even while a dialog is open.
									wallpaperView = 1;
								}
								else
								{
									wallpaperView = 0;
								}						
							}
						}
						break;
				}
				break;
		}
	}
	private void activate()
	{
		// Handles fire and '*' according to the current screen.
		switch(CalendarA.state)
		{
			case 1:
				CalendarA.state = 122;
				break;
			case 2:
				//Open the editor for the selected day
				if(ready == 1)
				{
					if(wallpaperView == 0)
					{
						if(needsRedraw == 0)
						{
							if(selectionMode == 0)
							{
								if(dayEntries[month - 1][dayGrid[selectedRow][selectedColumn] - 1].startsWith("|"))
								{
									// Entries marked with "|" open the editor empty; the editor's
									// result is handled outside this class.
									midlet.controller.textBox.setString("");
								}
								else
								{
									midlet.controller.textBox.setString(dayEntries[month - 1][dayGrid[selectedRow][selectedColumn] - 1]);
								}
								midlet.display.setCurrent(midlet.controller);
							}
						}
					}
				}
				break;
			case 4:
				midlet.destroyApp(false);
				midlet.notifyDestroyed();
				break;
			// Leads to the intro screen, whose activation then starts the calendar.
			case 101:
				CalendarA.state = 1;
				break;
		}
	}
	/**
	 * Stores the month's records, rebuilt in the "~~"-terminated form the loader parses, through
	 * the month's setText.
	 */
	void storeMonth()
	{
		// The buffer is reset at day 0 and each entry is appended with its "~~" terminator. At the
		// last day it is passed to that month's setText. Example: a 30-day month yields 30
		// terminators, and a deleted day appears as "|~~".
		for(int c = 0; c < monthDays[month - 1]; c++)
		{
			if(c == 0)
			{
				recordBuffer = "";
			}
			recordBuffer += dayEntries[month - 1][c] + "~~";
			if(c == monthDays[month - 1] - 1)
			{
				switch(month - 1)
				{
					case 0:
						JanuaryText.setText(recordBuffer);
						break;
					case 1:
						FebruaryText.setText(recordBuffer);
						break;
					case 2:
						MarchText.setText(recordBuffer);
						break;
					case 3:
						AprilText.setText(recordBuffer);
						break;
					case 4:
						MayText.setText(recordBuffer);
						break;
					case 5:
						JuneText.setText(recordBuffer);
						break;
					case 6:
						JulyText.setText(recordBuffer);
						break;
					case 7:
						AugustText.setText(recordBuffer);
						break;
					case 8:
						SeptemberText.setText(recordBuffer);
						break;
					case 9:
						OctoberText.setText(recordBuffer);
						break;
					case 10:
						NovemberText.setText(recordBuffer);
						break;
					case 11:
						DecemberText.setText(recordBuffer);
						break;
				}
			}
		}
	}
	/**
	 * Always draws exactly two glyphs 6 pixels apart, padding 0-9 with a leading zero; numbers
	 * outside 0-99 draw nothing. Example: 23 gives digits 23/10=2 and 23-20=3.
	 */
	private void drawNumber(Graphics g, int x, int y, int step, int number)
	{
		if(number >= 0 && number <= 9)
		{
			g.drawImage(digitImages[0], x, y, Graphics.LEFT | Graphics.TOP);
			g.drawImage(digitImages[number], x + 6, y, Graphics.LEFT | Graphics.TOP);
		}
		else if(number >= 10 && number <= 99)
		{
			g.drawImage(digitImages[number / 10], x, y, Graphics.LEFT | Graphics.TOP);
			g.drawImage(digitImages[number - (10 * (number / 10))], x + 6, y, Graphics.LEFT | Graphics.TOP);
		}
	}
	private void drawPagedLines(Graphics graphics, String[] lines, int x, int y, int linesPerPage, int stepLine, int mode)
	{
		// pageCount is the line count divided by linesPerPage, rounded up, and page is clamped
		// into 1..pageCount.
		if(lines.length % linesPerPage == 0)
		{
			pageCount = lines.length / linesPerPage;
		}
		else
		{
			pageCount = lines.length / linesPerPage + 1;
		}
		if(page < 1)
		{
			page = 1;
		}
		if(page > pageCount)
		{
			page = pageCount;
		}
		midlet.fontSet.setStyle(Font.STYLE_BOLD);
		// Lines are drawn 10 pixels apart by their position within the page; setting i to 100 ends
		// the loop after the last line when the page is not full.
		for(int i = page * linesPerPage - linesPerPage; i < (page * linesPerPage); i++)
		{
			midlet.fontSet.drawText(graphics, lines[i], x, y + (10 * ((i - page * linesPerPage) + linesPerPage)), Graphics.HCENTER | Graphics.TOP);
			if(i == lines.length - 1)
			{
				i = 100;
			}
		}
	}
	/**
	 * Draws one 10-line page of wrapped text at 8-pixel spacing from y 2, using and clamping the
	 * shared page field.
	 */
	private void drawTextPage(Graphics g, String[] lines, int startx, int starty, int rows, int vertSpace, int unused)
	{
		if((lines.length % 10) == 0)
		{
			pageCount = lines.length / 10;
		}
		else
		{
			pageCount = lines.length / 10 + 1;

		}
		if(page < 1)
		{
			page = 1;
		}
		if(page > pageCount)
		{
			page = pageCount;
		}
		midlet.fontSet.setStyle(Font.STYLE_BOLD);
		for(int c = 10 * page - 10; c < 10 * page; c++)
		{
			// Lines beginning with a space are drawn at x 0 and all others at x 5.
			if(lines[c].charAt(lines[c].length() - 1) == ' ')
			{
				if(lines[c].charAt(0) == ' ')
				{
					midlet.fontSet.drawText(g, lines[c], 0, 2 + (8 * (c - 10 * page + 10)), Graphics.LEFT | Graphics.TOP);
				}
				else
				{
					midlet.fontSet.drawText(g, lines[c], 5, 2 + (8 * (c - 10 * page + 10)), Graphics.LEFT | Graphics.TOP);
				}
			}
			else
			{
				if(c < lines.length - 1)
				{
					// When a line and the next meet between two characters in the '<'..'~' range,
					// which includes the ASCII letters, a "-" is appended to mark a word split
					// across lines.
					if((lines[c + 1].charAt(0) >= '<' && lines[c + 1].charAt(0) <= '~') && (lines[c].charAt(lines[c].length() - 1) >= '<' && lines[c].charAt(lines[c].length() - 1) <= '~'))
					{
						if(lines[c].charAt(0) == ' ')
						{
							midlet.fontSet.drawText(g, lines[c] + "-", 0, 2 + (8 * (c - 10 * page + 10)), Graphics.LEFT | Graphics.TOP);
						}
						else
						{
							midlet.fontSet.drawText(g, lines[c] + "-", 5, 2 + (8 * (c - 10 * page + 10)), Graphics.LEFT | Graphics.TOP);
						}
					}
					else
					{
						if(lines[c].charAt(0) == ' ')
						{
							midlet.fontSet.drawText(g, lines[c], 0, 2 + (8 * (c - 10 * page + 10)), Graphics.LEFT | Graphics.TOP);
						}
						else
						{
							midlet.fontSet.drawText(g, lines[c], 5, 2 + (8 * (c - 10 * page + 10)), Graphics.LEFT | Graphics.TOP);
						}
					}
				}
				else
				{
					if(lines[c].charAt(0) == ' ')
					{
						midlet.fontSet.drawText(g, lines[c], 0, 2 + (8 * (c - 10 * page + 10)), Graphics.LEFT | Graphics.TOP);
					}
					else
					{
						midlet.fontSet.drawText(g, lines[c], 5, 2 + (8 * (c - 10 * page + 10)), Graphics.LEFT | Graphics.TOP);
					}
				}
			}
			if(c == lines.length - 1)
			{
				// Stops the loop after the last line when the page holds fewer than 10.
				c = 100;
			}
		}
		// The "}" glyph is drawn when later pages exist and "{" when earlier ones exist, both on a
		// middle page, and neither when there is only one page.
		if(page == 1 && pageCount != 1)
		{
			midlet.fontSet.drawText(g, "}", 90, screenHeight - 12, Graphics.HCENTER | Graphics.TOP);
		}
		else if(page == pageCount && pageCount != 1)
		{
			midlet.fontSet.drawText(g, "{", 90, screenHeight - 12, Graphics.HCENTER | Graphics.BOTTOM);
		}
		else if(pageCount > 1)
		{
			midlet.fontSet.drawText(g, "}", 90, screenHeight - 12, Graphics.HCENTER | Graphics.TOP);
			midlet.fontSet.drawText(g, "{", 90, screenHeight - 12, Graphics.HCENTER | Graphics.BOTTOM);
		}
	}
}
