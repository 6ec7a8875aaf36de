/*
 * Groups geometries of any kind, nested groups included. Both constructors copy the list of parts
 * while sharing the parts themselves, and getParts hands out that internal list, so changes
 * through it change the group.
 */
package nl.rennovo.geometrycore.geometry.mix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.rennovo.geometrycore.geometry.BaseGeometry;
import nl.rennovo.geometrycore.geometry.GeometryType;

/**
 * A group of geometries of any kind, groups included.
 */
public class GeometryGroup extends BaseGeometry<GeometryGroup> {

	private final List<BaseGeometry<?>> parts;

	public GeometryGroup(BaseGeometry<?>... parts) {
		this(Arrays.asList(parts));
	}

	public GeometryGroup(List<BaseGeometry<?>> parts) {
		this.parts = new ArrayList<>(parts);
	}

	public List<BaseGeometry<?>> getParts() {
		return parts;
	}

	@Override
	public GeometryType getGeometryType() {
		return GeometryType.GEOMETRYGROUP;
	}
}
