package GUI;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
Класс представляет собой виджет, состоящий из трёх надписей на которых лежит фон.
В качестве меток он примает вектор с текстом.
Раскладываются они по краям и вертикально центруются.
*/
public final class TriLabelWidget implements Widget {
	
	
	//текст меток
	private String leftLabel=new String();
	/**
	 * Labels stay empty until setup is called.
	 */
	private String centerLabel=new String();
	private String rightLabel=new String();
	//границы
	private int x=0,y=0,width=0,height=0;
	//объект для рисования
	private Graphics graphics=null;
	//цвета
	private ColorTheme colors = new ColorTheme();
	//режим
	private boolean visible=false;
	//действия при нажатии
	private Thread[] actionThreads=new Thread[0];
    //не используется
    private GradientPainter painter = new GradientPainter();
	//текущий класс
	private MainCanvas owner = null;
	   
	
	// конструктор 
	public TriLabelWidget() {		
		
	}
	
	
	//обработка нажатий клавиш
	//@param key код клавиши
	public final void onKey(int key) { 
		//левая софт-клавиша
		if (key==-6) {
			// Calling run directly executes the action on the caller's thread; no new thread is
			// started. actionThreads needs at least three entries, and the initial empty array
			// makes any of these keys throw before setup.
			actionThreads[0].run();
		}
		//клавиша 5 или центральная клавиша
		if ((key==Canvas.KEY_NUM5)||(key==-5)) {
			actionThreads[1].run();
		}
		//правая софт-клавиша
		if (key==-7) {
			actionThreads[2].run();
		}
	} 
	
	
	//показать виджет - отрисовать
	public final void paint(Graphics g, MainCanvas owner) {
		this.owner=owner;
		//запомнить объект для рисования
		graphics=g;
		
		//установить шрифт
		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
		// Nothing is drawn until show has been called, but the font is set in either case.
		if (visible) {
			//рамка
			g.setColor(colors.textColor.red,colors.textColor.green,colors.textColor.blue);
			g.drawRect(x,y,width-1,height-1);
			
			//фон
			GradientPainter.fillGradient(g,x,y,x+width,y+height,colors.neutralColor, colors.darkColor, true);
			
			//отображение надписей
			
			//левый верхний угол первой
			g.setColor(0,0,0);
			
			// Each label is centred vertically: a height of 20 with a 12-pixel font gives y+4. The
			// left label has a 2-pixel margin, while the right one ends exactly at the right edge.
			g.drawString(leftLabel,x+2,y+(height/2-g.getFont().getHeight()/2),Graphics.LEFT | Graphics.TOP);
			g.drawString(centerLabel,x+(width/2-g.getFont().stringWidth(centerLabel)/2),y+(height/2-g.getFont().getHeight()/2),Graphics.LEFT | Graphics.TOP);
			g.drawString(rightLabel,x+(width-g.getFont().stringWidth(rightLabel)),y+(height/2-g.getFont().getHeight()/2),Graphics.LEFT | Graphics.TOP);
			
			//обновить экран
			owner.flushGraphics(x,y,x+width,y+height);
		} 
	}  
	
	
	//настройка внешнего вида виджета
	//@param x,y - координаты
	//@param w,h - размеры 
	//@param labels - вектор с метками (не меньше трёх элементов)
	public final void setup(int x, int y, int w, int h, String title, Vector labels, Thread[] actionThreads) { 
		
		this.x=x;
		this.y=y;
		this.actionThreads=actionThreads;
		// labels must hold at least three Strings. title is not used.
		this.leftLabel=(String)labels.elementAt(0);
		this.centerLabel=(String)labels.elementAt(1);
		this.rightLabel=(String)labels.elementAt(2);
		this.width=w;
		this.height=h;
		
	} 
		
	
	//отображение виджета (параметр не учитывается, виджет всегда становится видимым)
	//@param the_visible
	public final void show(boolean the_visible) { 
		visible=true;
	} 

	
} //class
