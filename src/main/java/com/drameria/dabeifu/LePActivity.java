/*
 * MainActivity subclass with no added behavior; it runs exactly the inherited player screen.
 */
package com.drameria.dabeifu;

public class LePActivity extends MainActivity {
	public LePActivity(){
		super();
	}
}
