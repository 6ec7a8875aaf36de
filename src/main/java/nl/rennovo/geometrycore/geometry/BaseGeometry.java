package nl.rennovo.geometrycore.geometry;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Base of every geometry: its kind and a set of named string properties, such as the name and
 * fill that GeoJSON features carry.
 */
public abstract class BaseGeometry<G extends BaseGeometry<G>> {

	/**
	 * A HashMap, so a property set to null keeps its name in getPropertyNames while getProperty
	 * returns null for it, just as for an absent one.
	 */
	private final Map<String, String> properties = new HashMap<>();

	public abstract GeometryType getGeometryType();

	public void setProperty(String name, String value) {
		properties.put(name, value);
	}

	/**
	 * Returns null when the property is absent.
	 */
	public String getProperty(String name) {
		return properties.get(name);
	}

	public Set<String> getPropertyNames() {
		// This is the map's live key view: later setProperty calls show through it, and removing a
		// name from it removes the property.
		return properties.keySet();
	}
}
