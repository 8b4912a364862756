/*
 * Contract for canvas widgets: painting, key handling, setup of geometry, title, items and
 * actions, and showing.
 */
package GUI;


import javax.microedition.lcdui.Graphics;

public interface Widget {
	  /**
	   * Created once and read as theme by implementing classes such as ProgressBox.
	   */
	  public static ColorTheme theme = 
		  createTheme();
	  
	  static ColorTheme createTheme() {
		  return new ColorTheme();	    
	  }

	  public abstract void paint(Graphics g, MainCanvas c);
	  public abstract void onKey(int k);
	  public abstract void setup(int x, int y, int width, int height,
				String title, java.util.Vector items, Thread threads[]);
	  public abstract void show(boolean visible);

	}
