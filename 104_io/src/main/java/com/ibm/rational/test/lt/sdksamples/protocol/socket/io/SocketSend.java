/*
 * Writes one fixed block of bytes to the connection for an address, opening and connecting a
 * channel when no connected one is stored for it. The bytes come as an array or as a string passed
 * through Asciify.deAsciify, and are copied into a heap buffer of exactly their length. The
 * connection is shared through a Channel holder under the address in the data area named "socket".
 * On a connected channel execute writes and finishes at once; otherwise doConnect starts a
 * connect, and handleConnect writes and finishes once it succeeds, or only finishes on failure.
 */
package com.ibm.rational.test.lt.sdksamples.protocol.socket.io;

import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.io.IKernelChannel;
import com.ibm.rational.test.lt.kernel.io.impl.KChannel;
import com.ibm.rational.test.lt.kernel.logging.impl.KLog;
import com.ibm.rational.test.lt.kernel.statistics.ICountCounter;
import com.ibm.rational.test.lt.kernel.statistics.ICounterNode;
import com.ibm.rational.test.lt.provider.util.Asciify;
import com.ibm.rational.test.lt.sdksamples.protocol.socket.util.SocketUtil;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

public class SocketSend extends KChannel {

	/**
	 * Heap buffer from ByteBuffer.allocate, so it has the accessible backing array that
	 * getSendData returns.
	 */
	private	ByteBuffer buffer = null;
	private	InetSocketAddress address	= null;

	ICountCounter	socketWriteAttempts;
	ICountCounter	socketWrites;
	ICountCounter	socketConnectAttempts;
	ICountCounter	socketConnects;

	//-------------------------------------------------------------------
	public SocketSend(IContainer parent, String name,	String	id,	byte[]	data, InetSocketAddress	address){
		super(parent,	name,	id);
		buildStatTree();

		if(	wouldLog(15	))	{
			log(15,	"SocketSend("+Integer.toHexString(this.hashCode())+")");
		}
		// A null array fails here on data.length, before the address is stored.
		this.setSendData(data);
		this.address = address;
	}	
//	---------------------------------------------------------------------------
	void buildStatTree(){
		ICounterNode root = getStatRoot();
		ICounterNode f = root.getFolder("Socket Counters");
		socketWriteAttempts = f.getCountCounter("Socket Write Attempts");
		socketWrites = f.getCountCounter("Socket Writes");
		socketConnectAttempts = f.getCountCounter("Socket Connect Attempts");
		socketConnects = f.getCountCounter("Socket Connects");
	}
	//-------------------------------------------------------------------
	public SocketSend(IContainer parent, String name,	String	id,	String data, InetSocketAddress	address)	{
		this(parent,	name,	id,Asciify.deAsciify(data),	address);
	}	

	//-------------------------------------------------------------------------	
	public void	execute()	{
		// Each getKernelChannel call rereads the shared holder; a missing holder or a closed
		// channel sends control to doConnect.
		if(	getKernelChannel() !=	null && getKernelChannel().isConnected())	{
			doWrite();
			// finish follows doWrite directly, whether the write succeeded or its exception was
			// logged.
			finish();
		}	else	{
			doConnect();
		}
	}

	//-----------------------------------------------------------------------------	
	private void doConnect()	{
		try	{
			open();
			socketConnectAttempts.increment();
			connect(address);
			setKernelChannel(getChannel());

			//NOT finished yet, wait for a connect to finish callback!!!!
		//finish() is called by handleConnect

		}	catch(Exception	e)	{
			if(	wouldLog( 49	)	){
				log( 49,	"SocketSend("+Integer.toHexString(this.hashCode())+").doConnect()"	,e);
			}							
			finish();
		}
	}

	//---------------------------------------------------------
	private void doWrite()	{
		if(	buffer	!=	null	)	{
			try	{
				if(	wouldLog(13	)){
					log(13,	"SocketSend("	+	Integer.toHexString(this.hashCode())+").doWrite() - sending bytes - "+SocketUtil.dumpBytes(buffer,0,buffer.limit()));
				}
				KLog.log( "SocketSend("	+	Integer.toHexString(this.hashCode())+").doWrite() - sending bytes - "+SocketUtil.dumpBytes(buffer,0,buffer.limit()));
				socketWriteAttempts.increment();
				// rewind puts the position back to 0 and keeps the limit, so 5 bytes of data are
				// sent in full on each execute even if an earlier write left the position at 5.
				buffer.rewind();
				write(buffer);
				// Reached only when write returns without throwing; on failure only the attempt
				// counter moves.
				socketWrites.increment();
			}	catch(Exception	e)	{
				if(	wouldLog( 49	))	{
					log( 49,	"SocketSend("	+	Integer.toHexString(this.hashCode())+").execute_write", e);
				}
			}
		}	else	{
			// This level 69 message is logged without a wouldLog check.
			log( 69, "SocketSend(" + Integer.toHexString(this.hashCode())+").doWrite() - no data available to send");
		}
	}
	
//	---------------------------------------------------------------------
	public void handleConnect(Throwable throwable)	{

		if(	wouldLog( 15	))	{
			log( 15,	"SocketSend("	+	Integer.toHexString(this.hashCode())+").handleConnect");
		}
		if(	throwable	!=	null	)	{
			if(	wouldLog( 49	))	{
				log( 49,	"SocketSend("	+	Integer.toHexString(this.hashCode())+").handleConnect", throwable);
			}
			finish();
			return;
		}
		// After a successful connect, the write and finish happen inside this callback, matching
		// the connected path of execute.
		socketConnects.increment();
				
		doWrite();
		finish();
	}

	//---------------------------------------------------------------------
	public long	handleRead(ByteBuffer	buffer,	long	bytesRead,	Throwable	throwable) {
		if(	wouldLog( 15)){
			log( 15,	"SocketSend("	+	Integer.toHexString(this.hashCode())+").handleRead");
		}
		// This action issues no read; handleRead only logs and returns 0.
		return	0;
	}

	//--------------------------------------------------------------------------
	public InetSocketAddress getAddress()	{
		return address;
	}
	//--------------------------------------------------------------------------
	public void setAddress(InetSocketAddress address)	{
		if(	wouldLog( 15	)){
			log( 15,	"SocketSend("+Integer.toHexString(this.hashCode())+").setAddress()");
		}
		this.address = address;
	}

	//-----------------------------------------------------------------------
	public byte[]	getSendData()	{
		// Returns the buffer's backing array itself, so writing into it changes the bytes sent
		// later.
		return buffer.array();
	}	

	//--------------------------------------------------------------------------
	public void setSendData(byte[] data) {
		if(	wouldLog( 15	)){
			log( 15,	"SocketSend("+Integer.toHexString(this.hashCode())+").setSendData()");
		}
		// The allocation is exact: for 3 bytes, put leaves position 3 and flip sets position 0 and
		// limit 3, the range that doWrite sends.
		buffer = ByteBuffer.allocate(data.length);
		buffer.clear();
		buffer.put(data);
		buffer.flip();
	}

	//---------------------------------------------------------------------
	protected void finalize() throws	Throwable {
		if(	wouldLog( 15	)){
			log( 15, "SocketSend("+Integer.toHexString(this.hashCode())+").finalize()");
		}
		address = null;	
		buffer =	null;
		super.finalize();
	}	

	//---------------------------------------------------------------------
	public	void setKernelChannel(IKernelChannel kchannel)	{
		setChannel(kchannel);	
		if(wouldLog( 15	)){
			log( 15, "SocketSend("+Integer.toHexString(this.hashCode())+").setChannel()");
		}
		//	set	the	connection
		IDataArea area = findDataArea("socket");	
		Object obj =	area.get(address);
		Channel	c	=	null;	
		// The first action on this address creates and stores the holder; later calls reuse it and
		// overwrite its channel.
		if(	obj	==	null)	{
			c =	new	Channel();
			area.put(address,	c);
		}	else	{
			c	= (Channel)obj;
		}	
		c.setChannel(kchannel);
	}	

	//-------------------------------------------------------------------------
	public IKernelChannel getKernelChannel() {
		if(	wouldLog( 15	)){
			log( 15, "SocketSend("+Integer.toHexString(this.hashCode())+").setChannel()");
		}
		//	are	we already connected?
		IDataArea area = findDataArea("socket");	
		Object obj =	area.get(address);
		if(	obj	==	null)	{
			return null;
		}

		Channel	c	=	(Channel)	obj;
		// Also copies the stored channel into this action, so the channel it holds follows the
		// shared one.
		setChannel(c.getChannel());	
		
		return c.getChannel();
	}

	//--------------------------------------------------------------------
	public void handleHandshakeComplete(Throwable throwable) {
	}

}
