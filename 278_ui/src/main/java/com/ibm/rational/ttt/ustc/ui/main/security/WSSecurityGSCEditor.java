/*
 * Specializes the generic web services security editor so that its security page offers a fixed
 * set of algorithm types. The types are reached through a chain of factory overrides:
 * createSecurityStackPage returns a port store block, whose createSecurityPortConfigurationBlock
 * returns a port configuration block, whose getAlgorithmSpecs returns the list.
 * XMLHeaders11AlgoSpec and XMLHeaders12AlgoSpec are used without an import, so they come from this
 * package.
 */
package com.ibm.rational.ttt.ustc.ui.main.security;

import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortConfigurationBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortStoreBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSecurityEditor;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.CustomSecurityAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.EncryptedKeyAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.ISecurityAlgorithmSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.TimeStampAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.UserNameTokenAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.WSPolicyAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.XMLEncryptionAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.XMLSamlAssertionAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.XMLSignatureAlgoSpec;

import java.util.ArrayList;
import java.util.List;

public class WSSecurityGSCEditor extends WSSecurityEditor
{
	/**
	 * The editor's identifier string.
	 */
	public static final String	ID	= "com.ibm.rational.ttt.ustc.ui.main.security.SecurityEditor";



	class UWSSESecurityPortConfigurationBlock extends WSSESecurityPortConfigurationBlock
	{
		public UWSSESecurityPortConfigurationBlock(WSFormBlock parent)
		{
			super(parent);
		}



		/**
		 * Returns a new list on each call with ten specs in a fixed order, so callers may change
		 * it without touching later results.
		 */
		protected List<ISecurityAlgorithmSpec> getAlgorithmSpecs()
		{
			List<ISecurityAlgorithmSpec> allowedAlgos = new ArrayList<ISecurityAlgorithmSpec>();

			allowedAlgos.add(new CustomSecurityAlgoSpec());
			allowedAlgos.add(new EncryptedKeyAlgoSpec());
			allowedAlgos.add(new TimeStampAlgoSpec());
			allowedAlgos.add(new UserNameTokenAlgoSpec());
			// These two entries put the XML headers algorithms beside the generic ones.
			allowedAlgos.add(new XMLHeaders11AlgoSpec());
			allowedAlgos.add(new XMLHeaders12AlgoSpec());
			allowedAlgos.add(new WSPolicyAlgoSpec());
			allowedAlgos.add(new XMLEncryptionAlgoSpec());
			allowedAlgos.add(new XMLSignatureAlgoSpec());
			allowedAlgos.add(new XMLSamlAssertionAlgoSpec());

			return allowedAlgos;
		}
	}



	class UWSSESecurityPortStoreBlock extends WSSESecurityPortStoreBlock
	{
		public UWSSESecurityPortStoreBlock(WSFormBlock parent)
		{
			super(parent);
		}



		/**
		 * Store blocks built by this editor create the port configuration block with the list
		 * above instead of the default one.
		 */
		protected WSSESecurityPortConfigurationBlock createSecurityPortConfigurationBlock(WSFormBlock parent)
		{
			return new UWSSESecurityPortConfigurationBlock(parent);
		}
	}



	/**
	 * The hook through which the editor builds its security page, starting the chain of overrides
	 * in this class.
	 */
	protected WSSESecurityPortStoreBlock createSecurityStackPage(WSFormBlock parent)
	{
		return new UWSSESecurityPortStoreBlock(parent);
	}
}
