/*
 * Stand-in for the Facebook Android SDK (a sign-in service that is not rebuilt here): only the
 * members that the app calls, without any network.
 */
package com.facebook.model;

import android.os.Bundle;

/** The signed-in user, from the fields the sign-in handed back (id, name, email). */
public class GraphUser {
	private final Bundle fields;

	/**
	 * The SDK has no such constructor, because GraphUser there is an interface.
	 */
	public GraphUser(Bundle fields) {
		this.fields = fields;
	}

	public String getId() {
		return fields.getString("id");
	}

	public String getName() {
		return fields.getString("name");
	}

	public Object getProperty(String name) {
		return fields.get(name);
	}
}
