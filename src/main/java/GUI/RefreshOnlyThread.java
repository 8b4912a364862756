package GUI;

/**
 * Refreshes the main canvas only.
 */
final class RefreshOnlyThread extends Thread{
    // instance of MainCanvas
    private final MainCanvas canvas;

    RefreshOnlyThread(final MainCanvas c){
        this.canvas = c;
    }

	public final void run(){
		this.canvas.showDownloadList();
	}
}
