package nl.rennovo.geometrycore.io;

import nl.rennovo.geometrycore.geometry.BaseGeometry;

/**
 * Extracts one value from a region, for {@link GeometryCollectionDataHelper#getData}.
 */
public interface GeometryCollectionDataExtractor<T> {

	/**
	 * getData calls this once per region, and the result becomes that region's value.
	 */
	public T extract(BaseGeometry<?> item);
}
