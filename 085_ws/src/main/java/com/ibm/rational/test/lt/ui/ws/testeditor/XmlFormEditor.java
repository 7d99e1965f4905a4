package com.ibm.rational.test.lt.ui.ws.testeditor;

import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.XMLFormBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.XMLFormContainerBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.bindings.XmlBindingFormContentProvider;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.xml.XmlFormContentProvider;

import org.eclipse.core.commands.operations.IUndoContext;

/**
 * The form of an XML content in the test editor: the schema's form (bindings) or the free form,
 * through the test editor's content providers, with the glue to the editor's host.
 */
public class XmlFormEditor extends XMLFormBlock {

	/** The glue to the editor's host. */
	protected final RPTGlue rpt;

	public XmlFormEditor(XMLFormContainerBlock parent, RPTGlue rpt) {
		super(parent);
		this.rpt = rpt;
	}

	@Override
	protected XmlBindingFormContentProvider createBindingFormContentProvider() {
		return new SimpleBindingFormContentProvider(getXmlContentManager(), getUndoContext());
	}

	@Override
	protected XmlFormContentProvider createFreeFormContentProvider() {
		return new SimpleXmlFormContentProvider(getXmlContentManager(), getUndoContext());
	}

	/** The test editor's form of a content with a schema. */
	protected class SimpleBindingFormContentProvider extends XmlBindingFormContentProvider {

		public SimpleBindingFormContentProvider(XmlContentManager xmlContentManager, IUndoContext undoContext) {
			super(xmlContentManager, undoContext);
		}
	}

	/** The test editor's free form of a content. */
	protected class SimpleXmlFormContentProvider extends XmlFormContentProvider {

		public SimpleXmlFormContentProvider(XmlContentManager xmlContentManager, IUndoContext undoContext) {
			super(xmlContentManager, undoContext);
		}
	}
}
