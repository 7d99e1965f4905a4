/*
 * Specializes the schema catalog dialog for a WSDL: it makes the window resizable, enables help
 * and gives its own title and help context id. setWsdl builds a WsdlCatalogLoader over the WSDL's
 * information container, hands it to the base dialog and sets the WSDL description.
 */
package com.ibm.rational.ttt.common.ui.dialogs;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.ttt.common.ustc.core.xsdcatalog.IXSDCatalogLoader;
import com.ibm.rational.ttt.common.ustc.core.xsdcatalog.WsdlCatalogLoader;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

public class WsdlSchemaCatalogDialog extends SchemaCatalogDialog {

	public WsdlSchemaCatalogDialog(Shell parentShell) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		setHelpAvailable(true);
	}

	public void setWsdl(Wsdl wsdl) {
		IXSDCatalogLoader loader = new WsdlCatalogLoader(wsdl.getWsdlInformationContainer()); 		setCatalogLoader(loader);
		setDescription(DLGMSG.WSCD_DESCRIPTION);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(DLGMSG.WSCD_TITLE);
	}

	@Override
	protected String getHelpContextId() {
		return "com.ibm.rational.ttt.common.ui.gxsc0020"; //$NON-NLS-1$
	}
}
