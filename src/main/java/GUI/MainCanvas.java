package GUI;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Main application screen.
 */
public final class MainCanvas extends GameCanvas // GameCanvas
                       implements CommandListener {

  private Widget mainMenu = null;          // Main menu links to main options
  private Widget taskMenu = null;          // Task menu links to task options
  Widget settingsMenu = null;      // Settings menu (main menu -> Настройки)
  Widget taskSubmenu = null;       // Task menu -> Задача
  Widget logMenu = null;           // Task menu -> Логи
  Widget queueMenu = null;         // Task menu -> Список
  Widget servicesMenu = null;      // Settings -> Упр. сервисами
  /**
   * Package-visible because the task threads reach it through MidletMain.screen.
   */
  Widget downloadList = null;
  Widget progressPanel = null;    // Panel of the progressbars
  Widget currentScreen = null;    // Current screen stored here
  private Widget bottomMenu = null;    // Bottom level menu
  /**
   * Set while paint() runs, so a nested paint() only draws the buffer.
   */
  private boolean painting = false;    // paint() is running
  
  public MainCanvas() {

    // false keeps key events going to keyPressed().
    super(false);                           // constructor for game canvas

   try {

    // set listeners
    setCommandListener(this);               // sets canvas command listener
    setFullScreenMode(true);                // sets full screen mode is on

    // fill the screen with black color
    Graphics canvasGraphics = getGraphics(); // gets canvas graphics
    // A new canvas graphics starts with black, so this clears the screen to black.
    canvasGraphics.fillRect(0,0,getWidth(),getHeight()); // fill with black
    // Copies the black off-screen buffer to the display before the widgets are set up.
    flushGraphics(0, 0, getWidth(), getHeight()); // refresh whole screen

    mainMenu = new ListMenu();   // creates the main menu component
    taskMenu = new ListMenu();   // creates the task menu component
    settingsMenu = new ListMenu(); // creates the settings menu
    taskSubmenu = new ListMenu(); // creates the task submenu
    logMenu = new ListMenu(); // creates the log menu
    queueMenu = new ListMenu();
    servicesMenu = new ListMenu();   // creates the services menu
    downloadList = new ListMenu(); // creates the download list
    bottomMenu = new TriLabelWidget(); // creates the bottom level menu
    progressPanel = new ProgressBox(); // creates the progressbar panel

		Thread[] callbacks = {new ContinueThread(this)} ;
		Vector options = new Vector();
		options.addElement("");
		options.addElement("0");
		// On a 320 px screen the panel starts at y 216 and is 85 px high, below the download list
		// that ends at 210 and above the 20 px bottom bar.
		progressPanel.setup(0,getHeight()-104,
						getWidth(),85,"Список загрузок",
						options,callbacks);
		progressPanel.show(true);

    // Each build call makes its own widget the current screen, so the last call here decides the
    // first screen shown: the download list.
    buildMainMenu(); // builds the main menu
    buildTaskMenu(); // builds the task menu
    showDownloadList(); // shows the download list

	Vector options2 = new Vector();
	options2.addElement("Главное");
	options2.addElement("Выбор");
	options2.addElement("Задача");
	// The bottom bar takes the last 20 px of the screen.
	bottomMenu.setup(0,getHeight()-20,getWidth(),20,null,options2,null);
	bottomMenu.show(true);

   }
   catch (Exception ex) {
        ex.printStackTrace();
   }
  }

  // ============ Overriding methods to process the user events ==========

  /**
   * Implements the command action for MainCanvas. Does nothing.
   * @param c The command of a command-event
   * @param d The displayable the command came from
   */
  public final void commandAction(Command c, Displayable d) {
  }

 /**
  * Processes the paint() event. These paints screens for specific events.
  * @param g The Graphics object used for drawing
  */
  public final void paint(Graphics g) {
    // MicroEmulator's flushGraphics() calls paint() again: then only draw the buffer, as a flush does
    if (painting) { super.paint(g); return; }
    // Set before drawing so the re-entrant call takes the early return.
    painting = true;
    this.setFullScreenMode(true);
    currentScreen.paint(g, this);
    // Widgets after the first draw into the off-screen buffer from getGraphics(), not into g.
    bottomMenu.paint(getGraphics(), this);

    if(currentScreen == downloadList){
	    try{
			// The index may be -1 or past the queue end; the catch swallows this so painting
			// continues.
			int selectedIndex = ((ListMenu) downloadList).selectedIndex;
			// element 4 of a queue entry holds its download task
			((DownloadTask) MidletMain.taskQueue.getTask(selectedIndex).elementAt(4)).refreshStatus();

		}
		catch(Throwable t){

		}
		// Drawn after the status refresh so the panel and the list show the new state.
		progressPanel.paint(getGraphics(), this);
		downloadList.paint(getGraphics(), this);
	}
    painting = false;
  }

  /**
   * Processes the keyPress event. These paints screens for specific events.
   * @param keyCode The variable that contains key code of pressed key
   */
   protected final void keyPressed(final int keyCode) {
      // Prints each key code to the console.
      System.out.println(keyCode);

      bottomMenu.paint(getGraphics(), this);


      // -6 and -7 rebuild a menu, which also makes it the current screen; any other key goes to
      // the current screen.
      if (keyCode == -6) {
          buildMainMenu();  // builds the main menu
          currentScreen.paint(getGraphics(),this);
      }
      else if (keyCode == -7) {
          buildTaskMenu(); // builds the task menu
          currentScreen.paint(getGraphics(),this);
      }
      else {
          currentScreen.onKey(keyCode);
          currentScreen.paint(getGraphics(),this);
      }


      // Checked after handling the key, since the key may have switched the screen.
      if(currentScreen == downloadList){
	    try{
			int selectedIndex = ((ListMenu) downloadList).selectedIndex;
			((DownloadTask) MidletMain.taskQueue.getTask(selectedIndex).elementAt(4)).refreshStatus();
		}
		catch(Throwable t){}
		progressPanel.paint(getGraphics(), this);
	}

  }

  /**
   * Processes the keyRelease event
   * @param keyCode The variable contains key code
   */
  protected final void keyReleased(final int keyCode) {

  }

  /**
   * Processes the keyRepeat event
   * @param keyCode The variable contains key code
   */
  protected final void keyRepeated(final int keyCode) {

  }

  /**
   * Processes the pointerDrag event
   * @param x_pos x position of pointer when event occured
   * @param y_pos y position of pointer when event occured
   */
  protected final void pointerDragged(final int x_pos, final int y_pos) {
  }

  /**
   * Processes the pointerPress event
   * @param x_pos x position of pointer when event occured
   * @param y_pos y position of pointer when event occured
   */
  protected final void pointerPressed(final int x_pos, final int y_pos) {

  }

  /**
   * Processes the pointerRelease event
   * @param x_pos x position of pointer when event occured
   * @param y_pos y position of pointer when event occured
   */
  protected final void pointerReleased(final int x_pos, final int y_pos) {
  }

  // ============ Internal methods. Should not be called externally. ==========

  /**
   * Main menu building method.Method builds the main menu of the application.
   */
  private void buildMainMenu() {
   try {

    // Seven callbacks for the seven menu items below.
    Thread[] ths = {new MenuInitThread(this),
                    new ResetConfigThread(this),
                    new OpenInfoScreenThread(this),
                    new ResumeThread(this),
                    new ClearDisplayThread(this),
                    new QuitThread(this),
                    new ReturnToMenuThread(this)
                   } ;

    // Switched before the items are built, so a missing icon leaves this menu current without
    // being set up.
    currentScreen = mainMenu; // initialize current screen

    Vector menu_list = new Vector();          // list of the menu items and their labels
    // Image.createImage throws IOException for a missing resource; the catch below then skips
    // setup and show.
    menu_list.addElement(new MenuItem("Настройки", Image.createImage("/images/main_menu/img_conf.png")));   // new menu item added
    menu_list.addElement(new MenuItem("Сохранить очередь", Image.createImage("/images/main_menu/img_save.png")));
    menu_list.addElement(new MenuItem("Проверка обновления", Image.createImage("/images/main_menu/img_checkversion.png")));
    menu_list.addElement(new MenuItem("О программе", Image.createImage("/images/main_menu/img_about.png")));
    menu_list.addElement(new MenuItem("Свернуть", Image.createImage("/images/main_menu/img_minimize.png")));
    menu_list.addElement(new MenuItem("Выход", Image.createImage("/images/main_menu/img_exit.png")));
    menu_list.addElement(new MenuItem("Отмена", Image.createImage("/images/img_back.png")));   // used when canceling screen

    mainMenu.setup(0,-20,-1,-1,"Главное меню",menu_list,ths);
    mainMenu.show(true);
   }
   catch(IOException e)
   {e.printStackTrace();}
  }

  /**
   * Task menu building method. Method builds the task menu for the application.
   */
  private void buildTaskMenu(){

   try {

    // Ten callbacks for the ten menu items below.
    Thread[] ths = {new OpenAddDownloadThread(this),
                    new LoadSettingsThread(this),
                    new TaskRunner(this),
                    new ReloadTaskThread(this),
                    new ClearTaskThread(this),
                    new ResumeTaskThread(this),
                    new TaskMenuOpener(this),
                    new LogMenuOpener(this),
                    new ImportMenuOpener(this),
                    new RefreshThread(this)
                   };

    // set current menu screen
    currentScreen = taskMenu;

    Vector menu_list = new Vector();          // list of the menu items and their labels
    menu_list.addElement(new MenuItem("Добавить", Image.createImage("/images/item_menu/img_add.png")));   // new menu item added
    menu_list.addElement(new MenuItem("Править", Image.createImage("/images/item_menu/img_edit.png")));   // new menu item added
    menu_list.addElement(new MenuItem("Удалить", Image.createImage("/images/item_menu/img_remove.png")));   // new menu item added
    menu_list.addElement(new MenuItem("Старт", Image.createImage("/images/item_menu/img_start.png")));
    menu_list.addElement(new MenuItem("Пауза", Image.createImage("/images/item_menu/img_pause.png")));
    menu_list.addElement(new MenuItem("Остановить", Image.createImage("/images/item_menu/img_stop.png")));
    menu_list.addElement(new MenuItem("Задача", Image.createImage("/images/item_menu/img_item.png")));
    menu_list.addElement(new MenuItem("Логи", Image.createImage("/images/item_menu/img_logs.png")));
    menu_list.addElement(new MenuItem("Список", Image.createImage("/images/item_menu/img_tasks.png")));
    menu_list.addElement(new MenuItem("Отмена", Image.createImage("/images/img_back.png")));   // used when canceling screen

    taskMenu.setup(-1,-20,-1,-1,"Меню задачи",menu_list,ths);
    taskMenu.show(true);

   }
   catch(IOException e){
        e.printStackTrace();
   }
  }

  /**
   * Public because the task threads call it to switch back to the list.
   */
  public final void showDownloadList(){

	Thread[] ths = {new FinishThread(this)
                   } ;

    // set current menu screen
    currentScreen = downloadList;

    Vector menu_list = new Vector();
    // The list stops 110 px above the bottom, leaving room for the progress panel and the bottom
    // bar.
    downloadList.setup(0,0,getWidth(),getHeight()-110,"Список загрузок",null,ths);
    downloadList.show(true);

  }
}
