/*
 * Titled, scrollable menu drawn straight onto a MainCanvas, with one icon and label per row. paint
 * sizes and places the box, draw stores its geometry and drawItems paints the rows visible around
 * the selection. The Graphics and canvas are kept from the last paint, so setItem, addItem,
 * removeItem and refresh work only after a first paint. The fire key runs an action given to
 * setup, and launch starts the download task at the row's index in the shared task queue.
 */
package GUI;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListMenu implements Widget
{

	  private java.util.Vector items = new java.util.Vector();
	  private javax.microedition.lcdui.Graphics graphics;
	  private MainCanvas screen;
	  private int x;
	  private int y;
	  private int width;
	  private int height;
	  private int innerX;
	  private int innerY;
	  private int innerWidth;
	  private int innerHeight;
	  private int lineHeight;
	  private String title;
	  private int scrollOffset = 0;
	  int selectedIndex = 0;
	  private ColorTheme colors = new ColorTheme();
	  private boolean visible = false;
	  /**
	   * The fire key clamps its index to the last element, so a one-element array serves every
	   * row.
	   */
	  private Thread threads[] = new Thread[0];
	  private int fixedX = 0;
	  private int fixedY = 0;
	  private int fixedWidth = -1;
	  private int fixedHeight = -1;


	  public final void paint(Graphics graphics0, MainCanvas screen0)
	  {
	   // download threads paint too: one at a time, and the flush (which waits for the event thread) outside the lock
	   synchronized (this) {
	    graphics = graphics0;
	    screen = screen0;
	    graphics0.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
	    lineHeight = graphics0.getFont().getHeight();
	    if(lineHeight < 16)
	      lineHeight = 16;
	    String s = new String();
	    int iconWidth = 0;
	    for(int i = 0; i < items.size(); i++)
	    {
	      if(((MenuItem)items.elementAt(i)).label.length() > s.length())
	        s = ((MenuItem)items.elementAt(i)).label;
	      if(((MenuItem)items.elementAt(i)).icon != null && ((MenuItem)items.elementAt(i)).icon.getWidth() > iconWidth)
	        iconWidth = ((MenuItem)items.elementAt(i)).icon.getWidth();
	    }

	    // Auto width adds together the longest label, picked by character count rather than pixel
	    // width, the widest icon and 12 pixels of padding; auto height is a title row plus one row
	    // per item plus 2, so 5 items at 16 pixels give 98.
	    if(fixedWidth == -1)
	      width = graphics0.getFont().stringWidth(s) + iconWidth + 3 * 2 + 3 * 2;
	    else
	      width = fixedWidth;

	    if(fixedHeight == -1)
	      height = lineHeight * (items.size() + 1) + 2;
	    else
	      height = fixedHeight;
	    
	    // A negative fixedY anchors the box to the bottom edge: screen 320, height 100 and fixedY
	    // -10 give y 203, while -1 gives 214. The result replaces fixedY, so a non-negative result
	    // is kept by later paints.
	    if(fixedY < 0)
	    {
	      if(fixedY < -1)
	      {
	        y = screen.getHeight() - height + fixedY - 7;
	        fixedY = y;
	      } else
	      {
	        y = (screen.getHeight() - height) - fixedY - 7;
	        fixedY = y;
	      }
	    }
	    // For a negative fixedX, -1 leaves 2 pixels at the right edge; below -1, a magnitude under
	    // the screen width is a left offset (-11 gives x 10), otherwise x = fixedX + 2 * screen
	    // width - width.
	    if(fixedX < 0)
	    {
	      if(fixedX < -1)
	      {
	        System.out.println("LocX: " + fixedX);
	        if(-fixedX < screen0.getWidth())
	        {
	          x = -fixedX - 1;
	          fixedX = x;
	        } else
	        {
	          x = fixedX + (screen0.getWidth() << 1) - width;
	          fixedX = x;
	        }
	      } else
	      {
	        x = (screen.getWidth() - width) + fixedX - 1;
	        fixedX = x;
	      }
	    }
	    if(visible)
	    {
	      // The box is drawn 6 pixels taller than computed, and draw stores that taller height for
	      // its scroll and frame maths.
	      draw(x, y, width, height + 6, title, items, selectedIndex);
	    }
	   }
	    // The download list reaches the display only while it is the current screen; other menus
	    // flush whenever they are visible.
	    if(visible && ((this != MidletMain.screen.downloadList) ||
	    	  (MidletMain.screen.currentScreen == 
	    		  MidletMain.screen.downloadList)))
	      screen0.flushGraphics(fixedX, fixedY, fixedX + 1 + width + 1, fixedY + height);
	  }

	  private void draw(int left, int top, int w, int h, String text, Vector vector, int selected)
	  {
	    // The background comes first, then the rows, then the frame and title bar, so the frame
	    // lines and title gradient are painted over the rows.
	    graphics.setColor(colors.lightColor.red, colors.lightColor.green, colors.lightColor.blue);
	    graphics.fillRect(left, top, w, h + 1);
	    x = left;
	    y = top;
	    width = w;
	    height = h;
	    items = vector;
	    title = text;
	    innerX = x + 2;
	    innerY = (y + lineHeight + 1) + 1;
	    innerWidth = width - 4;
	    innerHeight = (height - lineHeight) + 1 - 5;

	    selectedIndex = selected;
	    drawItems(selected);
	    graphics.setColor(colors.textColor.red, colors.textColor.green, colors.textColor.blue);
	    graphics.drawRect(x, y, width, height);
	    GradientPainter.fillGradient(graphics, x + 1, y + 1, (x + width) - 1, (y + lineHeight + 1) - 1, colors.neutralColor, colors.darkColor, false);
	    graphics.drawRect(innerX, innerY, innerWidth, innerHeight);
	    graphics.setColor(colors.foregroundRed, colors.foregroundGreen, colors.foregroundBlue);
	    graphics.drawString(title, x + 3, y, Graphics.LEFT | Graphics.TOP);
	  }

	  private void drawItems(int i)
	  {
	    // An out-of-range index wraps: past the end goes to the first row, below zero to the last.
	    if(i >= items.size())
	      selectedIndex = 0;
	    else
	    if(i < 0)
	      selectedIndex = items.size() - 1;
	    i = selectedIndex;
	    if(i < 0)
	      i = 0;
	    int firstRow = 0;
	    int iconWidth = 0;
	    if(items.size() != 0 && i < items.size())
	    {
	      int lastRow;
	      // Visible rows are height / lineHeight - 1, with the title taking one. Past half of
	      // them, in a list taller than the box, the selection is kept centred: height 106 and
	      // lineHeight 16 give 5 rows, so selection 7 of 10 items shows rows 5 to 9.
	      if(i > (height / lineHeight - 1) / 2 && items.size() * lineHeight > height)
	      {
	        scrollOffset = i - (height / lineHeight - 1) / 2;
	        firstRow = i - (height / lineHeight - 1) / 2;
	        lastRow = firstRow + (height / lineHeight - 1);
	      } else
	      {
	        scrollOffset = 0;
	        lastRow = height / lineHeight - 1;
	      }
	      graphics.setColor(0, 0, 0);
	      if(lastRow > items.size())
	        lastRow = items.size();
	      iconWidth = 0;
	      for(int row = firstRow; row < lastRow; row++)
	      {
	        if(((MenuItem)items.elementAt(row)).icon != null)
	        {
	          graphics.drawImage(((MenuItem)items.elementAt(row)).icon, x + 3 + 1, y + 2 + lineHeight * (row + 1 - firstRow) + 1 + 1, Graphics.LEFT | Graphics.TOP);
	          iconWidth = ((MenuItem)items.elementAt(row)).icon.getWidth();
	        } else
	        {
	          iconWidth = 0;
	        }
	        graphics.drawString(((MenuItem)items.elementAt(row)).label, x + 3 + 3 + iconWidth, y + 4 + lineHeight * (row + 1 - firstRow) + 1 + 1, Graphics.LEFT | Graphics.TOP);
	      }

	      // The highlight and the selected row come last, shifted up by scrollOffset rows, so they
	      // overwrite that row in the selection colours.
	      GradientPainter.fillGradient(graphics, x + 3 + 1, y + lineHeight * (i + 1) + 3 + 0 + 1 - scrollOffset * lineHeight, x + 4 + width - 8, y + lineHeight * (i + 1) + 4 - scrollOffset * lineHeight + lineHeight, colors.neutralColor, colors.darkColor, false);
	      graphics.setColor(colors.disabledRed, colors.disabledGreen, colors.disabledBlue);
	      // the selected label is shifted by its own icon's width, as in its row
	      iconWidth = 0;
	      if(((MenuItem)items.elementAt(i)).icon != null)
	      {
	        graphics.drawImage(((MenuItem)items.elementAt(i)).icon, x + 3 + 1, y + 2 + lineHeight * (i + 1 - firstRow) + 1 + 1, Graphics.LEFT | Graphics.TOP);
	        iconWidth = ((MenuItem)items.elementAt(i)).icon.getWidth();
	      }
	      graphics.drawString(((MenuItem)items.elementAt(i)).label, x + 3 + 3 + iconWidth, (y + 4 + lineHeight * (i + 1) + 1 + 1) - scrollOffset * lineHeight, Graphics.LEFT | Graphics.TOP);
	    }
	  }

	  // keys: '2'/-1 up, '4'/-3 left, '6'/-4 right, '8'/-2 down, '5'/-5 fire
	  public final void onKey(int i)
	  {
	    if(i == Canvas.KEY_NUM2 || i == -1)
	      drawItems(selectedIndex--);
	    if(i == Canvas.KEY_NUM4 || i == -3)
	    {
	    	// Left moves to the last row and right keeps the current row; both then reach the fire
	    	// branch by setting i to -5.
	    	selectedIndex = items.size() - 1;
	      	i = -5;
	    }
	    if(i == Canvas.KEY_NUM6 || i == -4)
	    {
	    	i = -5;
	    }
	    if(i == Canvas.KEY_NUM8 || i == -2)
	      drawItems(selectedIndex++);
	    // run() executes the action on the calling thread; no new thread is started.
	    if(i == Canvas.KEY_NUM5 || i == -5) // the download list has one action for all its items
	     threads[Math.min(selectedIndex, threads.length - 1)].run();
	  }

	  public final void setup(int newX, int newY, int newWidth, int newHeight, String s,
	      Vector vector, Thread newThreads[])
	  {
	    fixedX = newX;
	    fixedY = newY;
	    // A null vector keeps the current rows, so only geometry, title and actions change.
	    if(vector != null)
	    {
	      items = vector;
	    }
	    threads = newThreads;
	    title = s;
	    fixedWidth = newWidth;
	    fixedHeight = newHeight;
	  }

	  public final void show(boolean flag)
	  {
		// The flag is ignored; any call makes the menu visible.
		visible = true;
	  }

	  public final void setItem(int i, String s, javax.microedition.lcdui.Image image)
	  {
	    ((MenuItem)items.elementAt(i)).label = s;
	    ((MenuItem)items.elementAt(i)).icon = image;
	    refresh();
	  }

	  public final void addItem(String text, Image icon)
	  {
	    MenuItem menuitem = new MenuItem(text, icon);
	    items.addElement(menuitem);
	    System.out.println("Appended");
	    refresh();
	  }

	  public final String getItemText(int i)
	  {
	    return ((MenuItem)items.elementAt(i)).label;
	  }

	  public final void launchSelected()
	  {
	    launch(selectedIndex);
	  }

	  /**
	   * An index of -1 does nothing. Otherwise the row gets the started icon, and element 4 of
	   * task i, a DownloadTask, is unpaused and run on a new thread, so row i must match task i.
	   */
	  public final void launch(int i)
	  {
	    if(i != -1)
	    {
	      String s = getItemText(i);
	      Image image = null;
	      try {
	        image = Image.createImage("/images/download/started.png");
	      }
	      catch (IOException ioexception) {
	      }
	      setItem(i, s, image);
	      System.out.println(
	          MidletMain.taskQueue.getTask(i));
	      DownloadTask downloadtask =
	      	(DownloadTask) MidletMain.taskQueue.getTask(i).elementAt (4);
	      downloadtask.paused = false;
	      new Thread(downloadtask).start();
	      refresh();
	    }
	  }

	  public final void removeItem(int i)
	  {
	    items.removeElementAt(i);
	    // If the selected row was the last one and is removed, drawItems wraps the selection to
	    // the first row on this repaint while visible.
	    paint(graphics, screen);
	  }

	  public final void refresh()
	  {
	    paint(graphics, screen);
	  }

	}
