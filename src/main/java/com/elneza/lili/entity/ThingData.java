/*
 * Describes one to-do item both as an afinal-mapped row in table thing2 and as a Serializable
 * value passed between components. It carries two identifiers: the int primary key aid used by the
 * database layer, and a String id set separately. Most fields are Strings, including the time
 * values and the isHidden and isLuna flags, while type, tipType, repeatType and isSync are ints.
 * No parsing or checks happen here.
 */
package com.elneza.lili.entity;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * With no explicit serialVersionUID, Java derives one from the class shape. Adding, removing or
 * retyping a field therefore changes it, and older serialized copies no longer deserialize.
 */
@Table(name = "thing2")
public class ThingData implements Serializable {
	/**
	 * Marks aid as the table's primary key under the column name aid. afinal's findById and
	 * similar key lookups use this int field rather than the String id.
	 */
	@Id(column = "aid")//修改表主键的字段名称
	private   int aid;
	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	/**
	 * A String identifier kept apart from aid. Nothing here links the two, so callers must set
	 * each one themselves.
	 */
	private   String id;
	private String title;
	private int type;
	private String tag;
	private String todoTime;
	private String aheadTime;
	private String tipTime;
	private int tipType;
	private int repeatType;
	/**
	 * Stored as a String, unlike the int isSync, so comparisons must match whatever text the
	 * writing code stores.
	 */
	private String  isHidden;
	private String location;
	private String picUrls;
	private String soundUrl;
	private String friends;
	private String isLuna;
	private String userId;
	/**
	 * An int flag, while syncStatus below is a separate String field; the two are set
	 * independently.
	 */
	private int isSync;
	private String syncStatus;
	private String addTime;

		/**
		 * Its getter and setter sit at the end of the class, and toString includes it.
		 */
		private String nextTodoTime;



	public String getId() {
		return id;
	}


	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getTag() {
		return tag;
	}

	public String getTodoTime() {
		return todoTime;
	}

	public String getAheadTime() {
		return aheadTime;
	}

	public String getTipTime() {
		return tipTime;
	}

	public int getTipType() {
		return tipType;
	}

	public int getRepeatType() {
		return repeatType;
	}


	public String getLocation() {
		return location;
	}

	public String getPicUrls() {
		return picUrls;
	}

	public String getSoundUrl() {
		return soundUrl;
	}

	public String getFriends() {
		return friends;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTodoTime(String todoTime) {
		this.todoTime = todoTime;
	}

	public void setAheadTime(String aheadTime) {
		this.aheadTime = aheadTime;
	}

	public void setTipTime(String tipTime) {
		this.tipTime = tipTime;
	}

	public void setTipType(int tipType) {
		this.tipType = tipType;
	}

	public void setRepeatType(int repeatType) {
		this.repeatType = repeatType;
	}



	public void setLocation(String location) {
		this.location = location;
	}

	public void setPicUrls(String picUrls) {
		this.picUrls = picUrls;
	}

	public void setSoundUrl(String soundUrl) {
		this.soundUrl = soundUrl;
	}

	public void setFriends(String friends) {
		this.friends = friends;
	}

	public String getSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(String syncStatus) {
		this.syncStatus = syncStatus;
	}

	public int getIsSync() {
		return isSync;
	}

	public void setIsSync(int isSync) {
		this.isSync = isSync;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}


	public String getIsHidden() {
		return isHidden;
	}

	public void setIsHidden(String isHidden) {
		this.isHidden = isHidden;
	}

	public String getIsLuna() {
		return isLuna;
	}

	public void setIsLuna(String isLuna) {
		this.isLuna = isLuna;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}


	/**
	 * Prints all 21 fields in declaration order, with String values single-quoted, so a null
	 * String shows as 'null'.
	 */
	@Override
	public String toString() {
		return "ThingData{" +
				"aid=" + aid +
				", id='" + id + '\'' +
				", title='" + title + '\'' +
				", type=" + type +
				", tag='" + tag + '\'' +
				", todoTime='" + todoTime + '\'' +
				", aheadTime='" + aheadTime + '\'' +
				", tipTime='" + tipTime + '\'' +
				", tipType=" + tipType +
				", repeatType=" + repeatType +
				", isHidden='" + isHidden + '\'' +
				", location='" + location + '\'' +
				", picUrls='" + picUrls + '\'' +
				", soundUrl='" + soundUrl + '\'' +
				", friends='" + friends + '\'' +
				", isLuna='" + isLuna + '\'' +
				", userId='" + userId + '\'' +
				", isSync=" + isSync +
				", syncStatus='" + syncStatus + '\'' +
				", addTime='" + addTime + '\'' +
				", nextTodoTime='" + nextTodoTime + '\'' +
				'}';
	}

	public String getNextTodoTime() {
		return nextTodoTime;
	}

	public void setNextTodoTime(String nextTodoTime) {
		this.nextTodoTime = nextTodoTime;
	}
}
