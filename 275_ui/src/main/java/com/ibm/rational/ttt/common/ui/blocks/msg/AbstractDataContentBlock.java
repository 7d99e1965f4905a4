/*
 * Builds a message editing area from up to three sub-editors: attachments, protocol and return
 * properties, chosen by the tab ids passed to the constructor. createControl must run before the
 * other calls. It creates each sub-block and, when more than one id is given, wraps them in tab
 * items of a folder. It stores those items in tabs, parallel to editor_tabs. After setMessage,
 * updateControl pushes the message into each present sub-block, and the attachment view depends on
 * the protocol the protocol editor currently holds. setReadOnly and gotoLink forward to whichever
 * sub-blocks were created, and gotoLink also reveals the matching tab.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Message;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.AttachmentContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.ttt.common.ui.blocks.AbstractSimplePropertyTableBlock;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.attachment.AttachmentFields;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public abstract class AbstractDataContentBlock extends AbstractEditorBlock {
	
	/**
	 * Attachment
	 */
	protected static final int TAB_ATTACHMENT = 1;
	
	/**
	 * Protocol 
	 */
	protected static final int TAB_PROTOCOL = 2;
	
	/**
	 * Response properties.
	 */
	protected static final int TAB_RETURN_PROPERTIES = 3;

	/**
	 * Tab ids in display order; index i here matches index i in tabs, and with duplicate ids
	 * lookups only ever reach the first.
	 */
	protected int[] editor_tabs;
		
	private RPTWebServiceConfiguration cfg;

	private Message msg;
	
	private Composite base;
	
	private Composite folder;
	
	private AttachmentsBlock attview;
	
	private AbstractSimplePropertyTableBlock retProp;
	
	private ProtocolsBlock protocolEditor;
	
	/**
	 * Remembered so updateControlAttachments can restore the attachment view after it forced it
	 * read-only for a non-HTTP protocol.
	 */
	private boolean blockReadOnly;
	
	/**
	 * Filled by createControl with the same length as editor_tabs; an entry is null when there is
	 * no folder (a single id) or the id is not recognized.
	 */
	private Item[] tabs;
		
	public AbstractDataContentBlock(
		IEditorBlock parent_editor,
		RPTWebServiceConfiguration cfg, 
		int[] editor_tabs)
	{
		super(parent_editor);
		
		this.editor_tabs = editor_tabs;		
		this.cfg = cfg;
	}
	
	/**
	 * Linear search returning the item at the first matching index, or null; for example
	 * editor_tabs {2,1} and tab_id 1 gives tabs[1]. Needs createControl first, since tabs is unset
	 * before it.
	 */
	protected Item getTabItem(int tab_id) {
		for(int i = 0; i < editor_tabs.length; i++) {
			if (editor_tabs[i] == tab_id) {
				return tabs[i];
			}
		}
		return null;
	}
	
	public boolean hasEditorTab(int tab_id) {
		for(int i = 0; i < editor_tabs.length; i++) {
			if (editor_tabs[i] == tab_id) {
				return true;
			}
		}
		return false;
	}
	
	public Message getMessage() {
		return this.msg;
	}
	
	public void setMessage(Message message) {
		this.msg = message;
	}
		
	public RPTWebServiceConfiguration getRPTWebServiceConfiguration() {
		return cfg;
	}
	
	/**
	 * Sub-blocks not yet created are skipped; the flag is still recorded and is later reapplied to
	 * the attachment view by updateControlAttachments.
	 */
	@Override
	public void setReadOnly(boolean read_only)
	{	
		blockReadOnly = read_only;
		if (hasEditorTab(TAB_ATTACHMENT) && attview != null) {
			attview.setReadOnly(read_only);
		}
		if (hasEditorTab(TAB_PROTOCOL) && protocolEditor != null) {
			protocolEditor.setReadOnly(read_only);
		}
		if (hasEditorTab(TAB_RETURN_PROPERTIES) && retProp != null) {
			retProp.setReadOnly(read_only);
		}
	}
	
	protected void updateControl(Object ... args)
	{
		// Protocol goes before attachments because updateControlAttachments reads the protocol
		// editor's current protocol to decide whether attachments are allowed.
		if (hasEditorTab(TAB_PROTOCOL)) {
			updateControlProtocol();
		}
		
		if (hasEditorTab(TAB_ATTACHMENT)) {
			updateControlAttachments();
		}
		
		if (hasEditorTab(TAB_RETURN_PROPERTIES) && retProp != null) {
			retProp.setViewerInput(msg);
		}
	}
	
	/**
	 * The editor is first given the block's own read-only state again, because an earlier non-HTTP
	 * protocol may have left it read-only. Without a protocol editor, attachments are assumed supported.
	 */
	protected AttachmentsBlock updateControlAttachments() {
		if (attview != null) {
			attview.setReadOnly(blockReadOnly);
			if(msg != null) {

				// Check whether the protocol support attachments
				boolean hasSupportedProtocol = true;

				if (protocolEditor != null) {
					Protocol proto = protocolEditor.getProtocol();
					if (!(proto instanceof HttpProtocol)) {
						hasSupportedProtocol = false;
					}
				}

				if (hasSupportedProtocol) {
					AttachmentContent atc = 
						MessageUtil.getAttachmentContentIfExist(msg);
					attview.setInput(atc, 
							MessageUtil.getXmlContentIfExist(msg));
				} else {
					attview.setInput(null, null);
					attview.setReadOnly(true);
				}
			}
			else {
				attview.setInput(null, null);
			}
		}
		return attview;
	}
	
	private void updateControlProtocol() {
		if (protocolEditor != null) {
			// The message is cast to Request, so when a protocol tab exists the message must be a
			// Request or null.
			protocolEditor.setInput((Request)msg);
			protocolEditor.updateControl();
		}
	}
	
	/**
	 * Handles both folder kinds the widget factory may return: a TabFolder takes an array
	 * selection, a CTabFolder a single item.
	 */
	protected void revealTabItem(Item tab) {
		if (folder instanceof TabFolder) {
			((TabFolder)folder).setSelection(new TabItem[] {
					(TabItem)tab
			});
		}
		else {
			((CTabFolder)folder).setSelection((CTabItem)tab);
		}
	}
	
	/**
	 * Does nothing when the id is not in editor_tabs or its entry in tabs is null.
	 */
	protected void revealTabItem(int tab_id) {
		Item item = getTabItem(tab_id);
		if (item != null) {
			revealTabItem(item);
		}
	}
	
	/**
	 * The item's concrete type decides the cast; ids without an item are ignored.
	 */
	protected void setTabItemImage(int tab_id, Image image) {
		Item tab_item = getTabItem(tab_id);
		if (tab_item != null) {
			if (tab_item instanceof TabItem) {
				TabItem item = (TabItem)tab_item;
				item.setImage(image);
			}
			else {
				CTabItem item = (CTabItem)tab_item;
				item.setImage(image);
			}
		}
	}
	
	public Composite getFolder()
	{
		return folder;
	}
	
	public Control getControl()
	{
		return base;
	}
	
	@Override
	public Control createControl(Composite parent,IWidgetFactory factory,Object... args)
	{
		base = factory.createComposite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(1, true);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		base.setLayout(gl);
		base.setBackground(parent.getBackground());
		base.setForeground(parent.getForeground());
		base.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// With a single id the sub-block is placed directly in base, folder stays null and no tab
		// items are made.
		boolean use_folder = editor_tabs.length > 1;
		Composite cparent = base;
		if (use_folder) {
			folder = factory.createTabFolder(base, SWT.TOP);
			folder.setLayoutData(new GridData(GridData.FILL_BOTH));
			cparent = folder;
		}
		
		tabs = new Item[editor_tabs.length];
		for(int i = 0; i < editor_tabs.length; i++) {
			tabs[i] = 
				createTabItemAndControl(
						editor_tabs[i], cparent, folder, factory);
		}
		
		// Reveal the first tab item.
		if (editor_tabs.length > 1) {
			revealTabItem(editor_tabs[0]);
		}
		
		return base;
	}
	
	/**
	 * Uses the folder field rather than a caller's folder, so it only works after createControl
	 * has created the folder.
	 */
	protected Item createTabItem(
		IWidgetFactory factory, 
		Control content, 
		String text) {
		Item item = factory.createTabItem(folder, SWT.NONE, content);
		item.setText(text);
		return item;
	}
	
	/**
	 * Creates the sub-block for the id and stores it in its field. It returns a tab item only when
	 * a folder is given. An unrecognized id creates nothing and returns null.
	 */
	protected Item createTabItemAndControl(
		int tab_id, 
		Composite parent,
		Composite a_folder,
		IWidgetFactory factory)
	{
		if (tab_id == TAB_ATTACHMENT) {
			attview = createAttach(parent, factory);
			Control att = attview.createControl(parent,factory);
			if (a_folder != null) {
				return createTabItem(
						factory, 
						att, 
						MSGMSG.XMB_TAB_ATTACHMENT);
			}
		}
		else if (tab_id == TAB_PROTOCOL) {
			protocolEditor = createProtocolsBlock(cfg);
			Control ptl = protocolEditor.createControl(parent,factory);
			if (a_folder != null) {
				return createTabItem(
						factory, 
						ptl, 
						MSGMSG.XMB_TAB_PROTOCOL);
			}
		}
		else if (tab_id == TAB_RETURN_PROPERTIES) {
			Control rtp = createReturnProperties(parent, factory);
			if (a_folder != null) {
				return createTabItem(
						factory, 
						rtp, 
						MSGMSG.XMB_TAB_RETURN_PROPERTIES);
			}
		}
		
		return null;
	}
	
	/**
	 * Overridable hook so subclasses can supply their own attachment block; parent and factory are
	 * unused here.
	 */
	protected AttachmentsBlock createAttach(Composite parent, IWidgetFactory factory) {
		return new AttachmentsBlock(this);
	}
	
	protected AbstractSimplePropertyTableBlock createMsgReturnPropertiesTableBlock() {
		return new MsgReturnPropertiesTableBlock(this);
	}
	
	/**
	 * Wraps the table in a zero-margin composite, and that composite, not the table, becomes the
	 * tab content.
	 */
	private Control createReturnProperties(Composite parent, IWidgetFactory factory) {
		Composite c = factory.createComposite(parent, SWT.NONE);		
		GridLayout gl = new GridLayout(1, false);
		gl.horizontalSpacing = 0;
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		c.setLayout(gl);
		
		retProp = createMsgReturnPropertiesTableBlock();
		retProp.createControl(c,factory);
		
		return c;
	}

	/**
	 * Overridable hook; the configuration passed here is the one given to the constructor.
	 */
	protected ProtocolsBlock createProtocolsBlock(RPTWebServiceConfiguration cfg) {
		return new ProtocolsBlock(this, cfg);
	}
	

	/**
	 * Categories are tested in order: return property, attachment, then protocol, and the first
	 * match wins. It returns false when the href matches none of them or when the matching
	 * sub-block was never created.
	 */
	@Override
	public boolean gotoLink(IWSLinkDescriptor desc) {
		final String href = WF.NotNull(desc.getHRef());
		if(MSGFields.IsReturnPropertyField(href)){
			if(retProp==null){
				return false;
			}
			revealTabItem(TAB_RETURN_PROPERTIES);
			return retProp.gotoLink(desc);
		} else if(AttachmentFields.IsAttachmentField(href)){
			if(attview==null){
				return false;
			}

			revealTabItem(TAB_ATTACHMENT);
			return attview.gotoLink(desc);
		} else if(MSGFields.IsProtocolField(href)){
			if(protocolEditor==null){
				return false;
			}
			revealTabItem(TAB_PROTOCOL);
			return protocolEditor.gotoLink(desc);
		}
		return false;
	}
}
