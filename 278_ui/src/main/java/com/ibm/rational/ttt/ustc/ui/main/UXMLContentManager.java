/*
 * Manages XML content against the workspace model store held by UstcCore. The constructor attaches
 * an EMF adapter to that store and dispose detaches it, so dispose must be called or the store
 * keeps a reference to this manager. When the store's schemas-store feature is SET, the adapter
 * calls catalogChanged. Messages are obtained through UstcXmlMessageFactory. An Edit action
 * opening the schema catalog preference page is offered only for the store's own catalog, or when
 * no catalog is given and the message is not a WSDL message.
 */
package com.ibm.rational.ttt.ustc.ui.main;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;
import com.ibm.rational.ttt.common.core.xmledit.ISchemasCatalog;
import com.ibm.rational.ttt.common.core.xmledit.IWsdlMessage;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableCatalog;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableGroup;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.XTMSG;
import com.ibm.rational.ttt.common.ustc.core.xsdcatalog.SchemasCatalog;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.UstcModelPackage;
import com.ibm.rational.ttt.ustc.core.xmledit.UstcXmlMessageFactory;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class UXMLContentManager extends XmlContentManager {

	/**
	 * Kept as one instance per manager so the exact adapter added in installListener is the one
	 * removed in uninstallListener.
	 */
	private StoreAdapter storeAdapter = new StoreAdapter();

	public UXMLContentManager(XmlContent content, IUndoContext undoContext) {
		super(content, undoContext);
		installListener();
	}
	
	@Override
	public void dispose() {
		uninstallListener();
		super.dispose();
	}

	private void installListener() {
		UstcCore.getInstance().getUstcModel().getStore().eAdapters().add(storeAdapter);
	}
	
	private void uninstallListener() {
		UstcCore.getInstance().getUstcModel().getStore().eAdapters().remove(storeAdapter);
	}
	
	@Override
	public IXmlMessage getXmlMessage() {
		return UstcXmlMessageFactory.getMessage(content);
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager#getEditXmlCatalogAction(com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableCatalog, org.eclipse.swt.widgets.Shell)
	 */
	@Override
	public IAction getEditXmlCatalogAction(IXmlInsertableCatalog catalog, Shell shell) {
		// With a null catalog the action is allowed only if the message is not an IWsdlMessage.
		// Otherwise it is allowed only if the catalog wraps the very XSDCatalog object held by the
		// store, compared with ==, so an equal but distinct catalog does not qualify. A null or
		// non-SchemasCatalog result from getCatalog fails instanceof and yields no action.
		boolean ok = false;
		if(catalog==null){
			ok = !(getXmlMessage() instanceof IWsdlMessage); // check clientstore <> wsdl 
		}else{
			ISchemasCatalog schemasCatalog = catalog.getCatalog();
			if (schemasCatalog instanceof SchemasCatalog) {
			    XSDCatalog xsdCatalog = ((SchemasCatalog) schemasCatalog).getXSDCatalog();
			    if(xsdCatalog == UstcCore.getInstance().getUstcModel().getStore().getSchemasStore()){ // check clientstore
			    	ok = true;
			    }
			}
		}
		if(ok){
			return new EditCatalogAction(shell);
		}else{
			// Null means no edit action is offered, so callers must handle a null result.
			return null;	
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager#getGroupActions(com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableGroup, org.eclipse.swt.widgets.Shell)
	 */
	@Override
	public IAction[] getGroupActions(IXmlInsertableGroup group, Shell shell) {
		// Only catalog groups get actions. The result is a one-element array or null, never an
		// empty array.
		if(group instanceof IXmlInsertableCatalog){
			IAction action = getEditCatalogAction((IXmlInsertableCatalog) group, shell);
			if(action!=null){
				return new IAction[] { action };
			}
		}
		return null;
	}
		
	/**
	 * Menu action labelled with XTMSG.TREE_ITEM_ACTIONS_EDIT. It opens the preference dialog on
	 * the shell given at construction, with the same page id passed as the only page to display.
	 */
	class EditCatalogAction extends Action{
		
		private Shell shell;

		public EditCatalogAction(Shell shell) {
			super(XTMSG.TREE_ITEM_ACTIONS_EDIT);
			this.shell = shell;
		}
		
		@Override
		public void run() {
			// Open preference page that manages XSD catalog
			Dialog dialog = PreferencesUtil.createPreferenceDialogOn(shell,
					"com.ibm.rational.ttt.ustc.ui.prefs.SchemaCatalogPrefs",
					new String[] { "com.ibm.rational.ttt.ustc.ui.prefs.SchemaCatalogPrefs" }, null);
			
			dialog.open();
		}
	}

	/**
	 * Only a SET of the schemas-store feature triggers catalogChanged. Notifications for other
	 * features, and other event types on that feature, are passed to the superclass and otherwise
	 * ignored.
	 */
	private class StoreAdapter extends AdapterImpl {
		@Override
		public void notifyChanged(Notification msg) {
			super.notifyChanged(msg);
			if (msg.getFeature() == UstcModelPackage.eINSTANCE.getUstcStore_SchemasStore()) {
				if (msg.getEventType() == Notification.SET)
					catalogChanged();
			}
		}
		
	}
}
