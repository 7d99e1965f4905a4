/*
 * Embeds a stub operation editor in the details pane for the selected stub operation. A layout
 * call builds the glue object and the editor once. Later refresh calls only point the glue at the
 * new operation. Both paths give a call-less operation a default request before handing it to the
 * editor, and model changes the glue reports become objectChanged calls.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.layout;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.EnvelopeCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.ui.ws.layout.AbstractWSLayoutProvider;
import com.ibm.rational.test.lt.ui.ws.testeditor.RPTGlue;
import com.ibm.rational.test.lt.ui.ws.util.WSWidgetFactory;
import com.ibm.rational.test.lt.ws.stubs.ui.editor.StubOperationEditor;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class StubOperationLayout extends AbstractWSLayoutProvider {
	private StubOperation current;
	private StubOperationEditor editor_;
	private RPTGlue rpt_glue_;
	@Override
	protected void doLayoutOrRefresh(Object obj, boolean do_layout) {
		current = (StubOperation)obj;
		Composite parent = getDetails();
		LoadTestWidgetFactory factory = this.getFactory();
				
		if (do_layout)
		{
			Composite attrs = factory.createComposite(parent);		
			attrs.setLayout(new GridLayout());
			attrs.setLayoutData(newGridDataGFB());	
			paintBordersFor(attrs);
						
			// The glue's model-change callback is sent to objectChanged with a null context, so
			// edits made in the embedded editor reach this provider.
			rpt_glue_ = new RPTGlue(RPTGlue.Kind.TEST_SUITE_EDITOR,current,this){

				@Override
				public void fireModelChanged(Object model) {		
					objectChanged(null);					
				}			
				
			};
			
			// The root block links this provider and the glue to the editor, and this provider
			// also serves as the editor's web-service configuration source.
			RootEditorBlock root = new RootEditorBlock(this, rpt_glue_);
			editor_ = new StubOperationEditor(root);
			WSWidgetFactory factory2 = new WSWidgetFactory(factory);	
			editor_.setWSConfigurationProvider(this);
			editor_.createControl(attrs, factory2);
			editor_.getControl().setLayoutData(newGridDataGFB());
			
		}
		else rpt_glue_.setWSHostElement(current);
		

		// Give an operation without a call a default request with an empty envelope
		if (current.getCall() ==null) {
			// The envelope is put into the request's XML content before the request is attached.
			// This step relies on createMessageCall returning a request that already has XML
			// content.
			Request req = DataModelCreationUtil.createMessageCall(null, null);	
			XmlElement e = EnvelopeCreationUtil.createDefaultEmptyEnveloppe(false);
			XmlContent content = MessageUtil.getXmlContentIfExist(req);	
			content.setXmlElement(e);				
			
			current.setCall(req);
					
		}
		// The input is set last so the editor always receives an operation that has a call.
		editor_.setInput(current);	   
	}

	@Override
	public CBActionElement getWSHostElement() {
		return current;
	}	
	
	/**
	 * Forces the build path, so a layout call creates a fresh glue and editor and always reports
	 * success.
	 */
	@Override
	public boolean layoutControls(CBActionElement cbe) {
		doLayoutOrRefresh(cbe,true);
		return true;
	}	
	
	/**
	 * Takes the refresh path, which reuses the existing glue and editor, so it requires an earlier
	 * layoutControls call.
	 */
	@Override
	public boolean refreshControls(CBActionElement cbe) {
		doLayoutOrRefresh(cbe,false);
		return true;
	}
	
}
