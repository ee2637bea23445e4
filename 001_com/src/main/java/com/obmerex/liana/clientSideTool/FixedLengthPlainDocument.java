/*
 * Limits a plain text document to maxLength characters: an insert that would push the length past
 * the limit is cut to the room left, and the rest is dropped.
 */
package com.obmerex.liana.clientSideTool;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 限定长度的输入框内容：超过maxLength个字符的部分不接受
 */
public class FixedLengthPlainDocument extends PlainDocument {
	private static final long serialVersionUID = 1L;

	private int maxLength;

	public FixedLengthPlainDocument(int maxLength) {
		this.maxLength = maxLength;
	}

	public void insertString(int offset, String str, AttributeSet a)
			throws BadLocationException {
		if (str != null && getLength() + str.length() > maxLength) {
			// For example, with maxLength 6, a current length of 4 and "abcd" pasted, only "ab" is
			// kept. When the document is already full, Math.max(0, …) keeps the substring end at 0
			// instead of going negative.
			str = str.substring(0, Math.max(0, maxLength - getLength()));
		}
		super.insertString(offset, str, a);
	}
}
