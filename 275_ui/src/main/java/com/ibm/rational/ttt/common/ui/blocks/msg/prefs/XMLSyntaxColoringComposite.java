/*
 * Builds the XML page of a syntax-coloring preference composite, with a live preview. It registers
 * 22 text styles. It also adds five read-only combos that each pick a coloring mode from 0 to 4
 * for start tag names, end tag names, attribute names, attribute values and CDATA, plus two preset
 * buttons. The chosen modes are kept in the coloring_modes map, keyed by preference id. That same
 * map is passed to XMLSyntaxColoring in getSourceColorizer, and each change is followed by
 * updateColors. performOk writes the combo indices back to MsgPrefs, and performDefaults reloads
 * them from the store's default values.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.prefs;

import com.ibm.rational.ttt.common.ui.coloring.AbstractSyntaxColoring;
import com.ibm.rational.ttt.common.ui.coloring.XMLSyntaxColoring;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class XMLSyntaxColoringComposite extends AbstractSyntaxColoringComposite

{
  public XMLSyntaxColoringComposite() {
    super();
  }

  public Control createControl(final Composite parent) {
    final Control ctrl = super.createControl(parent);
    // The help context is attached to the parent only after the base controls have been built by
    // super.createControl.
    PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.ttt.common.ui.wupr0060");
    return ctrl;
  }

  protected void createStyles() {
    // Registers the default, prolog, comment and CDATA styles, then element and attribute name and
    // value styles, then a name, value and CDATA style for each of namespaces 1 to 5, each paired
    // with its display label.
    addStyle("DefaultStylePDV", PRFMSG.PDPP_STYLE_DEFAULT);
    addStyle("PrologPDV", PRFMSG.PDPP_STYLE_PROLOG);
    addStyle("CommentStylePDV", PRFMSG.PDPP_STYLE_COMMENT);
    addStyle("CDataStylePDV", PRFMSG.PDPP_STYLE_CDATA);
    addStyle("ElementNameStylePDV", PRFMSG.PDPP_STYLE_ELEMENT_NAME);
    addStyle("AttrNameStylePDV", PRFMSG.PDPP_STYLE_ATTRIBUTE_NAME);
    addStyle("AttrValueStylePDV", PRFMSG.PDPP_STYLE_ATTRIBUTE_VALUE);
    addStyle("NS1NameStylePDV", PRFMSG.PDPP_STYLE_NAMESPACE_1_NAME);
    addStyle("NS1ValueStylePDV", PRFMSG.PDPP_STYLE_NAMESPACE_1_VALUE);
    addStyle("NS1CDataStylePDV", PRFMSG.PDPP_STYLE_NAMESPACE_1_CDATA);
    addStyle("NS2NameStylePDV", PRFMSG.PDPP_STYLE_NAMESPACE_2_NAME);
    addStyle("NS2ValueStylePDV", PRFMSG.PDPP_STYLE_NAMESPACE_2_VALUE);
    addStyle("NS2CDataStylePDV", PRFMSG.PDPP_STYLE_NAMESPACE_2_CDATA);
    addStyle("NS3NameStylePDV", PRFMSG.PDPP_STYLE_NAMESPACE_3_NAME);
    addStyle("NS3ValueStylePDV", PRFMSG.PDPP_STYLE_NAMESPACE_3_VALUE);
    addStyle("NS3CDataStylePDV", PRFMSG.PDPP_STYLE_NAMESPACE_3_CDATA);
    addStyle("NS4NameStylePDV", PRFMSG.PDPP_STYLE_NAMESPACE_4_NAME);
    addStyle("NS4ValueStylePDV", PRFMSG.PDPP_STYLE_NAMESPACE_4_VALUE);
    addStyle("NS4CDataStylePDV", PRFMSG.PDPP_STYLE_NAMESPACE_4_CDATA);
    addStyle("NS5NameStylePDV", PRFMSG.PDPP_STYLE_NAMESPACE_5_NAME);
    addStyle("NS5ValueStylePDV", PRFMSG.PDPP_STYLE_NAMESPACE_5_VALUE);
    addStyle("NS5CDataStylePDV", PRFMSG.PDPP_STYLE_NAMESPACE_5_CDATA);
  }

  protected void createExtraControl(final Composite parent) {
    Composite c;

    // The group has two columns: a row of preset buttons spanning both columns, then one label and
    // combo pair per row.
    final Group grp = new Group(parent, SWT.NONE);
    grp.setText(PRFMSG.PDPP_COLORING_MODE_GROUP_TITLE);
    grp.setLayout(new GridLayout(2, false));
    grp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    c = new Composite(grp, SWT.NONE);
    GridLayout gl = new GridLayout(3, false);
    gl.marginWidth = 0;
    gl.marginHeight = 0;
    c.setLayout(gl);
    final GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    // Spanning both columns keeps the button row alone, so the first label and combo pair starts
    // on a fresh row.
    gd.horizontalSpan = 2;
    c.setLayoutData(gd);

    btn_xml_classic = new Button(c, SWT.PUSH);
    btn_xml_classic.setText(PRFMSG.XML_CLASSICS_COLORING_MODE_LABEL);
    // Both buttons and every combo report to this object, and widgetSelected tells them apart by
    // source.
    btn_xml_classic.addSelectionListener(this);

    btn_ns_driven = new Button(c, SWT.PUSH);
    btn_ns_driven.setText(PRFMSG.XML_BY_NS_COLORING_MODE_LABEL);
    btn_ns_driven.addSelectionListener(this);

    new Label(grp, SWT.NONE).setText(PRFMSG.PDPP_START_TAG_NAME_LABEL);
    // createCM both builds the combo and seeds it from the stored preference under the given id.
    cmb_scm = createCM(grp, "StartTagNameCMPDV", PRFMSG.PDPP_COLOR_MODE_ELEMENT_NAME_LABEL);

    new Label(grp, SWT.NONE).setText(PRFMSG.PDPP_END_TAG_NAME_LABEL);
    cmb_ecm = createCM(grp, "EndTagNameCMPDV", PRFMSG.PDPP_COLOR_MODE_ELEMENT_NAME_LABEL);

    new Label(grp, SWT.NONE).setText(PRFMSG.PDPP_ATTRIBUTE_NAME_LABEL);
    cmb_ancm = createCM(grp, "AttrNameCMPDV", PRFMSG.PDPP_COLOR_MODE_ATTRIBUTE_NAME_LABEL);

    new Label(grp, SWT.NONE).setText(PRFMSG.PDPP_ATTRIBUTE_VALUE_LABEL);
    cmb_avcm = createCM(grp, "AttrValueCMPDV", PRFMSG.PDPP_COLOR_MODE_ATTRIBUTE_VALUE_LABEL);

    new Label(grp, SWT.NONE).setText(PRFMSG.PDPP_CDATA_LABEL);
    cmb_cdcm = createCM(grp, "CDataCMPDV", PRFMSG.PDPP_COLOR_MODE_CDATA_LABEL);
  }

  public void widgetSelected(final SelectionEvent e) {
    // Sources are matched by identity; any other source, such as a control built by the base
    // class, goes to super.widgetSelected.
    final Object source = e.getSource();
    if (source == cmb_scm) {
      comboStyleChanged(cmb_scm);
    } else if (source == cmb_ecm) {
      comboStyleChanged(cmb_ecm);
    } else if (source == cmb_ancm) {
      comboStyleChanged(cmb_ancm);
    } else if (source == cmb_avcm) {
      comboStyleChanged(cmb_avcm);
    } else if (source == cmb_cdcm) {
      comboStyleChanged(cmb_cdcm);
    } else if (source == btn_xml_classic) {
      doXMLClassics();
    } else if (source == btn_ns_driven) {
      doNamespacesDriven();
    } else
      super.widgetSelected(e);
  }

  /**
   * The classic preset sets all five combos to mode 1, the element-specific item added by
   * createCM, then rebuilds the preview colors.
   */
  private void doXMLClassics() {
    selectComboValue(cmb_scm, 1);
    selectComboValue(cmb_ecm, 1);
    selectComboValue(cmb_ancm, 1);
    selectComboValue(cmb_avcm, 1);
    selectComboValue(cmb_cdcm, 1);
    getColorizer().updateColors();
    styleChanged();
  }

  private void doNamespacesDriven() {
    // The namespace preset gives start tags and attribute names mode 2 (namespace name), end tags
    // and attribute values mode 3 (namespace value), and CDATA mode 4 (namespace CDATA).
    selectComboValue(cmb_scm, 2);
    selectComboValue(cmb_ecm, 3);
    selectComboValue(cmb_ancm, 2);
    selectComboValue(cmb_avcm, 3);
    selectComboValue(cmb_cdcm, 4);
    getColorizer().updateColors();
    styleChanged();
  }

  private void comboStyleChanged(final Combo combo) {
    // The preference id was stored on the combo by createCM, so one handler serves all five
    // combos.
    String prefId = (String) combo.getData(XMLSyntaxColoringComposite.D_PREF_ID);
    int mode;
    final int index = combo.getSelectionIndex();
    // combo item index maps directly to the coloring mode value
    switch (index) {
    case 0:
      mode = 0;
      break;
    case 1:
      mode = 1;
      break;
    case 2:
      mode = 2;
      break;
    case 3:
      mode = 3;
      break;
    case 4:
      mode = 4;
      break;
    // An index of -1, meaning no selection, or any index above 4 ends here with an Error.
    default:
      throw new Error("Unhandled combo index=" + index);
    }

    // Only the shared map is updated here; nothing is written to MsgPrefs until performOk runs.
    coloring_modes.put(prefId, mode);
    getColorizer().updateColors();
    styleChanged();
  }

  /**
   * Items are added in a fixed order so that the item index equals the mode value: 0 default, 1
   * itemText, 2 namespace name, 3 namespace value, 4 namespace CDATA.
   */
  private Combo createCM(final Composite parent, final String prefId, final String itemText) {
    final Combo cmb = new Combo(parent, SWT.READ_ONLY);

    cmb.add(PRFMSG.PDPP_COLOR_MODE_DEFAULT_LABEL);
    cmb.add(itemText);
    cmb.add(PRFMSG.PDPP_COLOR_MODE_NAMESPACE_NAME_LABEL);
    cmb.add(PRFMSG.PDPP_COLOR_MODE_NAMESPACE_VALUE_LABEL);
    cmb.add(PRFMSG.PDPP_COLOR_MODE_NAMESPACE_CDATA_LABEL);

    cmb.addSelectionListener(this);
    // The preference id must be stored before selectComboValue runs, because selectComboValue
    // reads it back to key the map.
    cmb.setData(XMLSyntaxColoringComposite.D_PREF_ID, prefId);
    // A stored value outside 0 to 4 makes selectComboValue throw an Error while the page is being
    // built.
    final int value = MsgPrefs.GetInt(prefId);
    selectComboValue(cmb, value);
    return cmb;
  }

  /**
   * Selects the item and records the mode in the map, but does not recolor; callers follow it with
   * updateColors.
   */
  private void selectComboValue(final Combo cmb, final int coloring_mode) {
    switch (coloring_mode) {
    case 0:
      cmb.select(0);
      break;
    case 1:
      cmb.select(1);
      break;
    case 2:
      cmb.select(2);
      break;
    case 3:
      cmb.select(3);
      break;
    case 4:
      cmb.select(4);
      break;
    default:
      throw new Error("Unhandled value=" + coloring_mode);
    }
    final String prefId = (String) cmb.getData(XMLSyntaxColoringComposite.D_PREF_ID);
    coloring_modes.put(prefId, coloring_mode);
  }

  /**
   * Nothing is prepared here; all setup happens in createControl and createExtraControl.
   */
  public void init(final IWorkbench workbench) {
  }

  public void performDefaults() {
    // Reads the store's default values, not the current ones, and recolors before the base class
    // restores its own defaults.
    final ScopedPreferenceStore core = MsgPrefs.getDefault().getPreferences();
    performDefaultsCM(cmb_ecm, "EndTagNameCMPDV", core);
    performDefaultsCM(cmb_scm, "StartTagNameCMPDV", core);
    performDefaultsCM(cmb_ancm, "AttrNameCMPDV", core);
    performDefaultsCM(cmb_avcm, "AttrValueCMPDV", core);
    performDefaultsCM(cmb_cdcm, "CDataCMPDV", core);
    getColorizer().updateColors();
    super.performDefaults();
  }

  private void performDefaultsCM(final Combo cmb, final String prefId, final ScopedPreferenceStore core) {
    final int value = core.getDefaultInt(prefId);
    // Checked against the combo's item count of five, so for example a default of 7 throws before
    // any selection is made.
    if (value < 0 || value >= cmb.getItemCount())
      throw new Error("Undefined value=" + value);
    selectComboValue(cmb, value);
  }

  public boolean performOk() {
    // The base class saves first; each combo's index is then written as its mode, and the method
    // returns true unless an Error is thrown.
    super.performOk();
    performOkCM(cmb_ecm, "EndTagNameCMPDV");
    performOkCM(cmb_scm, "StartTagNameCMPDV");
    performOkCM(cmb_ancm, "AttrNameCMPDV");
    performOkCM(cmb_avcm, "AttrValueCMPDV");
    performOkCM(cmb_cdcm, "CDataCMPDV");
    return true;
  }

  private void performOkCM(final Combo cmb, final String prefId) {
    // The index is saved directly as the mode; -1 (no selection) throws an Error.
    final int value = cmb.getSelectionIndex();
    switch (value) {
    case 0:
      MsgPrefs.SetInt(prefId, 0);
      break;
    case 1:
      MsgPrefs.SetInt(prefId, 1);
      break;
    case 2:
      MsgPrefs.SetInt(prefId, 2);
      break;
    case 3:
      MsgPrefs.SetInt(prefId, 3);
      break;
    case 4:
      MsgPrefs.SetInt(prefId, 4);
      break;
    default:
      throw new Error("No button selected");
    }
  }

  protected String getSampleText() {
    // The sample has a prolog, a comment and a root element declaring ns1 to ns4, with nested
    // elements using prefixes ns1 to ns6, so namespace-driven modes show distinct colors.
    String msg;
    final String cdata = PRFMSG.XML_SAMPLE_CDATA_TEXT;
    final String attrv = PRFMSG.XML_SAMPLE_ATTRIBUTE_VALUE_TEXT;
    final String comment = PRFMSG.XML_SAMPLE_COMMENT_TEXT;

    msg = "<?xml version=\"1.0\" ?>\n<!-- " + comment + " -->\n";
    msg += "<element attribute=\"" + attrv + "\" xmlns:ns1=\"http://...\" xmlns:ns2=\"http://...\"\n";
    msg += "   xmlns:ns3=\"http://...\" xmlns:ns4=\"http://...\">\n" + cdata + "\n";
    msg += "<ns1:element attr=\"" + attrv + "\">" + cdata + "\n  <ns2:element attr=\"" + attrv + "\">" + cdata
        + "</ns2:element>\n";
    msg += "  <ns3:element attr=\"" + attrv + "\">" + cdata + "</ns3:element>\n";
    msg += "  <ns4:element attr=\"" + attrv + "\">" + cdata + "</ns4:element>\n";
    msg += "  <ns5:element attr=\"" + attrv + "\">" + cdata + "</ns5:element>\n";
    msg += "  <ns6:element attr=\"" + attrv + "\">" + cdata + "</ns6:element>\n";
    msg += "</ns1:element>\n";
    msg += "</element>";

    return msg;
  }

  protected AbstractSyntaxColoring getSourceColorizer(final ArrayList<TextStyle> style) {
    // The live coloring_modes map is passed in, so combo changes recorded in it reach this
    // colorizer.
    return new XMLSyntaxColoring(style, coloring_modes, 200);
  }

  /**
   * Each combo holds the coloring mode for one XML part and is keyed in coloring_modes by its
   * preference id.
   */
  private Combo cmb_ecm;
  private Combo cmb_scm;
  private Combo cmb_ancm;
  private Combo cmb_avcm;
  private Combo cmb_cdcm;
  /**
   * Maps a preference id to its current mode from 0 to 4, and is shared by the combos and the
   * preview colorizer.
   */
  private HashMap<String, Integer> coloring_modes = new HashMap<String, Integer>();
  private Button btn_xml_classic;
  private Button btn_ns_driven;
  /** Combo data key holding the preference id the combo edits. */
  private static final String D_PREF_ID = "combo#PrefId";
}
