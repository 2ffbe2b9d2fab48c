package com.velberex.namexpress.map;

/**
 * The address GetAddressTask found for a coordinate; null when none was found.
 */
public class MapAddressInfo {

	private String address;

	public MapAddressInfo(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}
}
