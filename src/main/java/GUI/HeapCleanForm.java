/*
 * Settings form for the shared heap cleaner. It shows whether the cleaner runs, how much it has
 * freed and the memory state, and tells its four commands apart by type: back, reset the freed
 * count, collect now and toggle the cleaner. The toggle also starts a new cleaner thread when
 * switching on, and stores the new state under the "HeapClean" record as "1" or "0".
 */
package GUI;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

public final class HeapCleanForm extends Form implements CommandListener {
	/**
	 * Package-visible and null by default; the back command shows whatever it holds.
	 */
	Displayable previousScreen = null;
	private StorageHelper settings = new StorageHelper();

	private StringItem stateItem = new StringItem("", "");
	private StringItem garbageItem = new StringItem("", "");
	private StringItem memoryItem = new StringItem("", "");

	public HeapCleanForm() {
		super("Автоочистка heap");

		try  {
			String state;

			setCommandListener(this);
			// The constructor only reports the cleaner's current flag; it never starts or stops
			// the cleaner.
			if(MidletMain.heapCleaner.running) {
				state = "работает";
			}
			else {
				state = "выключено";
			}
			this.append(stateItem);
			this.append(garbageItem);
			this.append(memoryItem);

			this.addCommand(new Command("Назад",
					Command.BACK, 1));

			this.addCommand(new Command("Вкл/Выкл",
					Command.ITEM, 1));

			this.addCommand(new Command("Сброс",
					Command.STOP, 1));
			
			this.addCommand(new Command("Очистить",
					Command.OK, 1));

			stateItem.setLayout(Item.LAYOUT_TOP | Item.LAYOUT_LEFT |
					Item.LAYOUT_EXPAND | Item.LAYOUT_VEXPAND);
			stateItem.setText("Текущее состояние: " + state);

			garbageItem.setLayout(Item.LAYOUT_TOP | Item.LAYOUT_LEFT |
					Item.LAYOUT_EXPAND | Item.LAYOUT_VEXPAND);
			// freedBytes is shown in whole kilobytes with the remainder dropped, so 5000 bytes
			// shows as 4.
			String garbageBytesText = String.valueOf((int)(MidletMain.heapCleaner.freedBytes / 1024)) + " Кб";
			garbageItem.setText("Собрано мусора: " + garbageBytesText);

			memoryItem.setLayout(Item.LAYOUT_TOP | Item.LAYOUT_LEFT |
					Item.LAYOUT_EXPAND | Item.LAYOUT_VEXPAND);
			memoryItem.setText("Текущее состояние памяти: " + MidletMain.heapCleaner.describeMemory());
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void commandAction(Command c,
			Displayable selector)
	{

		// Commands are matched by type alone, so each type must stay unique among the four added
		// in the constructor.
		if(c.getCommandType() == Command.BACK) {
			Display.getDisplay(MidletMain.instance)
			.setCurrent(previousScreen);
		}		
		else if(c.getCommandType() == Command.STOP) {
			// Resetting only clears the counter and its label; the state and memory lines keep
			// their old text.
			MidletMain.heapCleaner.freedBytes = 0;
			String garbageBytesText = String.valueOf((int)(MidletMain.heapCleaner.freedBytes / 1024)) + " Кб";
			garbageItem.setText("Собрано мусора: " + garbageBytesText);
		}	
		else if(c.getCommandType() == Command.OK) {
			MidletMain.heapCleaner.collectGarbage();
			memoryItem.setText("Текущее состояние памяти: " + MidletMain.heapCleaner.describeMemory());
		}
		
		else if(c.getCommandType() == Command.ITEM) {
			// Switching off only clears running; switching on sets it before a fresh thread is
			// started on the same cleaner object.
			if(MidletMain.heapCleaner.running) {
				MidletMain.heapCleaner.running = false;
			} else {
				MidletMain.heapCleaner.running = true;
				Thread thread = new Thread(MidletMain.heapCleaner);
				thread.start();
			}
			
			String state;
			if(MidletMain.heapCleaner.running) {
				state = "работает";
				settings.writeRecord("HeapClean", "1");
			}
			else {
				state = "выключено";
				settings.writeRecord("HeapClean", "0");
			}

			stateItem.setText("Текущее состояние: " + state);
			String garbageBytesText = String.valueOf((int)(MidletMain.heapCleaner.freedBytes / 1024)) + " Кб";
			garbageItem.setText("Собрано мусора: " + garbageBytesText);

			memoryItem.setText("Текущее состояние памяти: " + MidletMain.heapCleaner.describeMemory());			
		}
	}
}
