/*
 * Wraps a kernel I/O channel as an executable action that connects, writes, reads and runs the
 * secure handshake, and keeps per-channel I/O statistics in iostats until preFinish hands them to
 * the engine. open() must run before any connect, since connect needs the kernel channel it
 * creates. When the rptSIO system property is set, connect, read and handshake finish inline on
 * the caller's thread. Otherwise the channel is queued on the IO subsystem, and executeAction
 * later picks finishConnect, finishRead or finishHandshake from the int state. Each of those ends
 * by reporting to handleConnect, handleRead or handleHandshakeComplete, passing the recorded
 * lastException.
 */
package com.ibm.rational.test.lt.kernel.io.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.IKSubsystem;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.engine.impl.IOStats;
import com.ibm.rational.test.lt.kernel.engine.impl.Kernel;
import com.ibm.rational.test.lt.kernel.impl.Messages;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.io.IKChannel;
import com.ibm.rational.test.lt.kernel.io.IKHandshakeChannel;
import com.ibm.rational.test.lt.kernel.io.IKernelChannel;
import com.ibm.rational.test.lt.kernel.io.KMonitoredChannelException;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.Selector;

import org.eclipse.hyades.test.common.event.ExecutionEvent;

public abstract class KChannel extends KLineSpeedDelay 
	implements IKChannel, IKHandshakeChannel, Comparable
{

	/**
	 * Kernel channel doing the real I/O. It is null until open() or setChannel(), and close() sets
	 * it back to null, so any later connect throws IOException until open() runs again.
	 */
	protected IKernelChannel kc;
	/**
	 * Index into KCStatus, used by dump, status and getStateStr. executeAction dispatches on 2, 7
	 * and 14, and the finish methods test for 13 and 15 after calling into kc.
	 */
	protected int state;
	/**
	 * Running total of bytes returned by socket reads in finishRead; retry resets it to zero.
	 */
	protected int bytesRead;
	protected int retries;
	/**
	 * Read once from getTimeoutDuration at construction.
	 */
	protected long timeout;
	/**
	 * Sole ordering key used by compareTo.
	 */
	protected long expectedTimeout;
	public boolean timeoutFired;
	protected boolean timeoutCancelled;
	/**
	 * Cleared by connectX, read and readHandshake. When it is already set, the finish methods skip
	 * the I/O and pass it straight to the handler.
	 */
	protected Throwable lastException;
	
	/**
	 * Time at which connectX() is called.
	 */
	private long connectStartTime;
	
	/**
	 * Tracks the time read() is called and is subsequently used to calculate time spent receiving data  
	 */
	private long readInitiatedTime;
	
	/**
	 * Reused by status(), which empties it on every call.
	 */
	private StringBuffer status = new StringBuffer();
	/**
	 * True when the rptSIO system property exists at construction. Operations then complete
	 * immediately instead of being enqueued on io.
	 */
	private boolean sio = false;

	/**
	 * writeStartTime and writeEndTime are in Time.timeInTest units. writeEndTime stays -1 when a
	 * write throws.
	 */
	protected long writeStartTime;
	
	protected long writeEndTime;
	
	protected long connectReadyTime;

	/**
	 * Reset to -1 by read() and set after the socket read only in sio mode.
	 */
	protected long readReadyTime;

	/**
	 * Time at which the last read operation started
	 */
	protected long readStartTime;
	
	/**
	 * Time at which the last read operation ended
	 */
	protected long readEndTime;
	
	/**
		Indicates whether a handshake is being reinitiated during an application read operation.
	*/
	private boolean handshakeDuringApplicationRead;
	
	/**
	 * Counters added to by connect, read, write, retry and close, and submitted once in preFinish.
	 */
	protected IOStats iostats = new IOStats();
	
	private IKSubsystem io;
	
	private  IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private  ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	/**
	 * Constructor for KChannel.
	 * @param parent
	 */
	public KChannel(IContainer parent) {
		this(parent, ""); //$NON-NLS-1$
	}
	/**
	 * Constructor for KChannel.
	 * @param parent
	 * @param name
	 */
	public KChannel(IContainer parent, String name) {
		this(parent,name, ""); //$NON-NLS-1$
	}	
	
	public KChannel(IContainer parent, String name, String description) {
		super(parent, name, description);
		state = 0;
		kc=null;
		
		
		// Checked only here, so changing the property later does not affect an existing channel.
		if (System.getProperty("rptSIO") != null)
			sio = true; //$NON-NLS-1$
		
		timeout = this.getTimeoutDuration();
		io = Engine.getInstance().getIOSubsystem();
	}
 
	/**
	 * Method open.
	 * @throws IOException
	 */
	public void open() throws IOException {
		
		// A fresh KernelChannel is created only when none exists, for example after close() has
		// set kc to null; an existing one is just reopened.
		if (kc==null) {
			kc = new KernelChannel(this);
			((KernelChannel)kc).setAction(this);
		}	
		kc.open(sio);
		state = 0;
	}

	/**
	 * Method connectX.
	 * @param socketAddress
	 * @throws Exception
	 */
	public void connectX(InetSocketAddress socketAddress) throws Exception {
		if (this.kc == null)
			throw new IOException(Messages.getString("KernelChannelNonBlocking.kernel_io_connect_before_open")); //$NON-NLS-1$
		
		try {
			// Start point for the wait-for-ready and total connect durations computed in
			// finishConnect.
			connectStartTime = Time.currentTimeMillis();
			this.kc.connect(socketAddress);
			state = 1;
			lastException = null;
			timeoutCancelled = false;
			timeoutFired = false;
				
			// In sio mode the connection is counted and completed right away; otherwise the IO
			// subsystem holds the channel until it is ready.
			if (sio) {
				iostats.connectionsOpened++;
				finishConnect();
			} else 
				io.enqueue(this);
			
		} catch (Exception e) {
			// State 4 records the failure, and the exception is kept for dump() before being
			// rethrown.
			state = 4;
			lastException = e;
			throw e;
		}

	}
	
	public void connect (String host, int port) throws Exception {

		try {
			KInetSocketAddress socketAddress = new KInetSocketAddress(host, port);
			this.connectX(socketAddress);

		} catch (IOException ioex) {
			this.lastException = ioex;
			throw ioex;
		}	
	}
	
	public void connect(InetSocketAddress socketAddress) throws Exception {
		try {
			connectX(socketAddress);
		} catch (Exception e) {
			throw e;
		}
		
	} 
	/**
	 * Precondition is open(). The local address is set on kc before connectX so it applies to this
	 * connection.
	 */
	public void connect(InetSocketAddress tcpLocalSocketAddress, InetSocketAddress socketAddress) throws Exception {

		if (this.kc == null)
			throw new IOException(Messages.getString("KernelChannelNonBlocking.kernel_io_connect_before_open")); //$NON-NLS-1$
		
		// Set local side info
		kc.setLocalAddress(tcpLocalSocketAddress);
		
		// Connect to remote side
		connectX(socketAddress);
	}
	/**
	 * Method read.
	 */
	public void read() {
		
		// The -1 timestamps mean not yet measured. In sio mode the read completes inline,
		// re-entering finishRead.
		state = 6;
		lastException = null;
		readEndTime = -1;
		readStartTime = -1;
		readReadyTime = -1;
		
		// finishRead subtracts this to get the wait-for-ready time and the cumulative read time.
		readInitiatedTime = Time.currentTimeMillis();
		
		
		if (sio) {
			finishRead();
		} else {
			io.enqueue(this);
		}
	}
	
	/**
	 * Unlike read(), this leaves state untouched, so a value such as 13 set during the handshake
	 * survives until finishHandshake runs.
	 */
	public void readHandshake()  {
		lastException = null;
		readEndTime = -1;
		readStartTime = -1;
		readReadyTime = -1;
		
		readInitiatedTime = Time.currentTimeMillis();
		
		if (sio) {
			finishHandshake();
		} else {
			io.enqueue(this);
		}
	}
	/**
	 * Method isConnected.
	 * @return boolean
	 */
	public boolean isConnected() {
		
		if (kc != null)
			return kc.isConnected();
		else
			return false;
	}

	/**
	 * Method close.
	 * @throws IOException
	 */
	public void close() throws IOException {
	
		// Closes are counted only while the underlying channel is still open, and state returns to
		// 0 either way.
		if (kc != null) {
			if(kc.getChannel().isOpen())
				iostats.connectionsClosed ++;
			kc.close();
			kc = null;
		}
		state = 0;
	}
	
	public IKernelChannel getChannel() {
		return this.kc;
	}
	
	public void setChannel(IKernelChannel channel) {
		this.kc=channel;
		
		// Links the new channel back to this action and, when its abc helper exists, points that
		// helper at this channel too.
		if (this.kc != null) {
			((KernelChannel)kc).setAction(this);
			if (((KernelChannel)this.kc).abc != null)
				((KernelChannel)kc).abc.setChannel(this);
		}
			
	}
	/**
	 * @throws Exception	
	 * @see IKChannel#write(ByteBuffer)
	 */

	public int write(ByteBuffer src) throws Exception  {
		try {
			// Blocking write. writeTime is added to from a second timeInTest call, not from
			// writeEndTime. Example: start 1000 and finish 1004 add 4 and count one write.
			state = 5;
			writeEndTime = -1;
			writeStartTime = Time.timeInTest();
			int numBytes = kc.write(src);
			writeEndTime = Time.timeInTest();
			iostats.writeTime += Time.timeInTest() - writeStartTime;
			iostats.numWriteTime++;
			iostats.bytesSent+=(long)numBytes;
			return numBytes;
		} catch (Exception e) {
			// Any failure, including a missing kc, is recorded in lastException and rethrown.
			lastException = e;
			throw e;
		}
	}

	/*
	 * @see KAction#executeAction()
	 */
	public void executeAction() {
		if (wouldLog (15)) {
			String vuname = getVirtualUserName ();
			pdLog.log(subComp,"RPXE1115I_EXECUTEACTION", //$NON-NLS-1$ 
									15,new String[] {getName(), this.toString(), 
									(vuname != null)
									? vuname : "<all users>",  //$NON-NLS-1$
											Thread.currentThread().getName()  });
			
		}
		
		// The log line above is written even for an action that has already finished.
		if (hasFinished ()) return;
		 
		if (state == 2) {
			finishConnect();
		} else if ( state == 7) {
			finishRead();
		} else if (state == 14){
			finishHandshake();
		} else {
			// Every other state falls back to the superclass action behaviour.
			super.executeAction();
		}
			
	}

	/**
	 * @param s
	 * @throws ClosedChannelException
	 * @throws KMonitoredChannelException 
	 */
	public void 
		registerConnect(Selector s) 
			throws ClosedChannelException, KMonitoredChannelException
	{
		
		kc.registerConnect(s, this); 
	}

	/**
	 * Method registerRead.
	 * @param s
	 * @throws ClosedChannelException
	 * @throws KMonitoredChannelException 
	 */
	public void 
		registerRead(Selector s) 
			throws ClosedChannelException, KMonitoredChannelException
	{
		kc.registerRead(s, this);
		
	}

	/**
	 * Method finishConnect.
	 */
	private void finishConnect() {
		long now;
		
		if (lastException == null) {
			state = 2;
			
			// Clear the interrupted status of the current thread
			Thread.interrupted();
			try {
					long finishConnectStart = Time.currentTimeMillis();
					// Example: connectX at 1000 and this point at 1030 add 30 ms of wait time.
					iostats.waitForConnectReadyTime += (finishConnectStart-this.connectStartTime);
					iostats.numWaitForConnectReadyTime++;
					kc.finishConnect();
					
					if(wouldLog(15)) {
						pdLog.log(subComp,
								"RPXE1048I_FINISHCONNECT", //$NON-NLS-1$
								15, new String[] {getName(), this.getClass().toString(), getVirtualUserName()});
					}
					
					state = 3;
					
					now = Time.currentTimeMillis();
					// connectTime spans from connectX to now, while finishConnectTime covers only
					// kc.finishConnect and logging.
					iostats.connectTime += ( now - this.connectStartTime);
					iostats.numConnectTime++;
					iostats.finishConnectTime += (now - finishConnectStart);
					iostats.numFinishConnectTime++;
										
					kc.handshake();
					if (state == 13) {
						readHandshake();
						return;
					}
		
			}  catch (Exception e) {
				state = 4;
				lastException=e;
				
				if(wouldLog(49)) {
					pdLog.log(subComp,
								"RPXE0031W_FINISHCONNECTEXCEPTION", //$NON-NLS-1$
								49, new String[] {getName(), this.getClass().toString(), getVirtualUserName()}, e);
				}
			}
		}
		handleConnect(lastException);
	}
		
	/**
	 * Two modes. While handshakeDuringApplicationRead is set, the pending completion belongs to an
	 * application read, so finishRead handles it, and the flag drops once kc reports
	 * NOT_HANDSHAKING. Otherwise the handshake advances: state 13 issues another handshake read,
	 * state 15 reports completion, and any other state does nothing here. Exceptions go to
	 * handleRead in the first mode and handleConnect in the second.
	 */
	protected void finishHandshake ()  {
		try {
			if (lastException == null) {
				if (this.handshakeDuringApplicationRead) {
					finishRead();
					if (kc != null && kc.getHandshakeStatus().equalsIgnoreCase("NOT_HANDSHAKING")) //$NON-NLS-1$
						this.handshakeDuringApplicationRead = false;
				} else {
					kc.handshake();
					if( state == 13){
						readHandshake();
					} else if (state == 15) {
						handleHandshakeComplete(lastException);
					}
				}
			}
			else
				handleConnect(lastException);
				
		}catch (Exception e){
			lastException = e;
			if (!this.handshakeDuringApplicationRead)
				handleConnect(lastException);
			else
				handleRead(null, 0, lastException);
		}
	}
		

	/**
	 * Method finishRead.
	 */
	private void finishRead() {
		state = 8;
		long numBytes = 0;
		long result = -1;
		ByteBuffer buffer = null;
		boolean keepReading=true;
	
		iostats.waitForReadReadyTime += (Time.currentTimeMillis() - this.readInitiatedTime);
		iostats.numWaitForReadReadyTime++;
		
 		try {
			// getBuffer can be interrupted. The handler is then told with a null buffer, and no
			// read is re-armed.
			buffer = Engine.getInstance().getBufferFactory().getBuffer();
			buffer.clear();
		} catch (InterruptedException ie) {
			Throwable t = ie;
			
			if(wouldLog(49)) {
					pdLog.log(subComp,
								"RPXE0033W_GETBUFFERINTERRUPTED", //$NON-NLS-1$
								49, new String[] {getName(), this.getClass().toString(), getVirtualUserName()}, ie);
			}	

			result = handleRead(buffer, numBytes, t);
			if( buffer!= null )
				Engine.getInstance().getBufferFactory().returnBuffer(buffer); // Return buffer to engine when thread is interrupted
			return;
		}
		Throwable t = null;
		numBytes = 0;
		if (lastException == null) {
			while( keepReading ){
				boolean unwrap = true;
				boolean firstTime = true;
				t = null;  // No initial exception
				buffer.clear();
				// The loop also stops if kc becomes null, for example when a handler closes the
				// channel.
				while ( this.kc != null && unwrap) { // do a loop for multiple unwrap operations
					try {
						// Only the first pass reads the socket. Later passes use an empty buffer
						// (position 0, limit 0) so unwrap can drain data it has already received.
						if( firstTime ){
							if( wouldLog(15) ){
								pdLog.log(subComp,
										"RPXE1053I_CALLREAD", //$NON-NLS-1$
											15, new String[] {this.getVirtualUserName(), Thread.currentThread().getName() });
							}
							
							long startTime = Time.timeInTest();
							readStartTime = startTime;
					
							// During an in-read handshake no socket read happens, and numBytes
							// keeps its previous value.
							if (!this.handshakeDuringApplicationRead ) // don't do read operation while doing intermediate handshake operations
								numBytes=kc.read(buffer);
					
							long finishTime = Time.timeInTest();
							readEndTime = finishTime;
							
							if (sio)
								readReadyTime = Time.timeInTest();
							
							iostats.bytesRecv+=numBytes;
							// A 0-byte read still runs the unwrap and handler for this pass, then
							// ends the outer loop.
							if( numBytes == 0 ){
								keepReading = false;
							}

							if( wouldLog(15) ){
								pdLog.log(subComp,
										"RPXE1054I_READ", //$NON-NLS-1$
											15, new String[]{(new Long(numBytes)).toString(), getName(), this.getVirtualUserName(), Thread.currentThread().getName()});
							}
		
							bytesRead +=numBytes;
							firstTime = false;
						} else {
							
							if( wouldLog(15) ){
								pdLog.log(subComp,
										"RPXE1055I_READNEXTENTRY", //$NON-NLS-1$
										15);
							}
							numBytes = 0;
							buffer.position(0);
							buffer.limit(0);
						}
					
						// A secure channel without crypto forces -1, so unwrap is skipped and the
						// -1 is reported to handleRead below.
						if (kc.isSecure() && !kc.isCryptoAvailable())
							numBytes = -1;
					
						if (numBytes != -1) {
							if (!this.handshakeDuringApplicationRead) {
								unwrap = kc.unwrap((int)numBytes, buffer);
								
							} else {								
								// continueHandshake's result is overwritten by the unwrap that
								// follows it.
								unwrap = kc.continueHandshake((int)numBytes, buffer);
								if (kc.getHandshakeStatus().equalsIgnoreCase("NOT_HANDSHAKING")) //$NON-NLS-1$
									this.handshakeDuringApplicationRead = false;
								unwrap = kc.unwrap((int)numBytes, buffer);
							}
						
							// Unwrap asked for more handshake data. The buffer is returned and the
							// method leaves with no handleRead and no re-armed read;
							// readHandshake's completion resumes the work.
							if ( state == 13) {
								// A handshake read is needed. Set flag so that next finishRead()
								// knows to continue the handshake processing in place of application read.
								this.handshakeDuringApplicationRead = true; 
								readHandshake();
								
								Engine.getInstance().getBufferFactory().returnBuffer(buffer); //return the buffer in case of handshake read.
								return;
							} 
							// The reset flag is consumed once. The continue skips handleRead for
							// this pass, and the outer loop then reads again.
							if (((KernelChannel)this.kc).abc != null && ((KernelChannel)this.kc).abc.tempMiddleConversationReset) {
								((KernelChannel)this.kc).abc.tempMiddleConversationReset = false;
								unwrap = false;
								result = -1;
								continue;
							}
							// After unwrap the plaintext length is the buffer position, replacing
							// the raw byte count.
							numBytes = buffer.position();
							if( wouldLog(15) ){
								pdLog.log(subComp,
										"RPXE1056I_AFTERUNWRAP", //$NON-NLS-1$
										15, new String[] {Long.toString(numBytes), getName(), this.getVirtualUserName(), Thread.currentThread().getName()});
							}
						} else {
							unwrap = false;
						}
						
						state = 9;
						
					} catch (Exception e) {
						
						// Any read or unwrap failure ends both loops; t carries it to handleRead.
						state = 10;
						
						if(wouldLog(49)) {
								pdLog.log(subComp,
											"RPXE0035W_FINISHREADEXCEPTION", //$NON-NLS-1$
											49, new String[] {getName(), this.getClass().toString(), getVirtualUserName()}, e);
						}	
						
						iostats.finishReadExceptions++;
						lastException = e;
						t=e;
						unwrap = false;  //If there is an exception, avoid any additional unwraps
						keepReading = false;
					}

					try {
						long now = Time.currentTimeMillis();
						
						// Measured from the read() call and added again on every inner pass.
						iostats.readTime += (now - this.readInitiatedTime);
						iostats.numReadTime++;
						
						buffer.flip();
						if ( kc!=null ) {
							// Example: on a plain channel, 120 bytes go to handleRead(buffer, 120,
							// null). On a secure channel whose unwrap produced 0 bytes, result
							// becomes -1 with no handler call, so read() is re-armed later.
							if (kc.isSecure() && kc.isCryptoAvailable() && result == -1 && numBytes != 0)
								result = handleRead(buffer, numBytes, t);
							else 
								if (kc.isSecure() && !kc.isCryptoAvailable() && result == -1 && numBytes != 0) {	
									numBytes = -1;
									result = handleRead(buffer, numBytes, t);
								} else if (kc.isSecure() && !kc.isCryptoAvailable() && result == 0) {
									result = 0;
								}
								else  if (kc.isSecure() && numBytes == 0 ) {
									result = -1;
								} else 
									result = handleRead(buffer, numBytes, t);
						}
						// The handler's 0 result stops the outer loop, and the same 0 at the end
						// prevents read() from being re-armed.
						if( result == 0 ){
							keepReading = false;
						}
	
						if( wouldLog(15) ){
							pdLog.log(subComp,
									"RPXE1058I_HANDLEREADRESULT", //$NON-NLS-1$
										15, new String[] {Long.toString(result), getName(), this.getVirtualUserName(), Thread.currentThread().getName()});
						}
					}
					catch (Exception e) {
						lastException = e;
						
						if(wouldLog(49)) {
								pdLog.log(subComp,
											"RPXE0035W_FINISHREADEXCEPTION", //$NON-NLS-1$
											49, new String[] {getName(), this.getClass().toString(), getVirtualUserName()}, e);
						}	

						iostats.finishReadExceptions++;
						state = 10;
						// A handler exception finishes the whole action, not just this read.
						finish();
						unwrap = false;
						keepReading = false;
					}
				} // while (unwrap)
			}
		}else{
			// lastException was already set when finishRead() was called; report it through handleRead.
			t=lastException;
			// The buffer was just cleared, so after flip the handler sees it empty with numBytes
			// 0.
			try {
			buffer.flip();
			result = handleRead(buffer, numBytes, t);
			}  catch (Exception e) {
				lastException = e;
				
				if(wouldLog(49)) {
						pdLog.log(subComp,
									"RPXE0035W_FINISHREADEXCEPTION", //$NON-NLS-1$
									49, new String[] {getName(), this.getClass().toString(), getVirtualUserName()}, e);
				}	

				iostats.finishReadExceptions++;
				state = 10;
				finish();
			}
		}  // end lastException != null
		
		Engine.getInstance().getBufferFactory().returnBuffer(buffer);
			
		// result starts at -1, so any path that never reached the handler also re-arms the read.
		if (result != 0) {
			read();
		}  
		
		if( wouldLog(15) ){
			pdLog.log(subComp,
					"RPXE1060I_FINISHREADEXIT", //$NON-NLS-1$
						15, new String[] {getName(), this.getVirtualUserName(), Thread.currentThread().getName()});
		}
	}
	
	/**
	 * Method retry.
	 */

	public void retry(boolean closeConnection) {
		
		if (closeConnection)
			state = 0;
		else 
			state = 3;
		
		timeoutCancelled = false;
		timeoutFired = false;
		
		if(wouldLog(15)) {
			pdLog.log(subComp,
						"RPXE1061I_RETRY", //$NON-NLS-1$
						15, new String[] {(closeConnection ? "true" : "false"), getName(), getVirtualUserName()}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		
		iostats.retryCalls++;
		
		if (closeConnection) {
			try {
				close();
			} catch(Exception e){
				if(wouldLog(15)) {
						pdLog.log(subComp,
									"RPXE1062I_RETRYEXCEPTION", //$NON-NLS-1$
									15, e);
						pdLog.log(subComp,
									"RPXE1063I_RETRYFAIL", //$NON-NLS-1$
									15,
									new String[] {getName(), this.getClass().toString(), getVirtualUserName()}); //$NON-NLS-1$
				}
			}
		}
		
	
		
		this.bytesRead = 0; 
		this.retries +=1;
	
		this.getDispatchList().add(this);
		
		Kernel.getDispatcher().dispatch(this);
       }

	public void retry() {
		retry(true);
	}

	/**
	 * getBytes Read
	 * returns bytes read until now 
	 * @return
	 */
	public int getBytesRead(){
		return this.bytesRead; 
	}
	
	public int getRetries() {
		return this.retries;
	}
	
	public StringBuffer dump() {
		StringBuffer dumpMessage = new StringBuffer();
		// state must be a valid KCStatus index.
		dumpMessage.append("   KChannel last status:  " + KCStatus[state]+"\n");  //$NON-NLS-1$ //$NON-NLS-2$
		if (lastException!=null) {
			dumpMessage.append("   Last Exception:  " + lastException.toString()+"\n");  //$NON-NLS-1$ //$NON-NLS-2$
		}
		return dumpMessage;
	}
	
	public ExecutionEvent getTimerEvent() {
		return null;
	}
	public int getTimerHistoryType(){
		return Integer.MAX_VALUE;
	}
	
	public String status(){
		status.setLength(0);
		status.append(super.status());
		status.append(",");
		status.append(KCStatus[state]);
		return status.toString();

	}
	
	/**
	 * Ascending by expectedTimeout, with equal timeouts comparing as 0. The argument must be a
	 * KChannel or the cast throws ClassCastException.
	 */
	public int compareTo (Object o) {
		if (this.expectedTimeout == ((KChannel)o).expectedTimeout) return 0;
		if (this.expectedTimeout > ((KChannel)o).expectedTimeout) return 1; 
		return -1;
	}
	
	public int getState() {
		return state;
	}

	/** The text of the channel's state. */
	public String getStateStr() {
		return KCStatus[state];
	}
	
	public void setState(int s) {
		this.state = s;
	}
	
	public void preFinish() {
		Engine.getInstance().getEngineStats().submitIOStats(iostats);
	}
	
	/**
	 * Reads the raw channel directly, bypassing unwrap and the stats. Any exception, an
	 * IOException included, is wrapped in a new IOException.
	 */
	public int readBuffer(ByteBuffer buffer) throws IOException{
		try {
			int bytes = kc.getChannel().read(buffer);	
			return bytes;
		} catch(Exception e){
			throw new IOException(e);
		}
	}
	
	public int writeBuffer(ByteBuffer buffer) throws IOException{
		try{
			int bytes = kc.getChannel().write(buffer);
			return bytes;
		} catch(Exception e){
			throw new IOException(e);
		}
	}
	
	/**
	 * This and the following raw-channel accessors need a non-null kc, meaning after open or
	 * setChannel and before close.
	 */
	public String getChannelString(){
		return kc.getChannel().toString();
	}
	
	public Object getRawChannel(){
		return kc.getChannel();
	}
	public boolean isOpen(){
		return kc.getChannel().isOpen();
	}
}
