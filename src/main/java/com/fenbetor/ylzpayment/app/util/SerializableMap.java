/*
 * Holds a raw Map behind a Serializable wrapper; serializing succeeds only if the held map and its
 * entries are serializable too.
 */
package com.fenbetor.ylzpayment.app.util;

import java.io.Serializable;
import java.util.Map;

/**
 * 可序列化的 Map 包装,用于通过 Intent 传递 Map
 */
public class SerializableMap implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map map;

	public Map getMap() {
		return map;
	}

	public void setMap(Map map) {
		this.map = map;
	}
}
