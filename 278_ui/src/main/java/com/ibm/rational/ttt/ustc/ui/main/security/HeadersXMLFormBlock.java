/*
 * Edits the XML header content of a security algorithm in an XML form, keeping one content manager
 * and one undo context per XmlContent. Switching back to a content seen before reuses its manager
 * and undo history. Each manager's message ties the content to a WSDL operation, which it takes
 * from the port being configured when the WSDL store has it, and otherwise from a placeholder
 * operation bound to a copy of the configured WSDL. That operation supplies the schemas catalog.
 * Text edits in either form provider are reported to this block as model changes.
 */
package com.ibm.rational.ttt.ustc.ui.main.security;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.util.WsdlCreationUtil;
import com.ibm.rational.ttt.common.core.xmledit.ISchemasCatalog;
import com.ibm.rational.ttt.common.core.xmledit.IWsdlMessage;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableCatalog;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.XMLFormBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.bindings.XmlBindingFormContentProvider;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.xml.XmlFormContentProvider;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortConfigurationBlock;
import com.ibm.rational.ttt.common.ustc.core.xsdcatalog.WsdlSchemasCatalog;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;
import com.ibm.rational.ttt.ustc.core.xmledit.UstcXmlMessage;
import com.ibm.rational.ttt.ustc.ui.main.UXMLContentManager;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.UndoContext;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Shell;

/**
 * Specialization of XMLFormBlock
 */
public class HeadersXMLFormBlock extends XMLFormBlock
{
	/**
	 * The manager and undo context of the current input; setInput swaps both, and the
	 * content-provider factories read them through the getters.
	 */
	private XmlContentManager							manager;

	private IUndoContext								undoContext;

	/**
	 * Caches a manager and undo context per content; nothing in this class removes entries, so
	 * each distinct content set as input stays cached.
	 */
	private Map<XmlContent, ContentContext>				contexts	= new HashMap<XmlContent, ContentContext>();

	private static class ContentContext
	{
		public ContentContext(XmlContentManager manager, IUndoContext undoContext)
		{
			super();
			this.manager = manager;
			this.undoContext = undoContext;
		}

		public XmlContentManager	manager;

		public IUndoContext			undoContext;
	}



	private Wsdl getWsdl()
	{
		// The grandparent block is required to be the port configuration block; the cast fails
		// otherwise.
		WSSESecurityPortConfigurationBlock pcblock = (WSSESecurityPortConfigurationBlock) this.getParentEditorBlock().getParentEditorBlock();
		Wsdl original = pcblock.getWsdl();
		try
		{
			// Returns a deep EMF copy of the configured WSDL. Any failure is logged and null is
			// returned, which leaves the placeholder binding without a WSDL.
			EcoreUtil.Copier copier = new EcoreUtil.Copier();
			return (Wsdl) copier.copy(original);
		}
		catch (Exception e)
		{
			LoggingUtil.INSTANCE.error(getClass(), e);
		}
		return null;
	}



	protected WsdlOperation createFakeOpeartion()
	{
		// Builds an operation named "fooOperation" with a binding named "fooBinding" on the WSDL
		// copy, and freshly created input and output information.
		WsdlOperation operation = WsdlCreationUtil.createWsdlOperation("fooOperation");

		WsdlBinding binding = WsdlFactory.eINSTANCE.createWsdlBinding();
		binding.setName("fooBinding");
		binding.setWsdl(getWsdl());
		operation.setWsdlBinding(binding);

		operation.setIn(WsdlCreationUtil.createOperationInformation());
		operation.setOut(WsdlCreationUtil.createOperationInformation());

		return operation;
	}

	private class HeadersWsdlMessage extends UstcXmlMessage implements IWsdlMessage
	{
		private WsdlOperation	op;

		private ISchemasCatalog	catalog;



		public HeadersWsdlMessage(XmlContent xmlContainer)
		{
			super(xmlContainer);
			// A placeholder is built at once, so op is never null even when the port lookup fails.
			op = createFakeOpeartion();
		}



		public WsdlOperation getOperation()
		{
			// Looks up the configured port on each call. When the port and its operation both
			// exist, the operation replaces op for later calls; otherwise the previous value,
			// placeholder or real, is returned.
			WSDLStore store = WSDLInformationContainerManager.getInstance().getWsdlStore();
			final String wsdlPortId = ((WSSESecurityPortConfigurationBlock) getParentEditorBlock().getParentEditorBlock()).getWsdlPortId();
			final WsdlPort port = store.getWsdlPortById(wsdlPortId);
			if (port != null)
			{
				WsdlOperation operation = port.getWsdlOperation();
				if (operation != null)
				{
					op = operation;
				}
			}
			return op;
		}



		/** The headers are those of the call that the port configuration secures. */
		public boolean isReturn()
		{
			return false;
		}



		public ISchemasCatalog getSchemasCatalog()
		{
			// Built lazily from whatever op holds on the first call and cached. A later switch of
			// op by getOperation does not rebuild it.
			if (catalog == null)
			{
				catalog = new WsdlSchemasCatalog(op);
			}
			return catalog;
		}

	}



	public HeadersXMLFormBlock(IEditorBlock parent)
	{
		super(parent);
	}



	protected String getHelpContextId()
	{
		return "com.ibm.rational.ttt.common.ui.gccp0290"; //$NON-NLS-1$
	}



	public XmlContentManager getXmlContentManager()
	{
		return this.manager;
	}



	public IUndoContext getUndoContext()
	{
		return undoContext;
	}



	@Override
	public void setInput(final XmlContent xc, Object savedState)
	{
		if (manager != null)
		{
			// Detaches the previous manager so it stops notifying this block once another content
			// is shown.
			manager.setListener(null);
		}

		ContentContext context = contexts.get(xc);
		if (context == null)
		{
			undoContext = new UndoContext()
			{
				// Matching only itself keeps each content's undo history apart from every other
				// context.
				public boolean matches(IUndoContext context)
				{
					if (context == this)
					{
						return true;
					}
					return false;
				}
			};

			manager = new UXMLContentManager(xc, undoContext)
			{
				private HeadersWsdlMessage	message;



				@Override
				public IXmlMessage getXmlMessage()
				{
					// One message per manager, created on first request.
					if (message == null)
					{
						message = new HeadersWsdlMessage(xc);
					}
					return message;
				}



				@Override
				public IAction getEditCatalogAction(IXmlInsertableCatalog catalog, Shell shell)
				{
					return getEditXmlCatalogAction(catalog, shell);
				}
			};

			contexts.put(xc, new ContentContext(manager, undoContext));
		}
		else
		{
			undoContext = context.undoContext;
			manager = context.manager;
		}

		// Set on every call, reused managers included, before the listener is attached.
		manager.getOptions().setOption("xsd.mode", 2); //$NON-NLS-1$
		manager.setListener(this);
		// The superclass runs after manager and undoContext hold the new input's pair, so anything
		// it reads through getXmlContentManager or getUndoContext sees that pair.
		super.setInput(xc, savedState);
	}



	protected XmlBindingFormContentProvider createBindingFormContentProvider()
	{
		return new XmlBindingFormContentProvider(getXmlContentManager(), getUndoContext())
		{
			// Any text change is reported as a model change of the whole block, passing null as
			// the changed part.
			public void textChanged(String newText)
			{
				HeadersXMLFormBlock.this.fireModelChanged(null);
			}
		};
	}



	protected XmlFormContentProvider createFreeFormContentProvider()
	{
		return new XmlFormContentProvider(getXmlContentManager(), getUndoContext())
		{
			public void textChanged(String newText)
			{
				HeadersXMLFormBlock.this.fireModelChanged(null);
			}
		};
	}
}
