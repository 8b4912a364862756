package GUI;

/**
 * Shows the download list of the main canvas again.
 */
final class RefreshCanvasThread extends Thread{
 	    // instance of MainCanvas
	    private final MainCanvas canvas;

 	    RefreshCanvasThread(final MainCanvas c){
 	        this.canvas = c;
 	    }

	 	public final void run(){
		   canvas.showDownloadList();
		}
}
