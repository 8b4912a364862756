/*
 * Download progress panel: a gradient box with a percentage bar and multi-line text, both read
 * from a two-element vector given to setup, with the text at 0 and the percent as a string at 1.
 * Download code calls updateText and updateValue, which store and repaint only when the named
 * download is the row selected in the download list.
 */
package GUI;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ProgressBox implements Widget {
  private boolean visible = false;
  private int x;
  private int y;
  private int width;
  private int height;
  
  /**
   * Element 1 must hold a decimal integer string, since paint parses it on every visible repaint.
   */
  private java.util.Vector items;
  
  private javax.microedition.lcdui.Graphics graphics;
  private MainCanvas screen;

  public final void paint(javax.microedition.lcdui.Graphics graphics0, MainCanvas screen0)
  {
   // download threads paint too: one at a time, and the flush (which waits for the event thread) outside the lock
   synchronized (this) {
    graphics = graphics0;
    screen = screen0;    
    graphics0.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    
    if(visible)
    {
      GradientPainter.fillGradient(graphics0, x, y,
    		  x + width,
      		  y + height,
      		  theme.neutralColor,
      		  theme.darkColor,
      		  false);
      graphics0.setColor(255, 255, 255);
      graphics0.setColor(theme.hintColor.red, theme.hintColor.green, theme.hintColor.blue);
      graphics0.drawRect(x + 3, y + 3, width - 6,10);
      // The bar fills a share of the inner width: width 200 at 50 percent gives (200 - 7) * 50 /
      // 100 = 96 pixels.
      GradientPainter.fillGradient(graphics0, x + 3 + 1, y + 3 + 1,
    		  x + 3 + 1 + (width - 1 - 6) * Integer.parseInt( (String) items.elementAt (1)) / 100,
      		  y + 3 + 1 + 10  - 1,
      		  theme.hintColor,
      		  theme.blackColor,
      		  false);
      
      String text = (String)items.elementAt(0);
      // The added newline makes the loop draw the final line too.
      text += '\n';
      String line = new String();
      int left = x + 3;
      int top = y + 3;
      int row = 0;
      graphics0.setColor(255, 255, 255);

      // one text line per '\n'-separated part
      for (int i = 0; i < text.length(); i++) {
    	  char symbol;
    	  if((symbol = text.charAt(i)) == '\n') {
    		  row++;
    		  // row is raised before drawing, so the first line lands 14 pixels down: "a\nb" draws
    		  // "a" at y + 17 and "b" at y + 31.
    		  graphics0.drawString(line, left, top + row * 14,Graphics.LEFT|Graphics.TOP);
    		  line = new String();
    	  }
    	  else {
    		  line += symbol;
    	  }
      }
    }
   }
      if (visible && MidletMain.screen.currentScreen == MidletMain.screen.downloadList)
      screen0.flushGraphics(x, y, x + width, y + height);
  }

  public final void onKey(int i)
  {
  }

  /**
   * Only position, size and the vector are used; a null vector keeps the current one.
   */
  public final void setup(int newX, int newY, int newWidth, int newHeight, String s,
      java.util.Vector vector, Thread threads[])
  {
    x = newX;
    y = newY;
    if(vector != null)
    {
      items = vector;
    }
    width = newWidth;
    height = newHeight;
  }

  public final void show(boolean flag)
  {
	visible = true;
  }
  
  /**
   * Names are compared by hashCode with the selected row's label, and updates for other downloads
   * are dropped, not kept for later.
   */
  public final void updateText(String txt, String name)
  {
  	/* Only repaint when the selected download is the one being updated */
  	if (name.hashCode() == 
  		((ListMenu)MidletMain.screen.downloadList).
  		getItemText(((ListMenu)MidletMain.screen.downloadList).selectedIndex).hashCode()
  		)
    {
      items.setElementAt(txt, 0);
      paint(graphics, screen);
    }
  }
  
  public final void updateValue(int value, String name)
  {
  	/* Only repaint when the selected download is the one being updated */
  	if (name.hashCode() == 
  		((ListMenu)MidletMain.screen.downloadList).
  		getItemText(((ListMenu)MidletMain.screen.downloadList).selectedIndex).hashCode()
  		)
      {
        // The percent is stored as a string because paint parses it back.
        items.setElementAt(String.valueOf(value), 1);
        paint(graphics, screen);      
      }
  }
}
