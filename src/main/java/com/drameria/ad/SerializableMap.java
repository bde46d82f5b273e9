/*
 * Wraps a Map in a Serializable object that exposes it through the public map field.
 */
package com.drameria.ad;

import java.io.Serializable;
import java.util.Map;

@SuppressWarnings("serial")
public final class SerializableMap implements Serializable {
	public Map map;
	public SerializableMap(Map map) {
		super() ;
		this.map = map;
	}
}
