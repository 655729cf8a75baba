// Stand-in for the Baidu game SDK's application class, not the SDK.
package com.baidu.gamesdk;

import android.app.Application;

public class BDGameApplication extends Application {}
