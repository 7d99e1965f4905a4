/*
 * Performs one read on the connection for an address, connecting first when no connected channel
 * is stored for it. The shared connection lives in a Channel holder under the address in the data
 * area named "socket", which getKernelChannel and setKernelChannel read and write. execute either
 * reads at once or calls doConnect, whose outcome arrives in handleConnect, which then issues the
 * read. handleRead records the counters, logs the received bytes and finishes, so each execute
 * ends after a single read or at the first failure.
 */
package com.ibm.rational.test.lt.sdksamples.protocol.socket.io;

import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.io.IKernelChannel;
import com.ibm.rational.test.lt.kernel.io.impl.KChannel;
import com.ibm.rational.test.lt.kernel.logging.impl.KLog;
import com.ibm.rational.test.lt.kernel.statistics.ICountCounter;
import com.ibm.rational.test.lt.kernel.statistics.ICounterNode;
import com.ibm.rational.test.lt.sdksamples.protocol.socket.util.SocketUtil;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

public class SocketRecv extends KChannel {

	/**
	 * Key for the shared holder in the "socket" data area; actions given equal addresses share one
	 * connection.
	 */
	private	InetSocketAddress address = null;
	private	long	timeout	=	0;

	ICountCounter	socketReadAttempts =	null;
	ICountCounter	socketReads	=	null;
	ICountCounter	socketConnectAttempts	=	null;
	ICountCounter	socketConnects	=	null;
	ICountCounter	socketBytesReceived	=	null;

//	-------------------------------------------------------------------------
	public SocketRecv(IContainer	parent,	String	name,	String	id,	long	timeout,	InetSocketAddress	address)	{
		super(parent,	name,id);
		// Counters are fetched first, because the success paths of execute and both handlers
		// increment them.
		buildStatTree();

		if(	wouldLog(15)){
			log(15,	"SocketRecv("+Integer.toHexString(this.hashCode())+")");
		}
		setTimeout(timeout);
		this.address = address;
	}

//	-----------------------------------------------------------------------	
	void	buildStatTree()	{
		ICounterNode	root	=	getStatRoot();
		ICounterNode	f	=	root.getFolder("Socket Counters");

		socketReadAttempts =	f.getCountCounter("Socket Read Attempts");
		socketReads = f.getCountCounter("Socket Reads");
		socketConnectAttempts	=	f.getCountCounter("Socket Connect Attempts");
		socketConnects = f.getCountCounter("Socket Connects");
		socketBytesReceived = f.getCountCounter("Socket Bytes Received");
	}

//--------------------------------------------------------------------
	public void handleConnect(Throwable throwable)	{
		if(	wouldLog(15	))	{
			log(15,	"SocketRecv("	+	Integer.toHexString(this.hashCode())+").handleConnect");
		}
		// Reached only after doConnect. A failed connect finishes here; otherwise the read is
		// issued here and finish() comes later from handleRead.
		if(	throwable	!=	null)	{
			log(49,	"SocketRecv("	+	Integer.toHexString(this.hashCode())+").handleConnect - exception recieved - "+throwable);
			finish();
			return;
		}
		// Both counters move before read(), so an attempt is counted even if the read then reports
		// an error through handleRead.
		socketConnects.increment();

		socketReadAttempts.increment();
		read();				
		
	}	

	//--------------------------------------------------------------------
	public long	handleRead(ByteBuffer	buffer,	long	bytesRead,	Throwable	throwable)	{

		if(	wouldLog(15)){
			log(15,	"SocketRecv("	+	Integer.toHexString(this.hashCode())+").handleRead");
		}

		if(	throwable	!=	null)	{
			log(49,	"SocketRecv("	+	Integer.toHexString(this.hashCode())+").handleRead - exception recieved - "+throwable);
			finish();					
			return	0;
		}

		socketReads.increment();
		// bytesRead is added as a count: a read of 120 bytes raises Socket Bytes Received by 120
		// while Socket Reads rises by 1.
		socketBytesReceived.increment(bytesRead);

		if(	wouldLog(13)	){
			// The dump spans the buffer from offset 0 up to its limit.
			log(13,	"SocketRecv("	+	Integer.toHexString(this.hashCode())+").handleRead - bytes recieved - "+SocketUtil.dumpBytes(buffer,0,buffer.limit()));
		}
		// This dump goes to KLog without a level check, so it is written even when level 13 is not
		// enabled.
		KLog.log("SocketRecv("	+	Integer.toHexString(this.hashCode())+").handleRead - bytes recieved - "+SocketUtil.dumpBytes(buffer,0,buffer.limit()));
		finish();

		return	0;
	}
	
	//--------------------------------------------------------------------	
	public void	execute()	{
		// do we already have a connection?
		if(getKernelChannel()	!= null && getKernelChannel().isConnected())	{
			socketReadAttempts.increment();
			read();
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
			// The new channel is stored in the shared holder straight after connect is called,
			// before handleConnect reports whether the connect worked.
			setKernelChannel(getChannel());

		}	catch(Exception	e)	{
			// A failed open or connect is logged here and the action finishes.
			if(	wouldLog(49	)	){
				log(49,	"SocketRecv("	+	Integer.toHexString(this.hashCode())+").execute_connect",	e);
			}
			finish();
		}
	}

	//-----------------------------------------------------------------------------		
	public InetSocketAddress getAddress()	{
		return address;
	}
	//---------------------------------------------------------------------
	public void setAddress(InetSocketAddress address)	{
		if(	wouldLog(15	)){
			log(15,	"SocketRecv("+Integer.toHexString(this.hashCode())+").setAddress()");
		}
		this.address = address;	
	}
	//---------------------------------------------------------------------
	public void setTimeout(long	time)	{
		if(	wouldLog(15	))	{
			log(15,	"SocketRecv("	+	Integer.toHexString(this.hashCode())+").setTimeout("+time	+")");
		}
		if(	this.timeout	==	0	)	{
			this.timeout = time;
		}
		this.timeout = time;
	}

	//---------------------------------------------------------------------
	//---------------------------------------------------------------------
	protected void finalize() throws	Throwable {
		if(	wouldLog(15	)){
			log(15, "SocketRecv("+Integer.toHexString(this.hashCode())+").finalize()");
		}
		address = null;	
		super.finalize();
	}	
	//---------------------------------------------------------------------
	public	void setKernelChannel(IKernelChannel kchannel)	{
		setChannel(kchannel);
	
		//	set	the	connection
		IDataArea area = findDataArea("socket");	
		Object obj =	area.get(address);	
		Channel	c	=	null;	
		// With no holder yet, one is created and stored under the address; a value of any other
		// type there would fail the cast below.
		if(	obj	==	null)	{
			c =	new	Channel();
			area.put(address,	c);
		}	else	{
			c	= (Channel)obj;
		}

		c.setChannel(kchannel);
	}	

	//-------------------------------------------------------------------------
	public IKernelChannel getKernelChannel()	{

		//	are	we already connected?
		IDataArea area = findDataArea("socket");	
		Object obj =	area.get(address);
		if(	obj	==	null)	{
			return null;
		}
		
		Channel	c	=	(Channel)	obj;	
		// Besides returning the stored channel, this makes the channel held by this action match
		// the shared one.
		setChannel(c.getChannel());
	
		return c.getChannel();
	}

	//---------------------------------------------------------------------
	public void handleHandshakeComplete(Throwable throwable) {
	}
}
