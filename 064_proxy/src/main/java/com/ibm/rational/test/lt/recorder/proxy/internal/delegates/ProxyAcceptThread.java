/*
 * Base thread for the proxy's connection-accepting loop; subclasses supply stopRequested. It also
 * records the configured client certificate files: each existing file other than the proxy's own
 * certificate is copied into a packet attachment, and a RecorderResourcePacket wrapping it is
 * passed to the recorder context.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.delegates;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.proxy.RecorderProxyCore;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.RecorderResourcePacket;
import com.ibm.rational.test.lt.recorder.proxy.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.eclipse.core.runtime.CoreException;

public abstract class ProxyAcceptThread extends Thread {

    public abstract void stopRequested();

    
    protected void writeCertificatesPackets(IProxy proxy) throws IOException, CoreException {
        List<Pair<String, String>> certificates = proxy.getProxyOptions().getClientCertificates();
        for (Pair<String, String> certificate : certificates) {
            String c = certificate.getT();
            //exclude to store proxy certificate
            if(!c.endsWith(RecorderProxyCore.RPT_CERTIFICATE_FILENAME)) {
                File file = new File(c);
                // Paths whose file does not exist are skipped silently.
                if (file.exists()) {
                    IPacketAttachment contents = proxy.getContext().createPacketAttachment();
                    // writeFileTo closes the attachment stream before the packet that refers to it
                    // is built.
                    writeFileTo(file, contents.getOutputStream());
                    

                    RecorderResourcePacket p = new RecorderResourcePacket(
                            proxy.getContext().getComponentUniqueId(), 
                            file,
                            contents,
                            proxy.getContext().currentTime()
                    );
                    proxy.getContext().packetCaptured(p);
                }
            }
        }
        
    }
    
    protected void writeFileTo(File file, OutputStream outputStream) throws IOException , CoreException {
        InputStream is = new FileInputStream(file);
        int n = 0;
        int readBufferSize = 8192;
        byte[] b = new byte[readBufferSize];
        while (n != -1) {

            try {
                // A read error is treated like end of file, so a partly read file is stored
                // without any error reaching the caller.
                n = is.read(b, 0, readBufferSize);
            } catch (IOException e) {
                n = -1;
            }
            if (n != -1) {
                try {
                    outputStream.write(b, 0, n);
                } catch (IOException e) {
                    // On a write error the input is closed and the error is rethrown; the output
                    // stream is not closed on this path.
                    try {
                        is.close();
                    } catch (IOException ce) {
                        // ignore
                    }
                    throw e;
                }
            }
        }

        try {
            is.close();
        } catch (IOException e) {
            // ignore
        }

        
        try {
            outputStream.close();
        } catch (IOException e) {
          // ignore
        }
    }

}
