/*
 * Tests one profiled routine against a single condition: the type picks the figure to test (name,
 * call count, local or total time, that time as a percentage of a sum, average, min or max), and
 * the text holds the pattern or threshold. setText parses the text once into a regex, an unsigned
 * 64-bit integer and an integer/decimal pair, each with its own validity flag, so match only
 * compares. match expects a TQFRoutine as data and a Long sum as context. A numeric condition
 * whose threshold did not parse never matches, except Min/Max on routines without min/max data.
 */
package com.ibm.rational.testrt.viewers.ui.qvi;

import com.ibm.rational.testrt.viewers.core.filter.QAFilterExpr;
import com.ibm.rational.testrt.viewers.core.qvi.tqf.TQFRoutine;
import com.ibm.rational.testrt.viewers.core.qvi.tqf.ToXrdTimeType;
import com.ibm.rational.testrt.viewers.core.utils.Int64;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

class QVIFilterExpr extends QAFilterExpr {
	/**
	 * Compiled form of the text; when the text is not a valid regex, pattern_valid_ is false and
	 * Name conditions in regex mode match nothing.
	 */
	private Pattern		pattern_;
	private boolean		pattern_valid_;
	/**
	 * Text read as an unsigned 64-bit integer for count, time and average thresholds; valid_64b_
	 * records whether that parse succeeded.
	 */
	private long		value_64b_;
	private boolean		valid_64b_;
	/**
	 * Text split into integer and decimal parts at the first '.' or ',', used only by the
	 * percentage conditions.
	 */
	private ToXrdTimeType value_txtt_;
	private boolean		valid_txtt_;
	
	/**
	 * Defaults to a Name condition whose text .* matches every name when used as a regex.
	 */
	public QVIFilterExpr() {
		value_txtt_ = new ToXrdTimeType();
		setType(QVIFilterExprType.QQFET_Name);
		setText(".*");
	}
	public QVIFilterExpr (QVIFilterExpr _expr) {
		super(_expr);
	}
	public QVIFilterExpr(QVIFilterExprType _type, String _text) {
		value_txtt_ = new ToXrdTimeType();
		setType(_type);
		setText(_text);
	}
	
	@Override
	public void setText (String _text) {
		super.setText(_text);
		// compile regexp filter
		try {
			pattern_ = Pattern.compile(_text);
			pattern_valid_ = true;
		} catch (PatternSyntaxException e) {
			pattern_valid_ = false;
		}
		// One-element array that receives the parse success flag from Int64.toUInt64.
		boolean [] val = new boolean[1];
		value_64b_ = Int64.toUInt64(_text, val); 
		valid_64b_ = val[0];
		// Can still be null when this override runs before a constructor body has created the
		// object.
		if (value_txtt_ == null) {
			value_txtt_ = new ToXrdTimeType();
		}
		value_txtt_.setIntegerPart(Int64.toUInt64(_text, val));
		valid_txtt_ = val[0];
		value_txtt_.setDecimalPart(0L);
		if (valid_txtt_) {
			// Splits at whichever of '.' or ',' comes first, so for "3,25" pos is 1 and the
			// decimal part is parsed from "25"; with no separator the decimal part stays 0.
			int pos = _text.indexOf('.');
			int posc = _text.indexOf(',');
			if (pos >= 0 && posc >= 0) {
				pos = Math.min(pos, posc);
			} else {
				if (pos < 0)
					pos = posc;
			}
			if (pos >= 0) {
				String s_dec = _text.substring(pos+1);
				value_txtt_.setDecimalPart(Int64.toUInt64(s_dec, val));
				valid_txtt_ = val[0];
			}
		}
	}

	public boolean match(Object _data, Object _context) {
		// Casts fail with ClassCastException unless data is a TQFRoutine and context is a Long
		// holding the sum that percentages are taken against.
		TQFRoutine routine = (TQFRoutine)_data;
		long local_sum = ((Long)_context).longValue();
		boolean matched = false;
		switch (getType()) {
		case QQFET_Name:
			matched = regexpMatch(routine.model().name());
			break;
		case QQFET_CallsGT:
			matched = valid_64b_ && routine.getCalls() >  value_64b_;
			break;
		case QQFET_CallsLT:
			matched = valid_64b_ && routine.getCalls() <  value_64b_;
			break;
		case QQFET_FTimeGT:
			matched = valid_64b_ && routine.getLocal() >  value_64b_;
			break;
		case QQFET_FTimeLT:
			matched = valid_64b_ && routine.getLocal() <  value_64b_;
			break;
		case QQFET_FDTimeGT:
			matched = valid_64b_ && routine.getTotal() >  value_64b_;
			break;
		case QQFET_FDTimeLT:
			matched = valid_64b_ && routine.getTotal() <  value_64b_;
			break;
		// Percentage is local time times 100 divided by the sum, compared on integer parts first,
		// with the decimal parts deciding only when the integer parts are equal.
		case QQFET_FTimePercentGT:
			if (valid_txtt_) {
				ToXrdTimeType txtt = ToXrdTimeType.TQFTimeDecimaleDiv(routine.getLocal() * 100L, local_sum, true);
				matched = txtt.getIntegerPart() > value_txtt_.getIntegerPart() || (txtt.getIntegerPart() == value_txtt_.getIntegerPart() && txtt.getDecimalPart() > value_txtt_.getDecimalPart());
			} else {
				matched = false;
			}
			break;
		case QQFET_FTimePercentLT:
			if (valid_txtt_) {
				ToXrdTimeType txtt = ToXrdTimeType.TQFTimeDecimaleDiv(routine.getLocal() * 100L, local_sum, true);
				matched = txtt.getIntegerPart() < value_txtt_.getIntegerPart() || (txtt.getIntegerPart() == value_txtt_.getIntegerPart() && txtt.getDecimalPart() < value_txtt_.getDecimalPart());
			} else {
				matched = false;
			}
			break;
		case QQFET_FDTimePercentGT:
			if (valid_txtt_) {
				ToXrdTimeType txtt = ToXrdTimeType.TQFTimeDecimaleDiv(routine.getTotal() * 100L, local_sum, true);
				matched = txtt.getIntegerPart() > value_txtt_.getIntegerPart() || (txtt.getIntegerPart() == value_txtt_.getIntegerPart() && txtt.getDecimalPart() > value_txtt_.getDecimalPart());
			} else {
				matched = false;
			}
			break;
		case QQFET_FDTimePercentLT:
			if (valid_txtt_) {
				ToXrdTimeType txtt = ToXrdTimeType.TQFTimeDecimaleDiv(routine.getTotal() * 100L, local_sum, true);
				matched = txtt.getIntegerPart() < value_txtt_.getIntegerPart() || (txtt.getIntegerPart() == value_txtt_.getIntegerPart() && txtt.getDecimalPart() < value_txtt_.getDecimalPart());
			} else {
				matched = false;
			}
			break;
		case QQFET_AverageGT:
			matched = valid_64b_ && routine.getAverage() > value_64b_;
			break;
		case QQFET_AverageLT:
			matched = valid_64b_ && routine.getAverage() < value_64b_;
			break;
		// Routines without min/max data pass every Min and Max condition, whatever the threshold.
		case QQFET_MinGT:
			matched = !routine.hasMinMax() || (valid_64b_ && routine.getMin() > value_64b_);
			break;
		case QQFET_MinLT:
			matched = !routine.hasMinMax() || (valid_64b_ && routine.getMin() < value_64b_);
			break;
		case QQFET_MaxGT:
			matched = !routine.hasMinMax() || (valid_64b_ && routine.getMax() > value_64b_);
			break;
		case QQFET_MaxLT:
			matched = !routine.hasMinMax() || (valid_64b_ && routine.getMax() < value_64b_);
			break;
		// Reached only if a new enum constant is added without a case here.
		default:
			throw new Error("Unhandled type:" + getType());
		}
		return matched;
	}
	@Override
	public QVIFilterExprType getType() {
		return (QVIFilterExprType)super.getType();
	}
	@Override
	public void setType(Object _t) {
		// Accepting only QVIFilterExprType keeps the cast in getType valid for types set through
		// this method.
		if (_t instanceof QVIFilterExprType) {
			super.setType(_t);
		} else {
			throw new Error("invalid type");
		}
	}
	/**
	 * In regex mode the whole name must match the pattern; otherwise the text only has to occur
	 * somewhere in the name.
	 */
	private boolean regexpMatch (String _str) {
		if (isRegExp()) {
			if (pattern_valid_) {
				Matcher m = pattern_.matcher(_str);
				return m.matches();
			}
		} else {
			if (_str.indexOf(getText()) >= 0) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Copies through the copy constructor; clone returns the same copy under the base type.
	 */
	public QVIFilterExpr clone_3() {
		return new QVIFilterExpr(this);
	}
	@Override
	public QAFilterExpr clone() {
		return clone_3();
	}
}
