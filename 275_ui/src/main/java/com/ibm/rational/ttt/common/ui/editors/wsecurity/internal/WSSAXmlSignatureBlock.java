/*
 * Edits an XmlSignature in a form block, reusing the parent encryption block's combos for the
 * signature and canonicalization algorithms and adding a digest combo and two check boxes (single
 * certificate, inclusive namespaces) in createSubPieces. refreshControl copies the model into
 * these widgets. widgetSelected and modifyText write user edits back into the algorithm cast to
 * XmlSignature and call fireModelChanged, and both do nothing while inputing is positive. gotoLink
 * maps each signature href prefix to the combo to focus. createMessageManager adds
 * signature-specific message objects to the manager the parent builds.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.RawKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.UserNameToken;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.CryptoIdentifierTypeUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.ttt.common.protocols.ui.message.ManagedMessageArea;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.protocols.ui.widget.MessageAreaComposite;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSField;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.signature.internal.MessageSecuritySignatureCheckKey;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.signature.internal.MessageSecuritySignatureEmptyStore;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.signature.internal.MessageSecuritySignatureEncryptedKeyToken;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.signature.internal.MessageSecuritySignatureHmacAlgo;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.signature.internal.MessageSecuritySignatureMustReferEncryptedKeyToken;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.signature.internal.MessageSecuritySignaturePasswordStore;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.signature.internal.MessageSecuritySignatureUserNameToken;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class WSSAXmlSignatureBlock extends WSSAXmlEncryptionBlock
{
  /**
   * Mirrors XmlSignature.isInclusiveNameSpaces; it and singleCertButton exist only after
   * createSubPieces has run, which setReadOnly, setEnabled and refreshControl rely on.
   */
  protected Button incButton;
  protected Button singleCertButton;
  
  public WSSAXmlSignatureBlock( WSFormBlock parent_editor ) {
    super( parent_editor );
  }

  /**
   * Builds the array of supported key identifier types for this algo.
   */
  @Override
  protected String[] getKeyIdentifierTypes() {
    return CryptoIdentifierTypeUtil.getKeyIdentifierTypesForSignature();
  }
  
  @Override
  protected String getCombo1Label() {
    return WSSEMSG.SAXS_SIGNATURE_ALGORITHM_LABEL;
  }
  
  @Override
  protected String getCombo2Label() {
    return WSSEMSG.SAXS_CANONICALIZATION_LABEL;
  }
  
  protected String getCombo3Label() {
    return WSSEMSG.SAXS_DIGEST_LABEL;
  }
  
  @Override
  protected String[] getCombo1PredefinedValues() {
    return CryptoIdentifierTypeUtil.getSignatureAlgorithmNames();
  }
  
  @Override
  protected String[] getCombo2PredefinedValues() {
    return CryptoIdentifierTypeUtil.getCanonicalizationAlgorithms();
  }
  
  @Override
  protected String[] getCombo3PredefinedValues() {
    return CryptoIdentifierTypeUtil.getDigestAlgorithmNames();
  }
  
  protected String getCombo1ModelValue() {
    // These accessors cast algo to XmlSignature, so the input must be that type and non-null;
    // refreshControl checks for null before calling them.
    return ((XmlSignature)algo).getSignatureAlgorithmName( ).getValue();
  }

  protected String getCombo2ModelValue() {
    return ((XmlSignature)algo).getSignatureCanonicalization( ).getValue();
  }

  protected String getCombo3ModelValue() {
    return ((XmlSignature)algo).getSignatureDigestName( ).getValue();
  }

  protected void setCombo1ModelValue( String txt ) {
    ((XmlSignature)algo).setSignatureAlgorithmName( txt );
  }

  protected void setCombo2ModelValue( String txt ) {
    ((XmlSignature)algo).setSignatureCanonicalization( txt );
  }

  protected void setCombo3ModelValue( String txt ) {
    ((XmlSignature)algo).setSignatureDigestName( txt );
  }
  
  

  @Override
  public void refreshControl( ) {
    super.refreshControl( );
    // With no algorithm the digest combo gets an empty string. A name found in the predefined list
    // is selected by its position, for example the third entry gives index 2 and select(2). Any
    // other name, such as one typed earlier, is shown as free text.
    String s = algo != null ? getCombo3ModelValue() : "";
    int index = IndexOf( s, getCombo3PredefinedValues() );
    if( index < 0 ) {
      cmbTrDigestId.setText( WF.NotNull( s ) );
    } else {
      cmbTrDigestId.select( index );
    }
    // Collapses the combo's text selection to the start, so the refreshed value is not shown
    // highlighted.
    cmbTrDigestId.setSelection( new Point( 0, 0 ) );
    // The check boxes are only updated when an algorithm is present; otherwise they keep their
    // previous state.
    if( algo != null ) {
      incButton.setSelection( ((XmlSignature)algo).isInclusiveNameSpaces( ) );
      singleCertButton.setSelection( ((XmlSignature)algo).isUseSingleCert( ));
    }
  }

  @Override
  public void widgetSelected( SelectionEvent e ) {
    // setInput raises inputing around refreshControl, so events fired by filling the widgets are
    // not written back into the model.
    if( inputing > 0 ) {
      return;
    }
    Object source = e.getSource( );
    if( source == incButton ) {
      ((XmlSignature)algo).setInclusiveNameSpaces( incButton.getSelection( ) );
      fireModelChanged( algo );
      // The two check-box changes also tell the notification model to re-evaluate; a digest change
      // only fires the model change.
      notificationModel.algorithmNameChanged();
    } else if( source == singleCertButton ) {
      ((XmlSignature)algo).setUseSingleCert( singleCertButton.getSelection( ) );
      fireModelChanged( algo );
      notificationModel.algorithmNameChanged();
    } else if( source == cmbTrDigestId ) {
      //Call back when the combo "digest name" is changed.
      
      //get the selected index.
      int index = cmbTrDigestId.getSelectionIndex( );
      
      //Get the value corresponding to the combo index.
      String txt = getCombo3PredefinedValues()[index];
      
      //Set the value in the model.
      setCombo3ModelValue( txt );
      
      //Notify the model changed.
      fireModelChanged( algo );
    } else {
      super.widgetSelected( e );
    }
  }
  
  /**
   * Labels for the inclusive namespace and single certificate check boxes, kept so their enabled
   * state can follow the buttons.
   */
  private Label lb;
  private Label lbSingleCert;
  
  @Override
  public void setReadOnly( boolean read_only ) {
    super.setReadOnly( read_only );
    lb.setEnabled( !read_only );
    lbSingleCert.setEnabled(!read_only );
    incButton.setEnabled( !read_only );
    singleCertButton.setEnabled( !read_only );
    cmbTrDigestId.setEnabled( !read_only );
  }

  @Override
  public void setEnabled( boolean enabled ) {
    super.setEnabled( enabled );
    lb.setEnabled( !isReadOnly( ) && enabled );
    incButton.setEnabled( !isReadOnly( ) && enabled );
    lbSingleCert.setEnabled( !isReadOnly( ) && enabled );
    singleCertButton.setEnabled( !isReadOnly( ) && enabled );
    // The digest label follows only the enabled flag, while its combo also honours read-only;
    // setReadOnly leaves this label untouched.
    lblTrDigestId.setEnabled( enabled );
    cmbTrDigestId.setEnabled( !isReadOnly( ) && enabled );
  }

  @Override
  protected void createSubPieces( Composite ct, IWidgetFactory toolkit ) {
    lblTrDigestId = toolkit.createLabel( ct, getCombo3Label(), SWT.NONE );
    cmbTrDigestId = CreateCombo( toolkit, ct, getCombo3PredefinedValues() );
    cmbTrDigestId.setLayoutData( new GridData( GridData.FILL_HORIZONTAL ) );
    // Both listeners are added: picking from the list goes through widgetSelected by index, and
    // typed text goes through modifyText, which stores the raw text.
    cmbTrDigestId.addSelectionListener( this );
    cmbTrDigestId.addModifyListener( this );
    
    lbSingleCert = toolkit.createLabel( ct, WSSEMSG.SAXS_SINGLE_CERT_LABEL, SWT.NONE );
    singleCertButton = toolkit.createButton( ct, SWT.CHECK );
    singleCertButton.addSelectionListener( this );
    // The check boxes keep their natural size and are aligned at the start of their cell instead
    // of filling the row.
    singleCertButton.setLayoutData( new GridData( SWT.BEGINNING, SWT.CENTER, false, false ) );
    singleCertButton.setToolTipText( WSSEMSG.SAXS_SINGLE_CERT_TOOLTIP );
    
    lb = toolkit.createLabel( ct, WSSEMSG.SAXS_INCLUSIV_LABEL, SWT.NONE );
    incButton = toolkit.createButton( ct, SWT.CHECK );
    incButton.addSelectionListener( this );
    incButton.setLayoutData( new GridData( SWT.BEGINNING, SWT.CENTER, false, false ) );
    incButton.setToolTipText( WSSEMSG.SAXS_INCLUSIV_TOOLTIP );
  }

  @Override
  public void modifyText( ModifyEvent e ) {
    if( inputing > 0 ) {
      return;
    }
    Object source = e.getSource( );
    if( source == cmbTrDigestId ) {
      // Typed text is stored verbatim, so the digest name may be outside the predefined list;
      // refreshControl then shows it through setText.
      setCombo3ModelValue( cmbTrDigestId.getText( ) );
      fireModelChanged( algo );
    } else {
      super.modifyText( e );
    }
  }
  
  @SuppressWarnings( { "rawtypes", "unchecked" } )
  @Override
  @Deprecated
  protected Class<KeyInformation>[] getUsedKeyInformations(){
    // Lists X509Key, RawKey and UserNameToken classes, while getUsableKeys below offers only a
    // user name token and an X509 key.
    Class [] c = new Class[]{
        X509Key.class, RawKey.class, UserNameToken.class
    };
    return c;
  }

  @Override
  protected List<KeyInformation> getUsableKeys( ) {
    List<KeyInformation> keys = new ArrayList<KeyInformation>(  );
    // Placeholder keys built with empty strings, in this order: user name token, then X509 key.
    keys.add( XmlsecCreationUtil.createUserNameToken( "", "" ) );
    keys.add( XmlsecCreationUtil.createX509Key( "", "", "" ) );
    return keys;
  }
  
  @Override
  public boolean gotoLink( IWSLinkDescriptor desc ) {
    // A null href becomes non-null through WF.NotNull before matching. The match is by prefix, so
    // links under a field still land on its combo.
    String href = WF.NotNull( desc.getHRef( ) );
    if( href.startsWith( WSField.XML_SIGNATURE_SIGNATURE_ALG_NAME.getHRef( ) ) ) {
      WF.EnsureVisible( cmbSyEncoding );
      cmbSyEncoding.setFocus( );
      return true;
    } else if( href.startsWith( WSField.XML_SIGNATURE_CANONICALIZATION_ALG.getHRef( ) ) ) {
      WF.EnsureVisible( cmbTrKeyId );
      cmbTrKeyId.setFocus( );
      return true;
    } else if( href.startsWith( WSField.XML_SIGNATURE_DIGEST_ALG.getHRef( ) ) ) {
      WF.EnsureVisible( cmbTrDigestId );
      cmbTrDigestId.setFocus( );
      return true;
    } else {
      return super.gotoLink( desc );
    }
  }
  
  @Override
  protected ManagedMessageArea createMessageManager( MessageAreaComposite ct )
  {
    // The unchecked cast relies on the base createMessageManager building a
    // ModelBasedMessageManager typed on SecurityAlgorithmNotificationModel.
    ManagedMessageArea ret = super.createMessageManager( ct );
    @SuppressWarnings( "unchecked" )
    ModelBasedMessageManager<SecurityAlgorithmNotificationModel> manager 
      = (ModelBasedMessageManager<SecurityAlgorithmNotificationModel>)ret.getManager();
    // Each message object is only given the manager and an identifier string; none of them is kept
    // in this class.
    new MessageSecuritySignatureHmacAlgo( manager, "SIGNATURE_HMAC_ALGO" );
    new MessageSecuritySignatureEmptyStore( manager, "SIGNATURE_EMPTY_STORE" );
    new MessageSecuritySignaturePasswordStore( manager, "SIGNATURE_WRONG_STORE_PASS" );
    new MessageSecuritySignatureCheckKey( manager, "CHECK_SIGNATURE_CHECK_KEY" );
    new MessageSecuritySignatureUserNameToken( manager, "SIGNATURE_USER_NAME_TOKEN" );
    new MessageSecuritySignatureEncryptedKeyToken( manager, "SIGNATURE_ENCRYPTED_TOKEN" );
    new MessageSecuritySignatureMustReferEncryptedKeyToken( manager, "SIGNATURE_NO_REF_ENCRYPTED" );
    return ret;
  }

}
