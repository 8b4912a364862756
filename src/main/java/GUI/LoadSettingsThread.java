package GUI;

import javax.microedition.lcdui.Display;

final class LoadSettingsThread extends Thread {
    private final MainCanvas owner;

    LoadSettingsThread(MainCanvas mainCanvas) {
        this.owner = mainCanvas;
    }

    public final void run() {
        AddDownloadForm addDownloadForm;
        AddDownloadForm addDownloadForm2 = addDownloadForm = new AddDownloadForm();
        addDownloadForm2.skipDuplicateCheck = true;
        String string = String.valueOf(MidletMain.taskQueue.getTask(((ListMenu) this.owner.downloadList).selectedIndex).elementAt(0));
        String string2 = String.valueOf(MidletMain.taskQueue.getTask(((ListMenu) this.owner.downloadList).selectedIndex).elementAt(1));
        String string3 = String.valueOf(MidletMain.taskQueue.getTask(((ListMenu) this.owner.downloadList).selectedIndex).elementAt(2));
        int n = Integer.parseInt(String.valueOf(MidletMain.taskQueue.getTask(((ListMenu) this.owner.downloadList).selectedIndex).elementAt(3)));
        boolean bl = false;
        if (String.valueOf(MidletMain.taskQueue.getTask(((ListMenu) this.owner.downloadList).selectedIndex).elementAt(5)).hashCode() == "true".hashCode()) {
            bl = true;
        }
        String string4 = String.valueOf(MidletMain.taskQueue.getTask(((ListMenu) this.owner.downloadList).selectedIndex).elementAt(6));
        String string5 = String.valueOf(MidletMain.taskQueue.getTask(((ListMenu) this.owner.downloadList).selectedIndex).elementAt(7));
        int n2 = Integer.parseInt(String.valueOf(MidletMain.taskQueue.getTask(((ListMenu) this.owner.downloadList).selectedIndex).elementAt(8)));
        int n3 = Integer.parseInt(String.valueOf(MidletMain.taskQueue.getTask(((ListMenu) this.owner.downloadList).selectedIndex).elementAt(9)));
        addDownloadForm2.urlField.setString(string);
        addDownloadForm2.saveDirField.setString(string2);
        addDownloadForm2.fileNameField.setString(string3);
        addDownloadForm2.priorityGauge.setValue(n);
        addDownloadForm2.resumeChoice.setSelectedIndex(0, bl);
        addDownloadForm2.authLoginField.setString(string4);
        addDownloadForm2.authPasswordField.setString(string5);
        addDownloadForm2.startPercentGauge.setValue(n2);
        addDownloadForm2.endPercentGauge.setValue(n3);
        Display.getDisplay(MidletMain.instance).setCurrent(addDownloadForm2);
        this.owner.showDownloadList();
    }
}
