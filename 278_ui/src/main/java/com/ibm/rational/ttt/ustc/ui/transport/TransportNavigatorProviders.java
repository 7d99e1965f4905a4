/*
 * Supplies both the tree structure and the labels for the transport configuration navigator. The
 * tree has a fixed shape. The store root yields a single PROTOCOLS string node. That node yields
 * one label string per protocol: "HTTP" always, and the others only when the matching Configurer
 * flag is set. Each protocol label yields the ProtocolConfigurationAliasStore entries of the
 * current store whose configuration has the matching type. getParent walks the same mapping
 * backwards, and getImage and getText key on the same strings. Children are read again from the
 * UstcCore singleton's store on every call, and nothing is cached between calls.
 */
package com.ibm.rational.ttt.ustc.ui.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.dotnet.DotNetProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.blocks.msg.ProtocolAliasBlock;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ui.utils.PROTOCOL;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.UstcStore;
import com.ibm.rational.ttt.ustc.ui.util.IMG;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

/**
 * One instance serves as both content and label provider, so both roles rely on the same node
 * identity strings.
 */
class TransportNavigatorProviders 
	implements ITreeContentProvider
			 , ILabelProvider
{
	
	// IStructuredContentProvider

	public void		dispose				()
	{
	}
	/**
	 * The viewer input goes through the same mapping as any parent, so a UstcStore input makes the
	 * single PROTOCOLS node the whole top level.
	 */
	public Object[]	getElements			(Object input)
	{
		return getChildren(input);
	}
	
	// ITreeContentProvider

	public Object[]	getChildren			(Object parent)
	{
		/*
		 * Queries are:
		 * 
		 * UstcStore -> String[PROTOCOLS]
		 * 
		 * PROTOCOLS -> String[HTTP, JMS, MQ, Java MQ, DOTNET] (only the available ones)
		 * 
		 * HTTP -> "HTTP" -> (HttpCallConf)* ;
		 * JMS  -> "JMS"  -> (JMSProtocolConf)* ;
		 * MQ   -> "MQ"   -> (MQProtocolConf)* ;
		 * Java MQ -> "Java MQ" -> (MQNProtocolConf)* ;
		 * DOTNET-> "DOTNET"-> (DOTNETProtocolConf)* ;
		 * 
		 */
		
		if (parent instanceof UstcStore)
		{
			// The store node itself is never listed as a child; its only child is the PROTOCOLS
			// label, which is identified by the ITransportConstants.PROTOCOLS string value.
			return new String[]{ ITransportConstants.PROTOCOLS };
		}
		else if (parent instanceof String)
		{
			String label = (String)parent;
			// String nodes hold no reference to a store, so the configuration lists are always
			// taken from the singleton model's current store.
			UstcStore store = UstcCore.getInstance().getUstcModel().getStore();
			
			if (ITransportConstants.PROTOCOLS.equals(label))
			{
				ArrayList<String> s = new ArrayList<String>();
				// HTTP is listed unconditionally, and the other labels follow in the fixed order
				// JMS, MQ, Java MQ, DOTNET when their flags are set; for example, hasJMS true with
				// the other flags false gives [HTTP, JMS].
				s.add("HTTP"); //$NON-NLS-1$
				if (Configurer.hasJMS) {
					s.add("JMS"); //$NON-NLS-1$
				}
				if (Configurer.hasMQ) {
					s.add("MQ"); //$NON-NLS-1$
				}
				if (Configurer.hasMQN) {
					s.add("Java MQ"); //$NON-NLS-1$
				}
				if (Configurer.hasDOTNET) {
					s.add("DOTNET"); //$NON-NLS-1$
				}
				// These labels are matched by exact string equality in getChildren, getParent and
				// getImage, so renaming one here means changing it in all three.
				return s.toArray();
			}
			else if ("HTTP".equals(label)) { //$NON-NLS-1$
				return getHTTPProtocolConfigurations(store) ;
			}
			else if ("JMS".equals(label)) { //$NON-NLS-1$
				return getJMSProtocolConfigurations(store) ;
			}
			else if ("DOTNET".equals(label)) { //$NON-NLS-1$
				return getDOTNETProtocolConfigurations(store) ;
			}
			else if ("Java MQ".equals(label)) { //$NON-NLS-1$
				return getMQNProtocolConfigurations(store) ;
			}
			else if ("MQ".equals(label)) { //$NON-NLS-1$
				return getMQProtocolConfigurations(store) ;
			}
		}
		// Configuration entries, unknown strings and any other object are leaves; hasChildren
		// reads the length of this array, so the method returns an empty array rather than null.
		return new Object[0];
	}
	/**
	 * Scans every alias entry in the store and keeps those whose configuration is an
	 * HttpCallConfiguration, in store order; the four methods below repeat this pattern with a
	 * different configuration type. Each element is cast unchecked, so anything other than a
	 * ProtocolConfigurationAliasStore in that list throws ClassCastException.
	 */
	private Object[] getHTTPProtocolConfigurations(UstcStore store) {
		List<ProtocolConfigurationAliasStore> https = new ArrayList<ProtocolConfigurationAliasStore>();
		for (Object conf : store.getProtocolConfigurations().getProtocolConfigurationAliasStore())
		{
			if (((ProtocolConfigurationAliasStore)conf).getConfiguration() instanceof HttpCallConfiguration)
			{
				https.add((ProtocolConfigurationAliasStore)conf);
			}
		}
		// With no matching entry this returns an empty array, which makes the protocol label show
		// as a leaf.
		return https.toArray(new ProtocolConfigurationAliasStore[https.size()]);
	}
	private Object[] getJMSProtocolConfigurations(UstcStore store) {
		List<ProtocolConfigurationAliasStore> jmss = new ArrayList<ProtocolConfigurationAliasStore>();
		for (Object conf : store.getProtocolConfigurations().getProtocolConfigurationAliasStore())
		{
			if (((ProtocolConfigurationAliasStore)conf).getConfiguration() instanceof JMSProtocolConfiguration)
			{
				jmss.add((ProtocolConfigurationAliasStore)conf);
			}
		}
		return jmss.toArray(new ProtocolConfigurationAliasStore[jmss.size()]);
	}
	private Object[] getMQProtocolConfigurations(UstcStore store) {
		List<ProtocolConfigurationAliasStore> mqs = new ArrayList<ProtocolConfigurationAliasStore>();
		for (Object conf : store.getProtocolConfigurations().getProtocolConfigurationAliasStore())
		{
			if (((ProtocolConfigurationAliasStore)conf).getConfiguration() instanceof MQProtocolConfiguration)
			{
				mqs.add((ProtocolConfigurationAliasStore)conf);
			}
		}
		return mqs.toArray(new ProtocolConfigurationAliasStore[mqs.size()]);
	}
	private Object[] getMQNProtocolConfigurations(UstcStore store) {
		List<ProtocolConfigurationAliasStore> mqs = new ArrayList<ProtocolConfigurationAliasStore>();
		for (Object conf : store.getProtocolConfigurations().getProtocolConfigurationAliasStore())
		{
			// MQN configurations are the children of the "Java MQ" label, not of "MQ".
			if (((ProtocolConfigurationAliasStore)conf).getConfiguration() instanceof MQNProtocolConfiguration)
			{
				mqs.add((ProtocolConfigurationAliasStore)conf);
			}
		}
		return mqs.toArray(new ProtocolConfigurationAliasStore[mqs.size()]);
	}
	private Object[] getDOTNETProtocolConfigurations(UstcStore store) {
		List<ProtocolConfigurationAliasStore> mqs = new ArrayList<ProtocolConfigurationAliasStore>();
		for (Object conf : store.getProtocolConfigurations().getProtocolConfigurationAliasStore())
				{
			if (((ProtocolConfigurationAliasStore)conf).getConfiguration() instanceof DotNetProtocolConfiguration)
						{
				mqs.add((ProtocolConfigurationAliasStore)conf);
					}
				}
		return mqs.toArray(new ProtocolConfigurationAliasStore[mqs.size()]);
	}

	/**
	 * Inverts getChildren: a protocol label maps to PROTOCOLS, PROTOCOLS maps to the current
	 * store, and a configuration entry maps to the label picked by its configuration type. Unknown
	 * strings, entries of other configuration types and all other objects give null.
	 */
	public Object	getParent			(Object elt)
	{
		if (elt instanceof String)
		{
			if (ITransportConstants.PROTOCOLS.equals(elt))
			{
				return UstcCore.getInstance().getUstcModel().getStore();
			}
			else if ("HTTP".equals(elt) //$NON-NLS-1$ 
					|| "JMS".equals(elt) //$NON-NLS-1$ 
					|| "MQ".equals(elt) //$NON-NLS-1$ 
					|| "Java MQ".equals(elt) //$NON-NLS-1$ 
					|| "DOTNET".equals(elt)) //$NON-NLS-1$ 
			{
				// A label's parent is returned even when its Configurer flag is off and
				// getChildren would not list that label.
				return ITransportConstants.PROTOCOLS;

			
			}
		}
		else if (elt instanceof ProtocolConfigurationAliasStore)
		{
			ProtocolConfiguration conf = ((ProtocolConfigurationAliasStore)elt).getConfiguration();
			if (conf instanceof HttpCallConfiguration)
			{
				return "HTTP"; //$NON-NLS-1$
			}
			else if (conf instanceof JMSProtocolConfiguration)
			{
				return "JMS"; //$NON-NLS-1$
			}
			else if (conf instanceof MQProtocolConfiguration)
			{
				return "MQ"; //$NON-NLS-1$
			}
			else if (conf instanceof MQNProtocolConfiguration)
			{
				return "Java MQ"; //$NON-NLS-1$
			}
			else if (conf instanceof DotNetProtocolConfiguration)
			{
				return "DOTNET"; //$NON-NLS-1$
			}
		}
		return null;
	}
	/**
	 * Builds the full child array only to test its length, so each call on a protocol label
	 * rescans all of the store's configurations.
	 */
	public boolean	hasChildren			(Object parent)
	{
		if (getChildren(parent).length>0)
		{
			return true;
		}
		return false;
	}

	// ILabelProvider
	
	public void		addListener			(ILabelProviderListener listener)
	{
	}
	/**
	 * Images are fetched from the IMG pool by file name. The "Java MQ" and "MQ" folders share one
	 * icon, while their configuration entries get distinct icons. Unrecognised elements get null.
	 */
	public Image	getImage			(Object elt)
	{
		if (elt instanceof String)
		{
			if (ITransportConstants.PROTOCOLS.equals(elt))
			{
				return IMG.Get(POOL.OBJ16,"protocols_obj.gif"); //$NON-NLS-1$
			}
			else if ("HTTP".equals(elt)) //$NON-NLS-1$
			{
				return IMG.Get(POOL.OBJ16,"conffolderhttp_obj.gif"); //$NON-NLS-1$
			}
			else if ("JMS".equals(elt)) //$NON-NLS-1$
			{
				return IMG.Get(POOL.OBJ16,"conffolderjms_obj.gif"); //$NON-NLS-1$
			}
			else if ("DOTNET".equals(elt)) //$NON-NLS-1$
			{
				return IMG.Get(POOL.OBJ16,"conffolderdotnet_obj.gif"); //$NON-NLS-1$
			}
			else if ("Java MQ".equals(elt)) //$NON-NLS-1$
			{
				return IMG.Get(POOL.OBJ16,"conffoldermq_obj.gif"); //$NON-NLS-1$
			}
			else if ("MQ".equals(elt)) //$NON-NLS-1$
			{
				return IMG.Get(POOL.OBJ16,"conffoldermq_obj.gif"); //$NON-NLS-1$
			}
		}
		else if (elt instanceof ProtocolConfigurationAliasStore)
		{
			ProtocolConfiguration conf = ((ProtocolConfigurationAliasStore)elt).getConfiguration();
			if (conf instanceof HttpCallConfiguration)
			{
				return IMG.Get(POOL.OBJ16,"http_proto_obj.gif"); //$NON-NLS-1$
			}
			else if (conf instanceof JMSProtocolConfiguration)
			{
				// The JMS icon depends on the kind derived from the context factory properties:
				// PROTOCOL.JMS and PROTOCOL.JMS_JBOSS each have their own icon, and every other
				// kind falls to the last branch.
				PROTOCOL kind = TransportUtils.getJMSKind((JMSProtocolConfiguration)conf);
				if (kind == PROTOCOL.JMS)
				{
					return IMG.Get(POOL.OBJ16,"jms_proto_obj.gif"); //$NON-NLS-1$
				}
				else if (kind == PROTOCOL.JMS_JBOSS)
				{
					return IMG.Get(POOL.OBJ16,"confjmsjboss_obj.gif"); //$NON-NLS-1$
				}
				else
				{
					return IMG.Get(POOL.OBJ16,"confjmswebsphere_obj.gif"); //$NON-NLS-1$
				}
			}
			else if (conf instanceof MQProtocolConfiguration)
			{
				return IMG.Get(POOL.OBJ16,"mq_proto_obj.gif"); //$NON-NLS-1$
			}
			else if (conf instanceof MQNProtocolConfiguration)
			{
				return IMG.Get(POOL.OBJ16,"mqn_proto_obj.gif"); //$NON-NLS-1$
			}
			else if (conf instanceof DotNetProtocolConfiguration)
			{
				return IMG.Get(POOL.OBJ16,"dotnet_proto_obj.gif"); //$NON-NLS-1$
			}
		}
		return null;
	}
	/**
	 * String nodes display themselves, so the node identity strings are also the visible labels.
	 * SSL and key store configurations show their alias, and any other object shows an empty
	 * label.
	 */
	public String	getText				(Object elt)
	{
		if (elt instanceof String)
		{
			return (String)elt;
		}
		else if (elt instanceof ProtocolConfigurationAliasStore)
		{
			return getAliasName((ProtocolConfigurationAliasStore)elt);
		}
		else if (elt instanceof SSLConfiguration)
		{
			return ((SSLConfiguration)elt).getAlias();
		}
		else if (elt instanceof KeyStoreConfiguration)
		{
			return ((KeyStoreConfiguration)elt).getAlias();
		}
		return ""; //$NON-NLS-1$
	}
	/**
	 * Public so other code can name an alias entry exactly as the navigator shows it.
	 */
	public static String getAliasName(ProtocolConfigurationAliasStore cfg) {
		return ProtocolAliasBlock.GetPublicName(cfg);
	}
	
	/**
	 * Reports that no property change affects a label, so a property update alone never makes a
	 * viewer relabel an element.
	 */
	public boolean	isLabelProperty		(Object elt, String property)
	{
		return false;
	}

	/**
	 * As in addListener, listeners are not kept, so this provider never sends label-change events.
	 */
	public void		removeListener		(ILabelProviderListener listener)
	{
	}

	/**
	 * The input is not stored, because getChildren looks up the store from the singleton on each
	 * call.
	 */
	public void		inputChanged		(Viewer viewer, Object oldInput, Object newInput)
	{
	}
}
