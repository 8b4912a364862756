package GUI;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

//экран хода загрузки и сохранения очереди; индикатор двигают вызывающие
public final class QueueProgressForm extends Form implements Runnable {
	/**
	 * The gauge is not interactive and ranges from 0 to 100. Callers set its value.
	 */
	Gauge queueGauge = new Gauge("Подождите...", false, 100, 0);

	public QueueProgressForm() {
		super("MobilePump");
		append(queueGauge);
	}

	//поток ничего не переключает: экран сменяет тот, кто его показал
	public final void run() {
	}
}
