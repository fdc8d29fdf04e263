/*
 * Stand-in for the framework's filter compiler: evaluates a filter such as
 * " col like '%x%' or col2 = 'y' " on a row of a data manager. like matches the trimmed value,
 * case folded, as a whole; % is any run and _ one character.
 */
package com.wat.core.dal;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

class DxFilterExpression {
	private final List<String> tokens = new ArrayList<>();
	private int pos;
	private final Node root;

	interface Node {
		boolean test(DxDataManager dm, DxRow row);
	}

	DxFilterExpression(String text) {
		tokenize(text);
		root = parseOr();
		if (pos < tokens.size()) {
			throw new IllegalArgumentException("bad filter near " + tokens.get(pos) + ": " + text);
		}
	}

	boolean test(DxDataManager dm, DxRow row) {
		return root.test(dm, row);
	}

	private void tokenize(String s) {
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '\'') {
				StringBuilder sb = new StringBuilder("'");
				i++;
				while (i < s.length()) {
					if (s.charAt(i) == '\'') {
						if (i + 1 < s.length() && s.charAt(i + 1) == '\'') {
							sb.append('\'');
							i += 2;
							continue;
						}
						i++;
						break;
					}
					sb.append(s.charAt(i++));
				}
				tokens.add(sb.toString());
			} else if ("()".indexOf(c) >= 0) {
				tokens.add(String.valueOf(c));
				i++;
			} else if ("<>=!".indexOf(c) >= 0) {
				int j = i + 1;
				while (j < s.length() && "<>=".indexOf(s.charAt(j)) >= 0) {
					j++;
				}
				tokens.add(s.substring(i, j));
				i = j;
			} else {
				int j = i;
				while (j < s.length() && !Character.isWhitespace(s.charAt(j)) && "()<>=!'".indexOf(s.charAt(j)) < 0) {
					j++;
				}
				tokens.add(s.substring(i, j));
				i = j;
			}
		}
	}

	private String peek() {
		return pos < tokens.size() ? tokens.get(pos) : null;
	}

	private Node parseOr() {
		Node left = parseAnd();
		while ("or".equalsIgnoreCase(peek())) {
			pos++;
			Node a = left, b = parseAnd();
			left = (dm, r) -> a.test(dm, r) || b.test(dm, r);
		}
		return left;
	}

	private Node parseAnd() {
		Node left = parseTerm();
		while ("and".equalsIgnoreCase(peek())) {
			pos++;
			Node a = left, b = parseTerm();
			left = (dm, r) -> a.test(dm, r) && b.test(dm, r);
		}
		return left;
	}

	private Node parseTerm() {
		if ("(".equals(peek())) {
			pos++;
			Node n = parseOr();
			pos++;
			return n;
		}
		if ("not".equalsIgnoreCase(peek())) {
			pos++;
			Node n = parseTerm();
			return (dm, r) -> !n.test(dm, r);
		}
		String column = tokens.get(pos++);
		boolean negate = false;
		if ("not".equalsIgnoreCase(peek())) {
			negate = true;
			pos++;
		}
		String op = tokens.get(pos++).toLowerCase();
		String literal = pos < tokens.size() ? tokens.get(pos++) : "''";
		boolean quoted = literal.startsWith("'");
		String value = quoted ? literal.substring(1) : literal;
		Node n;
		if ("like".equals(op)) {
			Pattern p = likePattern(value);
			n = (dm, r) -> p.matcher(dm.valueOf(r, column).trim().toLowerCase()).matches();
		} else {
			String o = op;
			n = (dm, r) -> compare(dm.valueOf(r, column), value, o);
		}
		if (negate) {
			Node m = n;
			return (dm, r) -> !m.test(dm, r);
		}
		return n;
	}

	static Pattern likePattern(String like) {
		StringBuilder sb = new StringBuilder();
		for (char c : like.trim().toLowerCase().toCharArray()) {
			if (c == '%') {
				sb.append(".*");
			} else if (c == '_') {
				sb.append('.');
			} else {
				sb.append(Pattern.quote(String.valueOf(c)));
			}
		}
		return Pattern.compile(sb.toString(), Pattern.DOTALL);
	}

	private static boolean compare(String a, String b, String op) {
		int c = DxDataManager.compareValues(a, b);
		switch (op) {
		case "=":
		case "==":
			return c == 0;
		case "<>":
		case "!=":
			return c != 0;
		case "<":
			return c < 0;
		case "<=":
			return c <= 0;
		case ">":
			return c > 0;
		case ">=":
			return c >= 0;
		default:
			throw new IllegalArgumentException("unknown filter operator " + op);
		}
	}
}
