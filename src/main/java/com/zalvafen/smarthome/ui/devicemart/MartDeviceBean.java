/*
 * Serializable holder for one shop device entry: its name, model, id, type id, old and new prices,
 * a list picture and blurb, content text and picture, and four fixed introduction picture slots.
 * It also carries two fields used by the presentation side: a noData flag and an int height. Every
 * accessor reads or writes its field directly, with no checks or conversion.
 */
package com.zalvafen.smarthome.ui.devicemart;

import java.io.Serializable;

public class MartDeviceBean implements Serializable {
	
	private String name;
	/**
	 * Prices are kept as text, so this class never parses, rounds or formats them; any numeric
	 * handling happens in the caller.
	 */
	private String newPrice;
	private String oldPrice;
	private String listPicture;
	/**
	 * Defaults to 0 until setId is called.
	 */
	private int id;
	private String model;
	/**
	 * Defaults to false, so a new bean counts as a real entry until setNoData(true) is called; the
	 * accessor pair exposes a bean property named noData.
	 */
	private boolean isNoData = false;
	public boolean isNoData() {
		return isNoData;
	}
	
	public void setNoData(boolean isNoData) {
		this.isNoData = isNoData;
	}

	/**
	 * Defaults to 0 and is only read or written through its own accessors here.
	 */
	private int height;
	private String typeId;
	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	private String contentIntroduce;
	private String contentpicture;
	/**
	 * Exactly four introduction picture slots, each set separately; unset slots stay null.
	 */
	private String introducePic1;
	private String introducePic2;
	private String introducePic3;
	private String introducePic4;
	private String listIntroduce;
	
	public String getContentIntroduce() {
		return contentIntroduce;
	}
	public void setContentIntroduce(String contentIntroduce) {
		this.contentIntroduce = contentIntroduce;
	}
	public String getContentpicture() {
		return contentpicture;
	}
	public void setContentpicture(String contentpicture) {
		this.contentpicture = contentpicture;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getIntroducePic1() {
		return introducePic1;
	}
	public void setIntroducePic1(String introducePic1) {
		this.introducePic1 = introducePic1;
	}
	public String getIntroducePic2() {
		return introducePic2;
	}
	public void setIntroducePic2(String introducePic2) {
		this.introducePic2 = introducePic2;
	}
	public String getIntroducePic3() {
		return introducePic3;
	}
	public void setIntroducePic3(String introducePic3) {
		this.introducePic3 = introducePic3;
	}
	public String getIntroducePic4() {
		return introducePic4;
	}
	public void setIntroducePic4(String introducePic4) {
		this.introducePic4 = introducePic4;
	}
	public String getListIntroduce() {
		return listIntroduce;
	}
	public void setListIntroduce(String listIntroduce) {
		this.listIntroduce = listIntroduce;
	}
	public String getListPicture() {
		return listPicture;
	}
	public void setListPicture(String listPicture) {
		this.listPicture = listPicture;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNewPrice() {
		return newPrice;
	}
	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}
	public String getOldPrice() {
		return oldPrice;
	}
	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

}
