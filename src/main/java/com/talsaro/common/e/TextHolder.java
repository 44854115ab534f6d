/*
 * Wraps a String in a public field so every holder of the same TextHolder sees a replaced value.
 */
package com.talsaro.common.e;

/**
 * 可变字符串的包装<br/>
 * 
 */
public class TextHolder {
	public String text;

	public TextHolder(String text) {
		this.text = text;
	}
}
