/*
 * Listens on an ephemeral loopback TCP port on its own thread. It reads at most 2048 bytes per
 * connection, picks a handler from the first byte, and dispatches the annotation that handler
 * builds as an AnnotationMessage. Subclasses learn the bound port through started and the end of
 * the loop through stopped. stopped runs once per start, whether or not binding worked. stop
 * clears the running flag and closes the socket, which unblocks the pending accept so the thread
 * can exit.
 */
package com.ibm.rational.test.lt.recorder.core.internal.annotations;

import com.ibm.rational.test.lt.recorder.core.annotations.IAnnotationServerHandler;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingComponentContext;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;
import com.ibm.rational.test.lt.recorder.core.message.AnnotationMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;

/**
 * A server for annotation submission
 *
 */
public class AnnotationServer {
    /**
     * Keyed by the first byte of each payload. It falls back to an empty map if loading fails, so
     * every payload then only logs a warning.
     */
    private Map<Byte, IAnnotationServerHandler> registry;

    private final IRecordingComponentContext context;

    /**
     * volatile because stop writes it from the caller's thread while the server thread reads it in
     * its loop.
     */
    private volatile boolean running;

    private ServerSocket serverSocket;

    private Thread serverThread;

    public AnnotationServer(IRecordingComponentContext context) {
        this.context = context;
    }

    protected void started(int port) {
    }

    protected void stopped() {
    }

    public final void start() {
        // Set before the thread starts. If stop runs before binding, startListening sees false and
        // returns -1.
        running = true;
        try {
            registry = RecorderPlugin.getInstance().getExtensionRegistry().getAnnotationServersHandlers();
        } catch (CoreException e) {
            context.getLog().logError(e);
            registry = Collections.emptyMap();
        }

        serverThread = new Thread(new Runnable() {
            public void run() {
                AnnotationServer.this.run();
            };
        }, "Annotation server"); //$NON-NLS-1$

        serverThread.start();

    }

    private void run() {
        int port = startListening();
        if (port != -1) {
            started(port);
            try {
                while (running) {
                    readAndProcess();
                }
            } finally {
                // The finally ensures stopped follows started even if processing throws an
                // unchecked exception.
                stopped();
            }
        } else {
            stopped();
        }
    }

    /**
     * Synchronized with startListening, so either the socket is created and then closed here, or
     * startListening sees running false and never opens it.
     */
    public final synchronized void stop() {
        running = false;
        // help the thread flee cleanly.
        stopListening();
    }

    private synchronized int startListening() {
        if (!running) {
            return -1;
        }
        try {
            // Port 0 lets the OS choose a free port. The backlog is 50, and only loopback
            // connections are accepted.
            serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            return serverSocket.getLocalPort();
        } catch (Exception e) {
            context.getLog().logError(e);
            return -1;
        }
    }

    private void stopListening() {
        if (serverSocket == null) {
            return;
        }
        try {
            serverSocket.close();
        } catch (IOException e) {
            context.getLog().logError(e);
        }
    }

    private void readAndProcess() {
        try {
            Socket socket = serverSocket.accept();
            byte[] buf = new byte[2048];
            int pos = 0, len;
            try {
                InputStream input = socket.getInputStream();
                // Reads until the client closes or 2048 bytes arrive. Bytes beyond that are left
                // unread, and pos ends as the count received.
                while (pos < buf.length && (len = input.read(buf, pos, buf.length - pos)) != -1) {
                    pos += len;
                }
            } finally {
                socket.close();
            }
            // The handler receives the whole buffer, including the code byte, plus the received
            // length pos.
            IAnnotationServerHandler handler = registry.get(buf[0]);
            if (handler != null) {
                RecorderAnnotation annotation = handler.process(buf, pos);
                sendAnnotation(annotation);
            } else {
                context.getLog().logWarning(NLS.bind(Messages.UNKNOWN_ANNOTATION_CODE, buf[0]));
            }
        } catch (IOException e) {
            // Once stop has closed the socket, accept throws here. That expected error is not
            // logged because running is already false.
            if (running) {
                context.getLog().logError(e);
            }
        }
    }

    final protected void sendAnnotation(RecorderAnnotation annotation) {
        // Dispatched with an interaction time of 0.
        context.dispatchMessage(new AnnotationMessage(annotation, 0));
    }
}
