package GUI;

import javax.microedition.lcdui.Graphics;

//заливка прямоугольника переходом от одного цвета к другому
public final class GradientPainter {

	//переход идёт полосами: набор цветов остаётся малым и постоянным
	//(MicroEmulator кэширует цвета в общей таблице, а рисуют и потоки загрузок)
	private static final int BANDS = 16;

	//@param x1,y1 - левый верхний угол, x2,y2 - правый нижний угол
	//@param vertical - переход сверху вниз (иначе слева направо)
	public static synchronized void fillGradient(Graphics g, int x1, int y1, int x2, int y2, Color from, Color to, boolean vertical) {
		// A zero or negative extent draws nothing. x2 and y2 are exclusive.
		int steps = vertical ? y2 - y1 : x2 - x1;
		for (int i = 0; i < steps; i++) {
			// band runs from 0 to BANDS - 1. Dividing by BANDS - 1 makes the last band exactly the
			// to colour. Example: with 32 pixels, pixels 0 and 1 are band 0, and pixels 30 and 31
			// are band 15.
			int band = i * BANDS / steps;
			g.setColor(from.red + (to.red - from.red) * band / (BANDS - 1),
					from.green + (to.green - from.green) * band / (BANDS - 1),
					from.blue + (to.blue - from.blue) * band / (BANDS - 1));
			if (vertical) g.drawLine(x1, y1 + i, x2 - 1, y1 + i);
			else g.drawLine(x1 + i, y1, x1 + i, y2 - 1);
		}
	}
}
