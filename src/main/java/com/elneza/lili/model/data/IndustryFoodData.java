/*
 * Two lists created empty and returned live; with no setters, they can only be filled by adding to
 * the lists the getters return.
 */
package com.elneza.lili.model.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜用神对应的适宜行业和食物
 */
public class IndustryFoodData {

	private List<String> industrys = new ArrayList<String>();
	private List<String> foods = new ArrayList<String>();

	public List<String> getIndustrys() {
		return industrys;
	}

	public List<String> getFoods() {
		return foods;
	}
}
