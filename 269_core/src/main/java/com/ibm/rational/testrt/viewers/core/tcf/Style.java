/*
 * Holds the drawing attributes of one named, numbered style: text, background and line colours,
 * font name, size and bit-flag font style, line pattern and arrow head. It converts them to and
 * from a QARes resource tree. toResource builds a group whose children are name, id and the text,
 * background and line subgroups, chained with setNext. fromResource walks such a group by tag and
 * overwrites only the fields whose entries are present and of the expected resource type. The str*
 * and to* helpers map the enums and font flags to the identifier strings written in that tree and
 * back, falling back to the constructor defaults when a string is unknown.
 */
package com.ibm.rational.testrt.viewers.core.tcf;

import com.ibm.rational.testrt.qares.QARes;
import com.ibm.rational.testrt.qares.QAResGroup;
import com.ibm.rational.testrt.qares.QAResIdentifier;
import com.ibm.rational.testrt.qares.QAResInt;
import com.ibm.rational.testrt.qares.QAResList;
import com.ibm.rational.testrt.qares.QAResRGB;
import com.ibm.rational.testrt.qares.QAResString;

import java.util.ArrayList;

public class Style
{
  public enum Line
  {
    SOLID_LINE,
    DOT_LINE,
    DASH_LINE,
    DASH_DOT_LINE,
    DASH_DOT_DOT_LINE
  };
  public enum Arrow
  {
    PLAIN_ARROW,
    OPEN_ARROW,
    HALF_ARROW
  };
  /**
   * Font styles are bit flags that can be OR-ed together, for example BOLD|ITALIC = 3 and
   * BOLD|ITALIC|UNDERLINE = 7; NORMAL = 0 means no flag is set.
   */
  public final static int NORMAL = 0;
  public final static int BOLD = 1;
  public final static int ITALIC = 2;
  public final static int UNDERLINE = 4;

  private String name_;
  private int id_;
  private QAResRGB.RGBValue text_color_;
  private QAResRGB.RGBValue back_color_;
  private QAResRGB.RGBValue line_color_;
  /**
   * Holds an OR of the flag constants, not necessarily a single one of them.
   */
  private int font_style_;
  private Line line_style_;
  private Arrow arrow_style_;
  /**
   * The constructor does not set this field, so it stays null until setFontName or fromResource
   * provides a font.
   */
  private String font_name_;
  private int font_size_;

  /**
   * Maps only an exact single flag value; a combined value such as 3 matches no case and yields
   * null, which is why toResource writes each flag as its own identifier.
   */
  static public String strFont(int _font)
  {
    switch(_font) {
      case NORMAL:
        return "NORMAL";
      case BOLD:
        return "BOLD";
      case ITALIC:
        return "ITALIC";
      case UNDERLINE:
        return "UNDERLINE";
      default:
        break;
    }
    return null;
  }

  /**
   * The returned text equals the constant's name, so toLine turns it back into the same constant.
   */
  static public String strLine(Line _line)
  {
    switch(_line) {
      case SOLID_LINE:
        return "SOLID_LINE";
      case DOT_LINE:
        return "DOT_LINE";
      case DASH_LINE:
        return "DASH_LINE";
      case DASH_DOT_LINE:
        return "DASH_DOT_LINE";
      case DASH_DOT_DOT_LINE:
        return "DASH_DOT_DOT_LINE";
      default:
        break;
    }
    return null;
  }

  /**
   * The returned text equals the constant's name, so toArrow turns it back into the same constant.
   */
  static public String strArrow(Arrow _arrow)
  {
    switch(_arrow) {
      case PLAIN_ARROW:
        return "PLAIN_ARROW";
      case OPEN_ARROW:
        return "OPEN_ARROW";
      case HALF_ARROW:
        return "HALF_ARROW";
      default:
        break;
    }
    return null;
  }

  /**
   * _ok is an optional one-element out parameter that is set false for a null or unrecognised
   * string and true otherwise. Because the fallback is NORMAL, "FOO" returns NORMAL with ok false,
   * which a caller can tell apart from a real "NORMAL". Matching uses equals, so it is
   * case-sensitive.
   */
  static public int toFont(String _font, boolean [] _ok)
  {
    if (_font == null) {
      if (_ok != null)
        _ok[0] = false;
      return NORMAL;
    }
    // The flag is set true before matching and cleared again below if no name matched.
    if (_ok != null)
      _ok[0] = true;
    if (("BOLD").equals(_font))
      return BOLD;
    if (("ITALIC").equals(_font))
      return ITALIC;
    if (("NORMAL").equals(_font))
      return NORMAL;
    if (("UNDERLINE").equals(_font))
      return UNDERLINE;
    if (_ok != null)
      _ok[0] = false;
    return NORMAL;
  }

  /**
   * Follows the same contract as toFont, falling back to SOLID_LINE for null or unknown text.
   */
  static public Line toLine(String _line, boolean [] _ok)
  {
    if (_line == null) {
      if (_ok != null)
        _ok[0] = false;
      return Line.SOLID_LINE;
    }
    if (_ok != null)
      _ok[0] = true;
    if (("SOLID_LINE").equals(_line))
      return Line.SOLID_LINE;
    if (("DOT_LINE").equals(_line))
      return Line.DOT_LINE;
    if (("DASH_LINE").equals(_line))
      return Line.DASH_LINE;
    if (("DASH_DOT_LINE").equals(_line))
      return Line.DASH_DOT_LINE;
    if (("DASH_DOT_DOT_LINE").equals(_line))
      return Line.DASH_DOT_DOT_LINE;
    if (_ok != null)
      _ok[0] = false;
    return Line.SOLID_LINE;
  }

  /**
   * Follows the same contract as toFont, falling back to PLAIN_ARROW for null or unknown text.
   */
  static public Arrow toArrow(String _arrow, boolean [] _ok)
  {
    if (_arrow == null) {
      if (_ok != null)
        _ok[0] = false;
      return Arrow.PLAIN_ARROW;
    }
    if (_ok != null)
      _ok[0] = true;
    if (("PLAIN_ARROW").equals(_arrow))
      return Arrow.PLAIN_ARROW;
    if (("OPEN_ARROW").equals(_arrow))
      return Arrow.OPEN_ARROW;
    if (("HALF_ARROW").equals(_arrow))
      return Arrow.HALF_ARROW;
    if (_ok != null)
      _ok[0] = false;
    return Arrow.PLAIN_ARROW;
  }

  /**
   * Defaults are black text on a white background, black solid lines with plain arrows, NORMAL
   * font and size 12; the to* helpers fall back to the same values.
   */
  public
  Style(String _name, int _id)
  {
    name_ = _name;
    id_ = _id;
    text_color_ = new QAResRGB.RGBValue(0, 0, 0);
    back_color_ = new QAResRGB.RGBValue(255, 255, 255);
    line_color_ = new QAResRGB.RGBValue(0, 0, 0);
    font_style_ = NORMAL;
    line_style_ = Line.SOLID_LINE;
    arrow_style_ = Arrow.PLAIN_ARROW;
    font_size_ = 12;
  }

  public String name() { return name_; }
  public int id() { return id_; }
  public QAResRGB.RGBValue textColor() { return text_color_; }
  public QAResRGB.RGBValue backColor() { return back_color_; }
  public QAResRGB.RGBValue lineColor() { return line_color_; }
  public String fontName() { return font_name_; }
  public int fontStyle() { return font_style_; }
  public Line lineStyle() { return line_style_; }
  public Arrow arrowStyle() { return arrow_style_; }
  public int fontSize() { return font_size_; }

  public void setTextColor(QAResRGB.RGBValue _clr) { text_color_ = _clr; }
  public void setBackColor(QAResRGB.RGBValue _clr) { back_color_ = _clr; }
  public void setLineColor(QAResRGB.RGBValue _clr) { line_color_ = _clr; }
  public void setFontStyle(int _fs) { font_style_ = _fs; }
  public void setLineStyle(Line _ls) { line_style_ = _ls; }
  public void setArrowStyle(Arrow _ls) { arrow_style_ = _ls; }
  public void setFontSize(int _sz) { font_size_ = _sz; }
  public void setFontName(String _fn) { font_name_ = _fn; }

  /**
   * ORs flags in without clearing the ones already set; starting from NORMAL, composing BOLD and
   * then UNDERLINE gives 5.
   */
  public void composeFontStyle(int _fs) { font_style_ |= _fs; }

  public boolean isBold() { return (font_style_ & BOLD) != 0 ? true : false; }
  public boolean isItalic() { return (font_style_ & ITALIC) != 0 ? true : false; }
  public boolean isUnderline() { return (font_style_ & UNDERLINE) != 0 ? true : false; }
  /**
   * Returns true only when no flag is set, so a bold style is not normal.
   */
  public boolean isNormal() { return font_style_ == NORMAL ? true : false; }

  /**
   * _tag names the outer group and defaults to "style"; the children are chained name, id, text,
   * background, line.
   */
  public QARes
  toResource(String _tag)
  {
    QAResString rnam = new QAResString("name", name_);
    QAResInt rid = new QAResInt("id", id_);
    rnam.setNext(rid);

    QAResRGB rtcl = new QAResRGB("color", text_color_);
    QAResString rtfn = new QAResString("font", font_name_);
    QAResInt rtsz = new QAResInt("size", font_size_);

    // The list gets one identifier per set flag, in the order BOLD, ITALIC, UNDERLINE, and rts_
    // tracks the head. With font_style_ 6 (ITALIC|UNDERLINE), rtsb stays null, ITALIC becomes the
    // head and UNDERLINE is linked after it.
    QAResList rtst = new QAResList("style", null);
    QAResIdentifier rtsb = null;
    QAResIdentifier rtsi = null;
    QAResIdentifier rtsu = null;
    QAResIdentifier rts_ = null;
    if ((font_style_ & BOLD) != 0)
      rtsb = rts_ = new QAResIdentifier(null, "BOLD");

    if ((font_style_ & ITALIC) != 0) {
      rtsi = new QAResIdentifier(null, "ITALIC");
      if (rtsb != null)
        rtsb.setNext(rtsi);
      else
        rts_ = rtsi;
    }


    // UNDERLINE is linked after the last identifier created: ITALIC if present, else BOLD;
    // otherwise it becomes the head.
    if ((font_style_ & UNDERLINE) != 0) {
      rtsu = new QAResIdentifier(null, "UNDERLINE");
      if (rtsi != null)
        rtsi.setNext(rtsu);
      else if (rtsb != null)
        rtsb.setNext(rtsu);
      else
        rts_ = rtsu;
    }

    // With no flag set, the list holds a single NORMAL identifier, so it is never empty, and
    // fromResource reads it back as NORMAL.
    if (rts_ != null)
      rtst.setChild(rts_);
    else
      rtst.setChild(new QAResIdentifier(null, "NORMAL"));

    // Children of the text group are chained in the order color, font, size, style.
    rtcl.setNext(rtfn);
    rtfn.setNext(rtsz);
    rtsz.setNext(rtst);

    QAResGroup rtxt = new QAResGroup("text", rtcl);
    rid.setNext(rtxt);

    QAResRGB rbcc = new QAResRGB("color", back_color_);
    QAResGroup rbck = new QAResGroup("background", rbcc);

    rtxt.setNext(rbck);

    QAResRGB rlcl = new QAResRGB("color", line_color_);
    QAResIdentifier rlst = new QAResIdentifier("style", strLine(line_style_));
    QAResIdentifier rast = new QAResIdentifier("arrow", strArrow(arrow_style_));

    rlcl.setNext(rlst);
    rlst.setNext(rast);

    QAResGroup rlin = new QAResGroup("line", rlcl);
    rbck.setNext(rlin);
    // rnam is the first child, and the whole sibling chain built above hangs from it.
    QAResGroup grp = new QAResGroup(_tag != null ? _tag : "style", rnam);
    return grp;
  }

  /**
   * Input that is not a group is ignored, entries with unknown tags are skipped, and any field
   * without a matching entry keeps its current value. The name is replaced only when
   * can_change_name is true.
   */
  public void
  fromResource(QARes _res, boolean can_change_name)
  {
    if (_res == null || _res.toResGroup() == null)
      return ;

    for (QARes r = _res.toResGroup().child(); r != null; r = r.next()) {
      if (r.isTag("name")) {
        if (can_change_name) {
          QAResString rs;
          if ((rs = r.toResString()) != null)
            name_ = r.toResString().value();
        }
      }
      else if (r.isTag("id")) {
        QAResInt ru;
        if ((ru = r.toResInt()) != null)
          id_ = ru.value();
      }
      else if (r.isTag("text")) {
        if (r.toResGroup() != null)
          for (QARes rt = r.toResGroup().child(); rt != null; rt = rt.next()) {
            if (rt.isTag("color")) {
              QAResRGB rc;
              if ((rc = rt.toResRGB()) != null)
                setTextColor(rc.value());
            }
            else if (rt.isTag("font")) {
              QAResString rs;
              if ((rs = rt.toResString()) != null)
                setFontName(rs.value());
            }
            else if (rt.isTag("size")) {
              QAResInt ru;
              if ((ru = rt.toResInt()) != null)
                setFontSize(ru.value());
            }
            else if (rt.isTag("style")) {
              // A style entry may be one identifier, parsed with toFont, or a list as toResource
              // writes it. A list resets the style to NORMAL and ORs in each identifier, so [BOLD,
              // ITALIC] yields 3; unknown names contribute NORMAL (0) and add nothing.
              QAResIdentifier ri;
              if ((ri = rt.toResIdentifier()) != null)
                setFontStyle(toFont(ri.value(), null));
              else if (rt.toResList() != null) {
                setFontStyle(NORMAL);
                for (QARes rl = rt.toResList().child();
                     rl != null;
                     rl = rl.next()) {
                  if ((ri = rl.toResIdentifier()) != null)
                    composeFontStyle(toFont(ri.value(), null));
                }
              }
            }
          }
      }
      else if (r.isTag("background")) {
        if (r.toResGroup() != null) {
          // Only the first child of the background group is read, and only if it is tagged color.
          QARes rt = r.toResGroup().child();
          QAResRGB rc;
          if (rt != null && rt.isTag("color") &&
              (rc = rt.toResRGB()) != null)
            setBackColor(rc.value());
        }
      }
      else if (r.isTag("line") && r.toResGroup() != null)
        for (QARes rt = r.toResGroup().child(); rt != null; rt = rt.next()) {
          if (rt.isTag("color")) {
            QAResRGB rc;
            if ((rc = rt.toResRGB()) != null)
              setLineColor(rc.value());
          }
          else if (rt.isTag("style")) {
            QAResIdentifier ri;
            if ((ri = rt.toResIdentifier()) != null)
              setLineStyle(toLine(ri.value(), null));
          }
          else {
            QAResIdentifier ri;
            if (rt.isTag("arrow") && (ri = rt.toResIdentifier()) != null)
              setArrowStyle(toArrow(ri.value(), null));
          }
        }
    }
  }

  public static
  class List extends ArrayList<Style>
  {
    private static final long serialVersionUID = 2092554513989826971L;
  }
}
