/*
 * Response wrapper whose data field carries a single ThingData next to BaseData's fields.
 */
package com.elneza.lili.entity;

/**
 * 添加事情实体对象
 *
 */
public class ThingAddData extends BaseData {
	private ThingData data;

	public ThingData getData() {
		return data;
	}

	public void setData(ThingData data) {
		this.data = data;
	}
}
