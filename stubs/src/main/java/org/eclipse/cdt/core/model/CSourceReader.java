/*
 * Stand-in for CDT's C parser (org.eclipse.cdt.core, which Maven Central lacks): reads the
 * declarations at the top of a C file, as far as the model's callers ask for them: functions
 * (defined or only declared) with their return and parameter types, variables with their types,
 * structs, unions, enums, typedefs and #include lines. Comments, strings and other preprocessor
 * lines are skipped; bodies are not read.
 */
package org.eclipse.cdt.core.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CSourceReader {

	/** One declaration read: its kind (ICElement's kinds), name and types, and where it stands. */
	static class Decl {
		int kind;
		String name;
		String type = "";
		String[] parameterTypes = new String[0];
		String initializer = "";
		boolean isStatic, isConst, standard;
		int start, end;
		List<Decl> members = new ArrayList<Decl>();
	}

	private static final Pattern IDENTIFIER = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
	private static final Pattern INCLUDE = Pattern.compile("^\\s*#\\s*include\\s*([<\"])([^>\"]*)[>\"]");
	private static final List<String> STORAGE = Arrays.asList("static", "extern", "inline", "__inline", "__inline__", "register", "auto");
	private static final List<String> TYPE_WORDS = Arrays.asList("void", "char", "short", "int", "long", "float",
		"double", "signed", "unsigned", "_Bool", "bool", "const", "volatile", "struct", "union", "enum");

	private final String source;
	/** The source with comments, literals and preprocessor lines blanked, offsets kept. */
	private final String text;
	final List<Decl> decls = new ArrayList<Decl>();

	CSourceReader(String source) {
		this.source = source;
		this.text = blank(source);
		read(0, text.length(), decls);
	}

	int lineOf(int offset) {
		int line = 1;
		for (int i = 0; i < offset && i < source.length(); i++) {
			if (source.charAt(i) == '\n') line++;
		}
		return line;
	}

	private String blank(String s) {
		StringBuilder b = new StringBuilder(s);
		int n = s.length();
		boolean lineStart = true;
		for (int i = 0; i < n; i++) {
			char c = s.charAt(i);
			if (c == '/' && i + 1 < n && s.charAt(i + 1) == '*') {
				int end = s.indexOf("*/", i + 2);
				end = end < 0 ? n : end + 2;
				spaces(b, i, end);
				i = end - 1;
			} else if (c == '/' && i + 1 < n && s.charAt(i + 1) == '/') {
				int end = s.indexOf('\n', i);
				end = end < 0 ? n : end;
				spaces(b, i, end);
				i = end - 1;
			} else if (c == '"' || c == '\'') {
				int j = i + 1;
				while (j < n && s.charAt(j) != c && s.charAt(j) != '\n') {
					if (s.charAt(j) == '\\') j++;
					j++;
				}
				spaces(b, i + 1, Math.min(j, n));
				i = j;
			} else if (c == '#' && lineStart) {
				// Macros are neither defined nor expanded here, unlike CDT's parser, which runs
				// the preprocessor.
				int end = i;
				while (end < n && s.charAt(end) != '\n') {
					if (s.charAt(end) == '\\' && end + 1 < n && s.charAt(end + 1) == '\n') end++;
					end++;
				}
				Matcher m = INCLUDE.matcher(s.substring(i, end));
				if (m.find()) {
					Decl d = new Decl();
					d.kind = ICElement.C_INCLUDE;
					d.name = m.group(2);
					d.standard = m.group(1).equals("<");
					d.start = i;
					d.end = end;
					decls.add(d);
				}
				spaces(b, i, end);
				i = end - 1;
			}
			if (c == '\n') lineStart = true;
			else if (!Character.isWhitespace(c)) lineStart = false;
		}
		return b.toString();
	}

	private static void spaces(StringBuilder b, int from, int to) {
		for (int i = from; i < to; i++) {
			if (b.charAt(i) != '\n') b.setCharAt(i, ' ');
		}
	}

	/** The offset after the bracket that closes the one at open. */
	private int close(int open) {
		char o = text.charAt(open), c = o == '{' ? '}' : o == '(' ? ')' : ']';
		int depth = 0;
		for (int i = open; i < text.length(); i++) {
			char x = text.charAt(i);
			if (x == o) depth++;
			else if (x == c && --depth == 0) return i + 1;
		}
		return text.length();
	}

	/** Reads the statements from..to, declarations at their top going into out. */
	private void read(int from, int to, List<Decl> out) {
		int start = from;
		for (int i = from; i < to; i++) {
			char c = text.charAt(i);
			if (c == '(' || c == '[') {
				i = close(i) - 1;
			} else if (c == '{') {
				String head = text.substring(start, i).trim();
				int end = close(i);
				if (head.endsWith(")")) {
					// a function's definition: the head before its body
					Decl d = function(head, start);
					if (d != null) {
						d.kind = ICElement.C_FUNCTION;
						d.end = end;
						out.add(d);
					}
					start = end;
				} else if (head.replaceAll("\"\\s*\"", "").trim().equals("extern") || head.startsWith("namespace")) {
					// extern "C" { ... } and namespaces: their declarations stand at the top
					read(i + 1, end - 1, out);
					start = end;
				}
				i = end - 1;
			} else if (c == ';') {
				statement(start, i + 1, out);
				start = i + 1;
			}
		}
	}

	private static String normalize(String type) {
		return type.replaceAll("\\s+", " ").replaceAll("(?<=[A-Za-z0-9_])\\s*\\*", " *").replaceAll("\\*\\s+\\*", "**").trim();
	}

	/** The head of a function "static int add(int a, int b)": null when it is no function. */
	private Decl function(String head, int start) {
		int close = head.lastIndexOf(')');
		int open = -1, depth = 0;
		for (int i = close; i >= 0; i--) {
			if (head.charAt(i) == ')') depth++;
			else if (head.charAt(i) == '(' && --depth == 0) {
				open = i;
				break;
			}
		}
		if (open <= 0) return null;
		String before = head.substring(0, open).trim();
		Matcher m = Pattern.compile("([A-Za-z_][A-Za-z0-9_]*)$").matcher(before);
		if (!m.find()) return null;
		Decl d = new Decl();
		d.name = m.group(1);
		d.start = start + skipSpace(text.substring(start), 0);
		String type = before.substring(0, m.start());
		d.isStatic = specifiers(type).contains("static");
		d.isConst = specifiers(type).contains("const");
		d.type = normalize(removeStorage(type));
		if (d.type.isEmpty()) return null;
		List<String> params = new ArrayList<String>();
		for (String p : split(head.substring(open + 1, close))) {
			if (p.isEmpty() || p.equals("void")) continue;
			params.add(parameterType(p));
		}
		d.parameterTypes = params.toArray(new String[params.size()]);
		return d;
	}

	private static int skipSpace(String s, int i) {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
		return i;
	}

	private static List<String> specifiers(String type) {
		List<String> words = new ArrayList<String>();
		Matcher m = IDENTIFIER.matcher(type);
		while (m.find()) words.add(m.group());
		return words;
	}

	private static String removeStorage(String type) {
		StringBuilder b = new StringBuilder();
		Matcher m = IDENTIFIER.matcher(type);
		int last = 0;
		while (m.find()) {
			b.append(type, last, m.start());
			if (!STORAGE.contains(m.group())) b.append(m.group());
			last = m.end();
		}
		return b.append(type.substring(last)).toString();
	}

	/** A parameter's type without its name: "char *s" gives "char *", "int v[]" gives "int[]". */
	private static String parameterType(String p) {
		p = p.replaceAll("\\s+", " ").trim();
		if (p.contains("(")) return normalize(p.replaceAll("\\(\\s*\\*\\s*[A-Za-z_][A-Za-z0-9_]*\\s*\\)", "(*)"));
		String arrays = "";
		int bracket = p.indexOf('[');
		if (bracket >= 0) {
			arrays = p.substring(bracket).replace(" ", "");
			p = p.substring(0, bracket).trim();
		}
		Matcher m = Pattern.compile("(.*?[\\s*&])([A-Za-z_][A-Za-z0-9_]*)$").matcher(p);
		if (m.matches() && !TYPE_WORDS.contains(m.group(2)) && !m.group(1).trim().matches("struct|union|enum")) {
			p = m.group(1);
		}
		return normalize(p) + arrays;
	}

	/** The parts of a list at its top level, between commas. */
	private static List<String> split(String s) {
		List<String> parts = new ArrayList<String>();
		int depth = 0, start = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '(' || c == '[' || c == '{') depth++;
			else if (c == ')' || c == ']' || c == '}') depth--;
			else if (c == ',' && depth == 0) {
				parts.add(s.substring(start, i).trim());
				start = i + 1;
			}
		}
		parts.add(s.substring(start).trim());
		return parts;
	}

	/** A statement ended by ';': a typedef, a struct/union/enum, a prototype or variables. */
	private void statement(int from, int to, List<Decl> out) {
		String stmt = text.substring(from, to - 1);
		int lead = skipSpace(stmt, 0);
		stmt = stmt.trim();
		if (stmt.isEmpty()) return;
		int at = from + lead;
		List<String> words = specifiers(stmt.replaceAll("\\{[\\s\\S]*\\}", " "));
		if (words.isEmpty()) return;
		String declarators = stmt;
		String base;
		int brace = stmt.indexOf('{');
		Matcher tag = Pattern.compile("^(?:typedef\\s+)?(?:(?:const|volatile|static|extern)\\s+)*(struct|union|enum)\\s*([A-Za-z_][A-Za-z0-9_]*)?\\s*\\{").matcher(stmt);
		if (brace >= 0 && tag.find()) {
			// struct S { ... } x; : the struct, then what its closing brace declares
			int end = close(from + lead + stmt.indexOf('{')) - from - lead;
			String keyword = tag.group(1);
			if (tag.group(2) != null) {
				Decl d = new Decl();
				d.kind = keyword.equals("enum") ? ICElement.C_ENUMERATION
					: keyword.equals("union") ? ICElement.C_UNION : ICElement.C_STRUCT;
				d.name = tag.group(2);
				d.start = at;
				d.end = from + lead + end;
				String body = stmt.substring(brace + 1, end - 1);
				if (d.kind == ICElement.C_ENUMERATION) {
					for (String e : split(body)) {
						Matcher m = IDENTIFIER.matcher(e);
						if (m.find()) d.members.add(named(m.group(), "", at));
					}
				} else {
					for (String field : body.split(";")) {
						List<Decl> fields = new ArrayList<Decl>();
						declarators(field.trim(), at, fields);
						d.members.addAll(fields);
					}
				}
				out.add(d);
			}
			base = stmt.substring(0, stmt.indexOf('{')).replace("typedef", "").trim();
			declarators = stmt.substring(end).trim();
			if (declarators.isEmpty()) return;
			if (words.get(0).equals("typedef")) {
				for (String name : split(declarators)) typedef(base + " " + name, at, out);
				return;
			}
			declarators(base + " " + declarators, at, out);
			return;
		}
		if (words.get(0).equals("typedef")) {
			typedef(stmt.substring("typedef".length()).trim(), at, out);
			return;
		}
		if (words.size() < 2 && !stmt.contains("(")) return;
		declarators(stmt, at, out);
	}

	private static Decl named(String name, String type, int at) {
		Decl d = new Decl();
		d.name = name;
		d.type = type;
		d.start = at;
		d.end = at;
		return d;
	}

	private void typedef(String declaration, int at, List<Decl> out) {
		Matcher pointer = Pattern.compile("\\(\\s*\\*\\s*([A-Za-z_][A-Za-z0-9_]*)\\s*\\)").matcher(declaration);
		String name, type;
		if (pointer.find()) {
			name = pointer.group(1);
			type = declaration.substring(0, pointer.start()) + "(*)" + declaration.substring(pointer.end());
		} else {
			Matcher m = Pattern.compile("([A-Za-z_][A-Za-z0-9_]*)\\s*((?:\\[[^\\]]*\\]\\s*)*)$").matcher(declaration.trim());
			if (!m.find()) return;
			name = m.group(1);
			type = declaration.trim().substring(0, m.start()) + m.group(2).replace(" ", "");
		}
		Decl d = named(name, normalize(type), at);
		d.kind = ICElement.C_TYPEDEF;
		out.add(d);
	}

	/** "static const int a = 1, *b;" and prototypes "int add(int, int);". */
	private void declarators(String stmt, int at, List<Decl> out) {
		if (stmt.isEmpty()) return;
		List<String> parts = split(stmt);
		String first = parts.get(0);
		int eq = first.indexOf('=');
		String head = eq < 0 ? first : first.substring(0, eq);
		if (head.trim().endsWith(")") && !head.matches("[\\s\\S]*\\(\\s*\\*[\\s\\S]*")) {
			// prototypes: each declarator is a function
			String specs = "";
			for (int k = 0; k < parts.size(); k++) {
				String part = k == 0 ? parts.get(0) : specs + " " + parts.get(k);
				Decl d = function(part.trim(), at);
				if (d == null) continue;
				if (k == 0) specs = part.substring(0, part.indexOf(d.name)).replaceAll("\\*", "");
				d.kind = ICElement.C_FUNCTION_DECLARATION;
				d.end = at + stmt.length();
				out.add(d);
			}
			return;
		}
		List<String> words = specifiers(head);
		boolean isExtern = words.contains("extern");
		String specs = null;
		for (String part : parts) {
			int e = part.indexOf('=');
			String decl = (e < 0 ? part : part.substring(0, e)).trim();
			String init = e < 0 ? "" : part.substring(e + 1).trim();
			String arrays = "";
			int bracket = decl.indexOf('[');
			if (bracket >= 0) {
				arrays = decl.substring(bracket).replace(" ", "");
				decl = decl.substring(0, bracket).trim();
			}
			Matcher m = Pattern.compile("([A-Za-z_][A-Za-z0-9_]*)$").matcher(decl);
			if (!m.find()) continue;
			String type = decl.substring(0, m.start());
			if (specs == null) {
				specs = type.replaceAll("[*&\\s]+$", "");
			} else {
				type = specs + " " + type;
			}
			if (specifiers(type).isEmpty()) continue;
			Decl d = named(m.group(1), normalize(removeStorage(type)) + arrays, at);
			d.kind = isExtern ? ICElement.C_VARIABLE_DECLARATION : ICElement.C_VARIABLE;
			d.isStatic = words.contains("static");
			d.isConst = words.contains("const");
			// the initializer as the source has it (strings are blanked in text, at the same offsets)
			int found = init.isEmpty() ? -1 : text.indexOf(init, at);
			d.initializer = found < 0 ? init : source.substring(found, found + init.length());
			d.end = at + stmt.length();
			out.add(d);
		}
	}
}
