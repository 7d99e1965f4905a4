/*
 * Validates a TN3270 close action. hasErrors casts the element and runs checkConnectionOfClose.
 * That method applies the inherited connected-action checks first. Only if those pass does it flag
 * a connection that is closed more than once.
 */
package com.ibm.rational.test.lt.tn3270.ui.errorchecker;

import com.ibm.rational.common.test.editor.framework.MarkerUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckClose;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Close;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270LookupUtils;
import com.ibm.rational.test.lt.ui.socket.errorchecker.SckBaseErrorChecker;

import java.util.List;

import org.eclipse.core.resources.IMarker;

public class Tn3270CloseErrorChecker extends SckBaseErrorChecker
{
	@Override
	public boolean hasErrors(CBActionElement element)
	{
		Tn3270Close close = (Tn3270Close)element;
		
		return	checkConnectionOfClose(close,Messages.MODEL_OBJECT_CLOSE);
	}
	
	protected boolean checkConnectionOfClose(Tn3270Close close, String textID)
	{
		//super class performs the checks common to connected actions
		boolean hasErrors = checkConnectionOfConnectedAction(close, textID);
		
		if ( !hasErrors )
		{
			//check if connection is referenced several time by close
			SckConnect connection = close.getConnection();
			
			// Generic socket closes and TN3270 closes are looked up for the same connection, and
			// the thresholds differ. Any generic close counts as a duplicate, while one TN3270
			// close is allowed. Example: sizes 0 and 1 pass; 0 and 2, or 1 and 1, add an error
			// marker.
			List<SckClose> closes = ModelLookupUtils.getCloseForConnection(connection, true);
			List<Tn3270Close> tn3270closes = ModelTn3270LookupUtils.getCloseForConnection((Tn3270Connect)connection, true);
			
			if ( closes.size()>0 || tn3270closes.size()>1 )
			{
				IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), close, com.ibm.rational.test.lt.ui.socket.errorchecker.Messages.CONNECTION_SEVERAL_CLOSE_ERROR, IMarker.SEVERITY_ERROR);
				ModelStateManager.setError(close, getTestEditor(), marker);
				hasErrors = true;
			}
		}
		
		return hasErrors;
	}
}
