/*
 * Filter expression for trace notes, each attached either to an instance or to a message.
 * Depending on its type code it accepts all notes, notes by name or by attachment kind, notes
 * whose instance or model hierarchy matches, notes on messages whose text matches, or notes by
 * style name. The context is a TCF or null and is used only to find default styles.
 */
package com.ibm.rational.testrt.viewers.ui.trace.filters;

import com.ibm.rational.testrt.viewers.core.filter.QAFilterExpr;
import com.ibm.rational.testrt.viewers.core.tcf.Style;
import com.ibm.rational.testrt.viewers.core.tcf.TCF;
import com.ibm.rational.testrt.viewers.core.tdf.TDFDBInstance;
import com.ibm.rational.testrt.viewers.core.tdf.TDFNote;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFMessage;

public class TRCFilterExprNote extends TRCFilterExpr {
	
	public static final Object[] TYPES = { Ex_ALL, Ex_NAME, Ex_ALL_MSG_NOTE, Ex_ALL_INS_NOTE, Ex_FROM_WORLD, Ex_FROM_INS, Ex_INS_CHILD_OF, Ex_NOTE_ON_MSG_NAME, Ex_STYLE_NAME };

	
	public TRCFilterExprNote() {
		super(Ex_ALL, null);
	}
	
	public TRCFilterExprNote(int _type, String _text) {
		super(_type, _text);
	}
	
	public TRCFilterExprNote(TRCFilterExpr _expr) {
		super(_expr);
	}
	
	public QAFilterExpr clone() {
		return new TRCFilterExprNote(this);
	}
	
	public boolean match(Object _data, Object _context) {
		if(_data instanceof TDFNote == false) return false;
		TDFNote _note = (TDFNote)_data;
		TCF _tcf = (TCF) _context;
		boolean matched = false;
		switch(getType()) {
		case Ex_ALL:
			matched = true;
			break;
		case Ex_NAME:
			matched = super.match(_note.name(), null);
			break;
		case Ex_FROM_INS:
			// Only instance notes are tested here, and one whose attachment is missing fails.
			if(_note.attachedToInstance())
				matched = _note.attachedTo() != null && super.match(_note.attachedTo().toInstance().name(), null);
			break;
		case Ex_FROM_WORLD:
			// An instance note with no attached element counts as coming from outside all
			// instances.
			matched = _note.attachedToInstance() && _note.attachedTo() == null;
			break;
		case Ex_INS_CHILD_OF:
			if(_note.attachedToInstance() && _note.attachedTo() != null) {
				// Walks the attached instance's model and its super instances, stopping at the
				// first name match.
				for(TDFDBInstance model=_note.attachedTo().toInstance().model(); model!=null&&!matched; model=model.superInstance())
					matched = super.match(model.name(), null);
			}
			break;
		case Ex_ALL_MSG_NOTE:
			// Ex_ALL_MSG_NOTE and Ex_ALL_INS_NOTE split notes by attachment kind, so every note
			// matches exactly one of the two.
			matched = !_note.attachedToInstance();
			break;
		case Ex_ALL_INS_NOTE:
			matched = _note.attachedToInstance();
			break;
		case Ex_NOTE_ON_MSG_NAME:
			// Message notes are matched on the attached message's graphic text, the same string
			// that Ex_NAME uses in TRCFilterExprMessage.
			if(!_note.attachedToInstance())
				matched = super.match(((GTDFMessage)_note.attachedTo().g()).text(), null);
			break;
		case Ex_STYLE_NAME:
			Style sty = _note.style();
			// A note without its own style uses the TCF default for its kind, either instance note
			// or message note, and with no style at all it fails.
			if(sty == null && _tcf != null){
				if(_note.attachedToInstance())
					sty = _tcf.defaultStyle(TCF.Type.INSTANCE_NOTE);
				else
					sty = _tcf.defaultStyle(TCF.Type.MESSAGE_NOTE);
			}
			if(sty == null) {
				matched = false;
				break;
			}
			matched = super.match(sty.name(), null);
			break;
		default:
			throw new Error();
		}
		return matched;
	}

}
