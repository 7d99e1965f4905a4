/*
 * Shows which protocol configuration alias a Protocol uses and lets the user switch it to another
 * alias from a popup menu. createControl builds a three-column row holding a label, a Change
 * button and a bold text field. setInput stores the protocol, and updateControl writes that
 * protocol's display name into the field. Pressing the button rebuilds a menu from the store
 * manager's aliases and ends it with an entry that opens the alias editor. Choosing an alias
 * renames the protocol's alias, calls protocolAliasChanged and fires a model change, so setInput
 * must come before any button press.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.dotnet.DotNetProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.dotnet.DotNetProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolConfiguration;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;

/**
 * ProtocolAlias control block
 * 
 */
public class ProtocolAliasBlock extends AbstractEditorBlock 
	implements SelectionListener 
{
	
	private Link ccOpenAliasEditor;
	private Text ccAliasName;
	private Button ccChangeAliasBtn;
	private Menu aliasMenu;
	private Label protoAliasLabel;
	private Protocol currentProtocol;
	/**
	 * When non-null, only aliases whose configuration class is assignable to this type are offered
	 * in the change menu; null offers every alias that has a configuration.
	 */
	private Class<? extends Object> filter;
	/**
	 * Source of the alias list read each time the change menu is built.
	 */
	private ProtocolConfigurationStoreManager store_manager;

	public ProtocolAliasBlock(IEditorBlock parent_editor,
			ProtocolConfigurationStoreManager store,
			Class<? extends Object> filter)
	{
		super(parent_editor);
		
		this.filter = filter;
		this.store_manager = store;
	}
	
	public void setReadOnly(boolean read_only)
	{
		// Only the Change button is disabled; the name field keeps its state. createControl must
		// run first, because it creates the button.
		ccChangeAliasBtn.setEnabled(! read_only);
	}
	
	public ProtocolConfigurationStoreManager getStore()
	{
		return store_manager;
	}

    public Control createControl(Composite parent, IWidgetFactory factory, Object...args)
    {
    
        // Create the root of the composite
        final Composite cc = factory.createComposite(parent, SWT.NONE);
        {
            // The grid layout set the number of columns
        	GridLayout cgl = new GridLayout(3, false);
        	cc.setLayout(cgl);
        	cc.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        	
        	protoAliasLabel = factory.createLabel(cc, SWT.NONE);
        	protoAliasLabel.setText(MSGMSG.CPE_USE_PROTOCOL_LABEL);
        	
        	ccChangeAliasBtn = factory.createButton(cc, SWT.PUSH);
        	ccChangeAliasBtn.setText(MSGMSG.CHANGE_BUTTON);
        	ccChangeAliasBtn.addSelectionListener(this);

        	ccAliasName = factory.createText(cc, SWT.PUSH);
        	ccAliasName.setText(MSGMSG.CPE_NO_PROTOCOL_ALIAS);
        	ccAliasName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        	// The field's background is copied from the parent so it blends into the surrounding
        	// form.
        	ccAliasName.setBackground(parent.getBackground());
            WF.SetBoldFont(ccAliasName);
        }
        
        return cc;
    }
	
	public static String GetPublicName(Protocol protocol){
		// A default alias is named by a localized label chosen from the protocol's concrete class,
		// for example the default HTTP label for an HttpProtocol; a non-default alias returns its
		// stored name. A default alias on any other protocol type throws an Error.
		String name;boolean isdefault=protocol.getProtocolConfigurationAlias().isDefault();
			if(isdefault){
					if(protocol instanceof HttpProtocol ){
						name = MSGMSG.CPE_DEFAULT_HTTP_PROTOCOL_ALIAS_NAME;
					}
					else if(protocol instanceof JMSProtocol){
						name = MSGMSG.CPE_DEFAULT_JMS_PROTOCOL_ALIAS_NAME;
					}
					else if(protocol instanceof MQProtocol){
						name = MSGMSG.CPE_DEFAULT_MQ_PROTOCOL_ALIAS_NAME;
					}	
					else if(protocol instanceof MQNProtocol){
						name = MSGMSG.CPE_DEFAULT_MQN_PROTOCOL_ALIAS_NAME;
					}
					else if(protocol instanceof DotNetProtocol){
						name = MSGMSG.CPE_DEFAULT_DOTNET_PROTOCOL_ALIAS_NAME;
					}					
					else
						throw new Error("Unhandled protocol="+protocol);	
				}else{
						name=protocol.getProtocolConfigurationAlias().getName();
				}
			return name;
	
		}
	
	public static String GetPublicName(ProtocolConfigurationAliasStore protocolConfAlias)
	{
		// Same mapping as the Protocol overload, but the default label is chosen from the
		// configuration's class, and a non-default alias returns getAliasName().
		String name;
		if(protocolConfAlias.isDefault()){
			ProtocolConfiguration protocolConf=protocolConfAlias.getConfiguration();
			if(protocolConf instanceof HttpCallConfiguration){
				name = MSGMSG.CPE_DEFAULT_HTTP_PROTOCOL_ALIAS_NAME;
			}
			else if(protocolConf instanceof JMSProtocolConfiguration){
				name = MSGMSG.CPE_DEFAULT_JMS_PROTOCOL_ALIAS_NAME;
			}
			else if(protocolConf instanceof MQProtocolConfiguration){
				name = MSGMSG.CPE_DEFAULT_MQ_PROTOCOL_ALIAS_NAME;
			}	
			else if(protocolConf instanceof MQNProtocolConfiguration){
				name = MSGMSG.CPE_DEFAULT_MQN_PROTOCOL_ALIAS_NAME;
			}
			else if(protocolConf instanceof DotNetProtocolConfiguration){
				name = MSGMSG.CPE_DEFAULT_DOTNET_PROTOCOL_ALIAS_NAME;
			}				
			else
				throw new Error("Unhandled protocol="+protocolConf);	
		}else{
				name=protocolConfAlias.getAliasName();
		}
		return name;
		
	}

	/* The user visible label is the same for the default aliases but is
	 * different for the internal alias names which starts and ends with the
	 * X character.
	 */
	
	
	public static String GetInternalName(String public_name)
	{
		// Inverse of the public-name mapping for the five default labels. Any other string,
		// including a user alias name, is returned unchanged; a null argument also comes back as
		// null, since equals(null) is false.
		String name;
		if(MSGMSG.CPE_DEFAULT_HTTP_PROTOCOL_ALIAS_NAME.equals(public_name)) {
			name= "XdefaulthttpX";
		} else if(MSGMSG.CPE_DEFAULT_JMS_PROTOCOL_ALIAS_NAME.equals(public_name)) {
			name= "XdefaultjmsX";
		} else if(MSGMSG.CPE_DEFAULT_MQ_PROTOCOL_ALIAS_NAME.equals(public_name)) {
			name= "XdefaultmqX";
		}else if(MSGMSG.CPE_DEFAULT_MQN_PROTOCOL_ALIAS_NAME.equals(public_name)) {
			name= "XdefaultmqnativeX";
		}else if(MSGMSG.CPE_DEFAULT_DOTNET_PROTOCOL_ALIAS_NAME.equals(public_name)) {
			name= "XdefaultDotNetX";
		}
		else{
			name = public_name;
		}
		return name;
	}
	
	

	/**
	 * Gives the same result as the static overload; used to label menu entries and to refresh the
	 * field after a choice.
	 */
	private String getPublicName(ProtocolConfigurationAliasStore store)
	{
		String name;
		
		if (store.isDefault()) {
			if (store.getConfiguration() instanceof HttpCallConfiguration) {
				name = MSGMSG.CPE_DEFAULT_HTTP_PROTOCOL_ALIAS_NAME;
			}
			else if (store.getConfiguration() instanceof JMSProtocolConfiguration) {
				name = MSGMSG.CPE_DEFAULT_JMS_PROTOCOL_ALIAS_NAME;
			}
			else if (store.getConfiguration() instanceof MQProtocolConfiguration) {
				name = MSGMSG.CPE_DEFAULT_MQ_PROTOCOL_ALIAS_NAME;
			}
			else if (store.getConfiguration() instanceof MQNProtocolConfiguration) {
				name = MSGMSG.CPE_DEFAULT_MQN_PROTOCOL_ALIAS_NAME;
			}
			else if (store.getConfiguration() instanceof DotNetProtocolConfiguration) {
				name = MSGMSG.CPE_DEFAULT_DOTNET_PROTOCOL_ALIAS_NAME;
			}
			else
				throw new Error("Unhandled configuration=" + store.getConfiguration());	
		} else {
			name = store.getAliasName();
		}
		
		return name;
	}

	public void setInput(Protocol protocol)
	{
		// Only stores the protocol; the field changes only when updateControl is called.
		currentProtocol = protocol;
	}
	
	public void updateControl()
	{
		// currentProtocol must already be set, since the name is read from its alias.
		String name = GetPublicName(currentProtocol);
		
		ccAliasName.setText(WF.NotNull(name));
		ccAliasName.setEnabled(true);
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
	
	}

	public void widgetSelected(SelectionEvent e)
	{
		Object source = e.getSource();
		
		if (source == ccOpenAliasEditor) {
			WSLinkDescriptor d = new WSLinkDescriptor("openAliasProtocolEditor");
			if (currentProtocol != null) {
				d.setData("AliasName", currentProtocol.getProtocolConfigurationAlias().getName());
			}
			linkSelected(d);
			
		} else if (source == ccChangeAliasBtn) {
			
			// The previous menu is disposed before a new one is built, so repeated presses keep at
			// most one alias menu alive.
			if (aliasMenu != null && !aliasMenu.isDisposed()) {
				aliasMenu.dispose();
			}
			aliasMenu = new Menu(ccChangeAliasBtn);
			Menu menu = aliasMenu;

			// Stays null if the lookup throws a NullPointerException; the menu then holds only the
			// editor entry.
			EList aliases = null;
			
			try {
				aliases=store_manager.getProtocolConfigurationAliasStore();
			}
			catch(NullPointerException npe) {
				
			}
			
			if(aliases!=null){
				for (Iterator<?> it = aliases.iterator(); it.hasNext() ; ) {
					ProtocolConfigurationAliasStore store = (ProtocolConfigurationAliasStore) it.next();
					// Skips aliases with no configuration, the alias already in use, and aliases
					// outside the filter type. The null check comes first, so getClass() is never
					// called on a null configuration. Example: with a JMS configuration filter, an
					// HTTP alias is skipped.
					if(	store.getConfiguration()==null ||
							store.getAliasName().equals(currentProtocol.getProtocolConfigurationAlias().getName())  
							||
							( filter != null && ! filter.isAssignableFrom(store.getConfiguration().getClass()) ) ) {
						continue;
					}
					MenuItem mi = new MenuItem(menu, SWT.NONE);
					String name = getPublicName(store);
					mi.setText(WF.NotNull(name));
					// The ALIAS key lets the MenuItem branch tell an alias choice apart from the
					// editor entry.
					mi.setData("ALIAS", store);
					mi.addSelectionListener(this);
		        }
			}
			
			// The separator appears only when at least one alias was added above it.
			if (menu.getItemCount() > 0) {
				new MenuItem(menu, SWT.SEPARATOR);
			}
			
			MenuItem mi = new MenuItem(menu, SWT.NONE);
			mi.setText(MSGMSG.CPE_OPEN_PROTOCOL_EDITOR);
			// The HREF key carries the link id used when this entry is picked.
			mi.setData("HREF", "openAliasProtocolEditor");
			mi.addSelectionListener(this);
			
			// Picking an entry calls widgetSelected again with the MenuItem as source.
			menu.setVisible(true);
			
		} else if (source instanceof MenuItem) {
			MenuItem mi = (MenuItem) e.getSource();
			Object data = mi.getData("ALIAS");
			if (data != null) {
				ProtocolConfigurationAliasStore store = (ProtocolConfigurationAliasStore) data;
				String name = getPublicName(store);
				ccAliasName.setText(WF.NotNull(name));
				ccAliasName.setEnabled(true);
				
				// The protocol stores the alias's internal name, not its display label. It is
				// updated before the hook and the model event run, so both see the new name.
				currentProtocol.getProtocolConfigurationAlias().setName(store.getAliasName());
				protocolAliasChanged(store.getAliasName());
	        	fireModelChanged(currentProtocol);
			}
			else{
				data = mi.getData("HREF");
				
				WSLinkDescriptor d = new WSLinkDescriptor((String)data);
				if (currentProtocol != null) {
					// This path sends the public name of the current alias, while the other editor
					// link sends the raw stored name.
					d.setData("AliasName", GetPublicName(currentProtocol));
				}

				linkSelected(d);
			}
		} 
		else
			throw new Error("Unhandled object="+source);
	}
	
	/**
	 * Empty hook, called after the protocol's alias name has been changed; subclasses can override
	 * it to react to the new name.
	 */
	public void protocolAliasChanged(String new_alias_name)
	{
	}

	public boolean gotoLink(IWSLinkDescriptor desc)
	{
		// Handles only the alias-name field's link: it focuses the field and, when the offset is
		// not negative, selects from offset to offset plus length, for example 2 and 3 selecting 2
		// to 5. Any other link returns false.
		String href = WF.NotNull(desc.getHRef());
		
		if (href.equals(MSGFields.F_PROTOCOL_CONFIGURATION_ALIAS_NAME.getHRef())) {
			ccAliasName.setFocus();
			
			int start = WSLinkDescriptor.GetTextSelectionOffset(desc);
			
			if (start >= 0) {
				int end = start + WSLinkDescriptor.GetTextSelectionLength(desc);
				ccAliasName.setSelection(start, end);
			}
			return true;
		}
		return false;
	}

}
