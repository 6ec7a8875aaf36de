/*
 * Tests the necklace-map pipeline, which places one symbol per region on a guide shape. The
 * helpers read province regions and the guide from GeoJSON, and NecklaceMapDataHelper turns them
 * into per-region sizes, angles, colours and BibInputData. Optimizer then runs in a fixed order:
 * computeOptSize finds a symbol scale, optFixedOrder places the symbols at that scale, and
 * getCountryAngles reads the result back. Further tests cover the exact and other variants of the
 * scale search, a small hand-built case checked for overlaps, the ordering and cutting done by
 * CountryAngle and TaskSlice, and a full write and read-back of the generated map.
 */
package nl.rennovo.test.algo;

import com.javadude.antxr.RecognitionException;
import com.javadude.antxr.TokenStreamException;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.rennovo.geometrycore.algo.BibInputData;
import nl.rennovo.geometrycore.algo.CountryAngle;
import nl.rennovo.geometrycore.algo.INecklaceShape;
import nl.rennovo.geometrycore.algo.NecklaceMapDataHelper;
import nl.rennovo.geometrycore.algo.NecklaceCircle;
import nl.rennovo.geometrycore.algo.Optimizer;
import nl.rennovo.geometrycore.algo.TaskData;
import nl.rennovo.geometrycore.algo.TaskEvent;
import nl.rennovo.geometrycore.algo.TaskSlice;
import nl.rennovo.geometrycore.geometry.BaseGeometry;
import nl.rennovo.geometrycore.geometry.Vector;
import nl.rennovo.geometrycore.geometry.curved.Circle;
import nl.rennovo.geometrycore.io.geojson.GeoJsonReader;
import nl.rennovo.geometrycore.io.geojson.GeoJsonWriter;
import nl.rennovo.geometrycore.util.Range;
import nl.rennovo.win.aga.ipe.GeometryCollection;

import org.junit.Assert;
import org.junit.Test;

public class NecklaceMapTest {
	
	@Test
	public void testOptimizer () throws IOException {
	
		// The buffer is π/100 radians, about 1.8 degrees, and is passed to computeOptSize as its
		// first argument.
		double bufferSize = Math.PI/100;
		double midForce = 1.0;
		double repForce = 1.0/256;
		
		INecklaceShape necklace = loadNecklace();
		List<BaseGeometry<?>> regions = loadRegions();
		Map<String, Double> sizeData = NecklaceMapDataHelper.getDataColumn(regions, "size");
		// The guide is loaded a second time here, so the angles are computed against a fresh
		// instance and not against the necklace used by the optimizer.
		Map<String, Double> angleData = NecklaceMapDataHelper.getAngleData(regions, loadNecklace());
		
		List<BibInputData> countries = NecklaceMapDataHelper.buildBibInputs(sizeData, angleData);
		Optimizer opt = new Optimizer(countries, necklace);

		// The scale has to be computed before optFixedOrder, because that method takes the scale
		// as an input.
		double symbolScale = opt.computeOptSize(bufferSize, 10, 5, false);
		opt.optFixedOrder(repForce, midForce, symbolScale, false);

		Map<String, Double> angles = opt.getCountryAngles();
		
		printAngles(angles, necklace, symbolScale);
		Assert.assertTrue("The scale should be above 0", symbolScale > 0);
		// Comparing key sets checks that no region was dropped and that no extra id was added.
		Assert.assertEquals("Every region should get an angle", sizeData.keySet(), angles.keySet());
	}

	@Test
	public void testExactOptimizer () throws IOException {
		// heurSteps 0 takes the exact cyclic check instead of the unrolled heuristic
		Assert.assertTrue("The scale should be above 0", computeScale(0, false) > 0);
	}

	@Test
	public void testIngotOptimizer () throws IOException {
		// This uses the same inputs as testExactOptimizer, but with 5 as the step count and the
		// ingot flag set.
		Assert.assertTrue("The scale should be above 0", computeScale(5, true) > 0);
	}
	
	@Test
	public void testHeuristicAnglesDoNotOverlap () {
		INecklaceShape necklace = new NecklaceCircle(new Circle(new Vector(0, 0), 10));
		// Ranges A [-2.1, -1.1] and B [-1.6, 0.5] share the stretch [-1.6, -1.1], so their symbols
		// compete for room there, while C [2.3, 2.6] lies apart from both.
		List<BibInputData> countries = Arrays.asList(
				new BibInputData("A", new Range(-2.1, -1.1), -1.6, 2),
				new BibInputData("B", new Range(-1.6, 0.5), -0.6, 4),
				new BibInputData("C", new Range(2.3, 2.6), 2.45, 5));
		Optimizer opt = new Optimizer(countries, necklace);
		double scale = opt.computeOptSize(0.0, 10, 3, false);
		Map<String, Double> angles = opt.getCountryAngles();
		Assert.assertTrue(scale > 0);
		for (BibInputData c1 : countries)
			for (BibInputData c2 : countries)
				if (c1 != c2) {
					// d is the raw angle difference reduced mod 2π, and min(d, 2π − d) gives the
					// shorter way round the circle. For example, angles 3.0 and −3.0 give d = 6.0,
					// and 2π − 6.0 ≈ 0.283, so the symbols are 0.283 apart.
					double d = Math.abs(angles.get(c1.getId()) - angles.get(c2.getId())) % (2 * Math.PI);
					// The room is the sum of the extents of the two symbols on the necklace at the
					// computed scale, and the 1e-6 tolerance allows symbols that just touch.
					double room = necklace.getSizeOnShape(c1.getRange(), scale * c1.getSymbolSize())
							+ necklace.getSizeOnShape(c2.getRange(), scale * c2.getSymbolSize());
					Assert.assertTrue(c1.getId() + " and " + c2.getId() + " overlap", Math.min(d, 2 * Math.PI - d) >= room - 1e-6);
				}
	}

	@Test
	public void testRangeOrderAndSliceCut () {
		CountryAngle a = new CountryAngle("A", 0.1, 1.0, new Range(0.5, 2.0), CountryAngle.Comparator.RANGE);
		CountryAngle b = new CountryAngle("B", 0.1, 1.0, new Range(1.0, 1.5), CountryAngle.Comparator.RANGE);
		List<CountryAngle> cas = Arrays.asList(a, b);
		// With the RANGE comparator the test expects A, whose range starts at 0.5, to sort before
		// B, which starts at 1.0.
		Collections.sort(cas);
		Assert.assertEquals(Arrays.asList(a, b), cas);
		// A country is expected to compare equal to itself.
		Assert.assertEquals(0, a.compareTo(a));

		TaskSlice slice = new TaskSlice(new TaskEvent(0, 0.5, true, "A"), new TaskEvent(0, 1.0, false, "A"), 1, 1.5);
		Assert.assertEquals(1.5, slice.right, 0.0);
		slice.addTask(new TaskData(a), 0);
		// the same country under an equal but distinct id is cut at the rotation value, not shifted whole
		TaskData[] cds = { new TaskData(new CountryAngle(new String("A"), 0.1, 1.0, new Range(0.5, 2.0), CountryAngle.Comparator.RANGE)) };
		// The expected result [0, 1.0] keeps only part of A's range [0.5, 2.0], whereas shifting
		// the whole range down by 1.0 would give [-0.5, 1.0]. new String makes an id that is equal
		// to "A" but is a separate instance.
		slice.rotate(1.0, cds, 1);
		Assert.assertEquals(0.0, slice.tasks[0].getRange().getFrom(), 0.0);
		Assert.assertEquals(1.0, slice.tasks[0].getRange().getTo(), 1e-9);
	}

	@Test
	public void testGenerateMap () throws RecognitionException, TokenStreamException, IOException {
		
		List<BaseGeometry<?>> regions = loadRegions();
		Map<String, Double> sizeData = NecklaceMapDataHelper.getDataColumn(regions, "size");
		Map<String, Double> angleData = NecklaceMapDataHelper.getAngleData(regions, loadNecklace());
		Map<String, String> colourData = NecklaceMapDataHelper.getColourData(regions);
		
		List<BibInputData> countries = NecklaceMapDataHelper.buildBibInputs(sizeData, angleData);
		INecklaceShape necklace = loadNecklace();
		
		double bufferSize = Math.PI/100;
		double midForce = 1.0;
		double repForce = 1.0/256;
		
		Optimizer opt = new Optimizer(countries, necklace);
		double symbolScale = opt.computeOptSize(bufferSize, 10, 5, false);
		System.out.println(">> symbolScale >> " + symbolScale);

		opt.optFixedOrder(repForce, midForce, symbolScale, false);

		Map<String, Double> angles = opt.getCountryAngles();
		
		// Turns each angle into a positioned circle, sized from sizeData and filled from
		// colourData, and adds the guide shape.
		GeometryCollection result = NecklaceMapDataHelper.anglesToGeometry(necklace, symbolScale, angles, sizeData, colourData); 
		// Overwrites the previous result file on every run, then reads the map back.
		GeoJsonWriter.write("junit-data/algo/result1.geojson", result);	

		// Reading the file back checks what GeoJsonWriter actually stored, not just the objects
		// held in memory.
		List<BaseGeometry<?>> circles = GeoJsonReader.read("junit-data/algo/result1.geojson").pages.get(0).getItems();
		Assert.assertEquals("The guide and one circle per region", regions.size() + 1, circles.size());
		Set<String> names = new HashSet<>();
		for (BaseGeometry<?> circle : circles) {
			String name = circle.getProperty("name");
			names.add(name);
			// The guide carries no region colour, so only the region circles are checked against
			// colourData.
			if (!"guide".equals(name))
				Assert.assertEquals("Fill of " + name, colourData.get(name), circle.getProperty("fill"));
		}
		Set<String> expected = new HashSet<>(colourData.keySet());
		expected.add("guide");
		// The names must match exactly: every region plus "guide", with no missing names and no
		// extra ones.
		Assert.assertEquals(expected, names);
	}

	/**
	 * Builds an optimizer from the province data and returns only the scale from computeOptSize.
	 * heurSteps and ingot are passed through, and the buffer and the value 10 are the same as in
	 * testOptimizer.
	 */
	private double computeScale(int heurSteps, boolean ingot) throws IOException {
		List<BaseGeometry<?>> regions = loadRegions();
		INecklaceShape necklace = loadNecklace();
		Map<String, Double> sizeData = NecklaceMapDataHelper.getDataColumn(regions, "size");
		Map<String, Double> angleData = NecklaceMapDataHelper.getAngleData(regions, necklace);
		Optimizer opt = new Optimizer(NecklaceMapDataHelper.buildBibInputs(sizeData, angleData), necklace);
		return opt.computeOptSize(Math.PI/100, 10, heurSteps, ingot);
	}

	private List<BaseGeometry<?>> loadRegions() throws IOException {
		String inputMapFile = "junit-data/algo/provinces.geojson";
		GeometryCollection inputGeometries = GeoJsonReader.read(inputMapFile);
		// Only the first page is used, and every item on it is taken as a region.
		List<BaseGeometry<?>> regions = inputGeometries.pages.get(0).getItems();
		return regions;
	}

	private INecklaceShape loadNecklace() throws IOException {
		String inputGuideFile = "junit-data/algo/provinces-guide.geojson";	
		return NecklaceMapDataHelper.getNecklace(inputGuideFile);
	}
	
	/**
	 * This prints only and checks nothing. It maps each angle to its point on the guide, and the
	 * entries come out in the map's iteration order.
	 */
	private void printAngles (Map<String, Double> angles, INecklaceShape necklace, double scale) {
		// DEBUG::Print out positions @ angles
		System.out.println("Scale: " + scale);
		for (Map.Entry<String, Double> angle : angles.entrySet()) 
			System.out.println(angle.getKey() + " at: " + necklace.getPosAtAngle(angle.getValue()));
	}
}
