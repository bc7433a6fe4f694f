/*
 * Wraps a numeric format id. The string constructor keeps only the part before the first slash, so
 * "22/x" gives 22. Equality and hashing use only that id.
 */
package com.dalletia.telugucomedy.youtube;

/** Stream format identified by its numeric id. */
public class Format {
	protected int mId;

	public Format(String pFormatString) {
		mId = Integer.parseInt(pFormatString.split("/")[0]);
	}

	public Format(int pId) {
		mId = pId;
	}

	public int getId() {
		return mId;
	}

	@Override
	public boolean equals(Object pObject) {
		return pObject instanceof Format && ((Format) pObject).mId == mId;
	}

	@Override
	public int hashCode() {
		return mId;
	}
}
