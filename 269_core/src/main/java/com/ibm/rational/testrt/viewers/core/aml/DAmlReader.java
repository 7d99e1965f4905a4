/*
 * Turns a SAX parse of AML markup into a jscrib document model. The reader is a SAX handler:
 * startElement checks where each element sits and builds the item for it, characters adds text to
 * the open TEXT or CELL_TEXT item, and endElement checks that tags balance and pops the open
 * state. Two stacks run side by side: stack_ holds the type code of every open element, and items_
 * holds only the open document items that new children attach to. Colors, fonts and styles are
 * declared in APIDOC's COLORS, FONTS and STYLES blocks and referred to later by ID or name. Each
 * top-level DOCUMENT is chained after the previous one.
 */
package com.ibm.rational.testrt.viewers.core.aml;

import com.ibm.rational.jscrib.core.DAxis;
import com.ibm.rational.jscrib.core.DCell;
import com.ibm.rational.jscrib.core.DCellText;
import com.ibm.rational.jscrib.core.DColor;
import com.ibm.rational.jscrib.core.DCoord;
import com.ibm.rational.jscrib.core.DCurve;
import com.ibm.rational.jscrib.core.DDocument;
import com.ibm.rational.jscrib.core.DFont;
import com.ibm.rational.jscrib.core.DFooter;
import com.ibm.rational.jscrib.core.DGraphic;
import com.ibm.rational.jscrib.core.DHeader;
import com.ibm.rational.jscrib.core.DImage;
import com.ibm.rational.jscrib.core.DIndex;
import com.ibm.rational.jscrib.core.DItem;
import com.ibm.rational.jscrib.core.DLink;
import com.ibm.rational.jscrib.core.DList;
import com.ibm.rational.jscrib.core.DPageBreak;
import com.ibm.rational.jscrib.core.DParagraph;
import com.ibm.rational.jscrib.core.DPoint;
import com.ibm.rational.jscrib.core.DPopup;
import com.ibm.rational.jscrib.core.DRow;
import com.ibm.rational.jscrib.core.DSection;
import com.ibm.rational.jscrib.core.DStyle;
import com.ibm.rational.jscrib.core.DStyleRegistry;
import com.ibm.rational.jscrib.core.DSummary;
import com.ibm.rational.jscrib.core.DTable;
import com.ibm.rational.jscrib.core.DTag;
import com.ibm.rational.jscrib.core.DText;
import com.ibm.rational.jscrib.core.DTitle;
import com.ibm.rational.jscrib.core.IDItem;
import com.ibm.rational.jscrib.core.IDStyle;
import com.ibm.rational.testrt.viewers.core.utils.StringList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Stack;

import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.util.XSDParser;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Structurer to convert DAML elements into application level items.
 */
public class DAmlReader extends XSDParser {
  //
  // Virtual elements emulated
  private static final int XD_APIDOC = 1000;
  /**
   * Codes for the APIDOC wrapper and the color, font and style declarations, which AML.toItemType
   * does not return; stack_ holds them beside the AML item codes.
   */
  private static final int XD_COLORS = 1001;
  private static final int XD_FONTS  = 1002;
  private static final int XD_STYLES = 1003;
  private static final int XD_COLOR  = 1004;
  private static final int XD_FONT   = 1005;
  private static final int XD_STYLE  = 1006;
  //
  protected Stack<Integer>          stack_;
  /**
   * Holds the message of the last failure, whether thrown by this class or reported through error
   * and fatalError, so that errorString can return it after the parse.
   */
  protected String                  error_string_;
  /**
   * Colors and fonts are keyed by their ID attribute and exist only for one parse; styles look
   * them up when they are declared.
   */
  protected HashMap<Integer,DColor> colors_;
  protected HashMap<Integer,DFont>  fonts_;
  /**
   * Maps style names to styles for STYLE attribute lookups; startDocument fills it first from the
   * _localStyles registry, so styles from an earlier parse or from setStyles can be named.
   */
  protected HashMap<String,IDStyle> styles_;
  //
  protected Stack<DAmlReaderItemFamily> items_;
  /**
   * Head of the chain of parsed documents, which documents() returns; it stays null until the
   * first DOCUMENT element starts.
   */
  protected DDocument                   docs_ = null;
  /**
   * Tail of the document chain; the next DOCUMENT is linked after it with setNext.
   */
  protected DDocument                   last_doc_;
  //
  protected HashMap<String,DAxis> axis_;
  //
  protected DItem _lastOpened = null;
  /**
   * Set by endElement to the innermost open item just before it is popped.
   */
  protected DItem _lastClosed = null;
  //
  protected ArrayList<IDItem> indexes_or_summaries_;
  
  /**
   * Each style name declared by defineStyle is added here; startDocument does not clear it, so
   * names collect over every parse done by this reader.
   */
  protected StringList _localStyleNames;
  /**
   * When true, defineStyle gives each style its own DFont and DColor objects, built from the
   * declared ones, instead of the objects held in fonts_ and colors_.
   */
  protected boolean    _localStyleMode = false;
  /**
   * Registry that gets every style declared by defineStyle, and that startDocument uses to fill
   * styles_; setStyles may replace it or set it to null.
   */
  protected DStyleRegistry _localStyles;
  //
  protected boolean has_error_;

  /**
   * The options go straight to XSDParser; all per-parse state is then reset again in
   * startDocument.
   */
  public DAmlReader(Map<?,?> options) {
    super(options);
    items_ = new Stack<DAmlReaderItemFamily>();
    indexes_or_summaries_ = new ArrayList<IDItem>();
    colors_ = new HashMap<Integer,DColor>();
    fonts_ = new HashMap<Integer,DFont>();
    axis_ = new HashMap<String,DAxis>();
    styles_ = new HashMap<String,IDStyle>();
    stack_ = new Stack<Integer>();
    
    _localStyleNames = new StringList();
    _localStyles = new DStyleRegistry();
  }
    
  /**
   * Returns the first parsed document; later ones are reached through the next links that
   * startDDocument sets.
   */
  public DDocument documents() {
    return docs_;
  }
  
  public ArrayList<String> styleNames(){
    return _localStyleNames;
  }
  
  public void setEnabledLocalStyle(boolean val) {
    this._localStyleMode = val;
  }

  public DStyleRegistry styles() {
    return _localStyles;
  }

  /**
   * The registry passed in both seeds the style names at the next startDocument and receives the
   * styles that parse declares.
   */
  public void setStyles(DStyleRegistry styles) {
    this._localStyles = styles;
  }

  /**
   * Clears all per-parse state so one reader can parse more than one input. Styles in _localStyles
   * are copied into styles_ first, so a STYLES block that declares one of those names again fails
   * as a duplicate.
   */
  @Override
  public void startDocument() {
    super.startDocument();
    stack_.clear();
    error_string_ = "";
    colors_.clear();
    fonts_.clear();
    axis_.clear();
    styles_.clear();
    if (_localStyles != null) {
      for(Iterator<?> I = _localStyles.iterator(); I.hasNext();) {
        IDStyle style = (IDStyle) I.next();
        styles_.put(style.getName(), style);
      }
    }
    items_.clear();
    last_doc_ = null;
    docs_ = null;
    indexes_or_summaries_.clear();
    has_error_ = false;
  }

  @Override
  public void endDocument() {
    super.endDocument();
  }

  /**
   * AML.toItemType is tried first and any non-negative result is used as is; only names it rejects
   * are matched against the virtual element names. Any other name gives -1, which startElement and
   * endElement report as an unknown element.
   */
  private static int _parseItemType(String _str) {
    int t;
    t = AML.toItemType(_str);
    if (t >= 0)
      return t;
    if (_str.equals(E_APIDOC))
      return XD_APIDOC;
    if (_str.equals(E_COLORS))
      return XD_COLORS;
    if (_str.equals(E_FONTS))
      return XD_FONTS;
    if (_str.equals(E_STYLES))
      return XD_STYLES;
    if (_str.equals(E_COLOR))
      return XD_COLOR;
    if (_str.equals(E_FONT))
      return XD_FONT;
    if (_str.equals(E_STYLE))
      return XD_STYLE;
    return -1;
  }

  /**
   * Each element either opens a declaration scope, defines a color, font or style, or starts a
   * document item. Every handler pushes one code onto stack_, so that endElement can pop it.
   */
  @Override
  public void startElement(String uri, 
      String localName, 
      String name, 
      Attributes attr) throws SAXException {
    super.startElement(uri, localName, name, attr);
    int item_type = _parseItemType(name);
    if (item_type < 0) {
      error_string_ = NLS.bind(MSG.DAH_unkownElement, name);
      throw new SAXException(error_string_);
    }
    switch(item_type) {
    case XD_APIDOC:
      // APIDOC is accepted only as the root, when nothing is open yet.
      if (stack_.size() > 0) {
        error_string_ = MSG.DAH_nestedAPIDOC;
        throw new SAXException(error_string_);
      }
      stack_.push(item_type);
      return;
    case XD_COLORS:
    case XD_FONTS:
    case XD_STYLES:
      // A declaration block may sit at depth zero or directly inside APIDOC, but not deeper.
      if (stack_.size() > 1) {
        error_string_ = NLS.bind(MSG.DAH_misplacedElement, name);
        throw new SAXException(error_string_);
      }
      stack_.push(item_type);
      return;
    case XD_COLOR:
      defineColor(attr);
      return;
    case XD_FONT:
      defineFont(attr);
      return;
    case XD_STYLE:
      defineStyle(attr);
      return;
    case AML.D_DOCUMENT:
      startDDocument(attr); 
      return;
    case AML.D_SECTION:
      startDSection(attr); 
      break;
    case AML.D_HEADER:
      startDHeader(attr); 
      return;
    case AML.D_FOOTER:
      startDFooter(attr); 
      return;
    case AML.D_TITLE:
      startDTitle(attr); 
      break;
    case AML.D_PAGE_BREAK:
      startDPageBreak(attr); 
      break;
    case AML.D_PARAGRAPH:
      startDParagraph(attr); 
      break;
    case AML.D_TEXT:
      startDText(attr); 
      break;
    case AML.D_IMAGE:
      startDImage(attr); 
      break;
    case AML.D_LIST:
      startDList(attr); 
      break;
    case AML.D_LINK:
      startDLink(attr); 
      break;
    case AML.D_POPUP_LINK:
      startDPopupLink(attr); 
      break;
    case AML.D_TAG:
      startDTag(attr); 
      break;
    case AML.D_POPUP:
      startDPopup(attr);
      break;
    case AML.D_TABLE:
      startDTable(attr); 
      break;
    case AML.D_ROW:
      startDRow(attr); 
      break;
    case AML.D_CELL:
      startDCell(attr); 
      break;
    case AML.D_CELL_TEXT:
      startDCellText(attr);
      break;
    case AML.D_INDEX:
      startDIndex(attr); 
      break;
    case AML.D_SUMMARY:
      startDSummary(attr); 
      break;
    case AML.D_GRAPHIC:
      startDGraphic(attr); 
      break;
    case AML.D_AXIS:
      startDAxis(attr);
      break;
    case AML.D_CURVE:
      startDCurve(attr); 
      break;
    case AML.D_POINT:
      startDPoint(attr); 
      break;
    default:
      error_string_ = NLS.bind(MSG.DAH_internal202, item_type, name);
      throw new SAXException(error_string_);
    }
  }
  
  /**
   * The closing name must match the code on top of stack_; for example, opening TEXT and then
   * closing PARAGRAPH throws the unbalanced-element message. The item stack is then popped and the
   * two last-item fields are updated.
   */
  @Override
  public void endElement(
      String uri, 
      String localName, 
      String name) throws SAXException {
    super.endElement(uri, localName, name);
    int item_type = _parseItemType(name);
    if (item_type < 0) {
      error_string_ = NLS.bind(MSG.DAH_unkownElement, name);
      throw new SAXException(error_string_);
    }
    // A close event comes only after its matching open, so the stack holds at least one entry
    // here.
    int started_type = stack_.lastElement(); // Integer
    if (started_type != item_type) {
      error_string_ = NLS.bind(MSG.DAH_unbalancedElement, name);
      throw new SAXException(error_string_);
    }
    // Taken before the pop, so _lastClosed is the item that this end tag closes.
    if (items_.size() > 0)
      _lastClosed = items_.lastElement().item;
    else _lastClosed = null;
    // stack_ is always popped, but items_ is popped only when it has entries, since declaration
    // elements never push onto items_.
    stack_.pop();
    if (items_.size() > 0)
      items_.pop();
    if (items_.size() > 0)
      _lastOpened = items_.lastElement().item;
    else _lastOpened = null;
  }
  
  /**
   * SAX can split one text run over several calls, so each chunk is added to the text already
   * stored. A null text means this is the first chunk; for example, "ab" then "cd" gives "abcd".
   */
  @Override
  public void characters(
    char[] characters, 
    int    start, 
    int    length) throws SAXException {
    String txt = new String(characters, start, length);
    // Text outside any element, such as whitespace around the root, is ignored.
    if (stack_.size() == 0)
      return;
    int type = stack_.lastElement(); // Integer
    // only TEXT and CELL_TEXT elements carry character data
    if (type != AML.D_TEXT && type != AML.D_CELL_TEXT) 
      return;
    DItem item = items_.lastElement().item;
    switch(type) {
    case AML.D_TEXT: {
      String str = ((DText) item).getText();
      ((DText) item).setText(str == null? txt : str + txt);
      break;
    }
    case AML.D_CELL_TEXT: {
      String str = ((DCellText) item).getText();
      ((DCellText) item).setText(str == null? txt : str + txt);
      break;
    }
    default:
      error_string_ = NLS.bind(MSG.DAH_internal203, type);
      throw new SAXException(error_string_);
    }
  }

  /**
   * Recoverable errors and fatal errors both set the flag and keep the parser's message; neither
   * one throws from here.
   */
  @Override
  public void error(SAXParseException e) {
    has_error_ = true;
    error_string_ = e.getMessage();
  }
  
  /**
   * Warnings are dropped and do not set the error flag.
   */
  @Override
  public void warning(SAXParseException e) {
  }
  
  @Override
  public void fatalError(SAXParseException e) {
    has_error_ = true;
    error_string_ = e.getMessage();
  }
  
  public String errorString() {
    return error_string_;
  }

  public boolean hasError() {
    return has_error_;
  }

  /**
   * Clears only the flag; errorString still returns the last message.
   */
  public void resetError() {
    has_error_ = false;
  }

  /**
   * Optional float: a missing attribute and a number that will not parse both give the default;
   * for example, MAX="abc" gives 1.0 in startDAxis.
   */
  float getFloat(
      Attributes attr, 
      String     name,
      float      _default) {
    String s  = attr.getValue(name);
    if (s != null) {
      try {
        return Float.parseFloat(s);
      } catch(NumberFormatException e) {}
      return _default;
    }
    return _default;
  }

  /**
   * Required float: a value that will not parse is reported with the same missing-attribute
   * message as an absent one.
   */
  float getFloat(
    Attributes attr, 
    String     name) throws SAXException {
    String s  = attr.getValue(name);
    if (s != null) {
      try {
        return Float.parseFloat(s);
      } catch(NumberFormatException e) {}
    }
    error_string_ = NLS.bind(MSG.DAH_missingAttribute, name);
    throw new SAXException(error_string_);
  }

  /**
   * Optional int with the same fallback rules as the optional getFloat.
   */
  private static int getInt(
    Attributes attr, 
    String     name,
    int        _default) {
    String s  = attr.getValue(name);
    if (s != null) {
      try {
        return Integer.parseInt(s);
      } catch(NumberFormatException e) {}
      return _default;
    }
    return _default;
  }

  /**
   * Required int: an absent attribute or a non-integer value, such as "1.5", throws the
   * missing-attribute message.
   */
  private int getInt(
    Attributes attr, 
    String     name) throws SAXException {
    String s  = attr.getValue(name);
    if (s != null) {
      try {
        return Integer.parseInt(s);
      } catch(NumberFormatException e) {}
    }
    error_string_ = NLS.bind(MSG.DAH_missingAttribute, name);
    throw new SAXException(error_string_);
  }

  private String getStr(
    Attributes attr, 
    String     name,
    String     _default) throws SAXException {
    String s  = attr.getValue(name);
    if (s != null)
      return s;
    return _default;
  }

  /**
   * Required string: only an absent attribute fails, and an empty value is returned as it is.
   */
  private String getStr(
    Attributes attr, 
    String     name) throws SAXException {
    String s  = attr.getValue(name);
    if (s != null)
      return s;
    error_string_ = NLS.bind(MSG.DAH_missingAttribute, name);
    throw new SAXException(error_string_);
  }

  /**
   * Valid only directly inside COLORS. Missing R, G or B parts default to 0, while ID is required
   * and must be new within this parse.
   */
  protected void defineColor(Attributes attr) throws SAXException {
    if (stack_.lastElement() != XD_COLORS) {
      error_string_ = MSG.DAH_misplacedColor;
      throw new SAXException(error_string_);
    }
    // Pushed before the attribute checks, so that the COLOR end tag pops this entry.
    stack_.push(XD_COLOR);
    int a_id = getInt(attr, ID);
    int a_r  = getInt(attr, "R", 0);
    int a_g  = getInt(attr, "G", 0);
    int a_b  = getInt(attr, "B", 0);
    if (colors_.containsKey(a_id)) {
      error_string_ = MSG.DAH_definedColor;
      throw new SAXException(error_string_);
    }
    DColor color = null;
    if(!this._localStyleMode)
      color = new DColor(a_r, a_g, a_b);
    else
      color = new DColor(a_r, a_g, a_b);
    colors_.put(a_id, color);
  }
  
  /**
   * Valid only directly inside FONTS. ID, NAME and SIZE are required, STYLE defaults to 0, and IDs
   * must be new within this parse.
   */
  protected boolean defineFont(Attributes attr) throws SAXException {
    if (stack_.lastElement() != XD_FONTS) {
      error_string_ = MSG.DAH_misplacedFont;
      throw new SAXException(error_string_);
    }
    stack_.push(XD_FONT);
    int a_id = getInt(attr, ID);
    String a_name = getStr(attr, NAME);
    int a_size = getInt(attr, "SIZE");
    int a_style = getInt(attr, DAmlReader.STYLE, 0);
    if (fonts_.containsKey(a_id)) {
      error_string_ = MSG.DAH_definedFont;
      throw new SAXException(error_string_);
    }
    DFont font = null;
    if(!this._localStyleMode)
      font = new DFont(a_name, null, a_size, a_style);
    else
      font = new DFont(a_name, null, a_size, a_style);
    fonts_.put(a_id, font);
    return true;
  }
  
  /**
   * Valid only directly inside STYLES. The NAME must be new, and each optional FONT, FORECOLOR or
   * BACKCOLOR value must be an ID declared earlier in this parse. Styles with no font or colors
   * are allowed, and their missing parts stay null.
   */
  protected void defineStyle(Attributes attr) throws SAXException {
    if (stack_.lastElement() != XD_STYLES) {
      error_string_ = MSG.DAH_misplacedSyle;
      throw new SAXException(error_string_);
    }
    stack_.push(XD_STYLE);
    String a_name = getStr(attr, NAME);
    if (styles_.containsKey(a_name)) {
      error_string_ = MSG.DAH_definedStyle;
      throw new SAXException(error_string_);
    }
    DFont     font = null;
    DColor fore_color = null;
    DColor back_color = null;
    if (attr.getValue(FONT) != null) {
      int a_font = getInt(attr, FONT);
      if (!fonts_.containsKey(a_font)) {
        error_string_ = MSG.DAH_undefinedFont;
        throw new SAXException(error_string_);
      }
      // In local style mode a new DFont is built from the declared one, so the style does not hold
      // the same object as fonts_; the color branches below do the same.
      if(this._localStyleMode)
        font = new DFont(fonts_.get(a_font));
      else
      font = fonts_.get(a_font);
    }
    if (attr.getValue("FORECOLOR") != null) {
      int a_fore_color = getInt(attr, "FORECOLOR");
      if (!colors_.containsKey(a_fore_color)) {
        error_string_ = MSG.DAH_undefinedForeColor;
        throw new SAXException(error_string_);
      }
      if(this._localStyleMode)
        fore_color = new DColor(colors_.get(a_fore_color));
      else
        fore_color = colors_.get(a_fore_color);
    }
    if (attr.getValue("BACKCOLOR") != null) {
      int a_back_color = getInt(attr, "BACKCOLOR");
      if (!colors_.containsKey(a_back_color)) {
        error_string_ = MSG.DAH_undefinedBackColor;
        throw new SAXException(error_string_);
      }
      if(this._localStyleMode)
        back_color = new DColor(colors_.get(a_back_color));
      else
        back_color = colors_.get(a_back_color);
    }
    // The new style goes into three places: styles_ for lookups later in this parse, the name
    // list, and the registry, which carries it into later parses.
    DStyle style = new DStyle(a_name, font, fore_color, back_color);
    styles_.put(a_name, style);
    this._localStyleNames.add(a_name);
    this._localStyles.putStyle(style);
  }
  
  /**
   * Looks up the item's STYLE attribute among the styles known to this parse; an item with no
   * STYLE attribute is left unchanged.
   */
  private void applyStyle(
      Attributes attr,
      IDItem     _item) throws SAXException { // Attribute "style"
    String name = attr.getValue(DAmlReader.STYLE);
    if (name != null) {
      if (styles_.containsKey(name))
        _item.setStyle(styles_.get(name));
      else {
        DStyle sty = null;
        if (sty == null) {
          error_string_ = NLS.bind(MSG.DAH_undefinedStyle, name);
          throw new SAXException(error_string_);
        }
        _item.setStyle(sty);
      }
    }
  }

  /**
   * DOCUMENT must sit directly inside APIDOC, when exactly one element is open. TITLE is required
   * and TAG is optional. The document becomes the root of items_, with no parent item to attach
   * to.
   */
  protected void startDDocument(Attributes attr) throws SAXException {
    if (stack_.size() != 1) {
      error_string_ = NLS.bind(MSG.DAH_misplacedElement, "DOCUMENT");
      throw new SAXException(error_string_);
    }
    stack_.push(AML.D_DOCUMENT);
    String a_title = getStr(attr, DAmlReader.TITLE);
    String a_tag   = getStr(attr, DAmlReader.TAG, null);
    DDocument doc = new DDocument(a_tag, a_title);
    applyStyle(attr, doc);
    // The first document becomes both head and tail; each later one is linked after the current
    // tail.
    if (docs_ == null) {
      last_doc_ = doc;
      docs_ = doc;
    } else {
      last_doc_.setNext(doc);
      last_doc_ = doc;
    }
    items_.add(new DAmlReaderItemFamily(doc));
    _lastOpened = doc;
  }

  protected void startDSection(Attributes attr) throws SAXException {
    startDItem(AML.D_SECTION, "SECTION");
    String a_tag   = getStr(attr, DAmlReader.TAG);
    DSection sec = new DSection(a_tag);
    endDItem(sec, attr, true);
  }

  /**
   * A header is set on the section that directly encloses it, not added as a child, and a section
   * may have at most one. startDItem runs first, so its code is already on stack_ if these checks
   * throw.
   */
  protected void startDHeader(Attributes attr) throws SAXException {
    startDItem(AML.D_HEADER, HEADER);
    DHeader hdr = new DHeader();
    applyStyle(attr, hdr);
    // Only the innermost open item counts; a HEADER inside a PARAGRAPH inside a SECTION is
    // rejected.
    IDItem last = items_.lastElement().item;
    if (!(last instanceof DSection)) {
      error_string_ = NLS.bind(MSG.DAH_undefinedSection, "HEADER");
      throw new SAXException(error_string_);
    }
    DSection section = (DSection) last;
    if (section.getHeader() != null) {
      error_string_ = NLS.bind(MSG.DAH_definedInSection, "HEADER");
      throw new SAXException(error_string_);
    }
    section.setHeader(hdr);
    // Pushed straight onto items_, with no addChild call, so the header is the parent of its own
    // content.
    items_.push(new DAmlReaderItemFamily(hdr));
    _lastOpened = hdr;
  }

  /**
   * Works in the same way as startDHeader, but for the section's single footer.
   */
  protected void startDFooter(Attributes attr) throws SAXException {
    startDItem(AML.D_FOOTER, FOOTER);
    DFooter ftr = new DFooter();
    applyStyle(attr, ftr);
    IDItem last = items_.lastElement().item;
    if (!(last instanceof DSection)) {
      error_string_ = NLS.bind(MSG.DAH_undefinedSection, "FOOTER");
      throw new SAXException(error_string_);
    }
    DSection section = (DSection) last;
    if (section.getFooter() != null) {
      error_string_ = NLS.bind(MSG.DAH_definedInSection, "FOOTER");
      throw new SAXException(error_string_);
    }
    section.setFooter(ftr);
    items_.push(new DAmlReaderItemFamily(ftr));
    _lastOpened = ftr;
  }

  private static int getAlign(
    Attributes attr, 
    String     name,
    int        _default) { 
    int aln =  getInt(attr, name, _default);
    return aln;
  }

  /**
   * An absent or non-integer ALIGN gives 1.
   */
  protected void startDParagraph(Attributes attr) throws SAXException {
    startDItem(AML.D_PARAGRAPH, "PARAGRAPH");
    int a_align = getAlign(attr, "ALIGN", 1);
    DParagraph par = new DParagraph(a_align);
    endDItem(par, attr, true);
  }

  protected void startDImage(Attributes attr) throws SAXException {
    startDItem(AML.D_IMAGE, "IMAGE");
    String a_name = getStr(attr, DAmlReader.NAME);
    DImage img = new DImage(a_name);
    endDItem(img, attr, true);
  }
  
  protected void startDText(Attributes attr) throws SAXException {
    startDItem(AML.D_TEXT, "TEXT");
    DText txt = new DText();
    endDItem(txt, attr, true);
  }
  
  protected void startDPopup(Attributes attr) throws SAXException {
    startDItem(AML.D_POPUP, "POPUP");
    String a_tag = getStr(attr, DAmlReader.TAG);
    DPopup ppp = new DPopup(a_tag);
    endDItem(ppp, attr, true);
  }
  
  /**
   * LEVEL is required and is shifted up by one; for example, LEVEL="0" builds a DTitle at level 1.
   */
  protected void startDTitle(Attributes attr) throws SAXException {
    startDItem(AML.D_TITLE, "TITLE");
    int a_level = getInt(attr, "LEVEL");
    String a_tag = getStr(attr, DAmlReader.TAG, null);
    DTitle ttl = new DTitle(a_level + 1);
    ttl.setTag(a_tag);
    endDItem(ttl, attr, true);
  }
  
  protected void startDList(Attributes attr) throws SAXException {
    startDItem(AML.D_LIST, "LIST");
    int a_type = getInt(attr, DAmlReader.TYPE);
    DList lst = new DList(a_type);
    endDItem(lst, attr, true);
  }
  
  protected void startDLink(Attributes attr) throws SAXException {
    startDItem(AML.D_LINK, "LINK");
    String a_target = getStr(attr, DAmlReader.A_TARGET);
    DLink lnk = new DLink(a_target);
    endDItem(lnk, attr, true);
  }
  
  /**
   * METHOD chooses how the link is shown: 0 gives a popup, 1 a detached view and 2 a tooltip. Any
   * other value throws, and TARGET is required.
   */
  protected void startDPopupLink(Attributes attr) throws SAXException {
    startDItem(AML.D_POPUP_LINK, "POPUP_LINK");
    String a_target = getStr(attr, DAmlReader.A_TARGET);
    int a_method = getInt(attr, "METHOD");
    String s_method = null;
    switch(a_method) {
    case 0:
      s_method = "jscrib-popup";
      break;
    case 1:
      s_method = "jscrib-detach";
      break;
    case 2:
      s_method = "jscrib-tooltip";
      break;
    default:
      error_string_ = NLS.bind(MSG.DAH_undefinedMethod, a_method);
      throw new SAXException(error_string_);
    }
    DLink plk = new DLink(s_method, a_target);
    endDItem(plk, attr, true);
  }
  
  protected void startDTag(Attributes attr) throws SAXException {
    startDItem(AML.D_TAG, TAG);
    String a_name = getStr(attr, DAmlReader.NAME);
    DTag tag = new DTag(a_name);
    endDItem(tag, attr, true);
  }
  
  /**
   * BORDER defaults to 0. WIDTH is optional, but when present it must hold valid column
   * percentages, otherwise the table is rejected.
   */
  protected void startDTable(Attributes attr) throws SAXException {
    startDItem(AML.D_TABLE, "TABLE");
    int a_border = getInt(attr, "BORDER", 0);
    String a_width = getStr(attr, DAmlReader.WIDTH, null);
    ArrayList<Float> width = new ArrayList<Float>();
    boolean width_ok = false; 
    if(a_width != null) {
      width_ok = _string2TableWidth(a_width, width);
      if (!width_ok) {
        error_string_ = MSG.DAH_tableWidthParseFailed;
        throw new SAXException(error_string_);
    }
    }
    DTable tbl = new DTable(a_border);
    // Column widths are set only when WIDTH was given and parsed, so a table without WIDTH keeps
    // the default widths of DTable.
    if (width_ok) {
      float[] w = new float[width.size()];
      for(int i = 0; i < width.size(); i++)
        w[i] = width.get(i);
      tbl.setColumnWidth(w);
    }
    endDItem(tbl, attr, true);
  }
  
  protected void startDRow(Attributes attr) throws SAXException {
    startDItem(AML.D_ROW, "ROW");
    DRow row = new DRow();
    endDItem(row, attr, true);
  }
  
  /**
   * ROWSPAN and COLSPAN default to 0 when absent, and the DCell constructor takes the column span
   * first.
   */
  protected void startDCell(Attributes attr) throws SAXException {
    startDItem(AML.D_CELL, "CELL");
    int a_rowspan = getInt(attr, DAmlReader.ROWSPAN, 0);
    int a_colspan = getInt(attr, DAmlReader.COLSPAN, 0);
    DCell cll = new DCell(a_colspan, a_rowspan);
    endDItem(cll, attr, true);
  }
  
  /**
   * The text starts as null, so the first characters call stores its chunk without adding to
   * anything.
   */
  protected void startDCellText(Attributes attr) throws SAXException {
    startDItem(AML.D_CELL_TEXT, "CELL_TEXT");
    int a_rowspan = getInt(attr, DAmlReader.ROWSPAN, 0);
    int a_colspan = getInt(attr, DAmlReader.COLSPAN, 0);
    DCellText clt = new DCellText(null, a_colspan, a_rowspan);
    endDItem(clt, attr, true);
  }
  
  protected void startDPageBreak(Attributes attr) throws SAXException {
    startDItem(AML.D_PAGE_BREAK, "PAGE_BREAK");
    DPageBreak pbk = new DPageBreak();
    endDItem(pbk, attr, true);
  }
  
  /**
   * MAX_LEVEL is required. After it is attached, the summary is also kept in indexes_or_summaries_
   * beside any indexes.
   */
  protected void startDSummary(Attributes attr) throws SAXException {
    startDItem(AML.D_SUMMARY, "SUMMARY");
    int a_xlevel = getInt(attr, "MAX_LEVEL");
    String a_tag = getStr(attr, DAmlReader.TAG, null);
    DSummary smr = new DSummary(a_xlevel);
    smr.setTag(a_tag);
    endDItem(smr, attr, true);
    indexes_or_summaries_.add(smr);
  }
  
  /**
   * ITEM is required and must name an AML item type, otherwise the index is rejected; TAG is
   * optional.
   */
  protected void startDIndex(Attributes attr) throws SAXException {
    startDItem(AML.D_INDEX, "INDEX");
    String a_item = getStr(attr, "ITEM");
    String a_tag = getStr(attr, TAG, null);
    int it = AML.toItemType(a_item);
    if (it < 0) {
      error_string_ = MSG.DAH_badITEMvalue;
      throw new SAXException(error_string_);
    }
    DIndex ndx = new DIndex();
    ndx.setTag(a_tag);
    endDItem(ndx, attr, true);
    indexes_or_summaries_.add(ndx);
  }

  /**
   * Maps the numeric TYPE to a jscrib graphic type name. Code 3 gives a histogram with the 3D
   * property set. Codes with no case, such as 6, throw a bad-type message.
   */
  private void toGraphicType(
    int       type,
    DGraphic   gph) throws SAXException {
    switch(type) {
    case 0:
      gph.setGraphicType("T_XY.DGraphic.core.jscrib");
      break;
    case 1:
      gph.setGraphicType("T_SECTORS.DGraphic.core.jscrib");
      break;
    case 2:
      gph.setGraphicType("T_HISTOGRAM.DGraphic.core.jscrib");
      break;
    case 3:
      gph.setGraphicType("T_HISTOGRAM.DGraphic.core.jscrib");
      gph.getProperties().store("P_3D.DGraphic.core.jscrib", true);
      break;
    case 4:
      gph.setGraphicType("T_HISTOGRAM_IM.DGraphic.core.jscrib");
      break;
    case 5:
      gph.setGraphicType("T_HISTORS.DGraphic.core.jscrib");
      break;
    case 7:
      gph.setGraphicType("T_XYZ.DGraphic.core.jscrib");
      break;
    case 8:
      gph.setGraphicType("T_WIREFRAME.DGraphic.core.jscrib");
      break;
    case 9:
      gph.setGraphicType("T_PIE3D.DGraphic.core.jscrib");
      break;
    default:
      error_string_ = NLS.bind(MSG.DAH_badGraphicType, type);
      throw new SAXException(error_string_);
    }
  }

  /**
   * TYPE is required, while TITLE, WIDTH, HEIGHT, T and P are optional. Each optional number, once
   * present, must parse or the element fails.
   */
  protected void startDGraphic(Attributes attr) throws SAXException {
    startDItem(AML.D_GRAPHIC, "GRAPHIC");
    int a_type = getInt(attr, TYPE);
    String a_title = getStr(attr, TITLE, null);
    DGraphic gph = new DGraphic();
    gph.setTitle(a_title);
    toGraphicType(a_type, gph);
    if (attr.getValue(WIDTH) != null) {
      // WIDTH and HEIGHT are percentages stored as scale factors; for example, WIDTH="50" stores
      // 0.5 and WIDTH="200" stores 2.0.
      float a_width = getFloat(attr, WIDTH);
      gph.getProperties().store("P_WIDTH_SCALE.DGraphic.core.jscrib", a_width/100.0f);
    }
    if (attr.getValue("HEIGHT") != null) {
      float a_height = getFloat(attr, "HEIGHT");
      gph.getProperties().store("P_HEIGHT_SCALE.DGraphic.core.jscrib", a_height/100.0f);
    }
    if (attr.getValue("T") != null) {
      float v = getFloat(attr, "T");
      gph.getProperties().store("P_XYZ_THETA.DGraphic.core.jscrib", v);
    }
    if (attr.getValue("P") != null) {
      float v = getFloat(attr, "P");
      gph.getProperties().store("P_XYZ_PHI.DGraphic.core.jscrib", v);
    }
    endDItem(gph, attr, true);
  }

  /**
   * An axis needs a NAME that is unique in this parse, because POINT attributes refer to axes by
   * that name. The numeric hints default to min 0, max 1, unit and line steps 5, and dot step 1.
   */
  protected void startDAxis(Attributes attr) throws SAXException {
    startDItem(AML.D_AXIS, "AXIS");
    String a_nme = getStr(attr, NAME);
    String a_unt = getStr(attr, "UNIT", null);
    String a_ttl = getStr(attr, DAmlReader.TITLE, null);
    float a_min  = getFloat(attr, "MIN", 0.0f);
    float a_max  = getFloat(attr, "MAX", 1.0f);
    float a_sun  = getFloat(attr, "UNITS", 5.0f);
    float a_sln  = getFloat(attr, "LINES", 5.0f);
    float a_sdt  = getFloat(attr, "DOTS", 1.0f);
    DAxis axs = new DAxis(a_nme, a_unt, a_ttl);
    axs.getProperties().store("P_MIN_HINT.DAxis.core.jscrib",   a_min);
    axs.getProperties().store("P_MAX_HINT.DAxis.core.jscrib",   a_max);
    axs.getProperties().store("P_STEP_UNIT.DAxis.core.jscrib",  a_sun);
    axs.getProperties().store("P_STEP_LINE.DAxis.core.jscrib",  a_sln);
    axs.getProperties().store("P_STEP_DOT.DAxis.core.jscrib",   a_sdt);
    // Checked only after the properties are stored, but a duplicate still throws before the axis
    // is recorded or attached.
    if (axis_.containsKey(a_nme)) {
      error_string_ = MSG.DAH_definedAxis;
      throw new SAXException(error_string_);
    }
    axis_.put(a_nme, axs);
    endDItem(axs, attr, true);
  }
  
  /**
   * Maps the numeric curve TYPE to a DCurve type name: 0 line, 1 bar, 2 sector, 3 point; any other
   * value throws.
   */
  private String toCurveType(int type) throws SAXException {
    switch(type) {
    case 0:
      return "LINE.DCurve.core.jscrib";
    case 1:
      return "T_BAR.DCurve.core.jscrib";
    case 2:
      return "SECTOR.DCurve.core.jscrib";
    case 3:
      return "POINT.DCurve.core.jscrib";
    default:
      error_string_ = NLS.bind(MSG.DAH_badCurveType, type);
      throw new SAXException(error_string_);
    }
  }
  
  /**
   * A curve must have some GRAPHIC among its open ancestors, not always as its direct parent. TYPE
   * defaults to 0, a line, and NAME is required.
   */
  protected void startDCurve(Attributes attr) throws SAXException {
    startDItem(AML.D_CURVE, "CURVE");
    int a_type   = getInt(attr, TYPE, 0);
    String a_name = getStr(attr, NAME);
    DGraphic graph = null;
    // walk the open items from the innermost outwards to find the enclosing graphic
    ListIterator<DAmlReaderItemFamily> I = items_.listIterator(items_.size());
    while (I.hasPrevious()) {
      DAmlReaderItemFamily fam = I.previous();
      if (fam.item instanceof DGraphic) {
        graph = (DGraphic) fam.item;
        break;
      }
    }
    if (graph == null) {
      error_string_ = MSG.DAH_curveNotInAGraph;
      throw new SAXException(error_string_);
    }
    // Mapped after the ancestor check, so a curve outside a graphic reports that error even when
    // its type is also bad.
    String s_type = toCurveType(a_type);
    DCurve crv = new DCurve();
    crv.setType(s_type);
    crv.setName(a_name);
    endDItem(crv, attr, true);
  }

  /**
   * Each attribute of a POINT is a coordinate, with the attribute's local name naming an axis
   * declared earlier in this parse. For example, X="1.5" adds a DCoord of 1.5 on axis X.
   */
  protected void startDPoint(Attributes attr) throws SAXException {
    startDItem(AML.D_POINT, "POINT");
    DPoint pnt = new DPoint();
    for(int i = 0; i < attr.getLength(); i ++) {
      String name = attr.getLocalName(i);
      String value = attr.getValue(i);
      if(!axis_.containsKey(name)) {
        error_string_ = NLS.bind(MSG.DAH_undefinedAxis, name);
        throw new SAXException(error_string_);
      } else {
        DAxis axs = axis_.get(name);
        try {
          float v = Float.parseFloat(value);
          pnt.addChild(new DCoord(axs, v));
        } catch(NumberFormatException e) {
          error_string_ = NLS.bind(MSG.DAH_badCoordinate, name);
          throw new SAXException(error_string_);
        }
      }
    }
    // No style lookup is done here, because every attribute of a point is read as a coordinate.
    endDItem(pnt, attr, false);
  }

  /**
   * Adds a finished item to the innermost open item and then makes it the new innermost, so that
   * its own children attach to it. The parent decides whether the child is allowed.
   */
  private void endDItem(
    DItem        _item, 
    Attributes attr,
    boolean    applyStyle) throws SAXException {
    if(applyStyle) this.applyStyle(attr, _item); // This method may throw an exception
    // addChild returns null on success and an error message otherwise; the current error string is
    // passed in with the request.
    String msg = items_.lastElement().addChild(_item, error_string_);
    if (msg != null) {
      error_string_ = msg;
      throw new SAXException(error_string_);
    }
    // Pushed only after a successful attach, so items_ never holds an item that is missing from
    // the tree.
    items_.push(new DAmlReaderItemFamily(_item));
    _lastOpened = _item;
  }

  /**
   * Every document item needs at least two open elements, APIDOC and a DOCUMENT, around it. Its
   * code is pushed before the item is built, so that the item's end tag balances.
   */
  private void startDItem(
    int _type, String _tag) throws SAXException {
    if (stack_.size() < 2) {
      error_string_ = NLS.bind(MSG.DAH_misplacedElement, _tag);
      throw new SAXException(error_string_);
    }
    stack_.push(_type);
  }

  /**
   * Reads a comma-separated list of integer percentages into fractions of one; for example,
   * "30,70" gives 0.3 and 0.7. It returns false for any value outside 0 to 100, any token that is
   * not an integer, or an empty result.
   */
  private static boolean _string2TableWidth(
    String _str, ArrayList<Float> _width) {
    boolean ok = true;
    String[] args = _str.split(",");
    for(int i=0; i < args.length; i++) {
      try {
        // Tokens are not trimmed, so "30, 70" fails on " 70"; an empty string splits into one
        // empty token, which also fails.
        int value = Integer.parseInt(args[i]);
        if (value < 0 || value > 100) {
          ok = false;
          break;
        }
        _width.add((float) value/100);
      } catch(NumberFormatException e) {
        ok = false; break;
      }
    }
    if (ok && _width.size() > 0)
      return true;
    return false;
  }
  
  // Element and attribute names
  private static final String E_APIDOC = "APIDOC";
  /**
   * Names of the elements that AML.toItemType does not know, matched exactly and case-sensitively
   * by _parseItemType.
   */
  private static final String E_COLORS = "COLORS";
  private static final String E_FONTS  = "FONTS";
  private static final String E_STYLES = "STYLES";
  //
  private static final String E_COLOR  = "COLOR";
  private static final String E_FONT   = "FONT";
  private static final String E_STYLE = "STYLE";
  //
  private static final String ID     = "ID";
  /**
   * Attribute names; FONT and STYLE are the same strings as the FONT and STYLE element names.
   */
  private static final String FONT   = "FONT";
  private static final String STYLE = "STYLE";
  private static final String HEADER   = "HEADER";
  private static final String FOOTER   = "FOOTER";
  private static final String TAG    = "TAG";
  private static final String A_TARGET = "TARGET";
  private static final String WIDTH    = "WIDTH";
  private static final String TITLE    = "TITLE";
  private static final String ROWSPAN  = "ROWSPAN";
  private static final String COLSPAN  = "COLSPAN";
  private static final String TYPE     = "TYPE";
  private static final String NAME     = "NAME";
}
