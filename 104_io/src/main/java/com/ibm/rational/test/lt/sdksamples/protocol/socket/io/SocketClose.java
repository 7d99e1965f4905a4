/*
 * Closes the connection that socket actions stored for one address, if that connection is still
 * open. The connection is kept in a Channel holder placed under the address in the data area named
 * "socket", so setKernelChannel and getKernelChannel both go through that area. execute looks the
 * holder up, closes a connected channel, logs an IOException from close at level 49 and then
 * finishes; the connect and read callbacks only log.
 */
package com.ibm.rational.test.lt.sdksamples.protocol.socket.io;

import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.io.IKernelChannel;
import com.ibm.rational.test.lt.kernel.io.impl.KChannel;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

public class SocketClose extends KChannel {

	InetSocketAddress address	= null;

	//-------------------------------------------------------------------
	public SocketClose(IContainer parent, String name,	String	id,	InetSocketAddress	address) {
		super(parent,	name,	id);
		if(	wouldLog(15	))	{
			log(15,	"SocketClose("+Integer.toHexString(this.getClass().hashCode())+")");
		}
		this.address = address;
	}	
	//-------------------------------------------------------------------------	
	public void	execute()	{
		if(	wouldLog(15	)){
			log(15,	"SocketClose("+Integer.toHexString(this.getClass().hashCode())+").execute");
		}

		try	{
			// Each getKernelChannel call rereads the data area and copies the stored channel into
			// this action; with no holder for the address it yields null and nothing is closed.
			if(getKernelChannel() != null && getKernelChannel().isConnected()) {
				getKernelChannel().close();
			}

		}	catch	(IOException	e)	{
			if(	wouldLog(49	)	)	{
				log(49,	"SocketClose("+Integer.toHexString(this.getClass().hashCode())+").execute",	e);
			}
		}
		// finish is reached whether close succeeded, threw an IOException or was skipped, so this
		// action does not wait for a callback.
		finish();
	}
	
	//--------------------------------------------------------------------
	public void handleConnect(Throwable throwable) {
			if(	wouldLog(15	))	{
				log(15,	"SocketClose("+Integer.toHexString(this.getClass().hashCode())+").handleConnect");
			}
	}

	//--------------------------------------------------------------------
	public void handleHandshakeComplete(Throwable throwable) {			
	}

	//---------------------------------------------------------------------
	public long	handleRead(ByteBuffer	buffer,	long	bytesRead,	Throwable	throwable)	{

		if(	wouldLog(11	))
			{
			log(11,	"SocketClose("+Integer.toHexString(this.getClass().hashCode())+").handleRead");
			}

		return 0;
	}	

	//---------------------------------------------------------------------
	protected void finalize() throws	Throwable {
		if(	wouldLog(15	)){
			log(15, "SocketRecv("+Integer.toHexString(this.hashCode())+").finalize()");
		}
		// Only this action's own reference is cleared; the shared holder for this address is left
		// as is, so later actions still see its channel.
		setChannel(null);
		address = null;	
		super.finalize();
	}	

	//---------------------------------------------------------------------
	public	void setKernelChannel(IKernelChannel	kchannel)	{
		setChannel(kchannel);

		// set the connection
		IDataArea area = findDataArea("socket");	
		Object obj =	area.get(address);	
		Channel c =	null;	
		// The first action to register this address creates and stores the holder; later ones
		// reuse it and overwrite its channel, so all actions on the address share the latest one.
		if(	obj	==	null)	{
			c = new	Channel();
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
		setChannel(c.getChannel());
	
		return c.getChannel();
	}
}
