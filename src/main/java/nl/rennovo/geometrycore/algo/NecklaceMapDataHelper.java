package nl.rennovo.geometrycore.algo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nl.rennovo.geometrycore.geometry.BaseGeometry;
import nl.rennovo.geometrycore.geometry.GeometryType;
import nl.rennovo.geometrycore.geometry.Vector;
import nl.rennovo.geometrycore.geometry.curved.Circle;
import nl.rennovo.geometrycore.geometry.linear.Polygon;
import nl.rennovo.geometrycore.io.GeometryCollectionDataExtractor;
import nl.rennovo.geometrycore.io.GeometryCollectionDataHelper;
import nl.rennovo.geometrycore.io.geojson.GeoJsonReader;
import nl.rennovo.geometrycore.util.Range;
import nl.rennovo.win.aga.ipe.GeometryCollection;
import nl.rennovo.win.aga.ipe.Page;

public class NecklaceMapDataHelper {

	/**
	 * Builds one input per id in sizeData. Every such id must also be in angleData, or unboxing
	 * the missing angle throws NullPointerException. Each range spans 0.2 radians either side of
	 * the angle, so angle 1.0 gives [0.8, 1.2].
	 */
	public static List<BibInputData> buildBibInputs(Map<String, Double> sizeData, Map<String, Double> angleData){

		List<BibInputData> data = new ArrayList<BibInputData>();

		for (String id : sizeData.keySet()) {
			double size = sizeData.get(id);
			double angle = angleData.get(id);
			Range range = new Range(angle - 0.2, angle + 0.2);
			BibInputData bib = new BibInputData(id, range, angle, size);
			data.add(bib);
		}

		return data;
	}

	/**
	 * Get a data column from a set of regions
	 *
	 * @param regions
	 *            - the set of regions
	 * @param columnName
	 *            - column name
	 * @return a map the specified id to the specified data column
	 * @throws RuntimeException
	 *             if the data column does not exist on the item
	 */
	public static Map<String, Double> getDataColumn(List<? extends BaseGeometry<?>> regions, final String columnName){
		GeometryCollectionDataExtractor<Double> extractor = new GeometryCollectionDataExtractor<Double>() {

			@Override
			public Double extract(BaseGeometry<?> item) {
				String data = item.getProperty(columnName);
				if (data == null)
					throw new RuntimeException("Data column does not exist: " + columnName);
				// A non-numeric property value makes Double.valueOf throw NumberFormatException.
				return Double.valueOf(data);
			}
		};

		Map<String, Double> data = GeometryCollectionDataHelper.getData(regions, extractor);
		return data;
	}
	
	public static Map<String, String> getColourData(List<? extends BaseGeometry<?>> regions){
		
		GeometryCollectionDataExtractor<String> extractor = new GeometryCollectionDataExtractor<String>() {

			@Override
			public String extract(BaseGeometry<?> item) {
				// Returns null for a region that has no fill property.
				return item.getProperty("fill");
			}
		};

		Map<String, String> data = GeometryCollectionDataHelper.getData(regions, extractor);
		return data;
	}


	/**
	 * A map the from the country id to an angle that is precalculated using the
	 * guide shape
	 *
	 * @param regions
	 *            - the set of regions
	 * @param inputGuide
	 *            - data holding the guide shape
	 * @return a map from the id to the calculated angle
	 */
	public static Map<String, Double> getAngleData(List<? extends BaseGeometry<?>> regions,
			INecklaceShape inputGuide) throws IOException {

		// The center is read once and captured by the extractor, so every angle uses the same
		// reference point.
		final Vector neckCenter = inputGuide.getCenter();

		GeometryCollectionDataExtractor<Double> extractor = new GeometryCollectionDataExtractor<Double>() {

			@Override
			public Double extract(BaseGeometry<?> item) {
				double beta_i;

				// Only polygons give a centroid here. Any other geometry type aborts the whole
				// extraction.
				if (item.getGeometryType() == GeometryType.POLYGON) {
					Polygon polyRegion = (Polygon) item;
					Vector regionCentroid = polyRegion.centroid();

					// Angle of the region centroid as seen from the necklace center
					beta_i = Math.atan2(regionCentroid.getY() - neckCenter.getY(), regionCentroid.getX() - neckCenter.getX());

				} else {
					throw new RuntimeException("Cannot find centroid of region type: " + item.getGeometryType());
				}
				// The result is the raw atan2 value in [-pi, pi] and is not normalized here.
				return beta_i;
			}
		};

		Map<String, Double> data = GeometryCollectionDataHelper.getData(regions, extractor);
		return data;
	}

	/**
	 * Draws the guide circle and one circle per entry of angles onto a single page. Every key of
	 * angles must be present in sizeData. A symbol's radius is its size times scale, so size 4
	 * with scale 2.5 gives radius 10.
	 */
	public static GeometryCollection anglesToGeometry(INecklaceShape necklace, double scale, Map<String, Double> angles, Map<String,Double> sizeData, Map<String,String> colourData) {
		
		GeometryCollection output = new GeometryCollection();
		Page page = new Page();
		
		// Add the necklace circle (invisible!):
		Vector nCenter = necklace.getCenter();
		// The guide is always drawn as a circle of radius getMinDistance, whatever the necklace
		// type.
		double nRadius = necklace.getMinDistance();
		
		Circle neckCircle = new Circle(nCenter,nRadius);
		
		page.addItem(neckCircle);
		neckCircle.setProperty("name", "guide");
		neckCircle.setProperty("fill-opacity","0.0");
		
		for (Map.Entry<String, Double> bibAngle : angles.entrySet()) {
			String regionName = bibAngle.getKey();
			double angle = bibAngle.getValue();
			
			Vector center = necklace.getPosAtAngle(angle);
			double radius = sizeData.get(regionName) * scale;
			Circle bibCircle = new Circle(center, radius);
			bibCircle.setProperty("fill", colourData.get(regionName));
			bibCircle.setProperty("name", regionName);
			// Half opacity lets overlapping symbols show through one another.
			bibCircle.setProperty("fill-opacity", "0.5");
			
			page.addItem(bibCircle);
		}
		
		output.addPage(page);
		return output;
	}
	
	/**
	 * Always returns a circle built from the first polygon on the first page. Its centre is that
	 * polygon's centroid and its radius is the distance to its first vertex. Reading fails if
	 * there is no such polygon.
	 */
	public static INecklaceShape getNecklace(String inputGuideFile) throws IOException{
		GeometryCollection inputGuide = GeoJsonReader.read(inputGuideFile);
		Page page = inputGuide.pages.get(0);

		List<Polygon> polygons = page.byGeometryType(Polygon.class);

		// Calculate center point: of first geometry
		Polygon firstPoly = polygons.get(0);
		Vector centre = firstPoly.centroid();

		// Calculate radius:
		// Get a point on the boundary of the shape:
		Vector pointOnBoundary = firstPoly.vertex(0);
		// This is exact only for a circular polygon. For other shapes the radius depends on which
		// vertex comes first.
		double radius = centre.distanceTo(pointOnBoundary);

		System.err.println("NecklaceMapDataHelper.getNecklace -- circular necklace is assumed");

		return new NecklaceCircle(new Circle(centre,radius));
	}

}
