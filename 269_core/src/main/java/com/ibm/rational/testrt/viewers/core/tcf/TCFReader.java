/*
 * Turns a parsed resource tree into TCF objects. readTCFFromResources walks each "tcf" group and
 * checks its own entries, then hands the same group to helpers for styles, default styles,
 * instance types, thread states and glyphs, in that order. Styles are read first because default
 * styles and instance types look them up by id, so a style reference only resolves if a style
 * entry of the same tcf defined it. Every problem goes through error(), which reports to the
 * installed handler or to standard error and bumps a counter. The offending tcf or sub-entry is
 * then skipped with continue while the rest keep going.
 */
package com.ibm.rational.testrt.viewers.core.tcf;

import com.ibm.rational.testrt.qares.QARes;
import com.ibm.rational.testrt.qares.QAResBoolean;
import com.ibm.rational.testrt.qares.QAResGroup;
import com.ibm.rational.testrt.qares.QAResIdentifier;
import com.ibm.rational.testrt.qares.QAResInt;
import com.ibm.rational.testrt.qares.QAResList;
import com.ibm.rational.testrt.qares.QAResRGB;
import com.ibm.rational.testrt.qares.QAResString;
import com.ibm.rational.testrt.viewers.core.utils.IErrorHandler;

import org.eclipse.osgi.util.NLS;

/**
 * Reader state (factory, filename, handler, error count) lives across calls, so setFilename and
 * setErrorHandler must be called before readTCFFromResources for reports to carry the right file
 * name and reach the handler.
 */
public class TCFReader {

  /**
   * Lets the caller build its own Style for each style entry from that entry's name and id; when
   * no factory is set the reader constructs a plain Style instead.
   */
  public interface IFactory {
    public Style newStyle(String name, int id);
  }

  /**
   * Expected-type tags used only to pick the localized type name shown in "tag must be of type"
   * messages; the defined_ variants are mostly used when a required tag is missing, the plain ones
   * when a tag is present with the wrong kind of value.
   */
  private enum ResTypes {
    T_string, T_defined_string, T_group, T_integer, T_defined_integer, T_list, T_rgb, T_identifier_list, T_id_or_identifier_list, T_identifier, T_defined_identifier, T_boolean
  }

  /**
   * Every constant has its own case, so the return after the switch is not reached for any current
   * constant.
   */
  private String getMessage(ResTypes rt){
    switch (rt) {
      case T_string:              return MSG.TCR_TypeString;
      case T_defined_string:      return MSG.TCR_TypeDefinedString;
      case T_group:               return MSG.TCR_TypeGroup;
      case T_integer:             return MSG.TCR_TypeInteger;
      case T_defined_integer:     return MSG.TCR_TypeDefinedInteger;
      case T_list:                return MSG.TCR_TypeList;
      case T_rgb:                 return MSG.TCR_TypeRGB;
      case T_identifier_list:     return MSG.TCR_TypeIdList;
      case T_id_or_identifier_list:return MSG.TCR_TypeIdOrIdList;
      case T_identifier:          return MSG.TCR_TypeIdentifier;
      case T_defined_identifier:  return MSG.TCR_TypeDefinedIndentifier;
      case T_boolean:             return MSG.TCR_TypeBoolean;
      default   : break;
    }
    return null;
  }

  private IFactory factory;
  private String filename;
  private IErrorHandler error_handler;
  /**
   * Counts every error reported through error() over the reader's lifetime; no shown method resets
   * it, so it accumulates across repeated reads with the same reader.
   */
  private int error_count;

  public TCFReader()              { error_count = 0; }
  /**
   * This constructor leaves error_count at the int default of zero, the same value the other
   * constructor sets explicitly; the no-argument constructor leaves factory null, so plain Style
   * objects are built.
   */
  public TCFReader(IFactory f)    {factory = f;};

  public void setErrorHandler(IErrorHandler handler) {error_handler = handler;}
  public void setFilename(String fn)                 {filename = fn;}

  protected void error (String message, QARes res){
    String fname = filename;
    if (fname==null) fname = "<tcf>";
    if (error_handler!=null) {
      error_handler.add(2, message, fname, res.getLine(), res.getColumn());
    } else {
      System.err.println(fname + ":" + res.getLine() + ":" + res.getColumn() + ":" + message);
    }
    error_count++;
  }

  /**
   * Builds the message from the tag path and the localized type name, then reports it at _res,
   * which is the faulty entry or, when the tag is missing, its enclosing group.
   */
  private void _errorTagMustBe(String _tag_name, ResTypes _expected_type, QARes _res) {
      String res_type = getMessage(_expected_type);
      String msg = NLS.bind(MSG.TCR_TagMustBelongFromType_msg, _tag_name, res_type);
      error(msg, _res);
  }

  /**
   * Used when an id is already taken in the current tcf; _param is the duplicated id as text and
   * the report points at the duplicate.
   */
  private void _errorAlreadyDefined(String _tag_name, String _param, QARes _res) {
      String msg = NLS.bind(MSG.TCR_TagAlreadyDefined_msg, _tag_name, _param);
      error(msg, _res);
    
  }
  
  /**
   * Returns null only for a null root; otherwise returns a list, possibly empty, holding each tcf
   * group that passed its own checks. A tcf whose styles, instance types, thread states or glyphs
   * produce errors is still added; only those bad sub-entries are left out.
   */
  public TCF.List readTCFFromResources(QARes _res){
      if(_res==null) return null;
      TCF.List tcfs = new TCF.List();
      TCF tcf = null;
      QARes      __res = null;
      
      // Each pass searches from the current resource for the next tcf entry and then steps past it
      // with next(), so every tcf among the siblings is visited in turn; the loop ends once no
      // further tcf is found.
      for(QARes __tcf=_res;__tcf!=null&&(__tcf=__tcf.search("tcf"))!=null;__tcf=__tcf.next()){
        QAResGroup  _tcf = __tcf.toResGroup();
        // A tcf entry that is not a group is reported and skipped, and the loop moves on to the
        // next tcf.
        if(_tcf==null){
          _errorTagMustBe("tcf", ResTypes.T_group,__tcf);
          continue;   
        }
        // Only this lookup guards against a group without children; once name has been found, the
        // later _tcf.child() calls can rely on a child being present.
        __res = _tcf.child()==null ? null : _tcf.child().search("name");
        if(__res == null) {
            _errorTagMustBe("tcf.name", ResTypes.T_defined_string, _tcf);
            continue;
        }
        if(__res.toResString() == null) {
            _errorTagMustBe("tcf.name", ResTypes.T_string, __res);
            continue;
        }
        QAResString name = __res.toResString();
        tcf = new TCF(name.value(),-1);
        __res = _tcf.child().search("id_length");
        // id_length is optional and defaults to 1; a present but non-integer value drops the whole
        // tcf.
        if(__res != null) {
            QAResInt I = __res.toResInt();
            if(I==null) {
                _errorTagMustBe("tcf.id_length", ResTypes.T_integer, __res);
                continue;
            }
            tcf.setIdLength(I.value());
        } else {
            tcf.setIdLength(1);
        }
        __res = _tcf.child().search("control_flow");
        boolean[] flags = new boolean[2];
        // An absent control_flow is accepted; only a non-identifier, or an identifier other than
        // FLAT or NESTED, fails and drops the tcf.
        if(!_fromResources_control_flow(__res, flags)){
            error(NLS.bind(MSG.TCR_TagValueMustBe_msg, new Object[]{"tcf.control_flow", "FLAT", "NESTED"}), __res);
            continue;
        }
        // flags[1] is false only when control_flow was absent, in which case the tcf uses flat
        // control flow.
        if(!flags[1]){
          flags[0]=false; // default flat ...
        }
        tcf.setNestedControlFlow(flags[0]);
        // comment, public_name and display_world_actor are optional, but a present value of the
        // wrong kind drops the whole tcf rather than just that field.
        __res = _tcf.child().search("comment");
        if (__res != null){
          QAResString S = __res.toResString();
          if (S == null){ 
            _errorTagMustBe("tcf.comment", ResTypes.T_string,__res);
            continue;
          }  
          tcf.setComment(S.value());
        }
        __res = _tcf.child().search("public_name");
        if (__res != null){
          QAResString S = __res.toResString();
          if (S == null){ 
            _errorTagMustBe("tcf.public_name", ResTypes.T_string,__res);
            continue;
          }  
          tcf.setPublicName(S.value());
        }
        __res = _tcf.child().search("display_world_actor");
        if(__res != null) {
          QAResBoolean B = __res.toResBoolean();
          if (B == null){ 
            _errorTagMustBe("tcf.display_world_actor", ResTypes.T_boolean,__res);
            continue;
          }  
          tcf.setDisplayWorldActor(B.value());
        }
        __res = _tcf.child().search("loop_naming");
        if(__res != null){
          QAResList naming = __res.toResList();
          if(naming == null){
            _errorTagMustBe("tcf.loop_naming", ResTypes.T_list, __res);
            continue;
          }
          // The naming helper returns null on an unknown identifier or an unhandled resource kind,
          // and that null is what gets stored as the loop naming.
          tcf.setLoopNaming(_TCFFromResources_Naming(naming, "tcf.loop_naming"));  
        }
        // Order matters: styles must be registered first, because default styles and instance
        // types resolve style ids against the styles already added to tcf.
        _TCFFromResources_Style(_tcf, tcf);
        _TCFFromResources_DefaultStyle(_tcf, tcf);
        _TCFFromResources_InstanceType(_tcf, tcf);
        _TCFFromResources_ThreadState(_tcf, tcf);
        _TCFFromResources_Glyph(_tcf, tcf);
        tcfs.add(tcf);
      }
      return tcfs;
  }

  /**
   * Fills _flags as {nested, explicitly given}: null gives {false,false} and returns true, FLAT
   * gives {false,true}, NESTED gives {true,true}, anything else returns false. Example: the
   * identifier NESTED sets both flags to true and returns true.
   */
  private boolean _fromResources_control_flow(QARes _res, boolean[] _flags){
    _flags[0] = false;
    _flags[1] = false;
    if(_res==null) return true;
    QAResIdentifier I = _res.toResIdentifier();
    if(I==null) return false;
    if("FLAT".equals(I.value())){
      _flags[0] = false;
      _flags[1] = true;
      return true;
    }
    if("NESTED".equals(I.value())){
      _flags[0] = true;
      _flags[1] = true;
      return true;
    }
    return false;
  }

  /**
   * The list must start with a string, which becomes the format; an empty list, or one starting
   * with another kind, yields an empty Naming with no error reported. After that, each string
   * becomes a literal op and each known identifier a typed op, in list order.
   */
  private Naming _TCFFromResources_Naming(QAResList _list, String _tag) {
      Naming naming = new Naming();
      QARes res= _list.child();
      if(res==null) return naming;
      QAResString fmt = res.toResString();
      if(fmt==null) return naming;
      naming.setFormat(fmt.value());
      // The walk starts again at the first child, so the format string is also added as the first
      // literal op. Example: ("%s_%d", STATIC_NAME, LOOP_ID) gives format %s_%d and ops: literal
      // %s_%d, static name, loop id.
      while(res!=null) {
          if(res instanceof QAResString) {
              NamingOp op = new NamingOp(res.toResString().value());
              naming.add(op);
          }
          else if( res instanceof QAResIdentifier ) {
              QAResIdentifier I = res.toResIdentifier();
              if("D_OCCURENCE".equals(I.value()))
                  naming.add(new NamingOp(NamingOp.Type.N_D_OCCURENCE));
              else if("STATIC_NAME".equals(I.value()))
                  naming.add(new NamingOp(NamingOp.Type.N_S_NAME));
              else if("LOOP_ID".equals(I.value()))
                  naming.add(new NamingOp(NamingOp.Type.N_LOOP_ID));
              else if("LOOP_REPEAT".equals(I.value()))
                  naming.add(new NamingOp(NamingOp.Type.N_LOOP_REPEAT));
              else if("LOOP_NUMBER".equals(I.value()))
                  naming.add(new NamingOp(NamingOp.Type.N_LOOP_NUMBER));
              else {
                  // An unknown identifier or an entry that is neither string nor identifier is
                  // reported at that entry and abandons the whole naming with null.
                  error(NLS.bind(MSG.TCR_UnknownIdentifierInList_msg, _tag), res);
                  return null;
              }
          } else {
              error(NLS.bind(MSG.TCR_UnhandledResourceType_msg, res.getClass().getName(), _tag), res);
              return null;
          }
          res = res.next();
      }
      return naming;
  }

  /**
   * Each style entry needs a string name and an integer id not yet used in this tcf. The Style is
   * built before its optional text, background and line groups are read, and any bad value inside
   * them drops that style without adding it.
   */
  private void _TCFFromResources_Style(QAResGroup _tcf, TCF tcf) {
      // _tcf is Group .... Test on RTE is done by caller ...
      QAResGroup __sty = null;
      QARes  _sty = null;
      QARes  __res = null;
      for(_sty=_tcf.child();_sty!=null&&(_sty=_sty.search("style"))!=null;_sty=_sty.next()){
        __sty = _sty.toResGroup();
        if(__sty==null){
          _errorTagMustBe("tcf.style", ResTypes.T_group, _sty);
          continue;   
        }
        __res = __sty.child().search("name");
        if(__res == null) {
            _errorTagMustBe("tcf.style.name", ResTypes.T_defined_string, __sty);
            continue;
        }
        QAResString __name = __res.toResString();
        if(__name == null) {
            _errorTagMustBe("tcf.style.name", ResTypes.T_string, __res);
            continue;
        }
        __res = __sty.child().search("id");
        if(__res == null) {
            _errorTagMustBe("tcf.style.id", ResTypes.T_defined_integer, __sty);
            continue;
        }
        QAResInt __id = __res.toResInt();
        if(__id == null) {
            _errorTagMustBe("tcf.style.id", ResTypes.T_integer, __res);
            continue;
        }
        // The first style with a given id wins; later duplicates are reported at their id and
        // skipped.
        if(tcf.style(__id.value()) != null) {
            _errorAlreadyDefined("tcf.style.id", Integer.toString(__id.value()), __id);
            continue;
        }
        Style sty;
        // The factory, when set, decides the concrete Style type; both paths receive the same name
        // and id.
        if(factory!=null){
            sty = factory.newStyle(__name.value(), __id.value());
        } else {
            sty =  new Style(__name.value(), __id.value());
        }
        __res = __sty.child().search("text");
        if (__res != null) {
            QAResGroup _txt = __res.toResGroup();
            if(_txt==null){
                _errorTagMustBe("tcf.style.text", ResTypes.T_group, __res);
                continue;
            } 
            __res = _txt.child().search("color");
            if(__res!=null){
                QAResRGB _clr = __res.toResRGB();
                if(_clr==null){
                    _errorTagMustBe("tcf.style.text.color", ResTypes.T_rgb, __res);
                    continue;
                } 
                sty.setTextColor(_clr.value());
            }
            __res = _txt.child().search("font");
            if(__res!=null){
                QAResString _fnt = __res.toResString();
                if(_fnt==null){
                    _errorTagMustBe("tcf.style.text.font", ResTypes.T_string, __res);
                    continue;
                } 
                sty.setFontName(_fnt.value());
            }
            __res = _txt.child().search("size");
            if(__res!=null){
                QAResInt _sz = __res.toResInt();
                if(_sz==null){
                    _errorTagMustBe("tcf.style.text.size", ResTypes.T_integer, __res);
                    continue;
                } 
                sty.setFontSize(_sz.value());
            }
            // Font style may be a single identifier or a list of identifiers; a single one is set
            // directly, while each list element is combined into the style through
            // composeFontStyle.
            __res = _txt.child().search("style");
            if (__res != null) {
                QAResIdentifier _st = __res.toResIdentifier();
                if(_st!=null){
                    int st = Style.toFont(_st.value(), null);
                    sty.setFontStyle(st);
                } else {
                    QAResList _ls  = __res.toResList();
                    if(_ls==null){
                        _errorTagMustBe("tcf.style.text.style", ResTypes.T_id_or_identifier_list, __res);
                        continue;
                    }
                    // The loop below casts each next() sibling to QAResIdentifier, relying on this
                    // check having accepted the list.
                    if(!_ls.isListOf(QAResIdentifier.class)){
                        _errorTagMustBe("tcf.style.text.style", ResTypes.T_identifier_list, _ls);
                        continue;
                    }
                    _st=_ls.child().toResIdentifier();
                    while(_st!=null){
                        int st = Style.toFont(_st.value(), null);
                        sty.composeFontStyle(st);
                        _st=(QAResIdentifier)_st.next();
                    }
                }
            }
        }
        __res = __sty.child().search("background");
        if (__res != null) {
            QAResGroup _bck = __res.toResGroup();
            if(_bck==null){
                _errorTagMustBe("tcf.style.background", ResTypes.T_group, __res);
                continue;
            } 
            __res = _bck.child().search("color");
            if(__res!=null){
                QAResRGB _clr = __res.toResRGB();
                if(_clr==null){
                    _errorTagMustBe("tcf.style.background.color", ResTypes.T_rgb, __res);
                    continue;
                } 
                sty.setBackColor(_clr.value());
            }
        }
        __res = __sty.child().search("line");
        if (__res != null) {
            QAResGroup _ln = __res.toResGroup();
            if(_ln==null){
                _errorTagMustBe("tcf.style.line", ResTypes.T_group, __res);
                continue;
            } 
            __res = _ln.child().search("color");
            if(__res!=null){
                QAResRGB _clr = __res.toResRGB();
                if(_clr==null){
                    _errorTagMustBe("tcf.style.line.color", ResTypes.T_rgb, __res);
                    continue;
                } 
                sty.setLineColor(_clr.value());
            }
            __res = _ln.child().search("style");
            if (__res != null) {
                QAResIdentifier _st = __res.toResIdentifier();
                if(_st==null){
                    _errorTagMustBe("tcf.style.line.style", ResTypes.T_identifier, __res);
                    continue;
                }
                Style.Line st = Style.toLine(_st.value(), null);
                sty.setLineStyle(st);
            }
            __res = _ln.child().search("arrow");
            if (__res != null) {
                QAResIdentifier _st = __res.toResIdentifier();
                if(_st==null){
                    _errorTagMustBe("tcf.style.line.arrow", ResTypes.T_identifier, __res);
                    continue;
                }
                Style.Arrow st = Style.toArrow(_st.value(), null);
                sty.setArrowStyle(st);
            }
        }
        // Reached only when every present sub-value was valid; from here the style is visible to
        // later duplicate checks and to style id lookups.
        tcf.addStyle(sty);
        sty=null;
      }
  }

  /**
   * Resolves an integer style id against styles already added to tcf and assigns it to _type. An
   * absent entry is ignored, while a non-integer or an id with no matching style is reported and
   * leaves that default unset.
   */
  private void _setDefaultStyle(QARes __sty, TCF.Type _type, TCF tcf, String tag_name){
    if(__sty==null) return;
    QAResInt _sty = __sty.toResInt();
    if(_sty==null) {
      _errorTagMustBe(tag_name, ResTypes.T_integer, __sty);
      return;
    }
    Style S = tcf.style(_sty.value());
    if(S==null){
      error(NLS.bind(MSG.TCR_UndefinedStyle_msg, Integer.valueOf(_sty.value()), tag_name), __sty);
      return;
    }
    tcf.setDefaultStyle(_type,S);
  }

  /**
   * instance, message and loop are groups of per-element style ids, while synchronisation, action,
   * world and time hold a style id directly. A malformed group is reported and only its own
   * defaults are skipped; the other sections still apply.
   */
  private void _TCFFromResources_DefaultStyle(QAResGroup _tcf, TCF tcf) {
      // _tcf is Group .... Test on RTE is done by caller ...
      QARes __def = _tcf.child().search("default_style");
      QAResGroup _def = null;
      if(__def==null) return;
      _def=__def.toResGroup();
      if(_def==null){
        _errorTagMustBe("tcf.default_style", ResTypes.T_group, __def);
        return;
      }
      QARes __res = null;
      if((__res = _def.child().search("instance"))!=null){
        QAResGroup _ins=__res.toResGroup();
        if(_ins!=null){
          _setDefaultStyle(_ins.child().search("title")       , TCF.Type.INSTANCE_TITLE        , tcf, "tcf.default_style.instance.title");
          _setDefaultStyle(_ins.child().search("activated")   , TCF.Type.INSTANCE_ACTIVATED    , tcf, "tcf.default_style.instance.activated");
          _setDefaultStyle(_ins.child().search("desactivated"), TCF.Type.INSTANCE_DESACTIVATED , tcf, "tcf.default_style.instance.desactivated");
          _setDefaultStyle(_ins.child().search("delete")      , TCF.Type.INSTANCE_DELETE       , tcf, "tcf.default_style.instance.delete");
          _setDefaultStyle(_ins.child().search("note")        , TCF.Type.INSTANCE_NOTE         , tcf, "tcf.default_style.instance.note");
        } else {
          _errorTagMustBe("tcf.default_style.instance", ResTypes.T_group, __res);
        }
      }
      if((__res = _def.child().search("message"))!=null){
        QAResGroup _msg=__res.toResGroup();
        if(_msg!=null){
          _setDefaultStyle(_msg.child().search("body")        , TCF.Type.MESSAGE_BODY          , tcf, "tcf.default_style.message.body");
          _setDefaultStyle(_msg.child().search("return")      , TCF.Type.MESSAGE_RETURN        , tcf, "tcf.default_style.message.return");
          _setDefaultStyle(_msg.child().search("note")        , TCF.Type.MESSAGE_NOTE          , tcf, "tcf.default_style.message.note");
        } else {
          _errorTagMustBe("tcf.default_style.message", ResTypes.T_group, __res);
        }
      }
      if((__res = _def.child().search("synchronisation"))!=null){
        _setDefaultStyle(__res, TCF.Type.SYNCHRONISATION, tcf, "tcf.default_style.synchronisation");
      }
      if((__res = _def.child().search("action"))!=null){
        _setDefaultStyle(__res, TCF.Type.ACTION, tcf, "tcf.default_style.action");
      }
      if((__res = _def.child().search("world"))!=null){
        _setDefaultStyle(__res, TCF.Type.WORLD, tcf, "tcf.default_style.world");
      }
      if((__res = _def.child().search("time"))!=null){
        _setDefaultStyle(__res, TCF.Type.TIME, tcf, "tcf.default_style.time");
      }
      if((__res = _def.child().search("loop"))!=null){
        QAResGroup _msg=__res.toResGroup();
        if(_msg!=null){
          _setDefaultStyle(_msg.child().search("start")     , TCF.Type.LOOP_START, tcf, "tcf.default_style.loop.start");
          _setDefaultStyle(_msg.child().search("end")       , TCF.Type.LOOP_END  , tcf, "tcf.default_style.loop.end");
        } else {
          _errorTagMustBe("tcf.default_style.loop", ResTypes.T_group, __res);
        }
      }
  }

  /**
   * Each instance_type needs an identifier id unique in this tcf; optional icon_tag, control_flow,
   * style and naming follow, and any invalid one drops the instance type.
   */
  private void _TCFFromResources_InstanceType(QAResGroup _tcf, TCF tcf) {
      // _tcf is Group .... Test on RTE is done by caller ...
      QAResGroup _it = null;
      QARes  __it = null;
      QARes  __res = null;
      QAResIdentifier _id = null;
      for(__it=_tcf.child();__it!=null&&(__it=__it.search("instance_type"))!=null;__it=__it.next()){
        _it = __it.toResGroup();
        if(_it==null){
          _errorTagMustBe("tcf.instance_type", ResTypes.T_group, __it);
          continue;   
        }
        __res = _it.child().search("id");
        if(__res == null) {
            _errorTagMustBe("tcf.instance_type.id", ResTypes.T_defined_identifier, _it);
            continue;
        }
        _id = __res.toResIdentifier();
        if(_id==null){
          _errorTagMustBe("tcf.instance_type.id", ResTypes.T_identifier, __res);
          continue;
        }
        if(tcf.instanceType(_id.value())!=null){
          _errorAlreadyDefined("tcf.instance_type", _id.value(), _id);
          continue;
        }
        InstanceType it = new InstanceType(tcf, _id.value(), null,null);
        if((__res = _it.child().search("icon_tag"))!=null){
          QAResString S = __res.toResString();
          if(S==null){
            _errorTagMustBe("tcf.instance_type.icon_tag", ResTypes.T_string, __res);
            continue;
          }
          it.setIconTag(S.value());
        }
        // Here control_flow only overrides the tcf setting when present; since the entry is
        // non-null, a successful parse always sets flags[1], so the override is applied.
        if((__res = _it.child().search("control_flow"))!=null){
          boolean[] flags = new boolean[2];
          if(!_fromResources_control_flow(__res, flags)){
            _errorTagMustBe("tcf.instance_type.control_flow", ResTypes.T_defined_identifier, __res);
            continue;
          }
          if(flags[1]){
            it.redefineNestedControlFlow(flags[0]);
          }
        }
        if((__res = _it.child().search("style"))!=null){
          QAResInt I = __res.toResInt();
          if(I==null){
            _errorTagMustBe("tcf.instance_type.style", ResTypes.T_integer, _it);
            continue;
          }
          // The style must already be defined by this tcf's style entries; an unknown id is
          // reported and drops the instance type.
          Style S=tcf.style(I.value());
          if(S==null){
            error(NLS.bind(MSG.TCR_UndefinedStyle_msg, Integer.toString(I.value()), "tcf.instance_type.style"), __res);
            continue;
          }
          it.setStyle(S);
        }
        if((__res = _it.child().search("naming"))!=null){
          QAResList N = __res.toResList();
          if(N==null){
            _errorTagMustBe("tcf.instance_type.naming", ResTypes.T_list, _it);
            continue;
          }
          // A naming that fails to parse is stored as null, and the instance type is still added.
          it.setNaming(_TCFFromResources_Naming(N, "tcf.instance_type.naming"));
        }
        // Registered only after every present sub-entry was valid, which also makes its id count
        // for later duplicate checks.
        tcf.addInstanceType(it);
      }
  }

  /**
   * Each thread_state needs a unique integer id and a string name; is_active_state is optional and
   * is read only once a valid name has been found.
   */
  private void _TCFFromResources_ThreadState(QAResGroup _tcf, TCF tcf) {
      // _tcf is Group .... Test on RTE is done by caller ...
      QAResGroup _ts = null;
      QARes  __ts = null;
      QARes  __res = null;
      QAResInt _id = null;
      for(__ts=_tcf.child();__ts!=null&&(__ts=__ts.search("thread_state"))!=null;__ts=__ts.next()){
        _ts = __ts.toResGroup();
        if(_ts==null){
          _errorTagMustBe("tcf.thread_state", ResTypes.T_group, __ts);
          continue;   
        }
        __res = _ts.child().search("id");
        if(__res == null) {
            _errorTagMustBe("tcf.thread_state.id", ResTypes.T_integer, _ts);
            continue;
        }
        _id = __res.toResInt();
        if(_id==null){
          _errorTagMustBe("tcf.thread_state.id", ResTypes.T_integer, __res);
          continue;
        }
        if(tcf.threadState(_id.value())!=null){
          _errorAlreadyDefined("tcf.thread_state", Integer.toString(_id.value()), _id);
          continue;
        }
        ThreadState ts = new ThreadState(tcf, _id.value());
        if((__res = _ts.child().search("name"))!=null){
          QAResString S = __res.toResString();
          if(S!=null){
            ts.setName(S.value());
            if((__res = _ts.child().search("is_active_state"))!=null){
              QAResBoolean B = __res.toResBoolean();
              if(B==null){
                _errorTagMustBe("tcf.thread_state.is_active_state", ResTypes.T_boolean, __res);
                continue;
              }
              ts.setState(B.value());
            }
            // The state is added inside the name branch, so only entries with a valid string name
            // are registered.
            tcf.addThreadState(ts);
          } else {
            _errorTagMustBe("tcf.thread_state.name", ResTypes.T_string, __res);
            continue;
          }
        } else {
          error(NLS.bind(MSG.TCR_UndefinedTag_msg, "tcf.thread_state.name"), _ts);
          continue;
        }
      }
  }

  /**
   * Each glyph needs a unique integer id and a string name, with an optional icon_tag and type;
   * any invalid value drops the glyph.
   */
  private void _TCFFromResources_Glyph(QAResGroup _tcf, TCF tcf) {
      // _tcf is Group .... Test on RTE is done by caller ...
      QAResGroup _ts = null;
      QARes  __ts = null;
      QARes  __res = null;
      QAResInt _id = null;
      for(__ts=_tcf.child();__ts!=null&&(__ts=__ts.search("glyph"))!=null;__ts=__ts.next()){
        _ts = __ts.toResGroup();
        if(_ts==null){
          _errorTagMustBe("tcf.glyph", ResTypes.T_group, __ts);
          continue;   
        }
        __res = _ts.child().search("id");
        if(__res == null) {
          _errorTagMustBe("tcf.glyph.id", ResTypes.T_integer, _ts);
          continue;
        }
        _id = __res.toResInt();
        if(_id==null){
          _errorTagMustBe("tcf.glyph.id", ResTypes.T_integer, __res);
          continue;
        }
        if(tcf.glyph(_id.value())!=null){
          _errorAlreadyDefined("tcf.glyph", Integer.toString(_id.value()), _id);
          continue;
        }
        Glyph ts = new Glyph(tcf, _id.value());
        if((__res = _ts.child().search("name"))!=null){
          QAResString S = __res.toResString();
          if(S!=null){
            ts.setName(S.value());
          } else {
            _errorTagMustBe("tcf.glyph.name", ResTypes.T_string, __res);
            continue;
          }
        } else {
          error(NLS.bind(MSG.TCR_UndefinedTag_msg, "tcf.glyph.name"), _ts);
          continue;
        }
        if((__res = _ts.child().search("icon_tag"))!=null){
          QAResString S = __res.toResString();
          if(S!=null){
            ts.setIconTag(S.value());
          } else {
            _errorTagMustBe("tcf.glyph.icon_tag", ResTypes.T_string, __res);
            continue;
          }
        }
        if((__res = _ts.child().search("type"))!=null){
          QAResIdentifier _st = __res.toResIdentifier();
          // The type starts as CALL_FAILED, so an identifier matching none of the four names keeps
          // that value; the names differ, so at most one check matches.
          Glyph.Type type = Glyph.Type.CALL_FAILED;
          if(_st!=null){
            String n = _st.value();
            if("CALL_FAILED".equals(n))
              type = Glyph.Type.CALL_FAILED;
            if("UNEXPECTED_CALL".equals(n))
              type = Glyph.Type.UNEXPECTED_CALL;
            if("VERIFICATION_POINRT_FAILED".equals(n))
              type = Glyph.Type.VERIFICATION_POINT_FAILED;
            if("UNEXPECTED_DATA".equals(n))
              type = Glyph.Type.UNEXPECTED_DATA;
            ts.setType(type);
          } else {
            _errorTagMustBe("tcf.glyph.type", ResTypes.T_identifier, __res);
            continue;
          }
        }
        // Reached only when id, name and any present icon_tag and type were valid.
        tcf.addGlyph(ts);
      }
  }
}
