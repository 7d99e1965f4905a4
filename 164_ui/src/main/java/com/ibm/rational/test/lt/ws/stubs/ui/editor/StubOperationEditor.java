/*
 * Builds and refreshes the editing panel for one stub operation. createControl lays out a filling
 * composite and places a StubXMLEditor in its lower part. setInput stores the operation and pushes
 * the XML content of its call into that editor. createControl must run before setInput, because
 * the refresh uses the XML editor that createControl creates.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.editor;

import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.ui.ws.testeditor.AbstractWSEditor;
import com.ibm.rational.ttt.common.ui.blocks.msg.XMLBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * this class defines an editor for stub operations
 */
public class StubOperationEditor extends AbstractWSEditor {

    /**
     * Root composite returned by createControl and getControl; null until createControl runs.
     */
    private Composite base;
    private StubXMLEditor xml_content_editor;
    /**
     * Operation being shown; set only by setInput and read by updateControl.
     */
    private StubOperation current;

    public StubOperationEditor(AbstractWSEditor parent_editor) {
      super(parent_editor);
    }

    
    /**
	 * Main method which create the component
	 */
    public Control createControl(Composite parent, IWidgetFactory factory, final Object... args) {
        base = factory.createComposite(parent, SWT.NONE);
        
        GridData gdata = new GridData(GridData.FILL_BOTH);
  	   // Keeps the panel at least 600 pixels tall inside the grid cell it fills in both
  	   // directions.
  	   gdata.minimumHeight = 600;
        base.setLayoutData(gdata);

        GridLayout gl = new GridLayout();
        gl.marginWidth = 2;
        gl.marginHeight = 2;
        base.setLayout(gl);

        createUpperPart(base, factory);
        createLowerPart(base, factory);

        return base;
    }

    /** pour mise a jour avec un nouveau contenu */
    public void updateControl() {
        // retrieve the current xml content to display in the bottom box
        XmlContent content = MessageUtil.getXmlContentIfExist(current.getCall());
        // The call is handed over together with its content, so the XML editor receives both the
        // message content and the call it came from.
        xml_content_editor.setInput(content, current.getCall());
    }

    /**
	 * Create upper part of the screen (currently empty)
	 */
    private void createUpperPart(Composite base, IWidgetFactory factory) {

    }

    private void createLowerPart(Composite base, IWidgetFactory factory) {
        RPTWebServiceConfiguration cfg = getRPTWebServiceConfiguration();
        // E_STUB_OPERATION selects the tab set for the XML block, and this editor is passed as the
        // parent block.
        xml_content_editor = new StubXMLEditor(XMLBlock.E_STUB_OPERATION, getRPT(), cfg, this);
        xml_content_editor.createControl(base, factory);
        
    }

    public Control getControl() {
        return base;
    }

    public void setInput(StubOperation operation) {
        current = operation;
        this.updateControl();
    }
}
