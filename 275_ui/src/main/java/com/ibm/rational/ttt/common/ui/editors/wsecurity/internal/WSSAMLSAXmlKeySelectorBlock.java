/*
 * Builds an editor section for an XML security algorithm with a node selector. It has a checkbox,
 * text field and helper button for choosing an XPath part, and a group showing a fixed key type
 * and a key-specific sub-editor. createControl must run before any other method, because it stores
 * the toolkit and adapter factory and creates the widgets that the other methods use.
 * refreshControl copies the model, `algo` cast to XmlSecurityAlgorithmWithNodeSelector, into the
 * widgets. The listeners write user edits back and call fireModelChanged, and skip all of this
 * while `inputing` is positive.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.ReferenceKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSecurityAlgorithmWithNodeSelector;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.impl.WSRESCOREMSG;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.IAdapterFactory;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.ITextAdapter;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSField;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSAAbstractBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortConfigurationBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ui.wizards.XPathBuilderWizard;

import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Subclasses supply the key classes and the usable keys; the order of getUsableKeys fixes the
 * combo entries and the index mapping in getSelectedKey.
 */
public abstract class	WSSAMLSAXmlKeySelectorBlock
  extends		WSSAMLSAXmlIsSignedSecurityAlgorithmBlock
{
  private Button		btnUseXPath;
  private ITextAdapter		txtXPath;
  private Button 		xpathHelper;
  private Group 		grpKey;
  private WSSAAbstractBlock	keyEditor;
  private Label 		lblUsedKey;
  
  private IWidgetFactory	toolkit;
  private IAdapterFactory	adapters;
  protected Combo		keyTypeCombo;
  
  public WSSAMLSAXmlKeySelectorBlock(WSFormBlock parent_editor) 
  {
    super(parent_editor);
  }

	/**
	 * The checkbox needs the block writable, the key group enabled and the assertion signed. The
	 * key type combo is disabled and marked false under WF.D_ENABLED whatever read_only is.
	 */
	@Override
	public void setReadOnly(boolean read_only) 
	{
	  super.setReadOnly(read_only);
	  this.btnUseXPath.setEnabled(! read_only && grpKey.getEnabled() && isAssertionSigned());
	  this.txtXPath.setReadOnly(read_only);
	  this.keyTypeCombo.setData(WF.D_ENABLED, Boolean.valueOf(false));
	  if(this.keyTypeCombo != null)
	    this.keyTypeCombo.setEnabled(false);
	  
	  if(keyEditor != null)
	    keyEditor.setReadOnly(read_only);
	}
  
  @Override
  public Control	createControl(final Composite parent, IWidgetFactory the_toolkit, Object... args)
  {
    // Kept in fields because createKeyPart and changeKeyEditor build widgets with them later.
    toolkit = the_toolkit;
    adapters = GetAdapterFactory(args);
    
    // The superclass builds the outer composite, and the three-column child holds checkbox, text
    // and helper button in one row.
    Composite cm = (Composite)super.createControl(parent,toolkit,parent,adapters);
    Composite ct = toolkit.createComposite(cm, SWT.NONE);
    ct.setLayout(new GridLayout(3,false));
    ct.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    toolkit.paintBordersFor(ct);
    
 // do the xpath part :
    
    btnUseXPath = toolkit.createButton(ct, WSSEMSG.SANS_USE_XPATH_SELECTION_LABEL, SWT.CHECK);
    // This block is the listener, and widgetSelected tells the checkbox apart by event source.
    btnUseXPath.addSelectionListener(this);
    btnUseXPath.setSelection(false);
    
    // Bound to XML_WITH_NODE_SELECTION_XPATH, whose href prefix gotoLink matches to focus this
    // field.
    txtXPath = adapters.createDCText(ct,"",SWT.SINGLE,WSField.XML_WITH_NODE_SELECTION_XPATH);
    txtXPath.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    txtXPath.addModifyListener(this);
    txtXPath.setData("FormWidgetFactory.drawBorder", "textBorder");
    
    this.xpathHelper = toolkit.createButton(ct, SWT.PUSH);
    this.xpathHelper.setToolTipText(WSSEMSG.SANS_XPATH_HELPER_TOOLTIP);
    this.xpathHelper.setImage(CIMG.Get(POOL.ELCL16,"light_bulb.gif"));
    this.xpathHelper.addSelectionListener(new SelectionAdapter(){
      
      @Override
      public void widgetSelected(SelectionEvent e) {
        openXPathHelper();
      }
    });
    
 // the key Part
    
    grpKey = new Group(ct,SWT.NONE);
    toolkit.adapt(grpKey);
    
    grpKey.setText(WSSEMSG.SANS_KEY_GROUP_TITLE);
    // Spanning all three columns places the key group on its own row below the XPath row.
    grpKey.setLayoutData(WF.GridDataHSpan(GridData.FILL_HORIZONTAL,3));
    grpKey.setLayout(new GridLayout(1,false));
    
    createKeyPart(grpKey);
    
    return cm;
  }
  
  /**
   * Clears only the SWT.APPLICATION_MODAL bit from the default shell style and keeps the other
   * style bits.
   */
  private class XPathWizardDialog extends WizardDialog
  {
    public XPathWizardDialog(Shell parentShell, IWizard newWizard) 
    {
      super(parentShell, newWizard);
      int newStyle = super.getShellStyle() & ~SWT.APPLICATION_MODAL;
      setShellStyle(newStyle);
    }
  }
  
  /**
   * On OK the wizard's XPath replaces the field text; on cancel the field is left as it was.
   */
  protected void openXPathHelper() 
  {
    XPathBuilderWizard wizard = new XPathBuilderWizard();
    XPathWizardDialog dialog = new XPathWizardDialog(Display.getDefault().getActiveShell(), wizard) {};
    if(dialog.open() == Window.OK)
    {
      this.txtXPath.setText(wizard.getXPath());
    }
    
  }

  /**
   * Lays out a label and the combo in a zero-margin two-column composite. The combo gets one name
   * per usable key, then the algorithm entry last. With keys [A] the entries are [A, algorithm]
   * and index 0 is selected; with keys [A, B] they are [A, B, algorithm] and select(1) picks B.
   */
  private void	createKeyPart(Composite parent)
  {
    Composite info = toolkit.createComposite(parent, SWT.NONE);
    GridLayout gl = new GridLayout(2,false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    info.setLayout(gl);
    info.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    List<KeyInformation> keys = getUsableKeys();
    lblUsedKey = toolkit.createLabel(info, WSSEMSG.WSEK_KEY_TYPE, SWT.NONE);
    keyTypeCombo = CreateCombo(toolkit,info,new String[0]);
    for(KeyInformation k: keys)
    {
      // Any key that is not an X509Key gets an empty name from getKeyInformationName.
      keyTypeCombo.add(getKeyInformationName(k));
    }
    //Add the algorithm key entry; select the first entry when only one key is usable, the second otherwise
    keyTypeCombo.add(WSRESCOREMSG.WSEK_ALGORITHM_NAME);
    if (keys.size() ==1)
      keyTypeCombo.select(0);
    else
      keyTypeCombo.select(1);
    //The KeyType is read only
    keyTypeCombo.setEnabled(false);
  }
  
  /**
   * Each XPath control needs the block enabled, the checkbox ticked and the assertion signed, and
   * the checkbox also needs the block writable. For example, with enabled true and the box
   * unticked, the checkbox stays active but the text field and helper are disabled. Each result is
   * mirrored under WF.D_ENABLED.
   */
  @Override
  public void 	setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    btnUseXPath.setEnabled(! isReadOnly() && enabled && isAssertionSigned());
    btnUseXPath.setData(WF.D_ENABLED, ! isReadOnly() && enabled && isAssertionSigned());
    txtXPath.setEnabled(enabled && btnUseXPath.getSelection() && isAssertionSigned());
    txtXPath.setData(WF.D_ENABLED, enabled && btnUseXPath.getSelection() && isAssertionSigned());
    xpathHelper.setEnabled(enabled && btnUseXPath.getSelection() && isAssertionSigned());
    xpathHelper.setData(WF.D_ENABLED, enabled && btnUseXPath.getSelection() && isAssertionSigned());
    
    grpKey.setEnabled(enabled && isAssertionSigned());
    if(lblUsedKey != null)
      lblUsedKey.setEnabled(enabled && isAssertionSigned());
    if(keyEditor != null)
      keyEditor.setEnabled(enabled && isAssertionSigned());
  }
  
  /**
   * Does nothing while `algo` is null.
   */
  @Override
  public void	refreshControl()
  {
    super.refreshControl();
    
    if(algo != null)
    {
      XmlSecurityAlgorithmWithNodeSelector sa = (XmlSecurityAlgorithmWithNodeSelector)algo;
      boolean use = sa.isUseXpathPartSelection();
      
      btnUseXPath.setSelection(use);
      // Here the text field and helper follow only the model flag.
      txtXPath.setEnabled(use);
      txtXPath.setData(WF.D_ENABLED, use);
      xpathHelper.setEnabled(use);
      xpathHelper.setData(WF.D_ENABLED, use);
      
      txtXPath.refreshControl(sa.getXpathPartSelection());
      // Redrawing the parent repaints the border drawn around the text field.
      txtXPath.getControl().getParent().redraw();
      
      // need to change the key editor :
      KeyInformation key = sa.getKeyInformation();
      String keyValue;
      // A ReferenceKey maps to the algorithm entry, and other keys map to their name. If indexOf
      // finds no match it returns -1, which SWT's Combo.select ignores, so the selection stays
      // unchanged.
      if(key instanceof ReferenceKey)
      {
        keyValue = WSRESCOREMSG.WSEK_ALGORITHM_NAME;
      }
      else
      {
        keyValue = getKeyInformationName(key);
      }
      keyTypeCombo.select(keyTypeCombo.indexOf(keyValue));
      keyTypeCombo.isEnabled();
      // Rebuilds the sub-editor so it matches the key now in the model.
      changeKeyEditor();
      keyTypeCombo.setData(WF.D_ENABLED, Boolean.valueOf(false));
    }
  }
  
  /**
   * ChangeKeyEditor gets the model key and the current editor. If it yields none,
   * changeKeyInformation(1) stores the key from getSelectedKey(1) and re-enters this method. A key
   * block then gets the notification model. The group layout and the scrolled size are refreshed
   * so the group resizes to fit the new editor.
   */
  private	void 	changeKeyEditor()
  {
    XmlSecurityAlgorithmWithNodeSelector sa = (XmlSecurityAlgorithmWithNodeSelector)algo;
         
    keyEditor = ChangeKeyEditor(sa.getKeyInformation(), keyEditor, this, grpKey, toolkit, adapters);

    if (keyEditor == null)
      changeKeyInformation(1);
    else
      if (keyEditor instanceof WSKeyBlockWithMessageHandling)
      {
        WSKeyBlockWithMessageHandling keyBlock = (WSKeyBlockWithMessageHandling)keyEditor;
        keyBlock.setNotificationModel(notificationModel);
      }
    
    grpKey.layout(true);
    GetSOCEditor(grpKey).updateScrolledSize();
  }
    
  /**
   * Ignores `kic` and returns an X509 key built from three empty strings.
   */
  protected KeyInformation	createKeyInformation(Class<? extends KeyInformation> kic)
  {
    return XmlsecCreationUtil.createX509Key("", "", "");
  }
  
  private	String getKeyInformationName(KeyInformation k)
  {
      if(k instanceof X509Key)
        return WSSEMSG.SANS_X509_KEY_NAME;
      return "";
    }
    
  protected abstract Class<KeyInformation> [] getUsedKeyInformations();
  
  protected abstract List<KeyInformation>	getUsableKeys();
  
  /**
   * The checkbox case stores the flag in the model, enables or disables the text field and helper
   * to match, then fires a model change. Any other source goes to the superclass.
   */
  @Override
  public void 	widgetSelected(SelectionEvent e)
  {
    if(inputing > 0)
      return;
    
    Object source = e.getSource();
    if(source == btnUseXPath)
    {
      boolean use = btnUseXPath.getSelection();
      XmlSecurityAlgorithmWithNodeSelector sa = (XmlSecurityAlgorithmWithNodeSelector)algo;
      sa.setUseXpathPartSelection(use);
      txtXPath.setEnabled(use);
      xpathHelper.setEnabled(use);
      txtXPath.getControl().getParent().redraw();
      fireModelChanged(algo);
      
    } 
    else
    {
      super.widgetSelected(e);
    }
  }
  
  /**
   * Removes the adapter binding of the old key before replacing it, then rebuilds the editor,
   * fires a model change and reports the key type change.
   */
  private	void	changeKeyInformation(int index)
  {
    KeyInformation ki = getSelectedKey(index);
    
    XmlSecurityAlgorithmWithNodeSelector sa 
      = (XmlSecurityAlgorithmWithNodeSelector)algo;
    
    if(sa.getKeyInformation() != null)
      this.adapters.removeDC(sa.getKeyInformation());
      
    sa.setKeyInformation(ki);
    
    changeKeyEditor();
    
    fireModelChanged(algo);
    notificationModel.keyTypeChanged();
  }
  
  /**
   * An index inside the usable list returns that key; otherwise a new empty X509 key is made. With
   * two keys, index 1 returns the second key; with one key, index 1 gives a new X509 key.
   */
  private KeyInformation getSelectedKey(int index)
  {
    List<KeyInformation> keys = getUsableKeys();
    KeyInformation ki = null;
    if(index < keys.size())
      ki = keys.get(index);
    else
    {
      ki = XmlsecCreationUtil.createX509Key("", "", "");
    }
    return ki;
  }
  
  /**
   * Edits of the XPath text are written straight into the model's part selection.
   */
  @Override
  public void 	modifyText(ModifyEvent e)
  {
    if(inputing > 0)
      return;
    
    Object source = e.getSource();
    if(source == txtXPath.getControl())
    {
      XmlSecurityAlgorithmWithNodeSelector sa = (XmlSecurityAlgorithmWithNodeSelector)algo;
      sa.setXpathPartSelection(txtXPath.getText());
      fireModelChanged(algo);
    } 
    else
    {
      super.modifyText(e);
    }
  }
  
  /**
   * For an XPath href the field is scrolled into view and focused. When the offset is
   * non-negative, the text from offset to offset + length is selected. Other hrefs go first to the
   * key editor, then to the superclass.
   */
  @Override
  public boolean 	gotoLink(IWSLinkDescriptor desc)
  {
    String href   = desc.getHRef();
    int    offset = WSLinkDescriptor.GetTextSelectionOffset(desc);
    int    length = WSLinkDescriptor.GetTextSelectionLength(desc);
    
    if(href.startsWith(WSField.XML_WITH_NODE_SELECTION_XPATH.getHRef()))
    { 
      this.EnsureVisible(this.txtXPath);
      this.txtXPath.setFocus();
      if(offset >= 0)
      {
        this.txtXPath.setSelection(offset,offset + length);
      }
      return true;
    }
    
    if(this.keyEditor != null)
    {
      boolean r = keyEditor.gotoLink(desc);
      if(r)
        return true;
    }
    
    return super.gotoLink(desc);
  }

  @Override
  protected WSField getActorNameField()
  {
    return WSField.XML_WITH_NODE_SELECTION_ACTOR_NAME;
  }
  
  /**
   * Each updateReference(s) overload forwards only when the key editor is a WSReferenceKeyBlock
   * and does nothing otherwise.
   */
  public void updateReferences(List<KeyInformation> keys)
  {
    if(keyEditor instanceof WSReferenceKeyBlock)
    {
      ((WSReferenceKeyBlock)keyEditor).updateReferences(keys);
    }
  }
  /**
   * Forwards the configuration to the key editor when it is a reference key block.
   */
  public void updateReferences(WSSESecurityPortConfigurationBlock config)
  {
    if(keyEditor instanceof WSReferenceKeyBlock)
    {
      ((WSReferenceKeyBlock)keyEditor).updateReferences(config);
    }
  }
  
  
  /**
   * Will call the updateReference method of WSReferenceKeyBlock when the key editor is a reference key block
   */
  public void updateReference(String oldValue, String newValue)
  {
    if(keyEditor instanceof WSReferenceKeyBlock)
    {
      ((WSReferenceKeyBlock)keyEditor).updateReference(oldValue, newValue);
    }
  }
  
}
