package GUI;

import javax.microedition.lcdui.Graphics;

//заливка прямоугольника плавным переходом от одного цвета к другому
public final class GradientPainter {

	//@param x1,y1 - левый верхний угол, x2,y2 - правый нижний угол
	//@param vertical - переход сверху вниз (иначе слева направо)
	public static void fillGradient(Graphics g, int x1, int y1, int x2, int y2, Color from, Color to, boolean vertical) {
		int steps = vertical ? y2 - y1 : x2 - x1;
		for (int i = 0; i < steps; i++) {
			g.setColor(from.red + (to.red - from.red) * i / steps,
					from.green + (to.green - from.green) * i / steps,
					from.blue + (to.blue - from.blue) * i / steps);
			if (vertical) g.drawLine(x1, y1 + i, x2 - 1, y1 + i);
			else g.drawLine(x1 + i, y1, x1 + i, y2 - 1);
		}
	}
}
