package nl.rennovo.geometrycore.io;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.rennovo.geometrycore.geometry.BaseGeometry;

public class GeometryCollectionDataHelper {

	/**
	 * Maps the id of each region, its "name" property, to the value extracted from it.
	 */
	public static <T> Map<String, T> getData(List<? extends BaseGeometry<?>> regions, GeometryCollectionDataExtractor<T> extractor) {
		Map<String, T> data = new HashMap<>();
		for (BaseGeometry<?> region : regions) {
			// Regions with the same name overwrite each other, so the last one wins. A region
			// without a name goes under the null key, which HashMap accepts.
			data.put(region.getProperty("name"), extractor.extract(region));
		}
		return data;
	}
}
