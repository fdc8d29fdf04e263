/*
 * Stand-in for the framework's JSON object: a flat object of string values.
 */
package com.wat.component.json;

import java.text.ParseException;
import java.util.LinkedHashMap;
import java.util.Map;

public class JSONObject {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public JSONObject(Map map) {
		for (Object k : map.keySet()) {
			values.put(String.valueOf(k), map.get(k));
		}
	}

	/** Parses an object such as {"top":"1","left":"2"}. */
	public JSONObject(String text) throws ParseException {
		String s = text.trim();
		if (!s.startsWith("{") || !s.endsWith("}")) {
			throw new ParseException("not a JSON object: " + text, 0);
		}
		int i = 1;
		while (true) {
			i = skip(s, i);
			if (s.charAt(i) == '}') {
				break;
			}
			String[] k = readString(s, i);
			i = skip(s, Integer.parseInt(k[1]));
			if (s.charAt(i) != ':') {
				throw new ParseException("expected : in " + text, i);
			}
			i = skip(s, i + 1);
			Object value;
			if (s.charAt(i) == '"') {
				String[] v = readString(s, i);
				value = v[0];
				i = Integer.parseInt(v[1]);
			} else {
				int j = i;
				while (j < s.length() && ",}".indexOf(s.charAt(j)) < 0) {
					j++;
				}
				value = s.substring(i, j).trim();
				i = j;
			}
			values.put(k[0], value);
			i = skip(s, i);
			if (s.charAt(i) == ',') {
				i++;
			}
		}
	}

	private static int skip(String s, int i) {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
		return i;
	}

	private static String[] readString(String s, int i) throws ParseException {
		if (s.charAt(i) != '"') {
			throw new ParseException("expected a string in " + s, i);
		}
		StringBuilder sb = new StringBuilder();
		i++;
		while (s.charAt(i) != '"') {
			char c = s.charAt(i);
			if (c == '\\') {
				i++;
				c = s.charAt(i);
			}
			sb.append(c);
			i++;
		}
		return new String[] { sb.toString(), String.valueOf(i + 1) };
	}

	public String getString(String key) {
		Object v = values.get(key);
		return v == null ? null : String.valueOf(v);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, Object> e : values.entrySet()) {
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append(quote(e.getKey())).append(':').append(quote(String.valueOf(e.getValue())));
		}
		return sb.append('}').toString();
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
