/*
 * Serializable holder for one shop device record. It has the same fifteen data fields as
 * MartDeviceBean (name, model, id, type id, prices, list and content text and pictures, four
 * introduction pictures) and lacks only the noData flag and the height. Every getter and setter
 * reads or writes its field directly, with no validation.
 */
package com.zalvafen.smarthome.ui.devicemart;

import java.io.Serializable;

public class MartDeviceInfo implements Serializable {
	/**
	 * An int that defaults to 0, while typeId below is kept as a String.
	 */
	private int id;
	private String typeId;
	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	/**
	 * Each String field stays null until its setter is called.
	 */
	private String listIntroduce;
	private String listPicture;
	private String contentpicture;
	private String contentIntroduce;
	private String name;
	private String model;
	/**
	 * Both prices are stored as strings exactly as they are set, with no numeric parsing.
	 */
	private String newPrice;
	private String oldPrice;
	/**
	 * Four separate picture fields instead of a collection, so a fifth image would need a new
	 * field and accessor pair.
	 */
	private String introducePic1;
	private String introducePic2;
	private String introducePic3;
	private String introducePic4;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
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
	public String getContentpicture() {
		return contentpicture;
	}
	public void setContentpicture(String contentpicture) {
		this.contentpicture = contentpicture;
	}
	public String getContentIntroduce() {
		return contentIntroduce;
	}
	public void setContentIntroduce(String contentIntroduce) {
		this.contentIntroduce = contentIntroduce;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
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
}
