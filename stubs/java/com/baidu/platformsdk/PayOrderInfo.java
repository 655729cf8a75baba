// Stand-in for the Baidu platform SDK's order, not the SDK: it holds what the game sets.
package com.baidu.platformsdk;

public class PayOrderInfo {

	private String cooperatorOrderSerial;
	private String productName;
	private long totalPriceCent;
	private int ratio;
	private String extInfo;

	public String getCooperatorOrderSerial() { return cooperatorOrderSerial; }

	public void setCooperatorOrderSerial(String s) { cooperatorOrderSerial = s; }

	public void setProductName(String s) { productName = s; }

	public long getTotalPriceCent() { return totalPriceCent; }

	public void setTotalPriceCent(long cents) { totalPriceCent = cents; }

	public int getRatio() { return ratio; }

	public void setRatio(int r) { ratio = r; }

	public String getExtInfo() { return extInfo; }

	public void setExtInfo(String s) { extInfo = s; }
}
