/*
 * Stand-in for the framework's data-aware text field: bound by ds="COLUMN@dao", it shows and
 * writes that column of the DAO's current row. Bound by ds=":COLUMN@dao" (the data value), the
 * column holds the field's value (a code) and the text is only shown (its name); by
 * ds="TEXT:COLUMN@dao" the text is that of the column TEXT of the same row. A password
 * field, md5="ACCOUNTCOLUMN", writes the MD5 of that column's value followed by the typed text
 * (as the log-in checks it) and gives back only what was typed, never the stored digest.
 */
package com.wat.component.coolcomponent;

import org.dom4j.Element;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class DxCoolDataTextField extends DxCoolTextField {
	private String md5Column;
	private String typed;
	private String digest;

	@Override
	protected void configure(Element e) {
		super.configure(e);
		md5Column = e.attributeValue("md5");
		if (md5Column != null) {
			setPassword(true);
		}
	}

	@Override
	public String getText() {
		if (md5Column != null && isBound()) {
			return typed != null && digest.equals(boundText()) ? typed : "";
		}
		if (isBound() && !dsTextColumn.isEmpty()) {
			return dataSource.getColumnValueAsString(dsTextColumn);
		}
		return isBound() && !dsValue ? boundText() : super.getText();
	}

	@Override
	public void setText(String text) {
		if (md5Column != null && isBound()) {
			typed = text == null ? "" : text;
			digest = typed.isEmpty() ? "" : md5(dataSource.getColumnValueAsString(md5Column) + typed);
			setBoundValue(digest);
		} else if (isBound() && !dsValue) {
			setBoundValue(text);
		} else if (isBound() && !dsTextColumn.isEmpty()) {
			dataSource.setColumnValue(dsTextColumn, text);
		} else {
			super.setText(text);
		}
	}

	@Override
	public String getValue() {
		if (isBound() && dsValue) {
			return boundText();
		}
		return value != null ? value : getText();
	}

	@Override
	public void setValue(String value) {
		super.setValue(value);
		if (isBound() && dsValue) {
			setBoundValue(value);
		}
	}

	@Override
	public String describe() {
		return super.describe() + (isBound() && dsValue ? " value=" + getValue() : "");
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
