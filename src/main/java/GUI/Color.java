/*
 * Holds one RGB colour as three separate integer components, which GradientPainter reads field by
 * field.
 */
package GUI;

//цвет, заданный компонентами
public final class Color {
	int red;
	int green;
	int blue;

	public Color(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
}
