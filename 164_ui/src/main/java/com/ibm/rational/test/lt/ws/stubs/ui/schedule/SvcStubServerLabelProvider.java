/*
 * Labels stub-server nodes with a fixed icon, an empty section description, and text that binds
 * the server's host name into a message template.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.schedule;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.schedule.RemoteHost;
import com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer;
import com.ibm.rational.test.lt.ws.stubs.ui.layout.STUBLAYOUTMSG;
import com.ibm.rational.test.lt.ws.stubs.ui.utils.StubsLabelProvider;

import org.eclipse.osgi.util.NLS;

public class SvcStubServerLabelProvider extends StubsLabelProvider
{
	public String getImageName(Object element) {
		return "server_obj.gif";
	}
	
	public String getSectionDescription(CBActionElement element) {
		return new String();
	}
	
	@Override
	public String getText(Object element) 
	{
		// The cast requires a stub server. A null location keeps localhost as the host; otherwise
		// a host named app01 would be bound into the template in its place.
		String hn = "localhost"; 
		RemoteHost remoteHost = ((SvcStubServer)element).getLocation();
		if(remoteHost != null)
			hn  = remoteHost.getHostName();
		
		return NLS.bind(STUBLAYOUTMSG.START_STUBS_SERVER_LBL,hn);
	}
}
