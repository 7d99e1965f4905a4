/*
 * Edits an MQ protocol in an SWT form that scrolls, holding an alias selector, a SOAP action field
 * and an override checkbox that guards two sub-editors: one for the message descriptor and one for
 * customized message headers. setInput binds the protocol and hands the alias's message descriptor
 * to both sub-editors. updateControl then copies model values into the widgets with the updating
 * flag raised, so the listeners do not write those values back. Ticking override creates a
 * descriptor on the alias, and unticking it after confirmation removes it; both fire a model
 * change. createControl must run first, because setInput, setReadOnly, updateControl and
 * initialize all use the widgets it builds.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.mq;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.mq.impl.MQUtil;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.AbstractEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.ProtocolAliasBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The MQ Protocol Block shall be used to configure and create an MQ Protocol.
 */
public class MqProtocolBlock extends AbstractEditorBlock implements SelectionListener, ModifyListener {
	private Composite composite;
	private MqMessageDescriptorBlock message_editor;
	private MqCustomizedMessageHeaderBlock customize_msg_header_editor;

	/**
	 * Null until setInput or initialize supplies a protocol; most methods dereference it without a
	 * check.
	 */
	private MQProtocol current_protocol;
	private ProtocolAliasBlock aliasEditor;
	private Button chk_override_configuration;
	private Text txt_soap_action;
	/**
	 * True while updateControl sets widget values, so widgetSelected and modifyText return early
	 * instead of treating those programmatic changes as user edits.
	 */
	private boolean updating;
	/**
	 * Kept so that later enablement refreshes in protocolAliasChanged and updateControl leave the
	 * override checkbox disabled in read-only mode.
	 */
	private boolean read_only;
	private RPTWebServiceConfiguration cfg;

	/**
	 * Alias selector that recomputes which MQ editors are enabled whenever the chosen alias
	 * changes.
	 */
	private class MQProtocolAliasBlock extends ProtocolAliasBlock {
		public MQProtocolAliasBlock(IEditorBlock parent_editor, ProtocolConfigurationStoreManager store) {
			super(parent_editor, store, MQProtocolConfiguration.class);
		}

		@Override
		public void protocolAliasChanged(String new_alias_name) {
			MQProtocolConfigurationAlias mq_proto_alias = (MQProtocolConfigurationAlias) current_protocol.getProtocolConfigurationAlias();

			if (mq_proto_alias != null) {

				final MQMessageDescriptor descr = mq_proto_alias.getMQMessageDescriptor();

				try {
					// The configuration is looked up by alias name. If none matches, pcfg is null
					// and the dereference below throws, and the empty catch skips the two editor
					// enable calls, while the checkbox enable on the next line has already run.
					MQProtocolConfiguration pcfg = (MQProtocolConfiguration) cfg.getProtocolConfigurations().getConfiguration(mq_proto_alias.getName());
					chk_override_configuration.setEnabled(!read_only);
					// The message editor is active only when the configuration does not use
					// temporary objects and a descriptor exists; the checkbox state is passed as a
					// second flag.
					message_editor.setEnabled(!pcfg.isUseTemporaryObjects() && descr != null, chk_override_configuration.getSelection());
					customize_msg_header_editor.setEnabled(pcfg.isUseSOAPoverMQ() && chk_override_configuration.getSelection());
				} catch (NullPointerException ex) {
				}
			}
		}

	}

	public MqProtocolBlock(IEditorBlock parent_editor, RPTWebServiceConfiguration cfg) {
		super(parent_editor);
		this.cfg = cfg;
	}

	@Override
	public Control createControl(Composite protoTab, IWidgetFactory factory, Object... args) {
		// Content wider or taller than the tab gets scrollbars; the minimum size set at the end
		// decides when they appear.
		ScrolledComposite scrolled = new ScrolledComposite(protoTab, SWT.V_SCROLL | SWT.H_SCROLL);
		scrolled.setLayoutData(new GridData(GridData.FILL_BOTH));
		scrolled.setExpandHorizontal(true);
		scrolled.setExpandVertical(true);
		scrolled.setLayout(new FillLayout());

		composite = factory.createComposite(scrolled, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		composite.setLayout(gl);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		scrolled.setContent(composite);

		Label lbl = factory.createLabel(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
		lbl.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// The alias block picks from the MQ protocol configurations of the shared store, so cfg
		// must be set before this runs.
		aliasEditor = new MQProtocolAliasBlock(this, cfg.getProtocolConfigurations());
		aliasEditor.createControl(composite, factory);

		// Two-column row: the label in the first column and the SOAP action text filling the
		// second.
		Composite csa = factory.createComposite(composite, SWT.NONE);
		gl = new GridLayout(2, false);
		gl.marginWidth = 2;
		gl.marginHeight = 2;
		csa.setLayout(gl);
		csa.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		factory.createLabel(csa, SWT.NONE).setText(MQMSG.MPC_SOAP_ACTION_LABEL);

		txt_soap_action = factory.createText(csa, SWT.BORDER | SWT.SINGLE);
		txt_soap_action.addModifyListener(this);
		txt_soap_action.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Group grp = factory.createGroup(composite, SWT.NONE);
		grp.setLayout(new GridLayout(1, false));
		grp.setLayoutData(new GridData(GridData.FILL_BOTH));

		chk_override_configuration = factory.createButton(grp, SWT.CHECK);
		chk_override_configuration.setText(MQMSG.MQE_OVERRIDE_CONFIGURATION_VALUES_LABEL);
		chk_override_configuration.addSelectionListener(this);

		factory.createLabel(grp, SWT.NONE);// empty spacer row
		// Three columns: the message descriptor editor, a vertical separator and the customized
		// header editor.
		Composite cols = factory.createComposite(grp, SWT.NONE);
		gl = new GridLayout(3, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		cols.setLayout(gl);
		cols.setLayoutData(new GridData(GridData.FILL_BOTH));

		message_editor = new MqMessageDescriptorBlock(this);
		Control c = message_editor.createControl(cols, factory);
		c.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		lbl = factory.createLabel(cols, SWT.SEPARATOR);
		lbl.setLayoutData(new GridData(GridData.FILL_VERTICAL));

		// Header editor whose default folder value comes from MQUtil, combining the alias's
		// configuration, its descriptor and the alias itself.
		customize_msg_header_editor = new MqCustomizedMessageHeaderBlock(this) {

			@Override
			protected String getDefaultValue(boolean for_mcd_folder) {
				// Any exception, such as no protocol bound yet or no configuration for the alias
				// name, yields null as the default.
				try {
					MQProtocolConfigurationAlias mq_proto_alias = (MQProtocolConfigurationAlias) current_protocol.getProtocolConfigurationAlias();

					MQMessageDescriptor descr = mq_proto_alias.getMQMessageDescriptor();

					MQProtocolConfiguration pcfg = (MQProtocolConfiguration) cfg.getProtocolConfigurations().getConfiguration(mq_proto_alias.getName());

					if (for_mcd_folder) {
						return MQUtil.getMCDFolder(pcfg, descr, mq_proto_alias);
					} else {
						return MQUtil.getUSRFolder(pcfg, descr, mq_proto_alias);
					}
				} catch (Exception ex) {
					return null;
				}
			}

		};

		customize_msg_header_editor.createControl(cols, factory);

		/* minimum size below which scrollbars appear */
		scrolled.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		return scrolled;
	}

	/**
	 * The alias block gets the protocol first; the descriptor may be null, which gives the
	 * sub-editors no override values. The alias itself is assumed to be non-null here.
	 */
	public void setInput(MQProtocol protocol) {
		current_protocol = protocol;
		aliasEditor.setInput(protocol);

		MQProtocolConfigurationAlias mq_proto_alias = (MQProtocolConfigurationAlias) current_protocol.getProtocolConfigurationAlias();
		MQMessageDescriptor descr = mq_proto_alias.getMQMessageDescriptor();
		message_editor.setInput(descr);
		customize_msg_header_editor.setInput(descr);
	}

	/**
	 * Needs the widgets from createControl; only the text is made non-editable, while the checkbox
	 * is disabled.
	 */
	@Override
	public void setReadOnly(boolean read_only) {
		this.read_only = read_only;
		aliasEditor.setReadOnly(read_only);
		chk_override_configuration.setEnabled(!read_only);
		customize_msg_header_editor.setReadOnly(read_only);
		message_editor.setReadOnly(read_only);
		txt_soap_action.setEditable(!read_only);
	}

	/**
	 * Does nothing when the protocol has no alias. The checkbox is ticked exactly when a
	 * descriptor exists.
	 */
	public void updateControl() {
		MQProtocolConfigurationAlias mq_proto_alias = (MQProtocolConfigurationAlias) current_protocol.getProtocolConfigurationAlias();
		if (mq_proto_alias != null) {
			updating = true;
			MQMessageDescriptor descr = mq_proto_alias.getMQMessageDescriptor();
			txt_soap_action.setText(WF.NotNull(mq_proto_alias.getSoapAction()));
			chk_override_configuration.setSelection(descr != null);
			message_editor.updateControl();
			customize_msg_header_editor.updateControl();

			try {
				MQProtocolConfiguration pcfg = (MQProtocolConfiguration) cfg.getProtocolConfigurations().getConfiguration(mq_proto_alias.getName());
				chk_override_configuration.setEnabled(!read_only);
				// The empty catch below handles a missing configuration in the same way as
				// protocolAliasChanged.
				message_editor.setEnabled(!pcfg.isUseTemporaryObjects() && descr != null, chk_override_configuration.getSelection());
				customize_msg_header_editor.setEnabled(pcfg.isUseSOAPoverMQ() && chk_override_configuration.getSelection());
			} catch (java.lang.NullPointerException ex) {
			}

			// The flag is cleared before the alias block refreshes, so its refresh is not
			// suppressed by this block's guard.
			updating = false;
			aliasEditor.updateControl();
		}
	}

	public void initialize() {
		if (current_protocol == null)
			createCurrentProtocol();
	}

	/**
	 * Only the alias block receives the new protocol; the sub-editors keep their current input.
	 */
	private void createCurrentProtocol() {
		current_protocol = (MQProtocol) ProtocolCreationUtil.createMQProtocol();
		aliasEditor.setInput(current_protocol);
	}

	/**
	 * Creates a default protocol on first access, so callers never receive null.
	 */
	public MQProtocol getCurrentProtocol() {
		if (current_protocol == null)
			initialize();
		return current_protocol;
	}

	@Override
	public boolean gotoLink(IWSLinkDescriptor desc) {
		// A null href becomes an empty string, which matches none of the cases and falls through
		// to false.
		final String href = WF.NotNull(desc.getHRef());
		if (href.equals(MQFields.CONFIGURATION_ALIAS_NAME.getHRef())) {
			// Keeps the text after the first '@', so "x@y" forwards "y". Without an '@', indexOf
			// gives -1 and the whole href is kept. The new descriptor carries over the original
			// data.
			String nhref = href.substring(href.indexOf('@') + 1);
			WSLinkDescriptor d = new WSLinkDescriptor(nhref, desc);
			d.setDatas(desc.getDatas());
			return aliasEditor.gotoLink(d);
		}

		if (MQFields.SOAP_ACTION.getHRef().equals(href)) {
			txt_soap_action.forceFocus();
			// A negative offset means no selection is requested. Otherwise offset 3 with length 4
			// selects characters 3 to 7.
			int start = WSLinkDescriptor.GetTextSelectionOffset(desc);
			if (start >= 0) {
				int end = start + WSLinkDescriptor.GetTextSelectionLength(desc);
				txt_soap_action.setSelection(start, end);
			}
			return true;
		}

		// Descriptor and header fields are delegated to the sub-editor that owns them; any other
		// href returns false.
		if (MQFields.IsProtocolMQMessageDescriptorField(href)) {
			return message_editor.gotoLink(desc);
		}
		if (MQFields.IsProtocolMQCustomizeMessageHeaderField(href)) {
			return customize_msg_header_editor.gotoLink(desc);
		}

		return false;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		// not used
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Ignores checkbox changes made by updateControl.
		if (updating)
			return;

		Object source = e.getSource();
		if (source == chk_override_configuration) {
			MQProtocolConfigurationAlias mq_proto_alias = (MQProtocolConfigurationAlias) current_protocol.getProtocolConfigurationAlias();
			MQMessageDescriptor descr = mq_proto_alias.getMQMessageDescriptor();
			if (chk_override_configuration.getSelection()) {
				// A descriptor is created only when none exists, so an existing one keeps its
				// values.
				if (descr == null) {
					descr = MqFactory.eINSTANCE.createMQMessageDescriptor();
					mq_proto_alias.setMQMessageDescriptor(descr);
					message_editor.setInput(descr);
					customize_msg_header_editor.setInput(descr);

					MQProtocolConfiguration pcfg = (MQProtocolConfiguration) cfg.getProtocolConfigurations().getConfiguration(mq_proto_alias.getName());

					// The checkbox is known to be ticked here, so the second flag is true.
					message_editor.setEnabled(!pcfg.isUseTemporaryObjects(), chk_override_configuration.getSelection());
					message_editor.updateControl();

					customize_msg_header_editor.updateControl();
					customize_msg_header_editor.setEnabled(pcfg.isUseSOAPoverMQ());

					fireModelChanged(mq_proto_alias);
				}
			} else if (descr != null) {
				// Removing the override discards the descriptor's values, so the user must confirm
				// first.
				if (MessageDialog.openQuestion(chk_override_configuration.getShell(), MQMSG.MQE_UNCHECK_OVERRIDE_DIALOG_TITLE,
						MQMSG.MQE_UNCHECK_OVERRIDE_DIALOG_MESSAGE)) {
					mq_proto_alias.setMQMessageDescriptor(null);
					message_editor.setInput(null);
					message_editor.updateControl();
					message_editor.setEnabled(false, false);

					customize_msg_header_editor.setInput(null);
					customize_msg_header_editor.updateControl();
					customize_msg_header_editor.setEnabled(false);

					fireModelChanged(mq_proto_alias);
				} else {
					// SWT has already unticked the box, so declining restores the tick to match
					// the descriptor that is kept.
					chk_override_configuration.setSelection(true);
				}
			}

			return;
		}

		// Only the override checkbox is registered with this listener, so any other source is
		// unexpected.
		throw new Error("Unhandled source=" + source);
	}

	@Override
	public void modifyText(ModifyEvent e) {
		if (updating)
			return;

		Object source = e.getSource();
		if (source == txt_soap_action) {

			MQProtocolConfigurationAlias mq_proto_alias = (MQProtocolConfigurationAlias) current_protocol.getProtocolConfigurationAlias();

			if (mq_proto_alias != null) {
				// Runs on every keystroke, writing the full text to the alias and firing a change
				// each time.
				mq_proto_alias.setSoapAction(txt_soap_action.getText());
				fireModelChanged(mq_proto_alias);
			}
			return;
		}

		throw new Error("Unhandled source=" + source);
	}
}
