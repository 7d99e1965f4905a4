/*
 * Shows the details of a stub service: a link to its WSDL file, the service name and namespace
 * taken from its qualified name, and an editable description. doLayoutOrRefresh builds the widgets
 * only when do_layout is true, and on every call it refills the labels and link from the current
 * StubService. wsdlProxy holds the resolved WSDL so the link handler can open it later.
 * Description edits are written both to the service and to the test that LTestUtils.GetTest
 * returns for it.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.layout;

import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubService;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.util.StubUtils;
import com.ibm.rational.test.lt.models.behavior.webservices.util.LTestUtils;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.ResourceProxyResolverAccess;
import com.ibm.rational.test.lt.ui.ws.WSUIPlugin;
import com.ibm.rational.test.lt.ui.ws.layout.AbstractWSLayoutProvider;
import com.ibm.rational.test.lt.ui.ws.util.WSWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ustc.resources.resolver.IEclipseResourceResolver;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;

public class StubServiceLayout extends AbstractWSLayoutProvider
{
	private StubService current;
	private Label nameLabel;
	private Label namespaceLabel;
	private Link wsdlResourceName;
	private TextAttributeField description;
	protected ResourceProxy wsdlProxy;
	
	protected void doLayoutOrRefresh( Object obj, boolean do_layout )
	{
		// Unlike the response layout, the shown object is replaced on every call, with nothing
		// cached per object.
		current = (StubService) obj;
		Composite parent = getDetails();
		WSWidgetFactory factory = new WSWidgetFactory(getFactory());
		
		if (do_layout)
		{
			Composite attrs = factory.createComposite(parent, SWT.NONE);
			attrs.setLayout(new GridLayout(2, false));
			attrs.setLayoutData(newGridDataGFH());
			factory.createLabel(attrs,STUBLAYOUTMSG.SERVICE_WSDL, SWT.NONE);
			wsdlResourceName=factory.createLink(attrs, SWT.NONE);
			wsdlResourceName.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e) {
					try {
						// No resolved WSDL means the link does nothing. A failure to open the
						// editor is shown to the user.
						if (wsdlProxy==null) return;
						// The proxy is resolved to a workspace file through the Eclipse resource
						// resolver and opened in the active page with its default editor.
						IEclipseResourceResolver iEclipseResourceResolver=(IEclipseResourceResolver)ResourceProxyResolverAccess.getResourceResolver();
						IFile file=(IFile)iEclipseResourceResolver.getResource(wsdlProxy);
						IWorkbenchPage page = WSUIPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage();
						IDE.openEditor(page, file);
					} catch (PartInitException e1) {
						ErrorDialog.openError(wsdlResourceName.getShell(), null, null, e1.getStatus());
			        }
				}
			});
			wsdlResourceName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			// Two empty labels fill one row of the two-column grid as vertical spacing below the
			// link.
			factory.createLabel(attrs, SWT.NONE);
			factory.createLabel(attrs, SWT.NONE);
			factory.createLabel(attrs, STUBLAYOUTMSG.SERVICE_NAME, SWT.NONE);
			nameLabel = factory.createLabel(attrs, SWT.NONE);
			factory.createLabel(attrs, STUBLAYOUTMSG.SERVICE_NAMESPACE, SWT.NONE);
			namespaceLabel = factory.createLabel(attrs, SWT.NONE);
			// Writes go to both the service and its test, so the two descriptions stay the same;
			// reads come from the service only.
			description = new TextAttributeField(this)
			{
				public String getFieldName()
				{
					return "description";
				}
				public void setTextValue( String value )
				{
					current.setDescription(value);
					LTestUtils.GetTest(current).setDescription(value);
				}
				public String getTextValue()
				{
					return current.getDescription();
				}
			};
			Label lbl = factory.createLabel(attrs, STUBLAYOUTMSG.SERVICE_DESC, SWT.NONE);
			GridData gdLbl = new GridData();
			// The label is top-aligned because the description field beside it spans several
			// lines.
			gdLbl.verticalAlignment = GridData.BEGINNING;
			lbl.setLayoutData(gdLbl);
			description.createControl(attrs, SWT.WRAP|SWT.MULTI, 1);
			int height = description.getStyledText().getLineHeight();
			GridData gd = new GridData(GridData.FILL_BOTH);
			// The field is sized to four lines of its own text height.
			gd.heightHint = height*4;
			description.getControl().setLayoutData(gd);
			paintBordersFor(attrs);
		}
		try{
			// QName.valueOf parses the "{namespace}local" form: "{urn:a}Svc" gives local part
			// "Svc" and namespace "urn:a", while a name without braces gives an empty namespace.
			QName qn=QName.valueOf(current.getName());
			if (qn!=null) {
				String text=qn.getLocalPart()==null?new String():qn.getLocalPart();
				nameLabel.setText(text);
				text=qn.getNamespaceURI()==null?new String():qn.getNamespaceURI();
				namespaceLabel.setText(text);
			}
			wsdlProxy=StubUtils.getStubWSDL(current);
			// The link shows the WSDL's portable path, or empty text when no WSDL or path is
			// found.
			if(wsdlProxy!=null && wsdlProxy.getPortablePath()!=null)
				wsdlResourceName.setText(WF.CreateLink(wsdlProxy.getPortablePath(), "DUMMY"));
			else
				wsdlResourceName.setText(WF.CreateLink("", "DUMMY"));
		}
		catch(Exception e ){
			// If parsing or the WSDL lookup throws, the link is emptied and the proxy cleared so
			// clicking does nothing; the name labels keep whatever they held before.
			wsdlResourceName.setText(WF.CreateLink("", "DUMMY"));
			wsdlProxy=null;
		}
	}

	public CBActionElement getWSHostElement()
	{
		return current;
	}

}
