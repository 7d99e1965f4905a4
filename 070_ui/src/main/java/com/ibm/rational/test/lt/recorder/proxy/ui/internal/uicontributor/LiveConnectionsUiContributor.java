/*
 * Draws a live bar chart of the recorder's connections in an editor section and refreshes it from
 * a background thread while recording. contributeEditorSection builds a count label and a canvas.
 * recorderStateChanged starts or stops the thread, which reads the recorder's live connection list
 * every DISPLAY_INTERVAL milliseconds and has paint redraw the canvas on the UI thread through
 * syncExec. initialize must run first, on the UI thread, because it stores the recorder and
 * Display used everywhere else. Mouse listeners keep cursor state that drawCurrentState uses to
 * pick a hovered connection and draw its tooltip.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor;

import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.RecorderState;
import com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.ProxyUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderUiContributor;
import com.ibm.rational.test.lt.recorder.ui.utils.LabelUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchSite;

public class LiveConnectionsUiContributor implements IRecorderUiContributor {

   public LiveConnectionsUiContributor() {
   }

   /**
    * Display.getCurrent returns null off the UI thread, so this has to be called on the UI thread.
    * The stored display is used for colors, images and syncExec.
    */
   public void initialize(IRecorder _recorder) {
      recorder = _recorder;
      display = Display.getCurrent();
   }

   public void contributeToolBarActions(IToolBarManager manager, IWorkbenchSite site) {
   }

   /**
    * Builds a two-column row with the count label and the chart canvas. recorderStateChanged only
    * handles later transitions, so this method starts the thread itself when the section is
    * created during recording.
    */
   public Control contributeEditorSection(final Composite parent) {
      Composite composite = new Composite(parent, SWT.NONE);
      GridLayout gridLayout = new GridLayout(2,false);
      gridLayout.marginHeight = 0;
      gridLayout.marginWidth = 0;
      composite.setLayout(gridLayout);
      
      // label showing the number of open connections
      openConnectionsLabel = new Label(composite, SWT.NONE);
      openConnectionsLabel.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false));
      openConnectionsLabel.setForeground(display.getSystemColor(SWT.COLOR_GRAY));
      openConnectionsLabel.setText(LiveConnectionsMessages.bind(LiveConnectionsMessages.OPEN_CONNECTIONS, openConnections));
      
      // canvas displaying the connections
      canvas = new Canvas(composite, SWT.NONE);
      GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
      gridData.heightHint = 120;
      canvas.setLayoutData(gridData);
      
      // Cursor position and presence are written here on the UI thread and read by
      // drawCurrentState, also on the UI thread, to find the hovered bar.
      canvas.addMouseMoveListener(new MouseMoveListener() {
            public void mouseMove(MouseEvent e) {
               cursorX = e.x;
            }
         });
      canvas.addMouseTrackListener(new MouseTrackListener() {
            public void mouseHover(MouseEvent e) {}
            public void mouseExit(MouseEvent e) { cursorOnCanvas = false; }
            public void mouseEnter(MouseEvent e) { cursorOnCanvas = true; }
         });
      
      // start the thread that collects the data when already recording
      if (recorder.getState().equals(RecorderState.RECORDING))
         startLiveQueryThread();

      return composite;
   }

   /**
    * Draws one column per connection. The lower half shows the last send size with an outline at
    * the largest send, the upper half shows the last receive size with its largest, and a center
    * line divides them. It also recounts openConnections for paint.
    */
   private void drawCurrentState(GC gc, List<IRecordedLiveConnection> liveConnections) {
      gc.setForeground(display.getSystemColor(SWT.COLOR_GRAY));

      Rectangle bounds = canvas.getBounds();
      // For a 120-pixel-high canvas, centerY is 60 and bars are capped at 59 pixels on each side
      // of the line.
      final int centerY = bounds.height / 2;
      final int maxHeight = centerY-1;
      gc.fillRectangle(bounds);
      this.openConnections = 0;
      
      // Returning here leaves openConnections at 0 and draws no center line; this is how the final
      // empty repaint clears the chart.
      if (liveConnections.isEmpty())
         return;
      
      displayTime = timeReference.toAbsoluteTimestamp(System.currentTimeMillis() - timeReference.getInitialTime());
      IRecordedLiveConnection hoveredConnection = null;
      int xIndex = 0;
      int hoveredX = 0;
      int hoveredY = centerY + 1 + MARGIN;
      final int connectionsToDisplay = liveConnections.size();
      for (IRecordedLiveConnection connection : liveConnections) {
         if (!connection.isClosed())
            ++this.openConnections;
      }
      // Slot width splits the canvas among all connections, upgraded ones included, and is capped
      // at 24. For example, 600 pixels and 10 connections give 24, and 100 connections give 6. The
      // gap is 4 pixels for slots wider than 20, otherwise 2.
      final int width = (connectionsToDisplay > 0) ? Math.min(MAX_WIDTH,  bounds.width / connectionsToDisplay) : 0;
      final int xmargin = (width > 20) ? MARGIN : 2;
      for (IRecordedLiveConnection connection : liveConnections) {
         // Upgraded connections get no slot, so xIndex advances only for drawn bars.
         if (connection.isUpgraded())
            continue;
         int x = xIndex * width +  xmargin / 2;
         
         // A slot runs from half a gap before x up to the next slot; the first match wins.
         if (hoveredConnection == null && cursorOnCanvas && x - xmargin / 2 <= cursorX && x + width - xmargin / 2 > cursorX) {
            hoveredConnection = connection;
            hoveredX = x;
         }
         
         Color color = getColor(connection, true); // send part
         gc.setBackground(color);
         // Bar height is bytes divided by 128, clamped between 4 and maxHeight: 1000 bytes give 7
         // pixels, and 0 bytes still show 4.
         int height = Math.max(MIN_HEIGHT, Math.min(connection.getLastSendSize() / BYTES_PER_PIXEL , maxHeight));
         gc.fillRectangle(x, centerY+1, width - xmargin, height);
         if (connection.getMaxSendSize() > 0) {
            int maxSeenHeight = Math.max(MIN_HEIGHT, Math.min(connection.getMaxSendSize() / BYTES_PER_PIXEL , maxHeight));
            gc.drawRectangle(x, centerY+1, width - xmargin, maxSeenHeight);
            
            if (hoveredConnection == connection)
               hoveredY = centerY + 1 + maxSeenHeight;
         }
         
         // An open connection gets a separate receive color from its last receive time. A closed
         // one reuses the send color, which is disposed once after the column is drawn.
         if (!connection.isClosed()) {
            color.dispose();
            color = getColor(connection, false); // receive part
            gc.setBackground(color);
         }
         height = Math.max(MIN_HEIGHT, Math.min(connection.getLastReceiveSize() / BYTES_PER_PIXEL , maxHeight));
         gc.fillRectangle(x, centerY-height, width - xmargin, height);

         if (connection.getMaxReceiveSize() > 0) {
            int maxSeenHeight = Math.max(MIN_HEIGHT, Math.min(connection.getMaxReceiveSize() / BYTES_PER_PIXEL , maxHeight));
            gc.drawRectangle(x, centerY-maxSeenHeight, width - xmargin, maxSeenHeight);
         }
         
         color.dispose();
         
         ++xIndex;
      }
      gc.drawLine(1, centerY, bounds.width - 2, centerY);
      
      if (hoveredConnection != null) {
         gc.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
         
         String connectionMessage = getConnectionMessage(hoveredConnection);
         Point extent = gc.textExtent(connectionMessage);
         extent.x += xmargin * 2;
         extent.y += 8;
         int halfWitdh = extent.x/2;
         // The tooltip is centered on the hovered slot, then clamped to stay at least xmargin from
         // both canvas edges, and it sits MARGIN above the bottom. A line joins it to the bar's
         // center, starting below the send outline.
         int x = Math.max(xmargin, hoveredX - halfWitdh);
         if (x + extent.x > bounds.width - xmargin)
            x = bounds.width - xmargin - extent.x;
         int y = bounds.height - MARGIN - extent.y;
         gc.fillRectangle(x + 1, y + 1, extent.x, extent.y);
         gc.setForeground(display.getSystemColor(SWT.COLOR_WIDGET_BORDER));
         gc.drawRectangle(x, y, extent.x, extent.y);
         int linkX = hoveredX + (width - xmargin) / 2;
         gc.drawLine(linkX, Math.min(hoveredY, y), linkX, y - 1);
         
         gc.setForeground(display.getSystemColor(SWT.COLOR_INFO_FOREGROUND));
         gc.drawText(connectionMessage, x + xmargin, y + MARGIN, true);
      }
   }

   private static String getConnectionMessage(IRecordedLiveConnection connection) {
      return LiveConnectionsMessages.bind(LiveConnectionsMessages.HOST_PORT, connection.getServerHost(), connection.getServerPort())
       + (connection.isSecure() ? " (" + connection.getSSLProtocol() + "-" + connection.getHttpVersion() + ")" : "") 
       + "\n" + LiveConnectionsMessages.bind(LiveConnectionsMessages.SENT_RECEIVED,LabelUtils.userFriendlySize(connection.getTotalSendSize()),LabelUtils.userFriendlySize(connection.getTotalReceiveSize()));
   }

   /**
    * A closed connection is gray, brightening from 96 to 255 over afterCloseTime after closing. An
    * open one is green, or yellow to orange with red at 255 when secure. Its green channel fades
    * from 255 to 128 over afterActivityTime since the last send or receive, or since connecting if
    * that is later. The caller must dispose the returned Color.
    */
   private Color getColor(IRecordedLiveConnection connection, boolean send) {
      if (connection.isClosed()) {
         int closedDuration = (int)(displayTime - connection.getCloseTime());
         int gradient = getGradient(96,255,closedDuration,afterCloseTime);
         return new Color(display, gradient, gradient, gradient);
      }
      
      long lastEventTime = Math.max(
            connection.getConnectionTime(),
            send ? connection.getLastSendTime() : connection.getLastReceiveTime()
            );

      long duration = displayTime - lastEventTime;
      
      if (connection.isSecure()) {
         int gradient = getGradient(255,128,duration,afterActivityTime);
         return new Color(display, 255, gradient, 0);
      } else {
         int gradient = getGradient(255,128,duration,afterActivityTime);
         return new Color(display, 0, gradient, 0);
      }
   }

   /**
    * Linear interpolation clamped at both ends: with start 255, end 128, value 50 and max 100, it
    * returns 255 + (-127 * 50) / 100 = 192.
    */
   private int getGradient(int gradientStart, int gradientEnd,
         long value, long max) {
      if (value <= 0)
         return gradientStart;
      if (value >= max)
         return gradientEnd;
      return (int) (gradientStart + (gradientEnd - gradientStart) * value / max);
   }

   public void recorderStateChanged(RecorderState oldState, RecorderState newState) {
      if (newState.equals(RecorderState.RECORDING)) {
         startLiveQueryThread();
      } else {
         stopLiveQueryThread();
      }
   }

   public void dispose() {
      stopLiveQueryThread();
   }

   /**
    * A new thread is made only when none exists or the stored one is interrupted. The time
    * reference and fade durations are refreshed first, because the runner and getColor read them.
    */
   private void startLiveQueryThread() {
      if (liveQueryThread == null || liveQueryThread.isInterrupted()) {
         timeReference = recorder.getSession().getTimeReference();
         afterActivityTime = timeReference.toRelativeTimestamp(5000);
         afterCloseTime = timeReference.toRelativeTimestamp(1500);
         liveQueryThread = new Thread(new LiveQueryRunner());
         liveQueryThread.setName("RPT Live Connections Ui Thread");
         liveQueryThread.start();
      }
   }

   /**
    * Clearing the field lets a later start create a new thread. The old runner sees the interrupt
    * at its loop check or in sleep, then paints an empty chart.
    */
   private void stopLiveQueryThread() {
      if (liveQueryThread != null) {
         if (!liveQueryThread.isInterrupted())
            liveQueryThread.interrupt();
         liveQueryThread = null;
      }
   }

   private final class LiveQueryRunner implements Runnable {
      public LiveQueryRunner() {}
      public void run() {
         // Each pass fetches the list again and hands it to the UI thread; syncExec blocks until
         // the paint finishes, then the thread sleeps 83 ms, about twelve refreshes a second.
         while (!Thread.currentThread().isInterrupted()) {
            try {
               @SuppressWarnings("unchecked")
               final List<IRecordedLiveConnection> liveConnections = (List<IRecordedLiveConnection>)recorder.getProperty("liveConnectionsList");
               display.syncExec(new Runnable() { public void run() { paint(liveConnections); } });
               Thread.sleep(DISPLAY_INTERVAL);
            } catch (UnsupportedPropertyException e) {
               ProxyUiPlugin.getDefault().logError(e);
            } catch (InterruptedException e) {
               break;
            }
         }
         
         display.syncExec(new Runnable() { public void run() { paint(new ArrayList<IRecordedLiveConnection>()); } });
      }
      
      /**
       * Runs on the UI thread. It draws into an off-screen image and then copies that image to the
       * canvas in one drawImage call. The label turns dark green while connections are open, and
       * the layout is redone only when the count changes, since the text width can change.
       */
      private void paint(List<IRecordedLiveConnection> liveConnections) {
         // Does nothing once the canvas is disposed, because the final empty repaint can arrive
         // after dispose.
         if (canvas != null && !canvas.isDisposed()) {
            Image buffer = new Image(display, canvas.getBounds());
            GC gc = new GC(buffer);
            int oldOpenConnections = openConnections;
            drawCurrentState(gc, liveConnections);
            gc.dispose();
            if (openConnections > 0)
               openConnectionsLabel.setForeground(display.getSystemColor(SWT.COLOR_DARK_GREEN));
            else
               openConnectionsLabel.setForeground(display.getSystemColor(SWT.COLOR_GRAY));
            if (openConnections != oldOpenConnections) {
               openConnectionsLabel.setText(LiveConnectionsMessages.bind(LiveConnectionsMessages.OPEN_CONNECTIONS, openConnections));
               canvas.getParent().layout();
            }
            gc = new GC(canvas);
            gc.drawImage(buffer, 0, 0);
            gc.dispose();
            buffer.dispose();
         }
      }
   }
   
   private static final int DISPLAY_INTERVAL = 83;
   private static final int MARGIN = 4;
   private static final int BYTES_PER_PIXEL = 128;
   private static final int MAX_WIDTH = 24;
   private static final int MIN_HEIGHT = 4;
   private IRecorder recorder;
   private ITimeReference timeReference;
   private long afterActivityTime;
   private long afterCloseTime;
   private int openConnections;
   private Display display;
   private Canvas canvas;
   private Label openConnectionsLabel;
   private long displayTime;
   protected boolean cursorOnCanvas;
   private int cursorX;
   private Thread liveQueryThread;
}
