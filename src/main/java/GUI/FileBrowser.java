package GUI;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * Selects the folder that a log is exported to.
 */

// class FileBrowser exts List and impls CommandListener
public final class FileBrowser extends List implements CommandListener{
    /**
     * Only one connection is held at a time: openPath closes the previous one before opening the
     * next.
     */
    private FileConnection currentConnection ;
    private String currentPath = "";
    private LogExportForm parentForm ;
    
    /**
     * Shown on Cancel; the caller sets it, since the constructor leaves it null.
     */
    Displayable returnScreen = null;
    
    /**
     * The path starts empty, so a new browser always opens on the list of roots.
     */
    public FileBrowser(LogExportForm form ) {

        super("Выбрать папку", List.IMPLICIT);
        this.parentForm = form;
        try {

              // set listener
              this.setCommandListener(this);

              // add command Adds the appropriate commands: back, select, cancel
              this.addCommand(new Command("Назад", Command.BACK, 1));
              this.addCommand(new Command("Установить", Command.OK, 1));
              this.addCommand(new Command("Отмена", Command.CANCEL, 1));


            // opens the path
            this.openPath(currentPath);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Goes up, cancels, sets the folder or opens the selected entry
    public final void commandAction(Command c,Displayable d){

                    // Back button: goes up to the parent directory

                    if( c.getCommandType() == Command.BACK ){
                            // Keeps the two last prefixes before each '/': for "a/b/c/" it ends
                            // with newPath "a/b", so the path becomes "a/b/"; for "a/" it becomes
                            // "/", which openPath treats as the root list.
                            String newPath = new String(), oldPath = "" ;
                            for(int i = 0; i<currentPath.length() ; ++i)
                                    // "/" divide the directories: if there is "/" remember the position
                                    if( currentPath.charAt(i) == '/' ){
                                            newPath = oldPath ;
                                            char[] data = new char[i] ;
                                            currentPath.getChars(0,i,data,0) ;
                                            oldPath = String.valueOf(data) ;
                                    }
                            currentPath = newPath + "/" ;
                            this.openPath(currentPath) ;
                    }
                    // the case when command is "cancel", go back to the return screen
                    else if (c.getCommandType() == Command.CANCEL){
                        Display.getDisplay(MidletMain.instance).setCurrent(this.returnScreen);
                    }
                    // the case when command is "install", selects folder and go back to
                    // parent screen (log export form)
                    else if (c.getCommandType() == Command.OK){
                        // set the folder field
                        // in a folder without subfolders the folder itself is set
                        this.parentForm.folderField.setString(this.currentPath + (this.getSelectedIndex() == -1 ? "" : this.getString(this.getSelectedIndex())));
                        Display.getDisplay(MidletMain.instance).setCurrent(this.parentForm);
                    }
                    // otherwise open the selected entry
                    else{
                            // Listed folder names end with '/', so appending one keeps the path
                            // ending in a separator.
                            this.currentPath += this.getString(this.getSelectedIndex()) ;
                            this.openPath(this.currentPath) ;
                    }
            }


    // Opens/displays the chosen path
    private void openPath(final String currentPath) {

            // connect the selected file path to the FileConnection
            if (currentPath.length() > 1) {
                try {
                   // Closes the previous folder before opening the next, so one connection never
                   // outlives a move.
                   if (this.currentConnection != null) this.currentConnection.close();
                   this.currentConnection =  (FileConnection)Connector.open("file:///" +currentPath, Connector.READ);
                   // A path that is not a folder leaves the current list unchanged.
                   if(this.currentConnection.isDirectory()) {
                     this.showEntries(this.currentConnection.list());
                   }
                }
                catch(IOException ex){
                        // The error is shown as a list entry, after the entries already there.
                        this.append(ex.getMessage() + ": "+this.currentPath, null);
                }
            }
            // short path: list the root directories
            else {
                    // A path of length 0 or 1 is the root level, including the "/" left by Back.
                    this.showEntries(FileSystemRegistry.listRoots());
                    // Resets "/" to "" so that appending a root name gives a clean path.
                    this.currentPath = "";
            }
    }


    /**
     * Check the entries that are contained in the directory and display them accordingly
     * @param rootDir Enumeration of the entries to show
     */
    // only directories and roots are appended to the List
    private void showEntries(final Enumeration rootDir)
    {
      try {
            // Clears the previous listing first, because entries are appended.
            deleteAll();

            // Records which icon is loaded (0 folder, 2 drive, -1 none), so each image is loaded
            // only when the entry type changes.
            int lastType = -1;
            Image icon = null;

            // check the entries in the The current path
            while (rootDir.hasMoreElements())
            {
                String fileName = (String)rootDir.nextElement();
                // A trailing '/' marks a folder. An empty name throws IndexOutOfBoundsException,
                // which the outer catch takes, so the listing stops there.
                boolean isDir = fileName.charAt(fileName.length()-1) == '/';
                try {

                    // the entries that are directory folders

                    if (isDir == true && currentPath.length()>1)
                    {
                        if (lastType != 0)
                        {
                            icon =   Image.createImage("/images/img_folder.png");
                            lastType = 0;
                        }
                    } else if(currentPath.length()>1)
                    {
                        // Files get no icon and are therefore left out of the list.
                        icon = null;
                        lastType = -1;
                    } else {
                        // root entries get the drive icon
                        if (lastType != 2)
                        {
                            // At root level every entry gets the drive icon, with or without a
                            // trailing '/'.
                            icon = Image.createImage("/images/img_drive.png");
                            lastType = 2;
                        }
                    }
                } catch (IOException e) {
                }
                //dowing an append if there's a icon.
                if(icon != null){
                        // A failed image load keeps the earlier icon, or skips the entry if there
                        // is none.
                        this.append(fileName, icon);
                }
            }
            // This throws on an empty list; the catch leaves nothing selected.
            this.setSelectedIndex(0, true);
      } catch (IndexOutOfBoundsException e) {
      }
      // A second attempt whose errors are all swallowed, so an empty list never stops the screen.
      try {
      if(size() >= 0)
        this.setSelectedIndex(0, true);
      } catch (Throwable e) { }

    }

        }
