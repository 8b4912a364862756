/*
 * Opens the add-download form prefilled from the task selected in the owner's download list, then
 * calls the owner's showDownloadList. Each field is fetched from MidletMain.taskQueue by the
 * list's selectedIndex and converted with String.valueOf. Elements 0 to 3 and 5 to 9 are used, and
 * element 4 is not read.
 */
package GUI;

import javax.microedition.lcdui.Display;

final class LoadSettingsThread extends Thread {
    private final MainCanvas owner;

    LoadSettingsThread(MainCanvas mainCanvas) {
        this.owner = mainCanvas;
    }

    public final void run() {
        AddDownloadForm form = new AddDownloadForm();
        form.skipDuplicateCheck = true;
        String url = String.valueOf(MidletMain.taskQueue.getTask(((ListMenu) this.owner.downloadList).selectedIndex).elementAt(0));
        String folder = String.valueOf(MidletMain.taskQueue.getTask(((ListMenu) this.owner.downloadList).selectedIndex).elementAt(1));
        String fileName = String.valueOf(MidletMain.taskQueue.getTask(((ListMenu) this.owner.downloadList).selectedIndex).elementAt(2));
        // Priority, start and end must be decimal integers. A NumberFormatException here ends the
        // thread before the form is shown.
        int priority = Integer.parseInt(String.valueOf(MidletMain.taskQueue.getTask(((ListMenu) this.owner.downloadList).selectedIndex).elementAt(3)));
        boolean resume = false;
        // Resume is turned on only when element 5's text matches "true" by hash code.
        if (String.valueOf(MidletMain.taskQueue.getTask(((ListMenu) this.owner.downloadList).selectedIndex).elementAt(5)).hashCode() == "true".hashCode()) {
            resume = true;
        }
        String login = String.valueOf(MidletMain.taskQueue.getTask(((ListMenu) this.owner.downloadList).selectedIndex).elementAt(6));
        String password = String.valueOf(MidletMain.taskQueue.getTask(((ListMenu) this.owner.downloadList).selectedIndex).elementAt(7));
        int start = Integer.parseInt(String.valueOf(MidletMain.taskQueue.getTask(((ListMenu) this.owner.downloadList).selectedIndex).elementAt(8)));
        int end = Integer.parseInt(String.valueOf(MidletMain.taskQueue.getTask(((ListMenu) this.owner.downloadList).selectedIndex).elementAt(9)));
        form.urlField.setString(url);
        form.saveDirField.setString(folder);
        form.fileNameField.setString(fileName);
        form.priorityGauge.setValue(priority);
        form.resumeChoice.setSelectedIndex(0, resume);
        form.authLoginField.setString(login);
        form.authPasswordField.setString(password);
        // Gauge.setValue clamps a value outside the gauge's range to the nearest bound.
        form.startPercentGauge.setValue(start);
        form.endPercentGauge.setValue(end);
        Display.getDisplay(MidletMain.instance).setCurrent(form);
        this.owner.showDownloadList();
    }
}
