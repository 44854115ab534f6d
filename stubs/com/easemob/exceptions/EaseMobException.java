// Stand-in for the Easemob chat SDK 2.x checked exception of calls to the chat server.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	public EaseMobException(String message) {
		super(message);
	}
}
