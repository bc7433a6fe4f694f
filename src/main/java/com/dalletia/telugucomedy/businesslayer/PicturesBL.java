package com.dalletia.telugucomedy.businesslayer;

import android.content.Context;

/*
 * Business class for Pictures
 * This handles all the Pictures related data from the server/local
 */
public class PicturesBL extends BaseBL {

	public PicturesBL(Context mContext, BL2PLDataListener listener) {
		super(mContext, listener);
	}
}
