/*
 * Runs a stub server inside the current process for the local host. File uploads become plain
 * local file copies, and the server is an in-process StubServerMain built from the base class's
 * root directory and ports. Starting copies the default keystore, publishes the resulting state
 * and then pushes the SSL configuration. testConnection always returns null, so initiateStubServer
 * always goes on to start this server.
 */
package com.ibm.rational.test.lt.ws.stubs.core.manager;

import com.ibm.rational.test.lt.ws.stubs.core.manager.IStubServerEventListener.StubServerState;
import com.ibm.rational.test.lt.ws.stubs.server.agent.StubServerMain;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import org.eclipse.core.runtime.IProgressMonitor;

public class StubServerLocalLink extends StubServerLink{
    private StubServerMain server;

    public StubServerLocalLink() {
        // A null host makes the base class treat this link as local, with default ports, the
        // plugin state location as root directory and platform separators.
        super(null);
    }

    @Override
    protected boolean putFile(String srcFile, String destFile) {
        try {
            internalCopyFile(srcFile, destFile);
            return true;
        } catch (IOException e) {
           // A false result makes deployStubOnServer skip loading the stub.
           return false;
        }
    }

    /* copy a file using NIO, in chunks of at most 32M
     */
    private void internalCopyFile(String srcFile, String destFile) throws IOException {
        FileChannel srcChannel = new FileInputStream(srcFile).getChannel();
        FileChannel destChannel = null;
        try {
            destChannel = new FileOutputStream(destFile).getChannel();

            long fileSize = srcChannel.size();
            // Example: a 70 MB file gives two full 32 MB transfers, at positions 0 and 32 MB, then
            // a 6 MB remainder at 64 MB.
            long maxBuf = 32 * 1024 * 1024;
            long bytesTransferred = 0;

            /* transfer max file size at a time */
            for (long l = 0; l < (fileSize / maxBuf); l++) {
                long startPos = bytesTransferred;
                // The position is in the destination; reading advances the source channel's own
                // position.
                destChannel.transferFrom(srcChannel, startPos, maxBuf);
                bytesTransferred += maxBuf;
            }

            if ((fileSize % maxBuf) != 0) {
                long startPos = bytesTransferred;
                destChannel.transferFrom(srcChannel, startPos, (fileSize % maxBuf));
                bytesTransferred += (fileSize % maxBuf);
            }
        } finally {
            // The destination is closed in the inner finally, so it closes even if closing the
            // source throws.
            try {
                srcChannel.close();
            } finally {
                if (destChannel != null) {
                    destChannel.close();
                }
            }
        }
    }

    @Override
    protected void startStubServer(IProgressMonitor pm) {
        String[] args = new String[] { //
                getRemoteRootDirectory(),//
                new String(), //
                Integer.toString(getHttpPort()),//
                Integer.toString(getHttpsPort())};

        this.server = new StubServerMain(args);
        boolean start = server.start();
        // The keystore is copied into the root directory only after the server has been started.
        uploadSOADummyKeystore();
        // State must be published before changeServerSSLConfiguration, which does nothing unless
        // the state is STARTED.
        notifyServerStateChangeEvent(start ? StubServerState.STARTED : StubServerState.STOPPED);
        changeServerSSLConfiguration();
    }
    
    @Override
    protected void stopStubServer() {
        boolean stop = server.stop();
        notifyServerStateChangeEvent(stop ? StubServerState.STOPPED : StubServerState.STARTED);
    }
    
    @Override
    public String testConnection(IProgressMonitor pm) {
        // Null tells callers that the connection is fine.
        return null;
    }
    
    @Override
    protected boolean isRunning() {
        return StubServerCommandManager.isStubServerRunning(this);        
    }
}
