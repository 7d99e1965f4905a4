/*
 * Stand-in for CDT's C parser (org.eclipse.cdt.core, which Maven Central lacks): reads a C file
 * into a syntax tree (CASTNodes) as far as the callers walk it: declarations with their
 * specifiers and declarators (functions with their parameters, arrays, pointers, structs, unions,
 * enums, typedefs), function bodies with their statements and expressions, and the bindings of the
 * names. Comments and preprocessor lines are skipped; included files are not read; C++ is read as
 * far as it is C.
 */
package org.eclipse.cdt.internal.core.dom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.core.dom.ast.IASTBinaryExpression;
import org.eclipse.cdt.core.dom.ast.IASTCompositeTypeSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTDeclSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTElaboratedTypeSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTLiteralExpression;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.IType;
import org.eclipse.cdt.internal.core.dom.CASTNodes.*;

/**
 * Turns a C file's text into a CASTNodes tree with a hand-written tokenizer and a recursive
 * descent parser, binding names through nested scopes as it reads; unlike CDT it runs no
 * preprocessor and records no problem nodes for text it cannot parse.
 */
public class CASTReader {

	/** Reads a file's text into its tree. */
	public static IASTTranslationUnit read(String fileName, String source, boolean cpp) {
		// The cpp flag is ignored: C++ text goes through the same C reading, whereas CDT uses its
		// C++ parser for it.
		return new CASTReader(fileName, source).unit;
	}

	private static final Set<String> STORAGE = new HashSet<String>(Arrays.asList("typedef", "extern", "static", "auto", "register", "inline", "__inline", "__inline__", "const", "volatile", "restrict", "__restrict", "__extension__", "mutable", "virtual", "explicit"));
	private static final Set<String> BASIC = new HashSet<String>(Arrays.asList("void", "char", "short", "int", "long", "float", "double", "signed", "unsigned", "_Bool", "bool", "__int64", "wchar_t"));
	private static final Set<String> STATEMENTS = new HashSet<String>(Arrays.asList("if", "else", "while", "for", "do", "switch", "case", "default", "break", "continue", "goto", "return", "sizeof"));

	private final Unit unit = new Unit();
	private final String src;
	/** The tokens: their starts and ends; kinds 'i' identifier, 'n' number, 's' string, 'c' char, 'p' punctuation. */
	private final List<int[]> tokens = new ArrayList<int[]>();
	private int pos;
	private final Set<String> typedefs = new HashSet<String>();
	private Scope scope = new Scope(null);
	private final Scope tags = new Scope(null);

	private CASTReader(String fileName, String source) {
		this.src = source;
		unit.unit = unit;
		unit.fileName = fileName;
		unit.source = source;
		List<Integer> starts = new ArrayList<Integer>();
		starts.add(0);
		starts.add(0);
		for (int i = 0; i < source.length(); i++) if (source.charAt(i) == '\n') starts.add(i + 1);
		unit.lineStarts = new int[starts.size()];
		for (int i = 0; i < starts.size(); i++) unit.lineStarts[i] = starts.get(i);
		tokenize();
		unit.offset = 0;
		unit.end = source.length();
		while (pos < tokens.size()) {
			int before = pos;
			Node d = declaration(unit, true);
			if (d != null) unit.add(d);
			// A token that starts no declaration is dropped without trace, where CDT keeps a
			// problem declaration covering the bad text.
			if (pos == before) pos++;
		}
	}

	// ---- tokens

	private void tokenize() {
		int n = src.length(), i = 0;
		boolean lineStart = true;
		while (i < n) {
			char c = src.charAt(i);
			if (c == '\n') { lineStart = true; i++; continue; }
			if (Character.isWhitespace(c)) { i++; continue; }
			// Directive lines, with their backslash continuations, are dropped unread: macros are
			// neither defined nor expanded and #include adds nothing, unlike CDT's preprocessor.
			if (c == '#' && lineStart) {
				while (i < n && src.charAt(i) != '\n') {
					if (src.charAt(i) == '\\' && i + 1 < n && src.charAt(i + 1) == '\n') i++;
					i++;
				}
				continue;
			}
			lineStart = false;
			if (src.startsWith("//", i)) { while (i < n && src.charAt(i) != '\n') i++; continue; }
			if (src.startsWith("/*", i)) { int e = src.indexOf("*/", i + 2); i = e < 0 ? n : e + 2; continue; }
			int start = i;
			char kind;
			if (Character.isJavaIdentifierStart(c)) {
				while (i < n && Character.isJavaIdentifierPart(src.charAt(i))) i++;
				kind = 'i';
			} else if (Character.isDigit(c) || c == '.' && i + 1 < n && Character.isDigit(src.charAt(i + 1))) {
				while (i < n && (Character.isLetterOrDigit(src.charAt(i)) || src.charAt(i) == '.'
					|| (src.charAt(i) == '+' || src.charAt(i) == '-') && "eEpP".indexOf(src.charAt(i - 1)) >= 0 && !src.substring(start, i).startsWith("0x"))) i++;
				kind = 'n';
			} else if (c == '"' || c == '\'') {
				i++;
				while (i < n && src.charAt(i) != c && src.charAt(i) != '\n') i += src.charAt(i) == '\\' ? 2 : 1;
				i = Math.min(n, i + 1);
				kind = c == '"' ? 's' : 'c';
			} else {
				String[] ops = { "...", "<<=", ">>=", "->", "++", "--", "<<", ">>", "<=", ">=", "==", "!=", "&&", "||", "+=", "-=", "*=", "/=", "%=", "&=", "|=", "^=", "::" };
				int len = 1;
				for (String op : ops) if (src.startsWith(op, i)) { len = op.length(); break; }
				i += len;
				kind = 'p';
			}
			tokens.add(new int[] { start, i, kind });
		}
	}

	private String text(int k) {
		return k < tokens.size() ? src.substring(tokens.get(k)[0], tokens.get(k)[1]) : "";
	}

	private String peek() {
		return text(pos);
	}

	private String peek(int ahead) {
		return text(pos + ahead);
	}

	private boolean isIdentifier(int k) {
		return k < tokens.size() && tokens.get(k)[2] == 'i';
	}

	private int startOf(int k) {
		return k < tokens.size() ? tokens.get(k)[0] : src.length();
	}

	/** The end of the last token read. */
	private int lastEnd() {
		return pos == 0 ? 0 : tokens.get(Math.min(pos, tokens.size()) - 1)[1];
	}

	private boolean accept(String s) {
		if (peek().equals(s)) { pos++; return true; }
		return false;
	}

	private <T extends Node> T begin(T node) {
		node.unit = unit;
		node.offset = startOf(pos);
		return node;
	}

	private <T extends Node> T finish(T node) {
		node.end = Math.max(node.offset, lastEnd());
		return node;
	}

	/** Skips a bracketed group starting at the current token. */
	private void skipGroup() {
		String open = peek(), close = open.equals("{") ? "}" : open.equals("(") ? ")" : "]";
		int depth = 0;
		while (pos < tokens.size()) {
			String t = peek();
			pos++;
			if (t.equals(open)) depth++;
			else if (t.equals(close) && --depth == 0) return;
		}
	}

	private Name name() {
		Name name = begin(new Name());
		name.id = peek();
		pos++;
		return finish(name);
	}

	// ---- declarations

	/** Whether the tokens here start a declaration (in a block: a type word or a typedef's name followed by a declarator). */
	private boolean startsDeclaration() {
		String t = peek();
		if (STORAGE.contains(t) || BASIC.contains(t) || t.equals("struct") || t.equals("union") || t.equals("enum")) return true;
		return typedefs.contains(t) && (isIdentifier(pos + 1) || peek(1).equals("*") || peek(1).equals("("));
	}

	/** A declaration: a function's definition, or specifiers and declarators up to ';'. */
	private Node declaration(Node parent, boolean top) {
		int start = pos;
		if (peek().equals(";")) { pos++; return null; }
		if (peek().equals("extern") && tokens.size() > pos + 1 && tokens.get(pos + 1)[2] == 's' && peek(2).equals("{")) {
			pos += 3;
			while (pos < tokens.size() && !peek().equals("}")) {
				int before = pos;
				Node d = declaration(parent, top);
				if (d != null) parent.add(d);
				if (pos == before) pos++;
			}
			accept("}");
			return null;
		}
		DeclSpecifier spec = specifier();
		List<Declarator> declarators = new ArrayList<Declarator>();
		while (pos < tokens.size() && !peek().equals(";")) {
			Declarator d = declarator(spec, false);
			if (d == null) break;
			if (d instanceof FunctionDeclarator && peek().equals("{") && declarators.isEmpty()) {
				return functionDefinition(start, spec, (FunctionDeclarator) d);
			}
			if (accept("=")) d.initializer = d.add(initializer());
			d.end = lastEnd();
			declarators.add(d);
			declare(spec, d, top);
			if (!accept(",")) break;
		}
		SimpleDeclaration decl = new SimpleDeclaration();
		decl.unit = unit;
		decl.offset = startOf(start);
		decl.spec = decl.add(spec);
		for (Declarator d : declarators) decl.declarators.add(decl.add(d));
		while (pos < tokens.size() && !peek().equals(";") && !(peek().equals("}") && !top)) {
			if (peek().equals("{") || peek().equals("(") || peek().equals("[")) skipGroup(); else pos++;
		}
		accept(";");
		return finish(decl);
	}

	private Expression initializer() {
		if (peek().equals("{")) {
			Expression list = begin(new Expression());
			pos++;
			while (pos < tokens.size() && !peek().equals("}")) {
				int before = pos;
				if (peek().equals("{")) list.add(initializer()); else list.add(assignment());
				accept(",");
				if (pos == before) pos++;
			}
			accept("}");
			return finish(list);
		}
		return assignment();
	}

	/** The binding of what a declarator declares, in the current scope. */
	private void declare(DeclSpecifier spec, Declarator d, boolean top) {
		Name name = (Name) d.getName();
		if (name == null || name.id.isEmpty()) return;
		String type = typeOf(spec, d);
		IBinding b;
		if (spec.storage == IASTDeclSpecifier.sc_typedef) {
			typedefs.add(name.id);
			b = new Typedef(name.id, Type.of(type));
		} else if (d instanceof FunctionDeclarator && d.nested == null) {
			IBinding old = scope.names.get(name.id);
			Function f = old instanceof Function ? (Function) old : new Function(name.id);
			FunctionDeclarator fd = (FunctionDeclarator) d;
			IType[] ptypes = new IType[fd.parameters.size()];
			Parameter[] params = new Parameter[ptypes.length];
			for (int i = 0; i < ptypes.length; i++) {
				ParameterDeclaration p = fd.parameters.get(i);
				ptypes[i] = Type.of(typeOf(p.spec, p.declarator));
				Name pn = (Name) p.declarator.getName();
				params[i] = new Parameter(pn == null ? "" : pn.id, ptypes[i]);
				if (pn != null) pn.binding = params[i];
			}
			f.type = new FunctionType(Type.of(type), ptypes);
			f.parameters = params;
			b = f;
		} else {
			b = new Variable(name.id, Type.of(type));
		}
		name.binding = b;
		scope.names.put(name.id, b);
	}

	/** The type that a declarator gives its name, as C writes it without the name: "char *", "int[4]". */
	public static String typeOf(org.eclipse.cdt.core.dom.ast.IASTDeclSpecifier declSpec, org.eclipse.cdt.core.dom.ast.IASTDeclarator declarator) {
		DeclSpecifier spec = (DeclSpecifier) declSpec;
		Declarator d = (Declarator) declarator;
		StringBuilder b = new StringBuilder(spec == null ? "int" : (spec.isConst ? "const " : "") + spec.type);
		if (d == null) return b.toString();
		for (String p : d.pointers) b.append(b.charAt(b.length() - 1) == '*' ? "" : " ").append(p);
		if (d.nested != null) return b + " (" + String.join("", d.nested.pointers) + ")" + (d instanceof FunctionDeclarator ? parameters((FunctionDeclarator) d) : "");
		if (d instanceof ArrayDeclarator) {
			for (ArrayModifier m : ((ArrayDeclarator) d).modifiers) b.append("[").append(m.size == null ? "" : m.size.getRawSignature()).append("]");
		}
		return b.toString();
	}

	private static String parameters(FunctionDeclarator d) {
		List<String> types = new ArrayList<String>();
		for (ParameterDeclaration p : d.parameters) types.add(typeOf(p.spec, p.declarator));
		return "(" + String.join(", ", types) + ")";
	}

	private Node functionDefinition(int start, DeclSpecifier spec, FunctionDeclarator d) {
		FunctionDefinition f = new FunctionDefinition();
		f.unit = unit;
		f.offset = startOf(start);
		f.spec = f.add(spec);
		f.declarator = f.add(d);
		d.end = lastEnd();
		declare(spec, d, true);
		Scope outer = scope;
		scope = new Scope(outer);
		for (ParameterDeclaration p : d.parameters) {
			Name pn = (Name) p.declarator.getName();
			if (pn != null && pn.binding != null) scope.names.put(pn.id, pn.binding);
		}
		f.body = f.add(compound());
		scope = outer;
		return finish(f);
	}

	private DeclSpecifier specifier() {
		int start = pos;
		DeclSpecifier spec = null;
		List<String> words = new ArrayList<String>();
		int storage = IASTDeclSpecifier.sc_unspecified;
		boolean isConst = false, isVolatile = false, isInline = false;
		while (pos < tokens.size()) {
			String t = peek();
			if (STORAGE.contains(t)) {
				if (t.equals("typedef")) storage = IASTDeclSpecifier.sc_typedef;
				else if (t.equals("extern")) storage = IASTDeclSpecifier.sc_extern;
				else if (t.equals("static")) storage = IASTDeclSpecifier.sc_static;
				else if (t.equals("auto")) storage = IASTDeclSpecifier.sc_auto;
				else if (t.equals("register")) storage = IASTDeclSpecifier.sc_register;
				else if (t.equals("const")) isConst = true;
				else if (t.equals("volatile")) isVolatile = true;
				else if (t.startsWith("inline") || t.startsWith("__inline")) isInline = true;
				pos++;
			} else if (BASIC.contains(t)) {
				words.add(t);
				pos++;
			} else if ((t.equals("struct") || t.equals("union") || t.equals("enum") || t.equals("class")) && spec == null && words.isEmpty()) {
				spec = tagged();
			} else if (isIdentifier(pos) && spec == null && words.isEmpty() && !STATEMENTS.contains(t)
				&& (typedefs.contains(t) || isIdentifier(pos + 1) || peek(1).equals("*"))) {
				NamedTypeSpecifier named = begin(new NamedTypeSpecifier());
				named.name = named.add(name());
				named.type = t;
				spec = finish(named);
			} else {
				break;
			}
		}
		if (spec == null) {
			spec = new DeclSpecifier();
			spec.unit = unit;
			spec.offset = startOf(start);
			spec.type = words.isEmpty() ? "int" : String.join(" ", words);
		}
		spec.offset = startOf(start);
		spec.storage = storage;
		spec.isConst = isConst;
		spec.isVolatile = isVolatile;
		spec.isInline = isInline;
		return finish(spec);
	}

	/** struct/union/enum, with its name and, when given, its body. */
	private DeclSpecifier tagged() {
		int start = pos;
		String keyword = peek();
		pos++;
		Name name = null;
		if (isIdentifier(pos)) name = name();
		if (!peek().equals("{")) {
			ElaboratedTypeSpecifier e = new ElaboratedTypeSpecifier();
			e.unit = unit;
			e.offset = startOf(start);
			e.kind = keyword.equals("enum") ? IASTElaboratedTypeSpecifier.k_enum : keyword.equals("union") ? IASTElaboratedTypeSpecifier.k_union : IASTElaboratedTypeSpecifier.k_struct;
			e.name = e.add(name);
			if (name != null) name.scope = tags;
			e.type = keyword + " " + (name == null ? "" : name.id);
			return e;
		}
		pos++;
		String id = name == null ? "" : name.id;
		if (keyword.equals("enum")) {
			EnumerationSpecifier es = new EnumerationSpecifier();
			es.unit = unit;
			es.offset = startOf(start);
			es.name = es.add(name);
			Enumeration binding = new Enumeration(id);
			if (name != null) { name.binding = binding; tags.names.put("enum " + id, binding); tags.names.put(id, binding); }
			while (pos < tokens.size() && !peek().equals("}")) {
				if (!isIdentifier(pos)) { pos++; continue; }
				Enumerator en = begin(new Enumerator());
				en.name = en.add(name());
				if (accept("=")) en.value = en.add(conditional());
				finish(en);
				EnumeratorBinding eb = new EnumeratorBinding(en.name.id, binding);
				en.name.binding = eb;
				binding.enumerators.add(eb);
				scope.names.put(en.name.id, eb);
				es.enumerators.add(es.add(en));
				accept(",");
			}
			accept("}");
			es.type = "enum " + id;
			return es;
		}
		CompositeTypeSpecifier cs = new CompositeTypeSpecifier();
		cs.unit = unit;
		cs.offset = startOf(start);
		// A class keyword is read as a struct, whereas CDT's C++ tree gives it its own k_class
		// key.
		cs.key = keyword.equals("union") ? IASTCompositeTypeSpecifier.k_union : IASTCompositeTypeSpecifier.k_struct;
		cs.name = cs.add(name);
		Composite binding = new Composite(id, cs.key);
		if (name != null) { name.binding = binding; tags.names.put(id, binding); }
		Scope outer = scope;
		scope = new Scope(outer);
		while (pos < tokens.size() && !peek().equals("}")) {
			int before = pos;
			Node member = declaration(cs, false);
			if (member instanceof SimpleDeclaration) {
				cs.members.add(cs.add((SimpleDeclaration) member));
				for (Declarator d : ((SimpleDeclaration) member).declarators) {
					Name fn = (Name) d.getName();
					if (fn == null) continue;
					Field f = new Field(fn.id, Type.of(typeOf(((SimpleDeclaration) member).spec, d)), binding);
					fn.binding = f;
					binding.fields.add(f);
				}
			}
			if (pos == before) pos++;
		}
		scope = outer;
		accept("}");
		cs.type = keyword + " " + id;
		return cs;
	}

	/** A declarator: pointers, the name (or a nested declarator) and its suffixes; abstract when the name may be missing. */
	private Declarator declarator(DeclSpecifier spec, boolean abstractOk) {
		int start = pos;
		List<String> pointers = new ArrayList<String>();
		while (peek().equals("*") || peek().equals("&") || peek().equals("const") || peek().equals("volatile") || peek().equals("restrict")) {
			String t = peek();
			pos++;
			if (t.equals("*") || t.equals("&")) pointers.add(t);
			else if (!pointers.isEmpty()) pointers.set(pointers.size() - 1, pointers.get(pointers.size() - 1) + " " + t);
		}
		Name name = null;
		Declarator nested = null;
		if (isIdentifier(pos) && !STORAGE.contains(peek())) {
			name = name();
		} else if (peek().equals("(") && (peek(1).equals("*") || peek(1).equals("&"))) {
			pos++;
			nested = declarator(spec, true);
			accept(")");
		} else if (!abstractOk) {
			return null;
		} else {
			// an abstract declarator, as in f(int): its name is empty
			name = begin(new Name());
			name.id = "";
			name.end = name.offset;
		}
		Declarator d;
		if (peek().equals("(")) {
			FunctionDeclarator fd = new FunctionDeclarator();
			fd.unit = unit;
			pos++;
			Scope outer = scope;
			scope = new Scope(outer);
			while (pos < tokens.size() && !peek().equals(")")) {
				if (accept("...")) { fd.varArgs = true; continue; }
				if (peek().equals("void") && peek(1).equals(")")) { pos++; break; }
				ParameterDeclaration p = begin(new ParameterDeclaration());
				p.spec = p.add(specifier());
				p.declarator = p.add(declarator(p.spec, true));
				fd.parameters.add(fd.add(finish(p)));
				if (!accept(",")) break;
			}
			scope = outer;
			accept(")");
			d = fd;
		} else if (peek().equals("[")) {
			ArrayDeclarator ad = new ArrayDeclarator();
			ad.unit = unit;
			while (peek().equals("[")) {
				ArrayModifier m = begin(new ArrayModifier());
				pos++;
				if (!peek().equals("]")) m.size = m.add(expression());
				accept("]");
				ad.modifiers.add(ad.add(finish(m)));
			}
			d = ad;
		} else {
			d = new Declarator();
			d.unit = unit;
		}
		d.offset = startOf(start);
		d.pointers.addAll(pointers);
		if (name != null) {
			d.name = name;
			name.parent = d;
			d.children.add(0, name);
		}
		if (nested != null) {
			d.nested = nested;
			nested.parent = d;
			d.children.add(0, nested);
		}
		while (peek().equals("__attribute__") || peek().equals("__asm__") || peek().equals("asm")) {
			pos++;
			if (peek().equals("(")) skipGroup();
		}
		return finish(d);
	}

	// ---- statements

	private Statement compound() {
		Statement block = begin(new Statement());
		if (!accept("{")) return finish(block);
		Scope outer = scope;
		scope = new Scope(outer);
		while (pos < tokens.size() && !peek().equals("}")) {
			int before = pos;
			block.add(statement());
			if (pos == before) pos++;
		}
		accept("}");
		scope = outer;
		return finish(block);
	}

	private Node statement() {
		String t = peek();
		if (t.equals("{")) return compound();
		if (t.equals("return")) {
			ReturnStatement r = begin(new ReturnStatement());
			pos++;
			if (!peek().equals(";")) r.value = r.add(expression());
			accept(";");
			return finish(r);
		}
		if (startsDeclaration()) {
			Statement s = begin(new Statement());
			Node d = declaration(s, false);
			s.add(d);
			return finish(s);
		}
		Statement s = begin(new Statement());
		if (t.equals("if") || t.equals("while") || t.equals("switch")) {
			pos++;
			if (accept("(")) { s.add(expression()); accept(")"); }
			s.add(statement());
			if (t.equals("if") && accept("else")) s.add(statement());
		} else if (t.equals("for")) {
			pos++;
			if (accept("(")) {
				Scope outer = scope;
				scope = new Scope(outer);
				for (int part = 0; part < 3 && !peek().equals(")"); part++) {
					if (part == 0 && startsDeclaration()) { s.add(declaration(s, false)); continue; }
					if (!peek().equals(";") && !peek().equals(")")) s.add(expression());
					if (part < 2) accept(";");
				}
				accept(")");
				s.add(statement());
				scope = outer;
			}
		} else if (t.equals("do")) {
			pos++;
			s.add(statement());
			if (accept("while") && accept("(")) { s.add(expression()); accept(")"); }
			accept(";");
		} else if (t.equals("case")) {
			pos++;
			s.add(conditional());
			accept(":");
		} else if (t.equals("default") || isIdentifier(pos) && peek(1).equals(":") && !t.equals("case")) {
			// Labels and default are skipped with their colon and leave an empty statement; break,
			// continue and goto likewise keep no children, so a goto's label name is not in the
			// tree, whereas CDT has a node for each of these statements.
			pos += 2;
		} else if (t.equals("break") || t.equals("continue") || t.equals("goto")) {
			while (pos < tokens.size() && !peek().equals(";")) pos++;
			accept(";");
		} else if (t.equals(";")) {
			pos++;
		} else {
			s.add(expression());
			accept(";");
		}
		return finish(s);
	}

	// ---- expressions

	private static final String[][] BINARY = {
		{ "||" }, { "&&" }, { "|" }, { "^" }, { "&" }, { "==", "!=" }, { "<", ">", "<=", ">=" }, { "<<", ">>" }, { "+", "-" }, { "*", "/", "%" } };

	private Expression expression() {
		int start = pos;
		Expression e = assignment();
		if (!peek().equals(",")) return e;
		Expression list = new Expression();
		list.unit = unit;
		list.offset = startOf(start);
		list.add(e);
		while (accept(",")) list.add(assignment());
		return finish(list);
	}

	private Expression assignment() {
		int start = pos;
		Expression left = conditional();
		String t = peek();
		if (t.equals("=") || t.length() >= 2 && t.endsWith("=") && "+-*/%&|^<>".indexOf(t.charAt(0)) >= 0 && !t.equals("==") && !t.equals("<=") && !t.equals(">=")) {
			pos++;
			Binary b = new Binary();
			b.unit = unit;
			b.offset = startOf(start);
			b.left = b.add(left);
			b.right = b.add(assignment());
			// Plain and compound assignments alike get this one operator code, so getOperator
			// cannot tell a += b from a = b, unlike CDT, which has a separate code for each
			// compound operator.
			b.operator = 17;
			return finish(b);
		}
		return left;
	}

	private Expression conditional() {
		int start = pos;
		Expression c = binary(0);
		if (!accept("?")) return c;
		Expression e = new Expression();
		e.unit = unit;
		e.offset = startOf(start);
		e.add(c);
		e.add(assignment());
		accept(":");
		e.add(conditional());
		return finish(e);
	}

	private Expression binary(int level) {
		if (level == BINARY.length) return unary();
		int start = pos;
		Expression left = binary(level + 1);
		while (Arrays.asList(BINARY[level]).contains(peek())) {
			String op = peek();
			pos++;
			Binary b = new Binary();
			b.unit = unit;
			b.offset = startOf(start);
			b.operator = op.equals("*") ? IASTBinaryExpression.op_multiply : op.equals("/") ? IASTBinaryExpression.op_divide
				: op.equals("%") ? IASTBinaryExpression.op_modulo : op.equals("+") ? IASTBinaryExpression.op_plus
				: op.equals("-") ? IASTBinaryExpression.op_minus : 6 + level * 2 + Arrays.asList(BINARY[level]).indexOf(op);
			b.left = b.add(left);
			b.right = b.add(binary(level + 1));
			left = finish(b);
		}
		return left;
	}

	private boolean startsType(int k) {
		String t = text(k);
		return BASIC.contains(t) || t.equals("struct") || t.equals("union") || t.equals("enum") || t.equals("const") || typedefs.contains(t);
	}

	private Expression unary() {
		int start = pos;
		String t = peek();
		if (t.equals("(") && startsType(pos + 1)) {
			// a cast: (type) operand
			Expression cast = begin(new Expression());
			pos++;
			DeclSpecifier spec = specifier();
			cast.add(spec);
			cast.add(declarator(spec, true));
			accept(")");
			cast.add(unary());
			return finish(cast);
		}
		if (t.equals("sizeof")) {
			Expression e = begin(new Expression());
			pos++;
			// sizeof applied to a parenthesized type skips that type, so the node has no children,
			// where CDT keeps a type id expression.
			if (peek().equals("(") && startsType(pos + 1)) skipGroup(); else e.add(unary());
			return finish(e);
		}
		if (Arrays.asList("-", "+", "!", "~", "*", "&", "++", "--").contains(t)) {
			Expression e = begin(new Expression());
			pos++;
			e.add(unary());
			return finish(e);
		}
		Expression e = primary();
		while (true) {
			t = peek();
			if (t.equals("(")) {
				Call call = new Call();
				call.unit = unit;
				call.offset = startOf(start);
				call.function = call.add(e);
				pos++;
				while (pos < tokens.size() && !peek().equals(")")) {
					int before = pos;
					call.arguments.add(call.add(assignment()));
					if (!accept(",")) break;
					if (pos == before) pos++;
				}
				accept(")");
				e = finish(call);
			} else if (t.equals("[")) {
				Expression index = new Expression();
				index.unit = unit;
				index.offset = startOf(start);
				index.add(e);
				pos++;
				index.add(expression());
				accept("]");
				e = finish(index);
			} else if (t.equals(".") || t.equals("->")) {
				Expression field = new Expression();
				field.unit = unit;
				field.offset = startOf(start);
				field.add(e);
				pos++;
				if (isIdentifier(pos)) field.add(name());
				e = finish(field);
			} else if (t.equals("++") || t.equals("--")) {
				Expression post = new Expression();
				post.unit = unit;
				post.offset = startOf(start);
				post.add(e);
				pos++;
				e = finish(post);
			} else {
				return e;
			}
		}
	}

	private Expression primary() {
		if (isIdentifier(pos)) {
			IdExpression id = begin(new IdExpression());
			id.name = id.add(name());
			id.name.scope = scope;
			return finish(id);
		}
		if (pos < tokens.size() && tokens.get(pos)[2] != 'p') {
			Literal l = begin(new Literal());
			char kind = (char) tokens.get(pos)[2];
			String t = peek();
			l.kind = kind == 's' ? IASTLiteralExpression.lk_string_literal : kind == 'c' ? IASTLiteralExpression.lk_char_constant
				: (t.contains(".") || !t.startsWith("0x") && (t.contains("e") || t.contains("E"))) ? IASTLiteralExpression.lk_float_constant
				: IASTLiteralExpression.lk_integer_constant;
			pos++;
			while (kind == 's' && pos < tokens.size() && tokens.get(pos)[2] == 's') pos++;
			return finish(l);
		}
		Expression e = begin(new Expression());
		if (peek().equals("(")) {
			pos++;
			e.add(expression());
			accept(")");
		} else if (peek().equals("{")) {
			// A braced group inside an expression is skipped whole, leaving an empty node with no
			// children.
			skipGroup();
		} else {
			pos++;
		}
		return finish(e);
	}
}
