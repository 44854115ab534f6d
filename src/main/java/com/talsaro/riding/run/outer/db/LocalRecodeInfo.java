/*
 * One LocalRecodeInfoTable row: an id and two text fields that default to empty.
 */
package com.talsaro.riding.run.outer.db;

public class LocalRecodeInfo {

	public long localId = 0;
	public String intro = "";
	public String expand = "";
}
