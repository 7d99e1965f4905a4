/*
 * Swaps the editor shown beside the transport navigator to match the current selection.
 * createControl records the parent SashForm and widget factory, then shows the protocols welcome
 * page. setInput(Object) disposes the current content and builds either a group welcome page for a
 * String group name or a configuration editor for a ProtocolConfigurationAliasStore. It then
 * restores the sash weights and lays out the parent.
 */
package com.ibm.rational.ttt.ustc.ui.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.dotnet.DotNetProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolConfiguration;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.AbstractEditorBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.ustc.ui.util.IMG;

import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TransporEditorDispatcherBlock extends AbstractEditorBlock {

	/**
	 * The block currently displayed. It is replaced on every selection change, so setReadOnly
	 * affects only the active editor.
	 */
	private AbstractTransportEditorBlock editor;
	/**
	 * Saved by createControl. setInput(Object) casts it to SashForm, so the parent given to
	 * createControl must be one.
	 */
	private Composite parentComposite;
	private IWidgetFactory widgetFactory;
	/**
	 * Root control of the active editor; it is disposed before its replacement is built.
	 */
	private Control currentEditorContent;
	
	/**
	 * Constructor
	 * @param parent 
	 */
	public TransporEditorDispatcherBlock(IEditorBlock parent) {
		super(parent);
	}
	
	/**
	 * Must run before setInput(Object) or setReadOnly, since both use fields set here.
	 */
	public Control createControl(Composite parent, IWidgetFactory wf, Object... args) {
		this.parentComposite = parent;
		this.widgetFactory = wf;
		
		// Default welcome screen
		setInput(ITransportConstants.PROTOCOLS);
		return currentEditorContent;
	}
	
	/**
	 * Delegates to the active editor, so it needs createControl to have set one.
	 */
	public void setReadOnly(final boolean read_only){
		editor.setReadOnly(read_only);
	}
	
	/**
	 * @param selection current navigator selection 
	 */
	public void setInput(Object selection) {
		// A null selection leaves the current page untouched.
		if (selection != null) {

			SashForm sf = (SashForm) parentComposite;
			// The weights are read before the old child is disposed and reapplied after the new
			// one is created, so the split between navigator and editor keeps its proportions.
			int[] weights = sf.getWeights();

			// The old page is disposed first, so the sash holds only one editor page at a time.
			currentEditorContent.dispose();
			if (selection instanceof String) {
				setInput((String) selection);
			} else if (selection instanceof ProtocolConfigurationAliasStore) {
				setInput((ProtocolConfigurationAliasStore) selection);
			}
		    
		    sf.setWeights(weights);
		    // layout(true) recomputes the sizes so the newly created content is positioned and
		    // shown.
		    parentComposite.layout(true);
		}
	}

	/**
	 * Picks the editor block by the configuration's runtime type. In each branch the control is
	 * created before setInput, so the editor has widgets to fill. The JMS, MQ, MQN and DOTNET
	 * branches first check their Configurer flag, while HTTP has no check.
	 */
	private void setInput(ProtocolConfigurationAliasStore store) {
		ProtocolConfiguration conf = store.getConfiguration();
		if (conf instanceof HttpCallConfiguration) {
			editor = new HTTPEditorBlock(getParentEditorBlock());
			currentEditorContent = editor.createControl(parentComposite, widgetFactory, (Object[])null);
			((HTTPEditorBlock)editor).setInput(store);
		} else if (conf instanceof JMSProtocolConfiguration) {
			// An Error rather than an exception is thrown, so ordinary catch (Exception) blocks in
			// callers do not swallow a selection for a disabled protocol.
			if (!Configurer.hasJMS) throw new Error("GSC has no JMS support, cannot display JMSProtocolConfiguration");
			
			editor = new JMSEditorBlock(getParentEditorBlock());
			currentEditorContent = editor.createControl(parentComposite, widgetFactory, (Object[])null);
			((JMSEditorBlock)editor).setInput(store);
		} else if (conf instanceof MQProtocolConfiguration) {
			if (!Configurer.hasMQ) throw new Error("GSC has no MQ support, cannot display MQProtocolConfiguration");
			
			editor = new MQEditorBlock(getParentEditorBlock());
			currentEditorContent = editor.createControl(parentComposite, widgetFactory, (Object[])null);
			((MQEditorBlock)editor).setInput(store);
		} else if (conf instanceof MQNProtocolConfiguration) {
			if (!Configurer.hasMQN) throw new Error("GSC has no MQ Native support, cannot display MQNProtocolConfiguration");
			
			editor = new MQNEditorBlock(getParentEditorBlock());
			// Called without extra arguments, so createControl receives an empty varargs array
			// here rather than null.
			currentEditorContent = editor.createControl(parentComposite, widgetFactory);
			((MQNEditorBlock)editor).setInput(store);
		} else if (conf instanceof DotNetProtocolConfiguration) {
			if (!Configurer.hasDOTNET) throw new Error("GSC has no MQ support, cannot display MQProtocolConfiguration");
			
			editor = new DotNetEditorBlock(getParentEditorBlock());
			currentEditorContent = editor.createControl(parentComposite, widgetFactory, (Object[])null);
			((DotNetEditorBlock)editor).setInput(store);
		}
	}
	
	/**
	 * Maps a navigator group name to its welcome page. Each branch passes createControl a title, a
	 * banner image and a description, in that order.
	 */
	private void setInput(String groupName) {
		if (ITransportConstants.PROTOCOLS.equals(groupName)) {
			editor = new ProtocolGroupEditorBlock(getParentEditorBlock());
			
			 Image image = IMG.Get(POOL.WIZBAN, "configuration_wiz.png"); //$NON-NLS-1$
			 Object[] args = new Object[] { UstcMessages.DISPATCHERBLOCK_PROTOCOLS, image, UstcMessages.DISPATCHERBLOCK_PROTOCOLS_DESCR};
			 currentEditorContent = editor.createControl(parentComposite, widgetFactory, args);

		} else if ("HTTP".equals(groupName)) {
			editor = new HTTPGroupEditorBlock(getParentEditorBlock());
			
			 Image image = CIMG.Get(POOL.WIZBAN, "confighttp_wiz.gif"); //$NON-NLS-1$
			 Object[] args = new Object[] { UstcMessages.DISPATCHERBLOCK_HTTP, image, UstcMessages.DISPATCHERBLOCK_HTTP_DESCR};
			 currentEditorContent = editor.createControl(parentComposite, widgetFactory, args);
			 
		} else if ("DOTNET".equals(groupName)) {
			editor = new DotNetGroupEditorBlock(getParentEditorBlock());
			
			Image image = IMG.Get(POOL.WIZBAN, "configdotnet_wiz.png"); //$NON-NLS-1$
			Object[] args = new Object[] { UstcMessages.DISPATCHERBLOCK_DOTNET, image, UstcMessages.DISPATCHERBLOCK_DOTNET_DESCR};
			currentEditorContent = editor.createControl(parentComposite, widgetFactory, args);
		
		} else if ("JMS".equals(groupName) ){
			editor = new JMSGroupEditorBlock(getParentEditorBlock());
			
			 Image image = CIMG.Get(POOL.WIZBAN, "configjmsdefault_wiz.gif"); //$NON-NLS-1$
			 Object[] args = new Object[] { UstcMessages.DISPATCHERBLOCK_JMS, image, UstcMessages.DISPATCHERBLOCK_JMS_DESCR};
			 currentEditorContent = editor.createControl(parentComposite, widgetFactory, args);
			 
		} else if ("MQ".equals(groupName) ){
			editor = new MQGroupEditorBlock(getParentEditorBlock());
			
			 Image image = CIMG.Get(POOL.WIZBAN, "configmq_wiz.gif"); //$NON-NLS-1$
			 Object[] args = new Object[] { UstcMessages.DISPATCHERBLOCK_MQ, image, UstcMessages.DISPATCHERBLOCK_MQ_DESCR};
			 currentEditorContent = editor.createControl(parentComposite, widgetFactory, args);
			 
		} else if ("Java MQ".equals(groupName) ){
			editor = new MQNGroupEditorBlock(getParentEditorBlock());
			
			 Image image = CIMG.Get(POOL.WIZBAN, "configmqn_wiz.gif"); //$NON-NLS-1$
			 Object[] args = new Object[] { UstcMessages.DISPATCHERBLOCK_MQN, image, UstcMessages.DISPATCHERBLOCK_MQN_DESCR};
			 currentEditorContent = editor.createControl(parentComposite, widgetFactory, args);
			 
		} else if ("DOTNET".equals(groupName) ){
			editor = new DotNetGroupEditorBlock(getParentEditorBlock());
			
			Image image = CIMG.Get(POOL.WIZBAN, "configdotnet_wiz.png"); //$NON-NLS-1$
			Object[] args = new Object[] { UstcMessages.DISPATCHERBLOCK_DOTNET, image, UstcMessages.DISPATCHERBLOCK_DOTNET_DESCR};
			currentEditorContent = editor.createControl(parentComposite, widgetFactory, args);
			
		}
	}
	
}
