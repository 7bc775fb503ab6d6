/*
 * Holds one popup item: its label text, its icon's image address, and the address sent to the web
 * page screen when it is tapped.
 */
package com.beldelin.platform.android.floatbutton;

public class FloatViewItemsEntity {
	private String imgUrl;
	private String locationUrl;
	private String name;

	public String getImgUrl() {
		return imgUrl;
	}

	public String getLocationUrl() {
		return locationUrl;
	}

	public String getName() {
		return name;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setLocationUrl(String locationUrl) {
		this.locationUrl = locationUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

}
