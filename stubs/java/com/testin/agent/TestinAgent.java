// Stand-in for Testin crash reporting, not the service: it reports nothing.
package com.testin.agent;

import android.content.Context;

public class TestinAgent {

	public static void init(Context context, String appKey, String channel) {}
}
