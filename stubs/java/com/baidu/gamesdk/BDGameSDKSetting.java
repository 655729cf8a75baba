// Stand-in for the Baidu game SDK's settings, not the SDK: it keeps nothing.
package com.baidu.gamesdk;

public class BDGameSDKSetting {

	public enum Domain { DEBUG, RELEASE }

	public enum Orientation { LANDSCAPE, PORTRAIT }

	public void setAppID(int appID) {}

	public void setAppKey(String appKey) {}

	public void setDomain(Domain domain) {}

	public void setOrientation(Orientation orientation) {}
}
