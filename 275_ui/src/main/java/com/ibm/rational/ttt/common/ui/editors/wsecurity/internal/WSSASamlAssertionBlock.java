/*
 * Builds and runs the editor section for a SAML assertion that is also an XML signature. It gives
 * the shared superclass form its signature and canonicalization choices, and adds its own digest
 * combo, widgets for the assertion's issuer, subject, locality, resource, action, type,
 * confirmation method and version, and an attribute table. createSubPieces builds the widgets
 * once. setInput binds a model object and then runs adjustForChanges, and refreshControl copies
 * model values into the widgets. widgetSelected and modifyText copy widget values back and fire
 * change notices, but they return at once while the inherited inputing counter is positive.
 * Whether a widget is enabled depends on the read-only state, the assertion's signed state and its
 * type.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SAMLAssertion;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.CryptoIdentifierTypeUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.ttt.common.protocols.ui.message.ManagedMessageArea;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.protocols.ui.widget.MessageAreaComposite;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.IAdapterFactory;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.ITextAdapter;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSField;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.signature.internal.MessageSecuritySignatureCheckKey;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.signature.internal.MessageSecuritySignatureEmptyStore;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.signature.internal.MessageSecuritySignaturePasswordStore;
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
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Configuration for the SAML assertion.
 * <p>
 * This deals with the signature digest.
 */
public class WSSASamlAssertionBlock extends WSSAMLSAXmlEncryptionSharedPartBlock {
	protected Label lblTrDigestId;

	/**
	 * Digest algorithm combo, a third algorithm choice added to the inherited ones. Its items come
	 * from getCombo3PredefinedValues, so a selection index is read against that same array.
	 */
	private Combo cmbTrDigestId;

	protected Label lblIssuer;
	protected Label lblSubjectName;
	protected Label lblSubjectNameIP;
	protected Label lblSubjectNameDNS;
	protected Label lblSubjectNameQualifier;
	protected Label lblResource;
	protected Label lblAction;
	/**
	 * Text adapters created with WSField keys. modifyText matches their events through getControl,
	 * and gotoLink uses the same keys' hrefs.
	 */
	private ITextAdapter tIssuer;
	private ITextAdapter tSubjectName;
	private ITextAdapter tSubjectNameIP;
	private ITextAdapter tSubjectNameDNS;
	private ITextAdapter tSubjectNameQualifier;
	private ITextAdapter tResource;
	private ITextAdapter tAction;

	protected Label lblAssertionType;
	protected Label lblConfirmation;
	protected Label lblVersion;
	protected Label lblSubjectNameFormat;

	/**
	 * The type, confirmation and name-format combos are filled from the TSAML_ arrays, but their
	 * selection indexes are read against the matching SAML_ arrays, so each pair must keep the
	 * same length and order. cVersion uses SAML_VERSIONS for both.
	 */
	private Combo cAssertionType;
	private Combo cConfirmation;
	private Combo cVersion;
	private Combo cSubjectNameFormat;
	/**
	 * Labels and check boxes for inclusive namespaces and single certificate; their enabled flags
	 * follow whether the assertion is signed.
	 */
	private Label lbIncButton;
	private Label lbSingleCert;
	private Button incButton;
	private Button singleCertButton;
	
	private Label lbSamlAttributes;
	/**
	 * Attribute table; it is given the same model object as this block through setViewerInput.
	 */
	private SamlAttributesTableBlock samlAttributesEditor;

	/**
	 * Construct for the given editor without specifying an algo. The algo is
	 * specified later through setInput().
	 */
	public WSSASamlAssertionBlock(WSFormBlock parent_editor) {
		// No model is bound yet. The accessors below cast algo to both XmlSignature and
		// SAMLAssertion, so the later input must implement both.
		super(parent_editor);
	}

	/**
	 * Limits key identifier choices to the list kept for SAML assertions.
	 */
	@Override
	protected String[] getKeyIdentifierTypes() {
		return CryptoIdentifierTypeUtil
				.getKeyIdentifierTypesForSamlAssert();
	}

	@Override
	protected String getCombo1Label() {
		return WSSEMSG.SAXS_SIGNATURE_ALGORITHM_LABEL;
	}

	@Override
	protected String getCombo2Label() {
		return WSSEMSG.SAXS_CANONICALIZATION_LABEL;
	}

	/**
	 * The digest combo's label, values and model accessors follow the pattern of combos 1 and 2
	 * and feed this class's own cmbTrDigestId.
	 */
	protected String getCombo3Label() {
		return WSSEMSG.SAXS_DIGEST_LABEL;
	}

	@Override
	protected String[] getCombo1PredefinedValues() {
		return CryptoIdentifierTypeUtil
				.getSAMLAssertionSignatureAlgorithmNames();
	}

	@Override
	protected String[] getCombo2PredefinedValues() {
		return CryptoIdentifierTypeUtil.getCanonicalizationAlgorithms();
	}

	protected String[] getCombo3PredefinedValues() {
		return CryptoIdentifierTypeUtil.getDigestAlgorithmNames();
	}

	@Override
	protected String getCombo1ModelValue() {
		// Reads through the XmlSignature side of algo; the value wrapper's getValue gives the
		// string shown in the combo.
		return ((XmlSignature) algo).getSignatureAlgorithmName().getValue();
	}

	@Override
	protected String getCombo2ModelValue() {
		return ((XmlSignature) algo).getSignatureCanonicalization().getValue();
	}

	protected String getCombo3ModelValue() {
		return ((XmlSignature) algo).getSignatureDigestName().getValue();
	}

	@Override
	protected void setCombo1ModelValue(String txt) {
		((XmlSignature) algo).setSignatureAlgorithmName(txt);
	}

	@Override
	protected void setCombo2ModelValue(String txt) {
		((XmlSignature) algo).setSignatureCanonicalization(txt);
	}

	protected void setCombo3ModelValue(String txt) {
		((XmlSignature) algo).setSignatureDigestName(txt);
	}

	/**
	 * Throws ClassCastException if the bound input is not a SAMLAssertion.
	 */
	SAMLAssertion getSamlAssertion() {
		return (SAMLAssertion) algo;
	}

	@Override
	public void refreshControl() {
		super.refreshControl();
		// If the model's digest name is in the predefined list, its item is selected; otherwise
		// the raw string becomes the editable combo's text. For example, a value held at position
		// 1 selects item 1, while an unlisted custom algorithm name appears as typed text.
		String s = getCombo3ModelValue();
		int index = IndexOf(s, getCombo3PredefinedValues());
		if (index < 0) {
			cmbTrDigestId.setText(WF.NotNull(s));
		} else {
			cmbTrDigestId.select(index);
		}
		// Point(0, 0) clears the text selection, so the text set above is not left highlighted.
		cmbTrDigestId.setSelection(new Point(0, 0));
		// The enabled state is stored as widget data rather than applied; the digest counts as
		// editable only when the block is not read-only and the assertion is signed.
		cmbTrDigestId.setData(WF.D_ENABLED, !isReadOnly() && isAssertionSigned());

		// Plain text fields are filled straight from the assertion's value wrappers.
		SAMLAssertion alg = getSamlAssertion();
		tIssuer.setText(alg.getIssuer().getValue());
		tSubjectName.setText(alg.getSubjectNameId().getValue());
		tSubjectNameIP.setText(alg.getSubjectLocalityIpAddress().getValue());
		tSubjectNameDNS.setText(alg.getSubjectLocalityDnsAddress().getValue());
		tSubjectNameQualifier.setText(alg.getSubjectNameIdQualifier().getValue());
		tResource.setText(alg.getResourceURL().getValue());
		tAction.setText(alg.getAction().getValue());

		// The same select-or-set-text rule applies to each listed property, matched against the
		// SAML_ arrays the listeners later index into.
		index = IndexOf(alg.getAssertionType().getValue(),
				CryptoIdentifierTypeUtil.SAML_ASSERT_TYPES);
		if (index < 0) {
			cAssertionType.setText(WF.NotNull(alg.getAssertionType().getValue()));
		} else {
			cAssertionType.select(index);
		}

		index = IndexOf(alg.getSubjectNameIdFormat().getValue(),
				CryptoIdentifierTypeUtil.SAML_SNAME_FORMATS);
		if (index < 0) {
			cSubjectNameFormat.setText(WF.NotNull(alg.getSubjectNameIdFormat().getValue()));
		} else {
			cSubjectNameFormat.select(index);
		}
		
		index = IndexOf(alg.getConfirmationMethod().getValue(),
				CryptoIdentifierTypeUtil.SAML_CONF_METHODS);
		if (index < 0) {
			cConfirmation.setText(WF.NotNull(alg.getConfirmationMethod().getValue()));
		} else {
			cConfirmation.select(index);
		}

		index = IndexOf(alg.getVersion().getValue(),
				CryptoIdentifierTypeUtil.SAML_VERSIONS);
		if (index < 0) {
			cVersion.setText(WF.NotNull(alg.getVersion().getValue()));
		} else {
			cVersion.select(index);
		}
		// Check box states come from the XmlSignature flags, and their data flags repeat the
		// signed and read-only rule used for the digest combo.
		incButton.setSelection(((XmlSignature) algo).isInclusiveNameSpaces());
		singleCertButton.setSelection(((XmlSignature) algo).isUseSingleCert());
		incButton.setData(WF.D_ENABLED, !isReadOnly() && isAssertionSigned());
		lbSingleCert.setData(WF.D_ENABLED, !isReadOnly() && isAssertionSigned());
		lbIncButton.setData(WF.D_ENABLED, !isReadOnly() && isAssertionSigned());
		singleCertButton.setData(WF.D_ENABLED, !isReadOnly() && isAssertionSigned());
		// The attribute table is bound again on every refresh so it shows the current assertion.
		samlAttributesEditor.setViewerInput(alg);
	}

	/**
	 * Compares the stored type with a constant, so a null type gives false instead of throwing.
	 */
	private boolean assertionIsAuthZ(SAMLAssertion alg) {
		return "SAML_AUTHDECISION".equals(alg.getAssertionType().getValue());
	}

	/**
	 * These no-argument forms read the assertion through getAssertion, not getSamlAssertion.
	 */
	private boolean assertionIsAuthZ() {
		return assertionIsAuthZ(getAssertion());
	}

	private boolean assertionIsAuth(SAMLAssertion alg) {
		return "SAML_AUTHENTICATION".equals(alg.getAssertionType().getValue());
	}

	private boolean assertionIsAuth() {
		return assertionIsAuth(getAssertion());
	}

	/**
	 * Called when something has changed that will influence other parts of the
	 * view, such as model values that influence the widgets state.
	 * <p>
	 * Called by widgetSelected(), modifyText() and setInput().
	 */
	private void adjustForChanges() {
		// A holder-of-key confirmation on an unsigned assertion is reset to the first listed
		// method in both the model and the combo. For example, choosing SAML_HOLDER_KEY while
		// isSigned is false is undone at once.
		SAMLAssertion alg = getSamlAssertion();
		if ("SAML_HOLDER_KEY".equals(alg.getConfirmationMethod().getValue())
				&& !alg.isSigned()) {
			alg.setConfirmationMethod(CryptoIdentifierTypeUtil.SAML_CONF_METHODS[0]);
			cConfirmation.select(0);
		}

		samlAttributesEditor.setEnabled(true);

		// Resource and action fields apply only to authorization-decision assertions; every other
		// type turns them off.
		if (!assertionIsAuthZ()) {
			this.lblResource.setEnabled(false);
			this.lblAction.setEnabled(false);
			this.tResource.setEnabled(false);
			this.tAction.setEnabled(false);
		} else {
			this.lblResource.setEnabled(true);
			this.lblAction.setEnabled(true);
			this.tResource.setEnabled(true);
			this.tAction.setEnabled(true);
		}
		// IP and DNS locality fields apply only to authentication assertions. Their labels are not
		// changed here.
		if (!assertionIsAuth()) {
			this.tSubjectNameIP.setEnabled(false);
			this.tSubjectNameDNS.setEnabled(false);
		} else {
			this.tSubjectNameIP.setEnabled(true);
			this.tSubjectNameDNS.setEnabled(true);
		}
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Skips events raised while widgets are being filled from the model, so a refresh does not
		// write back into the model.
		if (inputing > 0) return;
		Object source = e.getSource();
		SAMLAssertion alg = getSamlAssertion();
		if (source == cmbTrDigestId) {
			int index = cmbTrDigestId.getSelectionIndex();
			// A list selection gives an index into the same array the combo was filled from.
			String txt = getCombo3PredefinedValues()[index];
			setCombo3ModelValue(txt);
			fireModelChanged(algo);
		} else if (source == cSubjectNameFormat) {
			int index = cSubjectNameFormat.getSelectionIndex();
			String txt = CryptoIdentifierTypeUtil.SAML_SNAME_FORMATS[index];
			alg.setSubjectNameIdFormat(txt);
			fireModelChanged(algo);
		} else if (source == incButton) {
			((XmlSignature) algo).setInclusiveNameSpaces(incButton.getSelection());
			// Check box changes also signal algorithmNameChanged on the notification model, which
			// the combo branches here do not.
			fireModelChanged(algo);
			notificationModel.algorithmNameChanged();
		} else if (source == singleCertButton) {
			((XmlSignature) algo).setUseSingleCert(singleCertButton.getSelection());
			fireModelChanged(algo);
			notificationModel.algorithmNameChanged();
		} else if (source == cAssertionType) {
			int index = cAssertionType.getSelectionIndex();
			String txt = CryptoIdentifierTypeUtil.SAML_ASSERT_TYPES[index];
			alg.setAssertionType(txt);
			// adjustForChanges runs before the change is fired, so listeners see the resource,
			// action, IP and DNS fields already switched for the new type.
			adjustForChanges();
			fireModelChanged(algo);
		} else if (source == cConfirmation) {
			int index = cConfirmation.getSelectionIndex();
			String txt = CryptoIdentifierTypeUtil.SAML_CONF_METHODS[index];
			alg.setConfirmationMethod(txt);
			// adjustForChanges may replace a holder-of-key choice before the change is fired, so
			// listeners can receive the reset value.
			adjustForChanges();
			fireModelChanged(algo);
		} else if (source == cVersion) {
			int index = cVersion.getSelectionIndex();
			String txt = CryptoIdentifierTypeUtil.SAML_VERSIONS[index];
			alg.setVersion(txt);
			fireModelChanged(algo);
		} else {
			// Events from other sources go to the superclass. adjustForChanges then runs because a
			// superclass change may alter the signed state it checks.
			super.widgetSelected(e);
			adjustForChanges();
		}
	}

	@Override
	public void setReadOnly(boolean read_only) {
		// The check boxes and their labels get both the stored data flag and the applied enabled
		// state. The locality fields and the resource and action fields also depend on the
		// assertion type.
		super.setReadOnly(read_only);
		cmbTrDigestId.setData(WF.D_ENABLED, !isReadOnly());
		cmbTrDigestId.setEnabled(!read_only);
		incButton.setData(WF.D_ENABLED, !isReadOnly() && isAssertionSigned());
		lbSingleCert.setData(WF.D_ENABLED, !isReadOnly() && isAssertionSigned());
		lbIncButton.setData(WF.D_ENABLED, !isReadOnly() && isAssertionSigned());
		singleCertButton.setData(WF.D_ENABLED, !isReadOnly() && isAssertionSigned());
		lbSingleCert.setEnabled(!read_only && isAssertionSigned());
		lbIncButton.setEnabled(!read_only && isAssertionSigned());
		tIssuer.setEnabled(!read_only);
		tSubjectName.setEnabled(!read_only);
		tSubjectNameQualifier.setEnabled(!read_only);
		cAssertionType.setEnabled(!read_only);
		cConfirmation.setEnabled(!read_only);
		cVersion.setEnabled(!read_only);
		incButton.setEnabled(!read_only);
		singleCertButton.setEnabled(!read_only);
		cmbTrDigestId.setEnabled(!read_only);
		tSubjectNameIP.setEnabled(!read_only && assertionIsAuth());
		tSubjectNameDNS.setEnabled(!read_only && assertionIsAuth());
		lblResource.setEnabled(!read_only && assertionIsAuthZ());
		lblAction.setEnabled(!read_only && assertionIsAuthZ());
		tResource.setEnabled(!read_only && assertionIsAuthZ());
		tAction.setEnabled(!read_only && assertionIsAuthZ());
		lblSubjectNameFormat.setEnabled(!read_only);
		cSubjectNameFormat.setEnabled(!read_only);
		samlAttributesEditor.setReadOnly(!read_only);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Each control combines the enabled argument with the read-only, signed and type
		// conditions. For example, with enabled true, not read-only and type SAML_AUTHDECISION,
		// tResource is enabled and tSubjectNameIP is not.
		super.setEnabled(enabled);
		incButton.setEnabled(!isReadOnly() && enabled && isAssertionSigned());
		lbSingleCert.setEnabled(!isReadOnly() && enabled && isAssertionSigned());
		singleCertButton.setEnabled(!isReadOnly() && enabled && isAssertionSigned());
		lbIncButton.setEnabled(!isReadOnly() && enabled && isAssertionSigned());
		incButton.setData(WF.D_ENABLED, !isReadOnly() && enabled && isAssertionSigned());
		lbSingleCert.setData(WF.D_ENABLED, !isReadOnly() && enabled && isAssertionSigned());
		singleCertButton.setData(WF.D_ENABLED, !isReadOnly() && enabled && isAssertionSigned());
		lbIncButton.setData(WF.D_ENABLED, !isReadOnly() && enabled && isAssertionSigned());
		cmbTrDigestId.setData(WF.D_ENABLED, !isReadOnly() && enabled && isAssertionSigned());
		// The digest label ignores read-only and follows only enabled and signed, while its combo
		// also needs not read-only.
		lblTrDigestId.setEnabled(enabled && isAssertionSigned());
		cmbTrDigestId.setEnabled(!isReadOnly() && enabled && isAssertionSigned());
		tIssuer.setEnabled(enabled);
		tSubjectName.setEnabled(enabled);
		tSubjectNameQualifier.setEnabled(enabled);
		cAssertionType.setEnabled(enabled);
		cConfirmation.setEnabled(enabled);
		cVersion.setEnabled(enabled);
		tSubjectNameIP.setEnabled(enabled && assertionIsAuth());
		tSubjectNameDNS.setEnabled(enabled && assertionIsAuth());
		tSubjectNameIP.setData(WF.D_ENABLED, !isReadOnly() && enabled && assertionIsAuth());
		tSubjectNameDNS.setData(WF.D_ENABLED, !isReadOnly() && enabled && assertionIsAuth());
		lblResource.setEnabled(enabled && assertionIsAuthZ());
		lblAction.setEnabled(enabled && assertionIsAuthZ());
		tResource.setEnabled(enabled && assertionIsAuthZ());
		tAction.setEnabled(enabled && assertionIsAuthZ());
		lblResource.setData(WF.D_ENABLED, !isReadOnly() && enabled && assertionIsAuthZ());
		lblAction.setData(WF.D_ENABLED, !isReadOnly() && enabled && assertionIsAuthZ());
		tResource.setData(WF.D_ENABLED, !isReadOnly() && enabled && assertionIsAuthZ());
		tAction.setData(WF.D_ENABLED, !isReadOnly() && enabled && assertionIsAuthZ());
		lblSubjectNameFormat.setEnabled(enabled);
		cSubjectNameFormat.setEnabled(enabled);
		samlAttributesEditor.setEnabled(enabled);
	}

	@Override
	protected void createSubPieces(Composite parent, IWidgetFactory toolkit, Object ... args) {
		// The adapter factory comes from the variadic args; text fields made through it are tied
		// to WSField keys.
		final IAdapterFactory adapters = GetAdapterFactory(args);
		Composite ct = toolkit.createComposite(parent, SWT.NONE);
		// Two-column grid in which each label is followed by its control on the same row, so the
		// order of creation below sets the row order.
		ct.setLayout(new GridLayout(2, false));
		ct.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		// Border painting covers children of ct that carry the textBorder data key set on each
		// text field below.
		toolkit.paintBordersFor(ct);

		lblTrDigestId = toolkit.createLabel(ct, getCombo3Label(), SWT.NONE);
		// The digest combo gets both listeners: selections map through the predefined array, and
		// typed text reaches modifyText.
		cmbTrDigestId = CreateCombo(toolkit, ct, getCombo3PredefinedValues());
		cmbTrDigestId.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false));
		cmbTrDigestId.addSelectionListener(this);
		cmbTrDigestId.addModifyListener(this);

		lbSingleCert = toolkit.createLabel(ct,WSSEMSG.SAXS_SINGLE_CERT_LABEL, SWT.NONE);
		singleCertButton = toolkit.createButton(ct, SWT.CHECK);
		singleCertButton.addSelectionListener(this);
		singleCertButton.setLayoutData(new GridData(1, SWT.CENTER, false,
				false));
		singleCertButton.setToolTipText(WSSEMSG.SAXS_SINGLE_CERT_TOOLTIP);

		lbIncButton = toolkit.createLabel(ct,WSSEMSG.SAXS_INCLUSIV_LABEL, SWT.NONE);
		incButton = toolkit.createButton(ct, SWT.CHECK);
		incButton.addSelectionListener(this);
		incButton.setLayoutData(new GridData(1, SWT.CENTER, false, false));
		incButton.setToolTipText(WSSEMSG.SAXS_INCLUSIV_TOOLTIP);
		
		lblIssuer = toolkit.createLabel(ct, WSSEMSG.SAML_ASSERTION_ISSUER_LABEL, SWT.NONE);
		tIssuer = adapters.createDCText(ct, "", SWT.SINGLE, WSField.SAML_ISSUER_NAME);
		tIssuer.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false));
		tIssuer.addModifyListener(this);
		tIssuer.setData("FormWidgetFactory.drawBorder", "textBorder");
		lblSubjectName = toolkit.createLabel(ct, WSSEMSG.SAML_ASSERTION_SUBJECTNAME_LABEL, SWT.NONE);
		tSubjectName = adapters.createDCText(ct, "", SWT.SINGLE, WSField.SAML_SUBJECT_NAME);
		tSubjectName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false));
		tSubjectName.addModifyListener(this);
		tSubjectName.setData("FormWidgetFactory.drawBorder", "textBorder");
		lblSubjectNameQualifier = toolkit.createLabel(ct, WSSEMSG.SAML_ASSERTION_SUBJECTNAMEQUALIFIER_LABEL, SWT.NONE);
		tSubjectNameQualifier = adapters.createDCText(ct, "", SWT.SINGLE, WSField.SAML_SUBJECTQ_NAME);
		tSubjectNameQualifier.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false));
		tSubjectNameQualifier.addModifyListener(this);
		tSubjectNameQualifier.setData("FormWidgetFactory.drawBorder", "textBorder");
		lblSubjectNameFormat = toolkit.createLabel(ct, WSSEMSG.SAML_ASSERTION_SUBJECTNAME_FORMAT_LABEL, SWT.NONE);
		// Items come from TSAML_SNAME_FORMATS, but the listeners read indexes against
		// SAML_SNAME_FORMATS.
		cSubjectNameFormat = CreateCombo(toolkit, ct, CryptoIdentifierTypeUtil.TSAML_SNAME_FORMATS);
		cSubjectNameFormat.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,	false));
		cSubjectNameFormat.addSelectionListener(this);
		cSubjectNameFormat.addModifyListener(this);
		
		lblSubjectNameIP = toolkit.createLabel(ct, WSSEMSG.SAML_ASSERTION_SUBJECTNAMEIP_VALUE_LABEL, SWT.NONE);
		tSubjectNameIP = adapters.createDCText(ct, "", SWT.SINGLE, WSField.SAML_SUBJECT_NAMEIP);
		tSubjectNameIP.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false));
		tSubjectNameIP.addModifyListener(this);
		tSubjectNameIP.setData("FormWidgetFactory.drawBorder", "textBorder");
		lblSubjectNameDNS = toolkit.createLabel(ct, WSSEMSG.SAML_ASSERTION_SUBJECTNAMEDNS_VALUE_LABEL, SWT.NONE);
		tSubjectNameDNS = adapters.createDCText(ct, "", SWT.SINGLE, WSField.SAML_SUBJECT_NAMEDNS);
		tSubjectNameDNS.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false));
		tSubjectNameDNS.addModifyListener(this);
		tSubjectNameDNS.setData("FormWidgetFactory.drawBorder", "textBorder");
		lblResource = toolkit.createLabel(ct, WSSEMSG.SAML_ASSERTION_RESOURCE_VALUE_LABEL, SWT.NONE);
		tResource = adapters.createDCText(ct, "", SWT.SINGLE, WSField.SAML_RESOURCE_NAME);
		tResource.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false));
		tResource.addModifyListener(this);
		tResource.setData("FormWidgetFactory.drawBorder", "textBorder");
		lblAction = toolkit.createLabel(ct, WSSEMSG.SAML_ASSERTION_ACTION_VALUE_LABEL, SWT.NONE);
		tAction = adapters.createDCText(ct, "", SWT.SINGLE, WSField.SAML_ACTION_NAME);
		tAction.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false));
		tAction.addModifyListener(this);
		tAction.setData("FormWidgetFactory.drawBorder", "textBorder");

		lblAssertionType = toolkit.createLabel(ct, WSSEMSG.SAML_ASSERTION_TYPE_LABEL, SWT.NONE);
		cAssertionType = CreateCombo(toolkit, ct, CryptoIdentifierTypeUtil.TSAML_ASSERT_TYPES);
		cAssertionType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,	false));
		cAssertionType.addSelectionListener(this);
		cAssertionType.addModifyListener(this);

		lblConfirmation = toolkit.createLabel(ct, WSSEMSG.SAML_ASSERTION_CONFIRMATION_LABEL, SWT.NONE);
		cConfirmation = CreateCombo(toolkit, ct, CryptoIdentifierTypeUtil.TSAML_CONF_METHODS);
		cConfirmation.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,	false));
		cConfirmation.addSelectionListener(this);
		cConfirmation.addModifyListener(this);
		
		lblVersion = toolkit.createLabel(ct, WSSEMSG.SAML_ASSERTION_VERSION_LABEL, SWT.NONE);
		cVersion = CreateCombo(toolkit, ct, CryptoIdentifierTypeUtil.SAML_VERSIONS);
		cVersion.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,	false));
		cVersion.addSelectionListener(this);
		cVersion.addModifyListener(this);
		
		// The attribute area is added to parent, not to the grid, so it sits outside the
		// two-column label and control rows.
		Composite samlAttributes = toolkit.createComposite(parent, SWT.NONE);
		GridLayout cgl = new GridLayout(1, false);
		samlAttributes.setLayout(cgl);
		samlAttributes.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		lbSamlAttributes = toolkit.createLabel(samlAttributes, SWT.NONE);
		lbSamlAttributes.setText(WSSEMSG.SAML_ASSERTION_ATTRIBUTE_LABEL);
		
		// Empty label in parent that takes one slot of the parent's layout after the attribute
		// composite.
		toolkit.createLabel(parent, SWT.NONE);
		
		// Built last, but refreshControl, setInput, adjustForChanges, setEnabled and setReadOnly
		// all use samlAttributesEditor, so createSubPieces must run before any of them.
		samlAttributesEditor = new SamlAttributesTableBlock(this);
		samlAttributesEditor.createControl(samlAttributes, toolkit);
	}

	@Override
	public void setInput(Object input) {
		// adjustForChanges reads the model through algo, so it runs after super.setInput and after
		// the table is bound.
		super.setInput(input);
		samlAttributesEditor.setViewerInput(input);
		adjustForChanges();
	}

	@Override
	public void modifyText(ModifyEvent e) {
		if (inputing > 0) return;
		SAMLAssertion alg = getSamlAssertion();
		Object source = e.getSource();
		if (source == cmbTrDigestId) {
			// Typed digest text is stored verbatim, so the model can hold a name outside the
			// predefined list. This path signals algorithmModelChanged.
			setCombo3ModelValue(cmbTrDigestId.getText());
			fireModelChanged(algo);
			notificationModel.algorithmModelChanged();
		} else if (source == cAssertionType) {
			// Like widgetSelected, the listed combos store the array entry at the selection index,
			// not the combo's text.
			int index = cAssertionType.getSelectionIndex();
			String txt = CryptoIdentifierTypeUtil.SAML_ASSERT_TYPES[index];
			alg.setAssertionType(txt);
			fireModelChanged(algo);
		} else if (source == cSubjectNameFormat) {
			int index = cSubjectNameFormat.getSelectionIndex();
			String txt = CryptoIdentifierTypeUtil.SAML_SNAME_FORMATS[index];
			alg.setSubjectNameIdFormat(txt);
			fireModelChanged(algo);
		} else if (source == cConfirmation) {
			int index = cConfirmation.getSelectionIndex();
			String txt = CryptoIdentifierTypeUtil.SAML_CONF_METHODS[index];
			alg.setConfirmationMethod(txt);
			// Confirmation edits run adjustForChanges here too, so the holder-of-key reset also
			// applies to modify events.
			adjustForChanges();
			fireModelChanged(algo);
		} else if (source == cVersion) {
			int index = cVersion.getSelectionIndex();
			String txt = CryptoIdentifierTypeUtil.SAML_VERSIONS[index];
			alg.setVersion(txt);
			fireModelChanged(algo);
		} else if (source == tIssuer.getControl()) {
			alg.setIssuer(tIssuer.getText());
			fireModelChanged(algo);
			notificationModel.algorithmModelChanged();
		} else if (source == tSubjectName.getControl()) {
			alg.setSubjectNameId(tSubjectName.getText());
			fireModelChanged(algo);
			notificationModel.algorithmModelChanged();
		} else if (source == tSubjectNameQualifier.getControl()) {
			alg.setSubjectNameIdQualifier(tSubjectNameQualifier.getText());
			fireModelChanged(algo);
			notificationModel.algorithmModelChanged();
		} else if (source == tSubjectNameIP.getControl()) {
			alg.setSubjectLocalityIpAddress(tSubjectNameIP.getText());
			fireModelChanged(algo);
			notificationModel.algorithmModelChanged();
		} else if (source == tSubjectNameDNS.getControl()) {
			alg.setSubjectLocalityDnsAddress(tSubjectNameDNS.getText());
			fireModelChanged(algo);
			notificationModel.algorithmModelChanged();
		} else if (source == tResource.getControl()) {
			alg.setResourceURL(tResource.getText());
			fireModelChanged(algo);
			notificationModel.algorithmModelChanged();
		} else if (source == tAction.getControl()) {
			alg.setAction(tAction.getText());
			fireModelChanged(algo);
			notificationModel.algorithmModelChanged();
		} else
			super.modifyText(e);
	}

	@Override
	@Deprecated
	@SuppressWarnings("unchecked")
	protected Class<KeyInformation>[] getUsedKeyInformations() {
		// Only X.509 keys are listed. A raw array with an unchecked cast is used because Java
		// cannot create generic arrays.
		Class[] c = { X509Key.class };
		return c;
	}

	@Override
	protected List<KeyInformation> getUsableKeys() {
		// Offers a single X.509 key created with three empty strings.
		ArrayList<KeyInformation> keys = new ArrayList<KeyInformation>();
		keys.add(XmlsecCreationUtil.createX509Key("", "", ""));
		return keys;
	}

	@Override
	public boolean gotoLink(IWSLinkDescriptor desc) {
		// The href is tested by prefix against each field's href in turn. The first match scrolls
		// to and focuses its widget and returns true; with no match the superclass handles it.
		// Because prefixes are used, an href that begins with an earlier field's href is handled
		// by that earlier field.
		String href = WF.NotNull(desc.getHRef());
		if (href.startsWith(WSField.XML_SIGNATURE_SIGNATURE_ALG_NAME
				.getHRef())) {
			WF.EnsureVisible(this.cmbSyEncoding);
			this.cmbSyEncoding.setFocus();
			return true;
		} else if (href
				.startsWith(WSField.XML_SIGNATURE_CANONICALIZATION_ALG
						.getHRef())) {
			WF.EnsureVisible(this.cmbTrKeyId);
			this.cmbTrKeyId.setFocus();
			return true;
		} else if (href.startsWith(WSField.XML_SIGNATURE_DIGEST_ALG.getHRef())) {
			// An href beginning with the digest field's href focuses this block's own digest
			// combo.
			WF.EnsureVisible(this.cmbTrDigestId);
			this.cmbTrDigestId.setFocus();
			return true;
		} 
		else if(href.startsWith(WSField.SAML_ISSUER_NAME.getHRef())) {
			// For text-based fields the label, not the text field, is made visible and focused.
			WF.EnsureVisible(this.lblIssuer);
			this.lblIssuer.setFocus();
			return true;
		}
		else if(href.startsWith(WSField.SAML_SUBJECT_NAME.getHRef())) {
			WF.EnsureVisible(this.lblSubjectName);
			this.lblSubjectName.setFocus();
			return true;
		}	
		else if(href.startsWith(WSField.SAML_ACTION_NAME.getHRef())) {
			WF.EnsureVisible(this.lblAction);
			this.lblAction.setFocus();
			return true;
		}	
		else if(href.startsWith(WSField.SAML_SUBJECT_NAMEIP.getHRef())) {
			WF.EnsureVisible(this.lblSubjectNameIP);
			this.lblSubjectNameIP.setFocus();
			return true;
		}		
		else if(href.startsWith(WSField.SAML_SUBJECT_NAMEDNS.getHRef())) {
			WF.EnsureVisible(this.lblSubjectNameDNS);
			this.lblSubjectNameDNS.setFocus();
			return true;
		}		
		else if(href.startsWith(WSField.SAML_RESOURCE_NAME.getHRef())) {
			WF.EnsureVisible(this.lblResource);
			this.lblResource.setFocus();
			return true;
		}		
		else if(href.startsWith(WSField.SAML_SUBJECTQ_NAME.getHRef())) {
			WF.EnsureVisible(this.lblSubjectNameQualifier);
			this.lblSubjectNameQualifier.setFocus();
			return true;
		}	
		else if(href.startsWith(WSField.SAML_ASSERTION_TYPE_NAME.getHRef())) {
			// Combo-based fields focus the combo itself.
			WF.EnsureVisible(this.cAssertionType);
			this.cAssertionType.setFocus();
			return true;
		}
		else if(href.startsWith(WSField.SAML_CONFIRMATION_NAME.getHRef())) {
			WF.EnsureVisible(this.cConfirmation);
			this.cConfirmation.setFocus();
			return true;
		}
		else if(href.startsWith(WSField.SAML_VERSION_NAME.getHRef())) {
			WF.EnsureVisible(this.cVersion);
			this.cVersion.setFocus();
			return true;
		}
		else
			return super.gotoLink(desc);
	}

	@Override
	protected ManagedMessageArea createMessageManager(MessageAreaComposite ct) {
		// The superclass's message area is reused, and three signature checks are attached to its
		// manager, which is cast to the notification-model type.
		ManagedMessageArea ret = super.createMessageManager(ct);
		@SuppressWarnings("unchecked")
		ModelBasedMessageManager<SecurityAlgorithmNotificationModel> manager = 
			(ModelBasedMessageManager<SecurityAlgorithmNotificationModel>) ret.getManager();
		
		// The checks are created with the manager and a string id and are not kept in a variable,
		// so they act only through what their constructors do with the manager. The anonymous
		// subclasses override getMessage to return SAML-specific texts from the signature
		// package's WSSEMSG, not this package's.
		new MessageSecuritySignatureEmptyStore(manager, "SIGNATURE_EMPTY_STORE") {
			@Override
			public String getMessage(SecurityAlgorithmNotificationModel model) {
				return com.ibm.rational.ttt.common.ui.editors.wsecurity.message.signature.internal.WSSEMSG
						.SAML_SIGNATURE_ALGO_NOT_CORRECT_STORE_PASSWORD;
			}
		};

		new MessageSecuritySignaturePasswordStore(manager, "SIGNATURE_WRONG_STORE_PASS") {
			@Override
			public String getMessage(SecurityAlgorithmNotificationModel model) {
				return com.ibm.rational.ttt.common.ui.editors.wsecurity.message.signature.internal.WSSEMSG
						.SAML_SIGNATURE_ALGO_WITH_EMPTY_STORE;
			}
		};

		// The key check keeps its default message.
		new MessageSecuritySignatureCheckKey(manager,
				"CHECK_SIGNATURE_CHECK_KEY");
		return ret;
	}

}
