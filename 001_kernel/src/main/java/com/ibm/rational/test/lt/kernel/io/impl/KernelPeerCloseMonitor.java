/*
 * Runs a selector thread that watches channels for the remote peer closing its end. add() queues a
 * channel and wakes the selector. Each loop pass registers the queued channels, handles the keys
 * that were ready, then waits in select for up to pingTime. Reading end-of-stream closes the
 * channel and counts a peer close; reading data only stops the watch. peerCloseLock keeps this
 * processing and remove() from running at the same time.
 */
package com.ibm.rational.test.lt.kernel.io.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.engine.impl.KThread;
import com.ibm.rational.test.lt.kernel.io.IKernelChannel;
import com.ibm.rational.test.lt.kernel.io.IKernelPeerCloseMonitor;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class KernelPeerCloseMonitor extends KThread implements IKernelPeerCloseMonitor {  
	private List <IKernelChannel> addList;
    
	private Selector selector;
    private boolean stopRequested=false;
    public Object peerCloseLock;
    
    private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;

    private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;
    
    public KernelPeerCloseMonitor(String name) throws IOException {
    	super(name);
        peerCloseLock = new Object();
		// The list is synchronized because add() is called from other threads while run() drains
		// it.
		addList=Collections.synchronizedList(new ArrayList <IKernelChannel> ());
		selector = Selector.open();
	}
    
	public void run() {
		// The loop ends after stopKernelPeerCloseMonitor sets the flag; its interrupt wakes a
		// thread blocked in select.
		while (!stopRequested) {
			try {
				// this should only ever contain newly added kc's
				synchronized (peerCloseLock) {
				    updateJob("Process add list");
				    // Iterating a synchronizedList requires holding the list's own lock, so add()
				    // waits here until the drain is done.
				    synchronized (addList) {
					Iterator it = addList.iterator();
					while (it.hasNext()) {
						IKernelChannel kc = (IKernelChannel) it.next();
						if (kc.isMonitorPeerClose()) {
							kc.registerRead(selector, kc);
						}
						// Every queued channel is removed after one pass, so channels without the
						// monitor flag are dropped without ever being registered.
						it.remove();
					}
				    }
				}
				synchronized (peerCloseLock) {
					updateJob("Process ready list");					
					Iterator iter = selector.selectedKeys().iterator();
					while (iter.hasNext()) {
						SelectionKey key = (SelectionKey) iter.next();
						try {
				            if (key.isValid()) {
				                if (key.isReadable()) {
				                    KernelChannel kc =(KernelChannel) key.attachment();
				                    if (kc.isMonitorPeerClose()) {
					                    // A read returns -1 at end-of-stream, 0 when nothing
					                    // arrived, or the count of bytes placed in
					                    // peerCloseMonitorBuf.
					                    int rc = kc.read(ByteBuffer.wrap(kc.peerCloseMonitorBuf));
					                    if (rc == -1) {
							                kc.close();
							                key.attach(null);
							                key.cancel();
							    			if (Engine.getInstance().getEngineStats() != null)
							    			    Engine.getInstance().getEngineStats().incrementPeerClose();
							                if (Engine.getInstance().wouldLog(11))
							                    pdLog.log(subComp, "RPXE1001I_FINESTR", 11, new String[] {"Peer close detected, closing connection to " + kc.getRemoteAddress().getHostName()});
					                    } else if (rc != 0) {
					                    	//got data
							                key.attach(null);
							                // On data the key is detached and cancelled but the
							                // channel is not closed, so it stays open and is no
							                // longer watched.
							                key.cancel();
							                if (Engine.getInstance().wouldLog(49))
							                    pdLog.log(subComp, "RPXE0001W_INFOSTR", 49, new String[] {"Peer close read data from connection to " + kc.getRemoteAddress().getHostName()});
					                    }
				                    } else {
						                // The flag was cleared after registration, so the key is
						                // cancelled without reading.
						                key.cancel();
				                    }
				                } 
				            }  
						} catch (Exception e) {
						     if (Engine.getInstance().wouldLog(49))
							      pdLog.log(subComp, "RPXE0026W_EXCEPTION", 49, e);
						}
						// The key is taken out of the selected set so it is handled again only if
						// a later select reports it.
						iter.remove();
					}					
	            }			
		        updateJob("select(" + pingTime + ") keys=" + selector.keys().size());		        
			    // Blocks for up to pingTime milliseconds; a wakeup from add() makes it return
			    // early.
			    selector.select(pingTime);
			    ringIn();
			} catch (CancelledKeyException cke) {
			     if (Engine.getInstance().wouldLog(15))
			         pdLog.log(subComp, "RPXE0024W_CANCELLEDKEYEXCEPTION", 15, cke);
			} catch (Exception e) {
			     if (Engine.getInstance().wouldLog(49))
			         pdLog.log(subComp, "RPXE0026W_EXCEPTION", 49, e);
			}
		}
	}


	public void stopKernelPeerCloseMonitor() {
		stopRequested=true;
		interrupt();
	}
	
	public void add(IKernelChannel kc){
		addList.add(kc);
		selector.wakeup();
	}
	
	/*
	 * Returns the registered channel equal to kc, cancelling its key if it is no longer monitored for peer close
	 */
	public IKernelChannel remove(IKernelChannel kc){
		// The lock keeps the key set from being scanned while run() is handling keys.
		synchronized (peerCloseLock) {
			Set s=selector.keys();
			Iterator it = s.iterator();
			while (it.hasNext()) {
				SelectionKey k=(SelectionKey)it.next();
				IKernelChannel channel=(IKernelChannel)k.attachment();
				if (kc.equals(channel)){
					// The key is kept while the channel is still flagged for monitoring.
					if (!channel.isMonitorPeerClose()) k.cancel();
					return channel;
				}
			}
		}
		// Also reached for a channel still waiting in the add list, since it has no key yet.
		return null;
	}
}
