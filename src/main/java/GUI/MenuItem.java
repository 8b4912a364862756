package GUI;

import javax.microedition.lcdui.Image;

/**
 * Label and icon of a menu item.
 */
public final class MenuItem {
	Image icon; 
	String label;
	
	/* This sets the image and the label
	 * of the menu item.
	 */	
	public MenuItem(String label, final Image icon){
		this.icon = null;
		this.label = null;
		this.label = label;
		this.icon  = icon;
	}
		
	}
