/*
 * Implements a folder and file picker as an implicit list over the JSR-75 file API. It starts at
 * the filesystem roots; selecting an entry appends its name to currentPath and reopens it, Back
 * strips the last path segment, and Cancel switches to returnScreen. openPath either lists the
 * roots, lists a directory, or hands a non-directory to a FileLoader thread, while showEntries
 * fills the list with icons chosen from currentPath and each entry's name. One FileConnection is
 * kept in a field and closed before the next one opens.
 */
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

public final class FolderBrowser2 extends List
        implements CommandListener {

    private FileConnection connection;
    /**
     * A path of zero or one character means the root level, where drives are listed instead of a
     * directory.
     */
    private String currentPath = "";
    /**
     * Screen shown on Cancel; the constructor leaves it null.
     */
    Displayable returnScreen = null;

    public FolderBrowser2() {
        super("Выбор папки", List.IMPLICIT);
        try {
            setCommandListener(this);
            addCommand(new Command("Назад", Command.BACK, 1));
            addCommand(new Command("Отмена", Command.CANCEL, 1));
            openPath(currentPath);
        } catch (Exception ep) {
            ep.printStackTrace();
        }
    }


    public final void commandAction(Command command, Displayable displayable) {
        if (command.getCommandType() == Command.BACK) {
            try {
                String newPath = new String();
                String tmpstr = "";
                // Walks the path, keeping the prefix before the previous '/', so newPath ends up
                // as the parent. For "E:/Music/" the slash at 2 gives tmpstr "E:", the slash at 8
                // gives newPath "E:", and the path becomes "E:/"; from "E:/" it becomes "/", which
                // openPath treats as the root.
                for (int i = 0; i < currentPath.length(); i++) {
                    if (currentPath.charAt(i) == '/') {
                        newPath = tmpstr;
                        char buffer[] = new char[i];
                        currentPath.getChars(0, i, buffer, 0);
                        tmpstr = String.valueOf(buffer);
                    }
                }
                currentPath = newPath + "/";
            } catch (Throwable t) {}
            openPath(currentPath);
        } else if (command.getCommandType() == Command.CANCEL) {
            Display.getDisplay(MidletMain.instance).setCurrent(returnScreen);
        } else {
            // Names from the file API end in '/' for roots and directories, so plain concatenation
            // builds the next directory path.
            currentPath += this.getString(
                    this.getSelectedIndex());
            openPath(currentPath);
        }
    }

    private void openPath(String path) {
        if (path.length() > 1) {
            try {
                // The previous connection is closed first; a non-directory target is passed, still
                // open, to a FileLoader on its own thread, and the list keeps its current rows.
                if (this.connection != null) this.connection.close();
                this.connection = (FileConnection)
                        Connector.open("file:///" + path,
                        Connector.READ);
                if (!this.connection.isDirectory()) {
                    FileLoader loader = new FileLoader(this.connection);
                    Thread loaderThread = new Thread(loader);
                    loaderThread.start();
                } else {
                    Enumeration files = this.connection.list();
                    showEntries(files);
                }
            } catch (Throwable t) {
                // Errors appear as an extra list row holding the message and the path.
                append(t.getMessage() +
                        ": " + currentPath, null);
            }

        } else {
            try {
                Enumeration files = FileSystemRegistry.listRoots();
                // The path is reset after listing, so a Back result of "/" becomes the empty root
                // path.
                showEntries(files); currentPath = "";
            } catch (Throwable t) {}
        }

    }

    private void showEntries(Enumeration enumeration) {
        try {
            deleteAll();
            // previous records which icon image holds: 0 folder, 2 drive, -1 nothing cached, so
            // runs of folders or drives reuse one loaded image while each file loads its own.
            int previous = -1;
            Image image = null;
            while (enumeration.hasMoreElements()) {
                String element = (String)enumeration.nextElement();
                boolean isFolder = (element.charAt(element.length() - 1) == '/');
                try {
                    if (isFolder && currentPath.length() > 1) {
                        if (previous != 0) {
                            image = Image.createImage("/images/img_folder.png");
                            previous = 0;
                        }
                    } else if (currentPath.length() > 1) {
                        if (previous != 1) {
                            // lastDot stays 0 when the name has no dot.
                            int lastDot = 0;
                            for (int i = 0; i < element.length(); i++) {
                                if (element.charAt(i) == '.') {
                                    lastDot = i;
                                }
                            }
                            // Only extensions of up to three characters are copied into the
                            // three-char buffer; shorter ones stay padded with '\0', so only an
                            // exact three-letter "oml" matches by hash. Entries left with a null
                            // image are never appended, which hides every other file.
                            if (element.length() - (lastDot + 1) <= 3) {
                                char[] data = new char[3];
                                element.getChars(lastDot + 1, element.length(),
                                        data, 0);
                                String ext = String.valueOf(data);
                                if (ext.hashCode() == "oml".hashCode()) {
                                    image = Image.createImage("/images/img_file.png");
                                    previous = -1;
                                } else {
                                    image = null; previous = -1;
                                }
                            } else {
                                image = null; previous = -1;
                            }
                        }
                    } else {
                        if (previous != 2) {
                            image = Image.createImage("/images/img_drive.png");
                            previous = 2;
                        }
                    }
                } catch (IOException ioe) {}
                if (image != null) {
                    this.append(element, image);
                }
            }
            // Selecting row 0 throws on an empty list, and the outer catch swallows that.
            this.setSelectedIndex(0, true);
        } catch (Throwable t) {}
    }
}
