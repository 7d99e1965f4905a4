package com.ibm.rational.ttt.common.ui.editors.wsecurity;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.ResourceProxyResolverAccess;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.SoapMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WSSEMSG;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ustc.resources.resolver.IEclipseResourceResolver;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens the security editor ({@link WSSecurityEditor}) on a WSDL: the one set, else the one whose
 * port a request's SOAP transformation names.
 */
public class OpenWsdlSecurityEditorAction extends Action {

	private Wsdl wsdl;

	/** @param shell unused: the editor opens in the active workbench page */
	public OpenWsdlSecurityEditorAction(Shell shell) {
		setImageDescriptor(CIMG.GetImageDescriptor(POOL.OBJ16, "security_obj.gif")); //$NON-NLS-1$
		setText(WSSEMSG.WSSE_EDITOR_TITLE);
		setToolTipText(WSSEMSG.WSSE_EDITOR_TITLE);
		setEnabled(false);
	}

	public void setWsdl(Wsdl a_wsdl) {
		wsdl = a_wsdl;
		setEnabled(wsdl != null);
	}

	/** Takes the WSDL of the port that the request's SOAP transformation names, if any. */
	public void setRequest(Request request) {
		Wsdl a_wsdl = null;
		if (request != null && request.getMessageTransformation() instanceof SoapMessageTransformation) {
			String portId = ((SoapMessageTransformation) request.getMessageTransformation()).getWsdlPortId();
			WsdlPort port = portId == null ? null : WSDLInformationContainerManager.getInstance().getWsdlStore().getWsdlPortById(portId);
			if (port != null)
				a_wsdl = port.getWsdlOperation().getWsdlBinding().getWsdl();
		}
		setWsdl(a_wsdl);
	}

	@Override
	public void run() {
		if (wsdl == null)
			return;
		IEclipseResourceResolver resolver = (IEclipseResourceResolver) ResourceProxyResolverAccess.getResourceResolver();
		WSSecurityEditor.OpenEditor((IFile) resolver.getResource(wsdl.getResourceProxy()));
	}
}
