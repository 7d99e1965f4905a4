/*
 * Edits the key store configurations of a KeystoreManager through a working copy. populate clones
 * each configuration of the original manager into a fresh sandbox manager and lists their aliases
 * in the combo. The create, delete and rename hooks change only the sandbox, and selectAlias shows
 * the chosen sandbox entry in the KeyStoreConfigurationBlock. commitSandbox then empties the
 * original list and moves every sandbox entry into it. findUsage walks the algorithm chains of
 * security port configurations to count, clear or rename X509 key references to an alias, and the
 * OK button follows the block's password validation.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyMdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyRemoteService;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.PolicyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSecurityAlgorithmWithNodeSelector;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.sks.IKeyStorePasswordValidationListener;
import com.ibm.rational.ttt.common.ui.blocks.sks.KeyStoreConfigurationBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortConfigurationBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ustc.resources.resolver.ResourceProxyUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class EditKeystoreDialog
 extends AbstractEditKeyOrSSLDialog
 implements IKeyStorePasswordValidationListener
{

	
	/*****************************************************************/
	/* Variables															*/
	/*****************************************************************/
	
	
	//The block to see and modify the configuration.
	
	private KeyStoreConfigurationBlock blk;
	
	/**
	 * Manager passed by the caller; its list is read by populate and is only rewritten in
	 * commitSandbox.
	 */
	private KeystoreManager original;
	
	/**
	 * Working copy, created anew by each populate call, so a second call drops uncommitted edits.
	 */
	private KeystoreManager sandbox;
	
	
	
	/*****************************************************************/
	/* Creation															*/
	/*****************************************************************/

	public EditKeystoreDialog (KeystoreManager cfg, String selectedAlias, IEditorBlock editorBlock)
	{
	 // Must run on the UI thread, since Display.getCurrent() returns null on other threads.
	 super(Display.getCurrent().getActiveShell());

		original = cfg;
		
		this.selectedAlias = selectedAlias;
		
		blk = new KeyStoreConfigurationBlock(editorBlock);
		
		// Lets keyStorePasswordValidationPerformed turn the OK button on or off as the block
		// validates passwords.
		this.blk.addKeyStorePasswordErrorListener(this);
		
		//Resizable, application-modal dialog.
		int shellStyle = this.getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE;
		this.setShellStyle(shellStyle);	
	}
	
	
	
	/*****************************************************************/
	/* Elements to be implemented											*/
	/*****************************************************************/
	
	@Override
	protected void createBlockControl(Composite parent, IWidgetFactory factory)
	{
	 blk.createControl(parent, factory, null);
	}
	
	
	@Override
	protected String getComboLabel()
	{
	 return MSGMSG.EKD_COMBO_LABEL;
	}
	
	
	@Override
	protected void populate()
	{
	 sandbox = SecurityCreationUtil.createKeyStoreManager();
	 
	 EList<?> confs = getStoreConfiguration(true);
	 // With no stored configurations the dialog goes straight to import; if that import yields no
	 // file name, createAction cancels the dialog.
	 if (confs.size() == 0)
	 {
		 createAction();
		 return;
	 }
	 
	 // Stays -1 when no alias matches selectedAlias; selectAlias then falls back to the combo text
	 // or the first item.
	 int idx = -1;
	 
	 Iterator iter = confs.iterator();
	 while (iter.hasNext())
	 {
		 KeyStoreConfiguration conf = (KeyStoreConfiguration)iter.next();
		 
		 // The clone gets its own resource proxy, so edits in the sandbox leave the original's
		 // entries untouched.
		 KeyStoreConfiguration clone = cloneKeyStoreConfiguration(conf);
		 getStoreConfiguration(false).add(clone);                  
		 
		 String alias = conf.getAlias();
		 cmbAliases.add(alias);
		 
		 // If two entries share the alias, the later one is selected.
		 if (alias.equals(selectedAlias))
			idx = cmbAliases.getItemCount() - 1;
	 }

	 selectAlias(idx);
	}
	

	/**
	 * Returns an error message when the alias is already in the combo and null when the name is
	 * free; the match is exact and case-sensitive.
	 */
	public String isValid (String newAlias)
	{
	 String[] names = cmbAliases.getItems();
	 for (int i = 0; i < names.length; i++)
	   if (names[i].equals(newAlias))
		  return NLS.bind(MSGMSG.ESD_NAME_CONFLICT_MSG, newAlias);
	   
	 return null;
	}
	

	
	@Override
	protected void createAction()
	{
	 // Starts with a base name and no key configuration; the triggered import fills in the block's
	 // input.
	 KeyStoreConfiguration cfg = SecurityCreationUtil.createKeyStoreConfiguration(MSGMSG.CKS_NEW_ALIAS_BASE_NAME, null);
		
	 //Import operation automatically.
	 blk.setInput(cfg);
	 blk.triggerImport();
	 
	 //Retrieve the actually imported alias name.
	 //If the import is not successful or cancelled, the dialog is also cancelled.
	 String baseName = blk.getFileName();
	 if (baseName == null)
	 {
		 cancelPressed();
		 return;
	 }
	 
	 //first, rename the alias to have a conflict-free one.
	 String name = baseName;
	 
	 // Appends a counter to the imported name until no sandbox entry has it. For base name keys
	 // with keys and keys2 present: i=2 finds keys and tries keys2, i=3 finds keys2 and tries
	 // keys3, i=4 finds nothing and stops. The suffix always goes on baseName, so names never grow
	 // to keys23.
	 boolean flag = true;
	 for (int i = 2; flag; i++)
	 {
		 boolean exists = false;
		 
		 Iterator I = getStoreConfiguration(false).iterator();
		 while (I.hasNext())
		 {
			 KeyStoreConfiguration tmp = (KeyStoreConfiguration)I.next();
			 if (name.equals(tmp.getAlias())) { exists = true; break; }
		 }
		 
		 if (exists) name = baseName + i;
		 else flag = false;
	 }

	 cfg.setAlias(name);
	 
	 //Add to the sandbox and in the GUI.
	 getStoreConfiguration(false).add(cfg);
	 cmbAliases.add(name);
	 
	 //Force selection
	 selectAlias(cmbAliases.getItemCount()-1);
	}
	

	
	@Override
	protected void deleteAction()
	{
	 // The index is read before the combo changes, because it is later used to remove the item and
	 // pick the next one.
	 int idx = cmbAliases.getSelectionIndex();
	 String name = cmbAliases.getText();
	 
	 //Try to see if already in usage.
	 int usageCount = findUsage(name, false, null);
		 
	 //Ask for deletion confirmation
	 if (usageCount > 0)
	 {
	  // Confirmation is asked only when the alias is referenced; declining returns with nothing
	  // changed, and accepting records the name in the inherited deleted collection.
	  boolean perform = MessageDialog.openConfirm(getShell(), MSGMSG.ESD_DELETE_CONFIRM_TITLE,MSGMSG.EKD_DELETE_CONFIRM_DESC);
	  if (!perform) return;
	
		//If the model is edited...
	  deleted.add(name);
	 }
	 
	 //Remove from the sandbox, but not from the original
	 KeyStoreConfiguration tmp = null;
	 
	 // Linear search of the sandbox; the break leaves tmp on the entry whose alias matches.
	 Iterator I = getStoreConfiguration(false).iterator();
	 while (I.hasNext())
	 {
		 tmp = (KeyStoreConfiguration)I.next();
		 if (name.equals(tmp.getAlias())) break;
	 }	
	 
	 //Delete the name in the GUI.	
	 if (tmp != null)
	 {
		 getStoreConfiguration(false).remove(tmp);
		 cmbAliases.remove(idx);
		 
		 // After removing the last item the index steps back. With 3 items and idx 2, the count
		 // drops to 2 and idx becomes 1; deleting the only item gives 0 == 0, so idx becomes -1.
		 if (idx == cmbAliases.getItemCount())
			idx--;
		 
		//Disallow the case if there are no more configurations
		 if (idx == -1)
			cmbAliases.setText(new String());
		 
		 //Force refresh
		 selectAlias(idx);
	 }
	}
	
	
	/*****************************************************************/
	/* Techincal methods													*/
	/*****************************************************************/
	
	@Override
	protected String getShellTitle()
	{
	 return MSGMSG.EKD_SHELL_TITLE;
	}
	
	@Override
	protected String getDialogTitle()
	{
	 return MSGMSG.EKD_DIALOG_TITLE;
	}
	
	@Override
	protected String getDialogDescription()
	{
	 return MSGMSG.EKD_DIALOG_DESC;
	}
	
	@Override
	protected EList getStoreConfiguration (boolean orig)
	{
	 // Returns the live EMF list, so adding to or removing from it changes the manager itself.
	 if (orig) return original.getKeyStoreConfiguration();
	 else return sandbox.getKeyStoreConfiguration();
	}

	
	@Override
	protected void setNewAlias (String oldAlias, String newAlias)
	{
	 // Looks up the sandbox entry by its current alias and renames it there only.
	 sandbox.getKeyStoreConfiguration(oldAlias).setAlias(newAlias);
	}
	
	
	@Override
	protected String serializeConfiguration (String alias)
	{
	 try
	 {
	 	// A clone is serialized instead of the sandbox entry; any exception yields null instead of
	 	// a string.
	 	KeyStoreConfiguration conf = sandbox.getKeyStoreConfiguration(alias);
	 	KeyStoreConfiguration clone = cloneKeyStoreConfiguration(conf);
	 	return EmfUtils.serializeEObject(clone);
	}catch (Exception e) { return null; }
	}


	@Override
	protected void commitSandbox(boolean needsRefresh)
	{
	 // Clears the original first, then moves each sandbox entry across, so afterwards the sandbox
	 // list is empty and populate must run again before further editing.
	 EList lst = getStoreConfiguration(true);
	 
	 while (lst.size() > 0)
	   lst.remove(0);
	 
	 EList lst2 = getStoreConfiguration(false);
	 while (lst2.size() > 0)
	 {
	   Object o = lst2.remove(0);
	   lst.add(o);
	 }
	 
	 // The grandparent editor block is refreshed when asked; any failure in the cast or refresh is
	 // ignored.
	 if (needsRefresh)
	 {
	  try
	  {
	  	((WSSESecurityPortConfigurationBlock)blk.getParentEditorBlock().getParentEditorBlock()).refreshControl();
	  }catch (Exception e) {}
	 }
	}	
	
	/**
	 * Climbs the eContainer chain until it reaches a WSDLInformationContainer; returns null when
	 * the top of the chain is reached without one.
	 */
	private WSDLInformationContainer getWSDLInformationContainer (EObject elt)
	{
	 if (elt == null) return null;
	 
	 if (elt instanceof WSDLInformationContainer)
		return (WSDLInformationContainer)elt;
	 
	 elt = elt.eContainer();
	 return getWSDLInformationContainer(elt);
	}
	
	@Override
	protected int findUsage (String alias, boolean remove, String newAlias)
	{
	 int idx = 0;
	 
	 // When the manager sits under a WSDL container, every port configuration there is searched;
	 // otherwise only the port configuration of the enclosing editor block is.
	 WSDLInformationContainer wCfg = getWSDLInformationContainer(original);
	 if (wCfg != null)
	 {
		 EList spcList = wCfg.getSecurityOperationConfiguration().getSecurityPortConfiguration();
		 
		 Iterator iter = spcList.iterator();
		 while (iter.hasNext())
		 {
			SecurityPortConfiguration spc = (SecurityPortConfiguration)iter.next();
			// Each port configuration adds the number of references found in it.
			idx += findUsage(alias,remove, newAlias, spc).size();
		 }
		 
		 return idx;
	 }
	
	 //Policy Configuration sur le dessus.
	 WSSESecurityPortConfigurationBlock spcBlk = (WSSESecurityPortConfigurationBlock)blk.getParentEditorBlock().getParentEditorBlock();
	 // The grandparent block is cast to WSSESecurityPortConfigurationBlock and its input is
	 // searched as the single port configuration.
	 idx += findUsage(alias, remove, newAlias, spcBlk.getInput()).size();
	 
	 return idx;
	}
	

	/**
	 * Follows the algorithm chain through getNextprocess and appends one alias entry per matching
	 * key, so the list size is the reference count.
	 */
	private ArrayList<String> findUsage (String alias, boolean remove, String newAlias, SecurityPortConfiguration spc)
	{
	 ArrayList<String> lst = new ArrayList<String>();
	 
	 IChainedAlgorithm a = spc.getIChainedAlgorithm();
	 
	 while (a != null)
	 {
		 if (a instanceof XmlSecurityAlgorithmWithNodeSelector)
	   {
			 XmlSecurityAlgorithmWithNodeSelector xml = (XmlSecurityAlgorithmWithNodeSelector)a;
			 KeyInformation ki = xml.getKeyInformation();
			 
			performKeyMod(alias, remove, newAlias, lst, ki);
	   }
		 else if (a instanceof PolicyAlgorithm)
		 {
			 PolicyMdl pol = ((PolicyAlgorithm)a).getPolicy();
			 
			 PolicyConfiguration policyConfiguration = pol.getPolicyConfiguration();
			 // Checks the signature, encryption and decryption stores of the policy in turn.
			 performKeyMod(alias, remove, newAlias, lst, policyConfiguration.getSignaturestore());
			 performKeyMod(alias, remove, newAlias, lst, policyConfiguration.getEncryptionstore());
			 performKeyMod(alias, remove, newAlias, lst, policyConfiguration.getUncryptionstore());
			 
			 // With an STS service, the proof key is checked only when isUseProof is set, and the
			 // stores of the service's own policy are checked as well.
			 if (pol.isUseSTSService())
			 {
				 PolicyRemoteService prs = (PolicyRemoteService)pol.getStsservice();
				 if (prs.isUseProof())
					performKeyMod(alias, remove, newAlias, lst, prs.getKeyInformation());
				 policyConfiguration = prs.getPolicyMdl().getPolicyConfiguration();
				 performKeyMod(alias, remove, newAlias, lst, policyConfiguration.getSignaturestore());
				 performKeyMod(alias, remove, newAlias, lst, policyConfiguration.getEncryptionstore());
				 performKeyMod(alias, remove, newAlias, lst, policyConfiguration.getUncryptionstore());
			 }
		 }
		 
		 a = a.getNextprocess();
	 }
	
	 return lst;
	}
	
	
	/**
	 * Only X509Key references are matched, by exact alias name; remove clears the name to empty,
	 * and a non-null newAlias then overwrites it, so newAlias wins when both are given.
	 */
	private void performKeyMod (String alias, boolean remove, String newAlias, ArrayList<String> lst, KeyInformation ki)
	{
	 if (ki == null) return;
		 
	 if (ki instanceof X509Key)
	 {
		//KeyIdentifier possible... ?
		 X509Key xk = (X509Key)ki;
		 if (xk.getKeyStoreAliasName().equals(alias))
		 {
			 lst.add(alias);
			 if (remove)
				xk.setKeyStoreAliasName(new String());
			 if (newAlias != null)
				xk.setKeyStoreAliasName(newAlias);
		 }
	 }
	}
	
	
	@Override
	protected void selectAlias (int idx)
	{
	 // Resets the enabled and editable state on every call before the no-alias case possibly
	 // disables it again.
	 cmbAliases.setEnabled(true);
	 blk.setReadOnly(false);

	 // With -1 the current combo text is kept as the selection.
	 if (idx != -1)
	 {
		 //Set selection otherwise, and synchronize the values.
		 cmbAliases.select(idx);
	 }
	
	 //On s'est assure que process alias est juste...
	 selectedAlias = cmbAliases.getText();
	 
	 //Etat limite : aucun alias.
	 if (selectedAlias.length() == 0 && cmbAliases.getItemCount() == 0)
	 {
		 // No aliases at all: the block is emptied, and both the combo and the block are locked.
		 blk.setInput(null);
		 cmbAliases.setEnabled(false);
		 blk.setReadOnly(true);
		 return;
	 }
	 
	 //Si selected alias est vide, prendre le premier alias a la place.
	 if (selectedAlias.length() == 0) 
	 {
		// Falls back to the first alias when the combo shows no text.
		selectedAlias = cmbAliases.getItem(0);
	  cmbAliases.select(0);
	 }
	
	 //On assume quon peut trouver la configuration...
	 KeyStoreConfiguration ksConf = sandbox.getKeyStoreConfiguration(selectedAlias);
	 // When no sandbox entry has the alias, the block keeps its previous input.
	 if (ksConf != null)
	 {
		blk.setInput(ksConf);
	 }
	}


	/**
	 * Builds a new resource proxy from the portable path and timestamp, so the clone does not
	 * share the source's proxy. If any step throws, the clone gets a plain copy of the source's key
	 * configuration.
	 */
	private KeyStoreConfiguration cloneKeyStoreConfiguration (KeyStoreConfiguration conf)
	{
	 KeyConfiguration kc = null;
	 
	 try
	 {
	 	ResourceProxy oldProxy = conf.getKeyConfiguration().getResourceProxy();
	 	ResourceProxy newProxy =
	 		ResourceProxyUtil.createResourceProxy(oldProxy.getPortablePath(),
	 			oldProxy.getTimeStamp());
	 	kc = SecurityCreationUtil.createKeyStore(newProxy, conf.getKeyConfiguration().getPassWord());
	 }catch (Exception e) { kc = (KeyConfiguration)EcoreUtil.copy((EObject)conf.getKeyConfiguration()); }
	 
	 // The alias is carried over unchanged from the source configuration.
	 return SecurityCreationUtil.createKeyStoreConfiguration(conf.getAlias(), kc);
	}
	
	@Override
	protected Control createButtonBar(Composite parent) {
	  // A disposed parent gets no button bar, and null is returned.
	  if (parent.isDisposed())
		 return null;
	  
	  Control control = super.createButtonBar(parent);
	  // The OK button starts out matching the block's current validity.
	  getButton(IDialogConstants.OK_ID).setEnabled(blk.isValid());
	  
	  return control;
	 }
	
	@Override
	public void keyStorePasswordValidationPerformed( boolean isValidationOk ) {
	  Button button = getButton(IDialogConstants.OK_ID);
	  // getButton returns null until the button bar exists, so validation events that arrive
	  // earlier are ignored.
	  if (button != null) {
	   button.setEnabled(isValidationOk);
	  }
	 }
}
