/*
 * Represents one node of an XML tree: a tag name, an optional attribute map, text gathered in
 * pieces and child elements grouped by tag name. toString rebuilds XML text recursively through
 * the children, passing attribute values and text through AdMarvelXMLReader.xmlEncode.
 */
package com.admarvel.android.ads.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class AdMarvelXMLElement {
	
	private String name = null;

	
	/**
	 * Stays null when built with the name-only constructor; toString then writes no attributes.
	 */
	private LinkedHashMap<String, String> attributes = null;

	
	private StringBuilder data = new StringBuilder();

	
	/**
	 * Each key is a child tag name whose list holds same-named children in the order added; names
	 * keep their first-insertion order.
	 */
	private LinkedHashMap<String, ArrayList<AdMarvelXMLElement>> children = new LinkedHashMap<String, ArrayList<AdMarvelXMLElement>>();

	
	AdMarvelXMLElement(String name) {
		this.name = name;
	}

	
	AdMarvelXMLElement(String name,
			LinkedHashMap<String, String> attributes) {
		this.name = name;
		this.attributes = attributes;
	}

	
	/**
	 * Text can arrive in several pieces, which are concatenated in call order.
	 */
	public void appendData(String s) {
		this.data.append(s);
	}

	
	public LinkedHashMap<String, String> getAttributes() {
		return attributes;
	}

	
	/**
	 * Returns the live map, so changes by callers alter this element and its serialised output.
	 */
	public LinkedHashMap<String, ArrayList<AdMarvelXMLElement>> getChildren() {
		return children;
	}

	
	/**
	 * The builder is set at construction and never reassigned, so this gives an empty string when
	 * nothing was appended.
	 */
	public String getData() {
		return (this.data == null) ? null : this.data.toString();
	}

	
	public String getName() {
		return name;
	}

	
	public void setChildren(
			LinkedHashMap<String, ArrayList<AdMarvelXMLElement>> children) {
		this.children = children;
	}

	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		// Append the name of the element
		sb.append("<");
		sb.append(this.name);

		// Append all the attributes and their values after encoding
		if (this.attributes != null) {
			Iterator<String> iterator = attributes.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				sb.append(" ");
				sb.append(key);
				sb.append("=");
				sb.append("\"");
				sb.append(AdMarvelXMLReader.xmlEncode(attributes.get(key)));
				sb.append("\"");
			}
		}
		sb.append(">");

		// Append all the children element and their attributes and value with
		// encoding
		Iterator<String> keys = children.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			ArrayList<AdMarvelXMLElement> elementList = children.get(key);
			for (int i = 0; i < elementList.size(); i++) {
				sb.append(elementList.get(i).toString());
			}
		}
		// Text is written after every child, so text that sat between children ends up at the end.
		sb.append(AdMarvelXMLReader.xmlEncode(this.data.toString()));

		sb.append("</");
		sb.append(this.name);
		sb.append(">");

		return sb.toString();
	}
}
