/*
 * Holds the GUI's fixed color values as package-private fields: RGB components set where they are
 * declared, and color objects built either at declaration or in the constructor, with nothing
 * changing them afterwards.
 */
package GUI;

//класс с цветовыми константами
public final class ColorTheme {
	
	//компонентно цвета
	int foregroundRed=255;
	int foregroundGreen=255;
	int foregroundBlue=255;
	int selectedRed=0;
	int selectedGreen=0;
	int selectedBlue=0;
	/**
	 * The disabled components equal the foreground ones (255 each), so both give the same color.
	 */
	int disabledRed=255;
	int disabledGreen=255;
	int disabledBlue=255;
	
    Color neutralColor=new Color(128,128,128);
	Color darkColor=new Color(25,25,25);
	Color textColor;
	
	Color hintColor;
	Color blackColor;
	Color lightColor;
    
    public ColorTheme () {
		//цвета, которые создаются, но не сохраняются
		new Color(138,170,255);
		new Color(36,97,255);
		new Color(254,193,7);
		new Color(120,90,0);
		new Color(0,0,0);
		new Color(240,244,255);
		new Color(204,218,255);
		new Color(233,247,255);
		// These four are only assigned here, so they exist once the constructor has run.
		textColor=new Color(51,51,51);
		hintColor=new Color(100,100,100);
		blackColor=new Color(0,0,0);
		lightColor=new Color(218,218,218);
	}
}
