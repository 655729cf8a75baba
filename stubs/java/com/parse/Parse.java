// Stand-in for the Parse push client, not the client: it keeps the context that it is started with.
package com.parse;

import android.content.Context;

public class Parse {

	public static Context context;

	public static void initialize(Context c) {
		context = c;
	}
}
