/*
 * A thread whose run method shows the stored canvas's download list.
 */
package GUI;

final class UpdateThread extends Thread
{

  UpdateThread(MainCanvas maincanvas)
  {
    canvas = maincanvas;
  }

  public final void run()
  {
	canvas.showDownloadList();
  }

  private final MainCanvas canvas;
}
