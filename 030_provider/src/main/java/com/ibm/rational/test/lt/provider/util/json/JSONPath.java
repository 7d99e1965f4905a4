/*
 * Compiles a JSONPath-style expression into a tree of AbstractExpr nodes and evaluates that tree
 * against a parsed JSON value. compile runs a recursive-descent parser with one method per
 * precedence level, from parseExpr down to parsePrimaryExpr. Each level reads characters from a
 * CharReader and pushes back any it does not consume. Evaluation passes two values down the tree:
 * the current context, which '@' returns and which filters and index expressions rebind, and the
 * document root, which '$' returns. The node classes share static converters (toArray, toNumber,
 * toString, toBoolean) that accept both plain Java values and the parser's constant nodes, so
 * missing or mistyped data usually evaluates to null or false.
 */
package com.ibm.rational.test.lt.provider.util.json;

import com.ibm.rational.test.lt.provider.util.json.stx.AbstractExpr;
import com.ibm.rational.test.lt.provider.util.json.stx.ArrayConstant;
import com.ibm.rational.test.lt.provider.util.json.stx.BooleanConstant;
import com.ibm.rational.test.lt.provider.util.json.stx.ILocationProvider;
import com.ibm.rational.test.lt.provider.util.json.stx.Identifier;
import com.ibm.rational.test.lt.provider.util.json.stx.NumberConstant;
import com.ibm.rational.test.lt.provider.util.json.stx.StringConstant;

import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings("javadoc")
public class JSONPath extends AbstractJSONParser {
	
	/**
	 * Leaf node for '$' and '@': the flag picks whether eval returns the document root or the
	 * current context, so '@' inside a filter means the element under test.
	 */
	private static class ObjectReference extends AbstractExpr {
		
		boolean root;
		
		ObjectReference(boolean root_ref) { root = root_ref; }
		
		@Override
		public String str() { return root ? "$" : "@"; }

		@Override
		public Object eval(Object context, Object root_value) {
			return root ? root_value : context;
		}
		
	}
	
	/**
	 * Truthiness used by logical operators, '!' and filters: numbers are true when non-zero,
	 * strings when non-empty, and any other value when non-null, so 0 and an empty string are
	 * false while an empty array is true. It never returns null, since the last branch yields a
	 * Boolean for every input.
	 */
	private static Boolean toBoolean(Object o) {
		if (o instanceof Boolean) {
			return (Boolean) o;
		} else if (o instanceof BooleanConstant) {
			BooleanConstant b = (BooleanConstant) o;
			return b.toJava();
		} else if (o instanceof Number) {
			Number n = (Number) o;
			return n.floatValue() != 0;
		} else if (o instanceof String) {
			String s = (String) o;
			return s.length() != 0;
		} else {
			return o != null;
		}
	}
	
	/**
	 * Multi-character operators use small codes that cannot clash with the single-character ones
	 * below, which use their own char code; parseRelationalExpr relies on this by storing '<' or
	 * '>' directly as the operator.
	 */
	private static final int O_LTE = 1;
	private static final int O_GTE = 2;
	private static final int O_EQ = 3;
	private static final int O_NEQ = 4;
	private static final int O_REGEX = 5;
	private static final int O_NREGEX = 6;
	
	private static final int O_ADD = '+';
	private static final int O_SUB = '-';
	private static final int O_MUL = '*';
	private static final int O_DIV = '/';
	private static final int O_REM = '%';
	
	private static final int O_LT = '<';
	private static final int O_GT = '>';
	private static final int O_AND = '&';
	private static final int O_OR = '|';
	private static final int O_XOR = '^';
	private static final int O_NEG = '!';
	
	/**
	 * Both operands are always evaluated, in the same context, before the operator is applied,
	 * including for && and ||.
	 */
	private static class BinaryOperator extends AbstractExpr {
		
		AbstractExpr left;		
		AbstractExpr right;		
		int operator;
		
		public BinaryOperator(AbstractExpr lft, int op, AbstractExpr rgt) {
			left = lft;
			operator = op;
			right = rgt;
		}

		@Override
		public String str() {
			StringBuilder sb = new StringBuilder();
			sb.append(left.str());
			switch (operator) {
			case O_LTE:
				sb.append("<=");
				break;
			case O_GTE:
				sb.append(">=");
				break;
			case O_EQ:
				sb.append("==");
				break;
			case O_NEQ:
				sb.append("!=");
				break;
			case O_REGEX:
				sb.append("=~");
				break;
			case O_NREGEX:
				sb.append("!~");
				break;
			case O_ADD:
				sb.append('+');
				break;
			case O_SUB:
				sb.append('-');
				break;
			case O_MUL:
				sb.append('*');
				break;
			case O_DIV:
				sb.append('/');
				break;
			case O_REM:
				sb.append('%');
				break;
			case O_LT:
				sb.append('<');
				break;
			case O_GT:
				sb.append('>');
				break;
			case O_AND:
				sb.append("&&");
				break;
			case O_OR:
				sb.append("||");
				break;
			case O_XOR:
				sb.append('^');
				break;
			default:
				throw new Error("unhandled operator: " + operator);
			}
			sb.append(right.str());
			return sb.toString();
		}
		
		/**
		 * Operands are coerced with toBoolean, so 0 && "x" gives false, and "x" ^ 1 gives false
		 * because both sides are true.
		 */
		private Object evalLogical(Object l, Object r, int op) {
			Boolean ol = toBoolean(l);
			Boolean or = toBoolean(r);			
			if (ol == null || or == null) return null;
			switch (op) {
			case O_AND:
				return ol && or ? true : false;
			case O_OR:
				return ol || or ? true : false;
			case O_XOR:
				return ol ^ or;
			default:
				return null;
			}
		}
		
		/**
		 * Both operands are widened to float, so the result is a Float even for integers: 7/2
		 * gives 3.5 and 7%2 gives 1.0. A non-numeric operand, or a zero divisor for / or %, gives
		 * null.
		 */
		private Object evalNumOp(Object el, Object er, int op) {
			Number lv = toNumber(el);
			Number rv = toNumber(er);			
			if (lv == null || rv == null) return null;
			float l = lv.floatValue();
			float r = rv.floatValue();
			switch (op) {
			case O_ADD:
				return l + r;
			case O_SUB:
				return l - r;
			case O_MUL:
				return l * r;
			case O_DIV:
				return r != 0 ? l / r : null;
			case O_REM:
				return r != 0 ? l % r : null;
			default:
				return null;
			}
		}
		
		/**
		 * Tries numbers first, compared as floats so 1 == 1.0 is true, then two strings, then
		 * truthiness. For example, "1" == 1 is neither two numbers nor two strings, so both sides
		 * are coerced to true and the result is true.
		 */
		private Object evalEq(Object el, Object er, boolean neg) {
			Number lv = toNumber(el);
			Number rv = toNumber(er);	
			if (lv != null && rv != null) {
				boolean res = lv.floatValue() == rv.floatValue();
				return neg ? ! res : res;
			}
			String sl = JSONPath.toString(el);
			String sr = JSONPath.toString(er);
			if (sl != null && sr != null) {
				boolean res = sl.equals(sr);
				return neg ? ! res : res;
			}
			Boolean l = toBoolean(el);
			Boolean r = toBoolean(er);	
			if (l != null && r != null) {
				boolean res = l.booleanValue() == r.booleanValue();
				return neg ? ! res : res;
			}
			return null;
		}
		
		/**
		 * The right operand is the pattern, and it must match the whole left string as
		 * Pattern.matches requires, so the pattern ab.* matches "abc" but not "xabc". A non-string
		 * operand or an invalid pattern yields null, which filters treat as false.
		 */
		private Object evalRegEx(Object el, Object er, boolean neg) {
			String lv = JSONPath.toString(el);
			String rv = JSONPath.toString(er);	
			if (lv == null || rv == null) return null;
			try {
				boolean m = Pattern.matches(rv, lv);
				return neg ? ! m : m;
			} catch (PatternSyntaxException x) {
				return null;
			}
		}
		
		/**
		 * Unlike the other helpers, a non-numeric operand yields false rather than null, so a
		 * filter such as @.price < 10 simply drops elements that have no numeric price.
		 */
		private Object evalRelational(Object el, Object er, int op) {
			Number lv = toNumber(el);
			Number rv = toNumber(er);	
			if (lv == null || rv == null) return false;
			float l = lv.floatValue();
			float r = rv.floatValue();
			switch (op) {
			case O_LT:
				return l < r ? true : false;
			case O_GT:
				return l > r ? true : false;
			case O_LTE:
				return l <= r ? true : false;
			case O_GTE:
				return l >= r ? true : false;
			default:
				return false;
			}
		}

		@Override
		public Object eval(Object context, Object root_value) {
			Object el = left.eval(context, root_value);
			Object er = right.eval(context, root_value);
			switch (operator) {
			case O_ADD:
			case O_SUB:
			case O_MUL:
			case O_DIV:
			case O_REM:				
				return evalNumOp(el, er, operator);
			case O_LT:
			case O_GT:
				return evalRelational(el, er, operator);
			case O_LTE:
				return evalRelational(el, er, O_LTE);
			case O_GTE:
				return evalRelational(el, er, O_GTE);
			case O_EQ:
				return evalEq(el, er, false);
			case O_NEQ:
				return evalEq(el, er, true);
			case O_REGEX:
				return evalRegEx(el, er, false);
			case O_NREGEX:
				return evalRegEx(el, er, true);
			case O_AND:
				return evalLogical(el, er, O_AND);
			case O_OR:
				return evalLogical(el, er, O_OR);
			case O_XOR:
				return evalLogical(el, er, O_XOR);
			}
			return null;
		}
	}
	
	/**
	 * Negation ('-') only flips an Integer or Float operand and yields null for anything else,
	 * including other Number classes. Logical not ('!') goes through toBoolean, so !@.a is true
	 * when @.a evaluates to null, zero or an empty string.
	 */
	private static class UnaryOperator extends AbstractExpr {
		char operator;
		AbstractExpr right;

		public UnaryOperator(char op, AbstractExpr rgt) {
			operator = op;
			right = rgt;
			
		}
		
		@Override
		public String str() {
			String res = "" + operator;
			res += right.str();
			return res;
		}
		
		@Override
		public Object eval(Object context, Object root_value) {
			Object ev = right.eval(context, root_value);
			if (operator == O_SUB) {
				if (ev instanceof Integer) {
					return Integer.valueOf( -((Integer)ev) );
				} else if (ev instanceof Float) {
					return Float.valueOf(-((Float)ev));
				}
			} else if (operator == O_NEG) {
				Boolean b = toBoolean(ev);
				return ! b;
			}
			return null;
		}
	}
	
	/**
	 * Keeps the grouping for str(); evaluation passes straight through to the inner expression.
	 */
	private static class Parenthesis extends AbstractExpr {
		
		AbstractExpr expr;
		
		public Parenthesis(AbstractExpr e) {
			expr = e;
		}

		@Override
		public String str() {
			return "(" + expr.str() + ")";
		}
		
		@Override
		public Object eval(Object context, Object root_value) {
			return expr.eval(context, root_value);
		}
		
	}
	
	/**
	 * Picks an element by rounding (length-1)*random, which gives the first and last positions
	 * half the weight of the others. For three elements, index 0 is chosen when random is below
	 * 0.25, index 1 up to 0.75, and index 2 above that. A non-array context gives null.
	 */
	private static class ArrayElementRandom extends AbstractExpr {
		
		ArrayElementRandom() {
		}

		@Override
		public String str() {
			return "#";
		}
		
		@Override
		public Object eval(Object context, Object rootValue) {
			Object[] ary = toArray(context);
			if (ary != null) {
				int len = ary.length;
				int index = (int) Math.round((len - 1) * Math.random());
				return ary[index];
			}
			return null;
		}
		
	}
	
	/**
	 * Selects the listed positions in order, and duplicates are allowed. Negative positions count
	 * from the end, so -1 on four elements becomes 3. A single non-numeric or out-of-range index
	 * makes the whole result null; it is not skipped.
	 */
	private static class ArrayElementIndexSet extends AbstractExpr {
		
		ArrayList<AbstractExpr> indexes;
		
		public ArrayElementIndexSet(ArrayList<AbstractExpr> _indexes) {
			indexes = _indexes;
		}

		@Override
		public String str() {
			String res = "";
			int i = 0;
			for (AbstractExpr e : indexes) {
				if (i > 0) res += ",";
				res += e.str();
				i++;
			}
			return res;
		}
		
		@Override
		public Object eval(Object context, Object root_value) {
			Object[] ary = toArray(context);
			if (ary != null) {
				
				Object[] values = new Object[indexes.size()];
				// remember written index 
				int iw = 0;
				for (AbstractExpr e : indexes) {
					Object ev = e.eval(context, root_value);
					Number nv = toNumber(ev);
					if (nv == null) return null;
					int index = nv.intValue();
					if (index < 0) index = ary.length + index;
					if (index >= 0 && index < ary.length) {
						values[iw++] = ary[index];
					} else {
						return null;
					}
				}
				return values;	
			}
			return null;
		}
		
	}
	
	/**
	 * Inclusive slice: [1:3] on five elements yields elements 1, 2 and 3, and [-3:-1] is first
	 * turned into [2:4]. The start must be strictly below the end and the end must lie inside the
	 * array, so [2:2] or an end past the last element yields null.
	 */
	private static class Range extends AbstractExpr {
		
		AbstractExpr begin;
		AbstractExpr end;

		public Range(AbstractExpr b, AbstractExpr e) {
			begin = b;
			end = e;
		}

		@Override
		public String str() {
			StringBuilder sb = new StringBuilder();
			sb.append(begin.str());
			sb.append(':');
			sb.append(end.str());
			return sb.toString();
		}
		
		@Override
		public Object eval(Object context, Object root_value) {
			Object[] ary = toArray(context);
			if (ary != null) {
				Object eb = begin.eval(context, root_value);
				Number neb = toNumber(eb);
				if (neb != null) {
					int ib = neb.intValue();					
					Object ee = end.eval(context, root_value);
					Number nee = toNumber(ee);
					if (nee != null) {
						int ie = nee.intValue();
						if (ib < 0) ib = ary.length + ib;
						if (ie < 0) ie = ary.length + ie;
						if (ib >= 0 && ib < ie && ie < ary.length) {							
							int len = ie - ib + 1;
							Object[] values = new Object[len];							
							for (int iw = 0, ir = ib; iw < len; iw++, ir++) {
								values[iw] = ary[ir];
							}
							return values;
						}
					}						
				}				
			}
			return null;
		}
		
	}

	/**
	 * Accepts a plain Object[] or an ArrayConstant node and returns null for everything else,
	 * including JSON objects and strings; callers use that null to choose another branch.
	 */
	private static Object[] toArray(Object o) {
		if (o == null) 
			return null;
		else if (o instanceof Object[]) {
			return  (Object[]) o;
		} else if (o instanceof ArrayConstant) {
			ArrayConstant c = (ArrayConstant) o;
			return c.toJava();
		} else {
			return null;
		}
	}
	
	/**
	 * Handles every bracket suffix. left is evaluated first and must yield an array or a
	 * JSONObject, and the class of the index node then decides between slicing, index sets, random
	 * choice, filtering and plain lookup.
	 */
	private static class ArrayIndex extends AbstractExpr {
		
		AbstractExpr left;
		AbstractExpr index;

		public ArrayIndex(AbstractExpr lft, AbstractExpr i) {
			left = lft;
			index = i;
		}

		@Override
		public String str() {
			return left.str() 
					+ "[" 
					+ index.str() 
					+ "]";
		}
		
		/**
		 * Resolves a possibly negative index against the array; an index still out of range gives
		 * null.
		 */
		private Object getElement(Object[] ary, Number i) {
			int index = i.intValue();
			if (index < 0) index = ary.length + index;				
			if (index >= 0 && index < ary.length) {
				return ary[index];
			}
			return null;	
		}
		
		@SuppressWarnings("unused")
		@Override
		public Object eval(Object o, Object root_value) {
			Object v = left.eval(o, root_value);
			Object[] ary = toArray(v);
			if (ary == null && ! (v instanceof JSONObject)) return null;
			
			// Slice bounds are evaluated with a null context, so '@' inside them is null. Slices
			// apply only to arrays; on an object this branch falls through to null.
			if (index instanceof Range) {
				if (ary != null) {
					Range range = (Range) index;
					Object b = range.begin.eval(null, root_value);
					int ib = 0; Number bv;
					if ((bv = toNumber(b)) != null) {
						ib = bv.intValue();					
						if (ib < 0) ib = ary.length + ib;
						Object e = range.end.eval(null, root_value);
						int ie = 0; Number ev;
						if ((ev = toNumber(e)) != null) {
							ie = ev.intValue();
							if (ie < 0) ie = ary.length + ie;
							if (ib >= 0 && ib < ie && ie < ary.length) {
								Object[] res = new Object[ie-ib+1];
								for (int i = ib, iw=0; i <= ie; i++, iw++) {
									res[iw] = ary[i];
								}
								return res;
							}
						}	
					}
				}
			} else if (index instanceof ArrayElementIndexSet) {
				// Each listed key is evaluated without a context. On an array the key must be a
				// number, and on an object it must be a member-name string. Any non-convertible
				// key, or any missing element or member, aborts the whole selection with null.
				ArrayElementIndexSet is = (ArrayElementIndexSet) index;
				ArrayList<Object> res = new ArrayList<Object>();
				if (ary != null) {
					for (AbstractExpr e : is.indexes) {
						Object ei = e.eval(null, root_value);
						Number vi = toNumber(ei);
						if (vi != null) {
							Object elm = getElement(ary, vi);
							if (elm == null) return null; 
							res.add(elm);
						} else return null;
					}
				} else {
					JSONObject jo = (JSONObject) v;
					for (AbstractExpr e : is.indexes) {
						Object ei = e.eval(null, root_value);
						String vi = JSONPath.toString(ei);
						if (vi != null) {
							Object elm = jo.getValue(vi);
							if (elm == null) return null; 
							res.add(elm);
						} else return null;
					}
				}
				return res.toArray();
			} else if (index instanceof ArrayElementRandom) {
				if (ary != null) {
					int i = (int) Math.round((ary.length - 1) * Math.random());
					return ary[i];
				} else {
					JSONObject jo = (JSONObject) v;
					int i = (int) Math.round((jo.size() - 1) * Math.random());
					return jo.get(i);
				}
			} else if (index instanceof ArrayFilter) {
				// The filter receives the whole array as its context and iterates it itself; a
				// filter applied to an object yields null.
				if (ary != null) {
					Object ei = index.eval(ary, root_value);
					return ei;
				}
			} else {
				// A plain index gets the array as '@', so [@.length-1] on four elements evaluates
				// 4 - 1 = 3.0, truncates it to 3 and returns the last element. On an object the
				// context is null and the index must evaluate to a member-name string.
				Object ei = index.eval(ary, root_value);
				if (ary != null) {
					Number vi = toNumber(ei);
					if (vi != null) return getElement(ary, vi);
				} else {
					String si = JSONPath.toString(ei);
					if (si != null) return ((JSONObject)v).getValue(si);
				}
			}
			return null;
		}	
		
	}
	
	/**
	 * Unwraps either a Java value or the parser's constant node, so literals and values read from
	 * the document compare alike; anything else gives null.
	 */
	private static Number toNumber(Object o) {
		if (o instanceof Number) {
			return (Number) o;
		} else if (o instanceof NumberConstant) {
			NumberConstant n = (NumberConstant) o;
			return n.toJava();
		} else {
			return null;
		}
	}
	
	/**
	 * Accepts strings only; numbers and booleans are not converted, which is why evalEq falls
	 * through to truthiness for mixed types.
	 */
	private static String toString(Object o) {
		if (o instanceof String) {
			return (String) o;
		} else if (o instanceof StringConstant) {
			StringConstant n = (StringConstant) o;
			return n.toJava();
		} else {
			return null;
		}
	}
	
	/**
	 * Node for '.name' and '..name'. The right side is an Identifier whose name may be one of the
	 * special names '*', '#' or 'length', which the is* methods test.
	 */
	private static class MemberAccess extends AbstractExpr {
		
		AbstractExpr left;
		AbstractExpr right;
		
		boolean recursive;

		MemberAccess(AbstractExpr lft, boolean _recursive, AbstractExpr rgt) {
			left = lft;
			right = rgt;
			recursive = _recursive;
		}
		
		public boolean isAll() {
			if (right instanceof Identifier) { 
				if ("*".equals(((Identifier)right).getName())) return true;
			}
			return false;
		}
		
		public boolean isRandom() {
			if (right instanceof Identifier) { 
				if ("#".equals(((Identifier)right).getName())) return true;
			}
			return false;
		}
		
		public boolean isLength() {
			if (right instanceof Identifier) { 
				if ("length".equals(((Identifier)right).getName())) return true;
			}
			return false;
		}
		
		public boolean isRecursive() { return recursive; }

		@Override
		public String str() {
			StringBuilder sb = new StringBuilder();
			sb.append(left.str());
			if (recursive) sb.append(".."); else sb.append('.');
			sb.append(right.str());
			return sb.toString();
		}
		
		@Override
		public Object eval(Object context, Object root_value) {
			// A null left side, such as a missing parent member, ends the chain with null before
			// any member lookup.
			Object v = left.eval(context, root_value);
			if (v == null) return null;
			
			// Recursive results come back flattened: exactly one match is unwrapped, and zero
			// matches give an empty array rather than null.
			if (isRecursive()) {
				ArrayList<Object> values = new ArrayList<Object>();
				evalRecursive(v, root_value, values);
				if (values.size() == 1) {
					return values.get(0);
				} else {
					return values.toArray();
				}
			}
			
			Object[] ary = toArray(v);
			if (v instanceof JSONObject) {
				JSONObject o = (JSONObject) v;
				if (isRandom()) {
					// select a random member
					int index = (int) Math.round((o.size() - 1) * Math.random());
					return o.get(index).getValue();
				} else if (right instanceof Identifier) {
					String name = ((Identifier)right).getName();
					return o.getValue(name);
				} else {
					return null;
				}
			} else if (ary != null) {
				// On an array, '.length' gives the element count, and any other name maps over the
				// elements. It collects that member from each object element, skipping non-objects
				// and elements that lack it, so $.items.id on [{id:1},{x:2},{id:3}] gives [1, 3].
				// One hit is unwrapped and none gives null.
				if (isLength()) {
					return new Integer(ary.length);
				} if (right instanceof Identifier) {
					String name = ((Identifier)right).getName();
					ArrayList<Object> res = new ArrayList<Object>();
					for (Object o : ary) {
						if (o instanceof JSONObject) {
							JSONObject jo = (JSONObject) o;
							JSONPair p = jo.getPair(name);
							if (p != null) {
								res.add(p.getValue());
							}
						}
					}					
					if (res.size() == 0) return null;
					if (res.size() == 1) return res.get(0);
					return res.toArray();
				} else {
					return null;
				}
			} else {
				// Besides arrays, only strings support '.length'; any other member of a scalar is
				// null.
				String sv = JSONPath.toString(v);
				if (sv != null && isLength()) {
					return new Integer(sv.length());
				} else {
					return null;
				}
			}
		}
		
		/**
		 * Walks the value depth-first and appends matches to res in document order. In an object,
		 * a pair with the matching name is collected and not descended into, and an array value is
		 * spread one level into res; non-matching pairs are searched further. With '*', every
		 * value is collected and nested objects are also descended. For example, $..price on
		 * {a:{price:1},b:[{price:2}]} yields [1, 2].
		 */
		private void evalRecursive(Object context, Object root_value, ArrayList<Object> res) {
			if (context instanceof JSONObject) {
				JSONObject o = (JSONObject) context;
				String name = null;
				Object val;
				if (right instanceof Identifier) {
					name = ((Identifier)right).getName();
					boolean all = isAll();
					for (JSONPair p : o.getPairs()) {
						val = p.getValue();
						if (all || name.equals(p.getName())) {
							Object[] ary = toArray(val);
							if (ary != null) {
								for (Object a : ary) {
									res.add(a);
								}
							} else {
								res.add(val);
								if (all && val instanceof JSONObject) {
									evalRecursive(val, root_value, res);
								}
							}
						} else {
							evalRecursive(p.getValue(), root_value, res);
						}
					}
				}
			} else {
				// Arrays are searched element by element, except that '..length' records the
				// array's size instead of descending.
				Object ary[] = toArray(context);
				if (ary != null) {
					if (! isLength()) {
						for (Object o : ary) {
							evalRecursive(o, root_value, res);
						}
					} else {
						int length = ary.length;
						res.add(Integer.valueOf(length));
					}
				} else {
					// not an object and not an array
				}
			}
		}
		
	}
	
	/**
	 * Evaluates the predicate once per element, with that element as '@', and keeps the elements
	 * toBoolean judges true, in their original order. As with recursive access, a single match is
	 * unwrapped and no match yields an empty array.
	 */
	private static class ArrayFilter extends AbstractExpr {
		
		AbstractExpr element;
		
		ArrayFilter(AbstractExpr e) {
			element = e;
		}

		@Override
		public String str() {
			return "?("+element.str()+")";
		}
		
		@Override
		public Object eval(Object context, Object root_value) {
			Object[] ary = toArray(context);
			if (ary != null) {
				ArrayList<Object> values = new ArrayList<Object>();
				for (Object v : ary) {
					Object res = element.eval(v, root_value);
					Boolean b = toBoolean(res);
					if (b) values.add(v);
				}
				if (values.size() == 1) {
					return values.get(0);
				} else {
					return values.toArray();
				}
			}
			return null;
		}
	}
	

	/**
	 * Top of the parsed tree, set by parse; compile hands out no instance while it is null.
	 */
	private AbstractExpr root;
	
	private JSONPath() { 
	}

	public String str() {
		return root == null ? "null" : root.str();
	}

	/**
	 * Source text given to parse, kept so getPath can return it.
	 */
	private CharSequence input;

	public CharSequence getPath() { return input; }

	/**
	 * The only way to create an instance. It yields null instead of a path object when parsing
	 * produced no tree, so callers must check the result.
	 */
	public static JSONPath compile(CharSequence path) throws JSONParseException {
		JSONPath p = new JSONPath();
		p.parse(path); 
		if (p.root != null) {
			return p;
		}
		return null;
	}

	/**
	 * The root value serves as both '$' and the initial '@', so a path beginning with '@' also
	 * starts at the document root. The raw result is then converted by JSONUtil.toJavaClasses.
	 */
	public Object eval(Object root_value) {
		Object value = root.eval(root_value, root_value);
		value = JSONUtil.toJavaClasses(value);
		return value;
	}

	/**
	 * Returns source offsets only when the result is a single node that reports its own location;
	 * arrays built during evaluation, such as slices or filter results, yield null.
	 */
	public JSONLocation locate(Object root_value) {
		Object value = root.eval(root_value, root_value);
		if (value instanceof ILocationProvider) {
			ILocationProvider lp = (ILocationProvider) value;
			return new JSONLocation(lp.getStartOffset(), lp.getEndOffset());
		}
		return null;
	}

	/**
	 * Parsing must consume the whole input. Leftover text is reported with up to ten of its
	 * characters, plus "..." if more follow, at the reader's current line, column and offset.
	 */
	private void parse(CharSequence _input) throws JSONParseException {
		input = _input;
		CharReader reader = new CharReader(input);
		try {
			root = parseExpr(reader);
		} catch (JSONParseException x) {
			throw new JSONParseException(x);
		}
		if (reader.hasChar()) {
			int l = reader.getLine();
			int c = reader.getColumn();
			int o = reader.getOffset();
			String chars = reader.read(10);
			String schr = "'" + chars + "'" + (reader.hasChar() ? "..." : "");
			throw new JSONParseException(l, c, o, 
					NLS.bind(MSG.ErrorUnexpectedCharacterAtTheEndOfPath, schr));
		}
	}

	/**
	 * Entry to the recursive descent. Levels from loosest to tightest are &&, ||, ^, equality and
	 * regex, relational, multiplicative, additive, unary and postfix, so || binds tighter than &&
	 * and + binds tighter than *.
	 */
	private AbstractExpr parseExpr(CharReader r) throws JSONParseException {
		AbstractExpr e = parseLogicalAnd(r);
		return e;
	}
	
	/**
	 * Each binary level parses one tighter operand and, on seeing its own operator, recurses into
	 * itself for the right side. Two characters are read and pushed back together when they are
	 * not the operator.
	 */
	private AbstractExpr parseLogicalAnd(CharReader r) throws JSONParseException {
		AbstractExpr e = parseLogicalOr(r);
		if (r.available() >= 2) {
			String op = r.read(2);
			if ("&&".equals(op)) {
				e = new BinaryOperator(e, O_AND, parseLogicalAnd(r));
			} else {
				r.unread(op);
			}
		}
		return e;
	}
	
	private AbstractExpr parseLogicalOr(CharReader r) throws JSONParseException {
		AbstractExpr e = parseExclusiveOr(r);
		if (r.available() >= 2) {
			String op = r.read(2);
			if ("||".equals(op)) {
				e = new BinaryOperator(e, O_OR, parseLogicalOr(r));
			} else {
				r.unread(op);
			}
		}
		return e;
	}
	
	/**
	 * Single-character operators are read one at a time and unread when they do not match.
	 */
	private AbstractExpr parseExclusiveOr(CharReader r) throws JSONParseException {
		AbstractExpr e = parseEqualityExpr(r);
		if (r.hasChar()) {
			char op = r.read();
			if ('^' == op) {
				e = new BinaryOperator(e, O_XOR, parseExclusiveOr(r));
			} else {
				r.unread(op);
			}
		}
		return e;
	}

	/**
	 * Reached only after a relational operand, so a '!' or '=' seen here starts a two-character
	 * operator; an unknown pair is pushed back as a whole.
	 */
	private AbstractExpr parseEqualityExpr(CharReader r) throws JSONParseException {
		AbstractExpr e = parseRelationalExpr(r);
		if (r.available() >= 2) {
			String op = r.read(2);
			int iop = 0;
			if ("==".equals(op)) {
				iop = O_EQ;
			} else if ("!=".equals(op)) {
				iop = O_NEQ;
			} else if ("=~".equals(op)) {
				iop = O_REGEX;
			} else if ("!~".equals(op)) {
				iop = O_NREGEX;
			} else {
				r.unread(op);
			}
			if (iop != 0) {
				e = new BinaryOperator(e, iop, parseEqualityExpr(r));
			}
		}
		return e;
	}
	
	/**
	 * A lone '<' or '>' stores the character itself as the operator, which equals O_LT or O_GT,
	 * and a following '=' turns it into O_LTE or O_GTE. Either character at the very end of input
	 * is reported as an unterminated comparison.
	 */
	private AbstractExpr parseRelationalExpr(CharReader r) throws JSONParseException {
		AbstractExpr e = parseMulExpr(r);
		if (r.hasChar()) {
			char c1 = r.read();
			int iop = 0;
			if (c1 == '<' || c1 == '>') {
				if (r.hasChar()) {
					char c2 = r.read();
					if (c2 == '=') {
						iop = (c1 == '<') ? O_LTE : O_GTE;
					} else {
						r.unread(c2);
						iop = c1;
					}
				} else {
					error(r, NLS.bind(MSG.ErrorUnterminatedComparatorExpr, "'"+c1+"'"));
				}
			} else {
				r.unread(c1);
			}
			if (iop != 0) {
				e = new BinaryOperator(e, iop, parseRelationalExpr(r));
			}
		}
		return e;
	}
	
	/**
	 * Because the additive level sits below this one, 2*3+4 parses as 2*(3+4) and evaluates to 14.
	 */
	private AbstractExpr parseMulExpr(CharReader r) throws JSONParseException {
		AbstractExpr e = parseAddExpr(r);
		if (r.hasChar()) {
			char op = r.read();
			int iop = 0;
			if ('*' == op) {
				iop = O_MUL;
			} else if ('/' == op) {
				iop = O_DIV;
			} else if ('%' == op) {
				iop = O_REM;
			} else {
				r.unread(op);
			}
			if (iop != 0) {
				e = new BinaryOperator(e, iop, parseMulExpr(r));
			}
		}
		return e;
	}

	/**
	 * Right recursion makes chains group to the right, so 10-4-3 evaluates as 10-(4-3) = 9.
	 */
	private AbstractExpr parseAddExpr(CharReader r) throws JSONParseException {
		AbstractExpr e = parseUnaryExpr(r);
		if (r.hasChar()) {
			char op = r.read();
			int iop = 0;
			if ('+' == op) {
				iop = O_ADD;
			} else if ('-' == op) {
				iop = O_SUB;
			} else {
				r.unread(op);
			}
			if (iop != 0) {
				e = new BinaryOperator(e, iop, parseAddExpr(r));
			}
		}
		return e;
	}

	/**
	 * At most one prefix operator is taken, and it applies to a whole postfix expression: -5
	 * becomes a UnaryOperator over the literal, and !@.a negates the entire member access.
	 * Reaching this point with no input left is an error.
	 */
	private AbstractExpr parseUnaryExpr(CharReader r) throws JSONParseException {
		char iop = 0;
		if (! r.hasChar()) {
			error(r, MSG.ErrorUnaryExprExpected);
			return null;
		}
		char c = r.read();
		if (c == '-') {
			iop = O_SUB;
		} else if (c == '!') {
			iop = O_NEG ;
		} else {
			r.unread(c);
		}
		
		AbstractExpr e = parsePostfixExpr(r);
		
		if (iop != 0) {
			return new UnaryOperator(iop, e);
		} else {
			return e;
		}
	}
	
	/**
	 * Applies '[...]' and '.' suffixes left to right, each wrapping the tree built so far, until
	 * another character appears, which is pushed back for the operator levels. '..' marks
	 * recursive access and '..*' collects everything, while '.#' and '.*' become special
	 * identifiers. A dot at the very end of the input is ignored.
	 */
	private AbstractExpr parsePostfixExpr(CharReader r) throws JSONParseException {
		AbstractExpr left = parsePrimaryExpr(r);
		if (! r.hasChar()) return left;
		for (;;) {
			if (! r.hasChar()) break;
			char c = r.read();
			if (c == '[') {
				// The opening position is kept so that an unterminated bracket is reported where
				// it began.
				int stl = r.getLine();
				int stc = r.getColumn();
				AbstractExpr idx = parseArrayElementExpr(r);
				if (! r.hasChar()) {
					error(r, NLS.bind(MSG.ErrorUnterminatedArrayIndex, 
							CharReader.getLocation(stl, stc)));
					return null;
				}
				c = r.read();
				if (c != ']') {
					error(r, NLS.bind(MSG.ErrorMissingArrayIndexCharacter, 
							CharReader.getLocation(stl, stc)));
					return null;
				}
				left = new ArrayIndex(left, idx);
			} else if (c == '.') {
				if (! r.hasChar()) continue;
				char c2 = r.read();
				if (c2 == '.') {
					if (! r.hasChar()) continue;
					
					char c3 = r.read();
					if (c3 == '*') {
						left = new MemberAccess(left, true, new Identifier("*"));
					} else {
						r.unread(c3);
						AbstractExpr right = parseIdentifier(r);
						if (right == null) {
							error(r, MSG.ErrorExpectedIndentifier);
							return null;
						}
						left = new MemberAccess(left, true, right);
					}
				} else if (c2 == '#') {
					left = new MemberAccess(left, false, new Identifier("#"));
				} else if (c2 == '*') {
					left = new MemberAccess(left, false, new Identifier("*"));
				} else {
					r.unread(c2);
					AbstractExpr right = parseIdentifier(r);
					if (right == null) {
						error(r, MSG.ErrorExpectedIndentifier);
						return null;
					}
					left = new MemberAccess(left, false, right);
				}
			} else {
				r.unread(c);
				break;
			}
		}		
		return left;		
	}

	/**
	 * Decides the kind of bracket content: '#' is a random element, '?(' ... ')' is a filter, and
	 * anything else is an expression, optionally followed by ':' for a slice or ',' for an index
	 * list such as [0,2,-1]. The closing ']' is left for the caller to check.
	 */
	private AbstractExpr parseArrayElementExpr(CharReader r) throws JSONParseException {
		if (! r.hasChar()) {
			error(r, MSG.ErrorMissingArrayIndexExpr);
			return null;
		}
		char c = r.read();
		if (c == '#') {
			return new ArrayElementRandom();
		} else if (c == '?') {
			if (r.hasChar()) {
				int stl = r.getLine();
				int stc = r.getColumn();
				char c2 = r.read(); 
				if (c2 != '(') {
					error(r, MSG.ErrorMissingArrayFilterOP);		
				} else {
					AbstractExpr e = parseExpr(r);
					if (! r.hasChar() || r.read() != ')') {
						error(r, NLS.bind(MSG.ErrorMissingArrayFilterCP,
							CharReader.getLocation(stl, stc)));
					}
					return new ArrayFilter(e);
				}
			}
			error(r, NLS.bind(MSG.ErrorUnexpectedCharacter,"'?'"));
			return null;
		} else {
			r.unread(c);
			AbstractExpr e = parseExpr(r);
			if (r.hasChar()) {
				c = r.read();
				if (c == ':') {
					AbstractExpr f = parseExpr(r);
					return new Range(e, f);
				} else if (c == ',') {
					// Keeps reading comma-separated expressions until a non-comma follows, which
					// is pushed back so it can serve as the closing bracket.
					ArrayList<AbstractExpr> list = new ArrayList<AbstractExpr>();
					list.add(e);
					while (r.hasChar()) {
						AbstractExpr i = parseExpr(r);
						list.add(i);
						if (r.hasChar()) {
							c = r.read();
							if (c != ',') {
								r.unread(c);
								break;
							}
						}
					}
					return new ArrayElementIndexSet(list);
				} else {
					r.unread(c);
				}
			}
			return e;
		}
	}
	
	private static final boolean str_with_parenthesis = false;

	/**
	 * Handles the path-specific starts '$', '@' and '(' here and defers every other character to
	 * the inherited parser.
	 */
	@Override
	protected AbstractExpr parsePrimaryExpr(CharReader r) throws JSONParseException {
		if (! r.hasChar()) {
			error(r, MSG.ErrorExpectedExpression);
		}
		char c = r.read();
		if (c == '$') {
			return new ObjectReference(true);
		} else if (c == '@') {
			return new ObjectReference(false);
		} else if (c == '(') {
			// The position of the opening parenthesis is kept for the missing-parenthesis error.
			int stl = r.getLine();
			int stc = r.getColumn();
			AbstractExpr e = parseExpr(r);
			if (r.hasChar() && r.read() == ')') {
				return new Parenthesis(e);
			} else {
				error(r, NLS.bind(MSG.ErrorMissingExprCP, CharReader.getLocation(stl, stc)));
				return null;
			}
		} else {
			r.unread(c);
			return super.parsePrimaryExpr(r);
		}
	}
	
}
