/*
 * Menu action that brings the calls of a web service up to the service's current version. The
 * constructor finds the WebService model for a WSDL port through the core singleton. It then
 * enables the action only when some call's version differs from the service version. run() walks
 * the same call list, updates each mismatched call through the service implementation, and
 * refreshes the main block.
 */
package com.ibm.rational.ttt.ustc.ui.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.model.WebService;
import com.ibm.rational.ttt.ustc.core.model.impl.WebServiceImpl;
import com.ibm.rational.ttt.ustc.ui.main.MainBlock;
import com.ibm.rational.ttt.ustc.ui.nav.NAVMSG;

import java.util.Iterator;

import org.eclipse.jface.action.Action;

/*
 * Forces a version update of each call whose stored version does not match
 * the version of the web service of the associated port.
 */
public class UpdateWebServiceAction
	extends Action
{
	protected final WebService webService;
	protected final MainBlock mainBlock;

	public UpdateWebServiceAction(WsdlPort port, MainBlock block)
	{
		super( NAVMSG.TEB_UPDATE_TRANSPORT );

		this.webService = UstcCore
			.getInstance().getUstcModel().getWebService( port );
		this.mainBlock = block;

		// Enablement is decided once, at construction, from the versions as they are now; run()
		// does not recompute it.
		this.setEnabled( this.updateNeeded() );
	}

	private boolean updateNeeded()
	{
		long v = this.webService.getVersion();

		for(Iterator<?> i = this.webService.getCalls().iterator();i.hasNext();)
		{
			Call call = (Call) i.next();

			// Returns on the first mismatch; an empty call list falls through to false, leaving
			// the action disabled.
			if(call.getVersion() != v)
				return true;
		}

		return false;
	}

	@Override
	public void run()
	{
		long v = this.webService.getVersion();

		for(Iterator<?> i = this.webService.getCalls().iterator();i.hasNext();)
		{
			Call call = (Call) i.next();

			if(call.getVersion() != v)
				((WebServiceImpl) this.webService).updateCall( call );
		}

		// Refresh once, after all updates, so the view shows the new call versions.
		this.mainBlock.refresh();
	}
}
