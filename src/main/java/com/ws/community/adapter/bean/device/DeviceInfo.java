package com.ws.community.adapter.bean.device;

/**
 * Plain public fields with no JSON mapping and no accessors.
 */
public class DeviceInfo
{
	public String manufacturer;//制造商
	public String model;//设备型号
	public int sdkVersion;//版本
}
