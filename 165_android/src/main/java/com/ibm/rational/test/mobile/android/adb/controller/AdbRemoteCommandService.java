/*
 * Runs one adb command against a single device on a background thread and sends the outcome back
 * to the device over a forwarded local port. The constructor stores the command data and starts
 * the thread right away, so callers only construct it. The reply holds a magic header, command
 * code 3, the command id, a success flag, and a two-string array.
 */
package com.ibm.rational.test.mobile.android.adb.controller;

import com.ibm.rational.test.lt.core.moeb.bridge.MoebBridgeUtils;
import com.ibm.rational.test.lt.core.moeb.utils.ProcessExec;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;

public class AdbRemoteCommandService implements Runnable {

    private int forwardedPort;
    private String serialNo;
    private int commandId;
    private String[] params;
    private Socket deviceSocket;
    
    public AdbRemoteCommandService(int forwardedPort, String serialNo, int commandId, String[] params) {
        this.forwardedPort = forwardedPort;
        this.serialNo = serialNo;
        this.commandId = commandId;
        this.params = params;

        // All fields are assigned above before the thread starts, so run sees them. The thread is
        // a daemon, so it does not keep the JVM alive.
        Thread serviceThread = new Thread(this);
        serviceThread.setDaemon(true);
        serviceThread.setName(getClass().getSimpleName() + "#" + commandId);
        serviceThread.start();
    }
    
    @Override
    public void run() {
        try {
            boolean success = false;
            AdbProcessExec adbProcessExec = null;
            String exceptionMsg = null;
            try {
                // setTarget adds "-s serial" before the params, so params must begin with the adb
                // subcommand. A null working directory is passed on.
                adbProcessExec = new AdbProcessExec(AdbController.instance().getAndroidSdkFolder(), AdbController.instance().getAdbServerPort(), null).setTarget(serialNo);
                for (String param : params) {
                    adbProcessExec.add(param);
                }
                int exitCode = adbProcessExec.exec();

                success = (exitCode == 0);
            } catch (ProcessExec.ProcessException e) {
                exceptionMsg = e.getMessage();
                // Clearing the reference makes the reply send an empty stdout and the exception
                // message in place of the process outputs.
                adbProcessExec = null;
                e.printStackTrace(System.out);
            }
            
            // The connection opens only after adb has finished. If nothing is listening, the
            // ConnectException below ends the run with no output.
            deviceSocket = new Socket("127.0.0.1", forwardedPort);
            OutputStream os = deviceSocket.getOutputStream(); 
            MoebBridgeUtils.writeMagic(os);
            MoebBridgeUtils.writeCommand(os, 3);
            MoebBridgeUtils.writeInt(os, commandId);
            MoebBridgeUtils.writeBoolean(os, success);
            if (adbProcessExec == null) {
                MoebBridgeUtils.writeStringArray(os, new String[] { "", (exceptionMsg != null ? exceptionMsg : "") });
            } else {
                // The array order is stdout, then stderr.
                MoebBridgeUtils.writeStringArray(os, new String[] { adbProcessExec.getLastStdOut(), adbProcessExec.getLastStdErr() });
            }
        } catch (ConnectException e) {
        } catch (IOException e) {
            e.printStackTrace(System.out);
        } finally {
            if (deviceSocket != null) {
                try {
                    // The socket is closed five seconds after the reply is written.
                    Thread.sleep(5000);
                    deviceSocket.close();
                } catch (IOException e) {
                    e.printStackTrace(System.out);
                } catch (InterruptedException e) {
                    e.printStackTrace(System.out);
                }
            }
        }
    }
}
