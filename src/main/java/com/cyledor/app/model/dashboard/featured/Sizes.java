/*
 * Gson target that maps each size-labelled JSON key to its own list field, with one getter per
 * field. A key absent from the JSON leaves its field null, so callers must null-check each list
 * before use.
 */
package com.cyledor.app.model.dashboard.featured;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Sizes{

	/**
	 * The field names keep their given case (S, L and M upper, the rest lower), while every JSON
	 * key is lower case; only the annotation decides the match.
	 */
	@SerializedName("s")
	private List<String> S;

	@SerializedName("xl")
	private List<String> xl;

	/**
	 * Typed as List<Object>, so Gson chooses each element's type itself: numbers become Double,
	 * strings stay String, and nested objects become maps.
	 */
	@SerializedName("x1")
	private List<Object> x1;

	@SerializedName("x2")
	private List<Object> x2;

	@SerializedName("xs")
	private List<Object> xs;

	@SerializedName("x3")
	private List<Object> x3;

	@SerializedName("l")
	private List<String> L;

	@SerializedName("m")
	private List<String> M;

	@SerializedName("xxl")
	private List<Object> xxl;

	/**
	 * The eu keys are declared out of numeric order, with eu44 last. Field order has no effect on
	 * parsing, which matches by key name.
	 */
	@SerializedName("eu43")
	private List<String> eu43;

	@SerializedName("eu42")
	private List<String> eu42;

	@SerializedName("eu41")
	private List<String> eu41;

	@SerializedName("eu40")
	private List<String> eu40;

	@SerializedName("eu39")
	private List<String> eu39;

	@SerializedName("eu38")
	private List<String> eu38;

	@SerializedName("eu37")
	private List<String> eu37;

	@SerializedName("eu36")
	private List<String> eu36;

	@SerializedName("eu35")
	private List<String> eu35;

	@SerializedName("eu44")
	private List<String> eu44;

	public List<String> getS(){
		return S;
	}

	public List<String> getXl(){
		return xl;
	}

	public List<Object> getX1(){
		return x1;
	}

	public List<Object> getX2(){
		return x2;
	}

	public List<Object> getXs(){
		return xs;
	}

	public List<Object> getX3(){
		return x3;
	}

	public List<String> getL(){
		return L;
	}

	public List<String> getM(){
		return M;
	}

	public List<Object> getXxl(){
		return xxl;
	}

	public List<String> getEu43() {
		return eu43;
	}

	public List<String> getEu42() {
		return eu42;
	}

	public List<String> getEu41() {
		return eu41;
	}

	public List<String> getEu40() {
		return eu40;
	}

	public List<String> getEu39() {
		return eu39;
	}

	public List<String> getEu38() {
		return eu38;
	}

	public List<String> getEu37() {
		return eu37;
	}

	public List<String> getEu36() {
		return eu36;
	}

	public List<String> getEu35() {
		return eu35;
	}

	public List<String> getEu44() {
		return eu44;
	}
}
