/*
 * Parses a plist into a map from body name to model. read() walks the top dict's bodies entry as
 * alternating key and dict children, and readBody() turns each dict into a model. value() does the
 * plist key lookup the rest relies on, and number() and numbers() turn element text into floats.
 * read() replaces the whole map, and getBodies() returns null until read() has run.
 */
package com.pelvinor.spiller.system.utils.box2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.XmlReader;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the bodies of a PhysicsEditor plist (the Box2D generic export): plist / dict / "bodies" ->
 * one dict per body name with "anchorpoint" and "fixtures"; each fixture dict holds density,
 * friction, restitution, isSensor, the filter_ values and "polygons", an array of strings
 * "{ {x,y},{x,y},... }" in pixels, y up, relative to the anchor point. Missing values keep the
 * Box2D defaults.
 */
public class PhysicsEditorPlistReader {
	private Map<String, AbstractBox2dPhysicalObjectModel> _bodies;

	/**
	 * parses the plist at the internal path
	 * @param path
	 */
	public void read(String path) {
		XmlReader.Element root = new XmlReader().parse(Gdx.files.internal(path));
		XmlReader.Element bodies = value(root.getChildByName("dict"), "bodies");
		_bodies = new HashMap<String, AbstractBox2dPhysicalObjectModel>();
		// Children alternate key and value, so stepping by 2 pairs each name with the dict after
		// it, and a trailing key with no dict is skipped. A repeated name keeps the later body.
		for (int i = 0; i + 1 < bodies.getChildCount(); i += 2) {
			String name = bodies.getChild(i).getText();
			_bodies.put(name, readBody(bodies.getChild(i + 1)));
		}
	}

	/**
	 * getter for the bodies read, by name
	 * @return
	 */
	public Map<String, AbstractBox2dPhysicalObjectModel> getBodies() {
		return _bodies;
	}

	private AbstractBox2dPhysicalObjectModel readBody(XmlReader.Element dict) {
		AbstractBox2dPhysicalObjectModel model = new AbstractBox2dPhysicalObjectModel();
		XmlReader.Element anchor = value(dict, "anchorpoint");
		// Without an anchorpoint the model keeps its centred 0.5, 0.5 anchor.
		if (anchor != null) {
			float[] point = numbers(anchor.getText());
			model.anchorX = point[0];
			model.anchorY = point[1];
		}
		XmlReader.Element fixtures = value(dict, "fixtures");
		for (int i = 0; fixtures != null && i < fixtures.getChildCount(); i++) {
			XmlReader.Element fixtureDict = fixtures.getChild(i);
			AbstractBox2dPhysicalObjectModel.FixtureModel fixture = new AbstractBox2dPhysicalObjectModel.FixtureModel();
			// Each default is the fresh FixtureDef's own field, so a missing key leaves that field
			// unchanged.
			fixture.def.density = number(value(fixtureDict, "density"), fixture.def.density);
			fixture.def.friction = number(value(fixtureDict, "friction"), fixture.def.friction);
			fixture.def.restitution = number(value(fixtureDict, "restitution"), fixture.def.restitution);
			fixture.def.filter.categoryBits = (short)number(value(fixtureDict, "filter_categoryBits"), fixture.def.filter.categoryBits);
			// The float goes through int into short, so a mask of 65535 becomes -1, with every bit
			// set.
			fixture.def.filter.maskBits = (short)number(value(fixtureDict, "filter_maskBits"), fixture.def.filter.maskBits);
			fixture.def.filter.groupIndex = (short)number(value(fixtureDict, "filter_groupIndex"), fixture.def.filter.groupIndex);
			XmlReader.Element sensor = value(fixtureDict, "isSensor");
			// A plist boolean is an empty element named true or false, so the element's name is
			// the value; a missing key gives false.
			fixture.def.isSensor = sensor != null && sensor.getName().equals("true");
			XmlReader.Element polygons = value(fixtureDict, "polygons");
			for (int j = 0; polygons != null && j < polygons.getChildCount(); j++) {
				fixture.polygons.add(numbers(polygons.getChild(j).getText()));
			}
			model.fixtures.add(fixture);
		}
		return model;
	}

	/**
	 * the element that follows <key>key</key> in a plist dict, or null
	 */
	private static XmlReader.Element value(XmlReader.Element dict, String key) {
		// Only a child named key whose text matches counts, so a value string equal to the key is
		// never taken for it. The first match wins, and i + 1 < count guarantees there is a
		// following element.
		for (int i = 0; i + 1 < dict.getChildCount(); i++) {
			XmlReader.Element child = dict.getChild(i);
			if (child.getName().equals("key") && key.equals(child.getText())) {
				return dict.getChild(i + 1);
			}
		}
		return null;
	}

	private static float number(XmlReader.Element element, float defaultValue) {
		// Text that is not a number throws NumberFormatException out of read().
		return (element == null) ? defaultValue : Float.parseFloat(element.getText().trim());
	}

	/**
	 * the numbers of a string such as "{ {1,2},{3,-4} }", in order
	 */
	private static float[] numbers(String text) {
		// Trace: braces and whitespace collapse to spaces, giving "1,2 , 3,-4" after trim, and
		// splitting on runs of spaces and commas yields 1, 2, 3, -4.
		String[] parts = text.replaceAll("[{}\\s]+", " ").trim().split("[ ,]+");
		float[] result = new float[parts.length];
		for (int i = 0; i < parts.length; i++) {
			result[i] = Float.parseFloat(parts[i]);
		}
		return result;
	}
}
