/*
 * Holds a display text and a separate value; toString returns only the text, so anything that
 * shows the pair through toString shows its label, not its value.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 文本和值对
 */
public class TextValuePairEntity implements Serializable {
	private static final long serialVersionUID = -3873010938214959276L;
	
	private String mText;
	private String mValue;
	
	/**
	 * Starts both fields as empty strings, so the getters return "" rather than null until
	 * something sets them.
	 */
	public TextValuePairEntity() {
		mValue = "";
		mText = "";
	}
	
	public String getText() {
		return mText;
	}

	public String getValue() {
		return mValue;
	}

	public void setText(String text) {
		mText = text;
	}

	public void setValue(String value) {
		mValue = value;
	}
	
	@Override
	public String toString() {
		return mText;
	}
	
	public TextValuePairEntity(String textAndValue) {
		mValue = textAndValue;
		mText = textAndValue;
	}
	
	/**
	 * Takes the value first and the text second, so ("1", "A") gives value "1" and text "A".
	 */
	public TextValuePairEntity(String value, String text) {
		mValue = value;
		mText = text;
	}
}
