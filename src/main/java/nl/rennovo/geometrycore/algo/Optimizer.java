/*
 * Finds a common symbol scale and an angle for each country symbol placed around a necklace shape,
 * where each symbol must sit inside its own angular range. computeOptSize assigns the ranges to K
 * layers, cuts the circle into slices between consecutive range events, and then runs two
 * bisections. The second bisection tests each scale with a dynamic program over slices and sets of
 * layers. It uses either a cut of the circle at one slice (feasible) or the slices repeated
 * several times on a line (feasible2). optFixedOrder instead moves and swaps symbols while keeping
 * them in the same cyclic order. Both paths leave their result in countryAngles, which
 * getCountryAngles returns, so one of them must run first.
 */
package nl.rennovo.geometrycore.algo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.rennovo.geometrycore.util.AngleUtils;
import nl.rennovo.geometrycore.util.Range;

public class Optimizer {
	
    /**
     * Shape that converts a symbol size at a given scale into an angular size, and supplies the
     * total length used by getMaxScale; the constructor rejects null.
     */
    protected INecklaceShape necklace;
    
    /**
     * Input entries keyed by id, holding only entries with a positive symbol size; feasibleLine2
     * reads the original symbol size from it.
     */
    protected Map<String, BibInputData> countryByName = null;
    /**
     * CountryAngle objects keyed by country id, rebuilt by every gatherCountryPairs call so that
     * lookups by id reach the objects the current run works on.
     */
    protected Map<String, CountryAngle> casByName = null;
	
	/**
	 * Result map from country id to angle, filled by either cacheCountryAngles overload; it stays
	 * null until a search or optFixedOrder succeeds.
	 */
	private Map<String, Double> countryAngles = null;
	
	/**
	 * Tolerance for comparing angles, such as slice boundaries with reconstructed start times during
	 * backtracking, and for taking a coefficient as zero.
	 */
	protected static final double EPSILON=1.0e-07;
    
    /**
     * The necklace is stored before the null check, and entries with no positive symbol size are
     * dropped when the map is built.
     */
    public Optimizer(List<BibInputData> inCountries, INecklaceShape necklace){
    	this.necklace = necklace;
    	if (necklace == null) throw new NullPointerException("No necklace!");
    	initCountryMapping(inCountries);
    }
    
    private void initCountryMapping (List<BibInputData> countryList) {
    	countryByName = new HashMap<>();
    	for (BibInputData country : countryList) {
	    	if (country.getSymbolSize() > 0) {
	    		countryByName.put(country.getId(), country);
	    	}
    	}
	}

    /**
     * Pipeline: build ranges from the raw symbol sizes, chain them from the point of greatest
     * overlap, assign layers, build slices, bound the scale by the largest symbol, bisect on total
     * size, then bisect on feasibility. The result is the largest scale the last bisection proved
     * feasible, or 0 when the layering needs 15 or more layers.
     */
    public double computeOptSize(double bufferSize, int precision, int heurSteps, boolean ingot) {
		System.out.println("CALLED Optimizer.computeOptSize ===");
		// params info
		System.out.println("  bufferSize? " + bufferSize);
		System.out.println("  ingot? " + ingot);
		System.out.println("  heurSteps? " + heurSteps);
		System.out.println("  precision? " + precision);

		// Solve K-interval coloring
		List<CountryAngle> cas = gatherCountryPairs(null);
		// Events carry no layer yet; they only feed the overlap sweep that picks where the chain
		// starts.
		List<TaskEvent> events1 = initializeEvents(cas);
		String opt = getAngleMaxThickness(cas, events1);

		// Every CountryAngle gets layer 0 here as it is chained, which findK then overwrites in
		// chain order.
		List<CountryAngle> caL = getEventOrder(cas, opt);

		//find K
		int K = 0;
		try{
			K = findK(cas, caL);
		}
		catch(Exception e){
			// The only exception expected here is findK's limit of 15 layers, since the tables
			// below have 2^K columns per slice.
			return 0d;
		}

		// Events are rebuilt after findK because the slices need each event's layer.
		List<TaskEvent> events = assignEventsToLayers(cas);
		TaskSlice[] slices = findTaskSlices(K, cas, events);

		// Find maximum scale that would make any single symbol
		// (the largest one) fill the entire necklace (skip a gap):
		double maxScale = getMaxScale(cas, necklace, ingot);

		// firstSearch
		double firstSearch = firstBinarySearch(cas, necklace, maxScale, bufferSize, ingot);
		System.out.println("firstSearch: " + firstSearch);

		// secondSearch (binarySearch)
		double binarySearch = secondBinarySearch(cas, slices, necklace, firstSearch, precision, heurSteps, K, bufferSize, ingot);
		System.out.println("binarySearch: " + binarySearch);

		return binarySearch;
	}
    
    /**
     * With a null scale, each entry's size is the raw symbol size and entries sort by the RANGE
     * comparator. With a scale, the size is the necklace size of the scaled symbol and entries
     * sort by ANGLE. The list order after the sort is the cyclic order that optFixedOrder relies
     * on.
     */
    protected List<CountryAngle> gatherCountryPairs (Double symbolScale) {
		List<CountryAngle> cas = new ArrayList<CountryAngle>();
		casByName = new HashMap<>();
		for (BibInputData country : countryByName.values()) {
	    	if (country.getSymbolSize() > 0) {
	    		double caSize;
	    		CountryAngle.Comparator cmp;
	    		if (symbolScale == null) {
	    			caSize = country.getSymbolSize();
	    			cmp = CountryAngle.Comparator.RANGE;
	    		}
	    		else {
	    			caSize = necklace.getSizeOnShape(country.getRange(), symbolScale * country.getSymbolSize());
	    			cmp = CountryAngle.Comparator.ANGLE;
	    		}
	    		
	    		CountryAngle ca = new CountryAngle(country.getId(), caSize, country.getSymbolAngle(), country.getRange(), cmp);
	    		
	    		// The unscaled size is kept apart because caSize may already be the scaled size on
	    		// the shape.
	    		ca.setOrigSize(country.getSymbolSize());
				cas.add(ca);
				
				casByName.put(country.getId(), ca);
	    	}
		}
	
		Collections.sort(cas);
		return cas;
	}

	/**
	 * Start and end events for every range, sorted together, with layer -1 because layers are
	 * assigned later.
	 */
	private List<TaskEvent> initializeEvents (List<CountryAngle> cas) {
		List<TaskEvent> events = new ArrayList<TaskEvent>();
	
		for (CountryAngle ca : cas){
		    // Add start event: time = ca.left [Range]
		    events.add(new TaskEvent(-1, ca.getRange().getFrom(), true, ca.getCountryID()));
		    // Add end event: time = ca.right [Range]
		    events.add(new TaskEvent(-1, ca.getRange().getTo(), false, ca.getCountryID()));
		}
	
		Collections.sort(events);
		
		return events;
    }

	/**
	 * Local improvement with a fixed symbol scale. Each of 30 rounds first moves every symbol to
	 * the angle from updateAngle_extracted, then tries to swap each neighbouring pair. repStr
	 * weights repulsion between neighbours, and midStr weights attraction to the middle of a
	 * symbol's range.
	 */
	public void optFixedOrder(double repStr, double midStr, double symbolScale, boolean ingot) {
		System.out.println("OPTIMIZE... optFixedOrder");
    	List<CountryAngle> cas = gatherCountryPairs(symbolScale);
    	
    	System.out.println("Change angles...");
    	
	    for (int k = 0; k < 30; ++k) {
		    for (int i = 0; i < cas.size(); ++i) {
			    cas.get(i).setAngle(updateAngle_extracted(cas, repStr, midStr, i));
		    }
		    
		    for (int i = 0; i < cas.size(); ++i) {
		    	swappingAction_extracted(cas, i);
		    }
	    }
	    
	    cacheCountryAngles(cas);
    }

    /**
     * Picks a new angle for entry i from its cyclic neighbours only. The unknown is the offset x
     * from the previous neighbour's angle. d1 is the smallest offset that avoids overlapping that
     * neighbour, and d2 is the room up to the next neighbour once both sizes are removed. angleM
     * places the middle of i's range in the same offset frame. The chosen root of the cubic built
     * below is shifted back by the previous angle and normalised. If it falls outside i's range,
     * the nearer range end is chosen by a sign test.
     */
    private double updateAngle_extracted(List<CountryAngle> cas, double repStr, double midStr, int i) {
       int j1 = (i + cas.size() - 1) % cas.size();
	   int j2 = (i + 1) % cas.size();
	   CountryAngle cAngle_i = cas.get(i);
	   CountryAngle cAngle_m1 = cas.get(j1);
	   CountryAngle cAngle_p1 = cas.get(j2);
	
	   Range r1 = new Range(cAngle_m1.getAngle(), cAngle_i.getAngle());
	   Range r2 = new Range(cAngle_m1.getAngle(), cAngle_p1.getAngle());
	   Range r3 = new Range(cAngle_i.getRange().getMidAngle(), cAngle_i.getAngle());
	
	   double d1 = cAngle_m1.getSize() + cAngle_i.getSize();
	   double d2 = r2.getAngleSize() - cAngle_p1.getSize() - cAngle_i.getSize();
	   double angleM = 0;
	   double constCoef,linCoef,quadCoef,cubicCoef,angle;
	
	   // With two entries both neighbours are the same entry, so the room is measured around the
	   // whole circle.
	   if(j1 == j2)
	       d2 = 2 * Math.PI - cAngle_p1.getSize() - cAngle_i.getSize();
	
	    // When the arc from the range middle to the current angle is longer than π, the middle
	    // lies on the other side, so its distance is added in the other direction.
	    if (r3.getAngleSize() < Math.PI)
	        angleM = r1.getAngleSize() - r3.getAngleSize();
	    else
	        angleM = r1.getAngleSize() + (2 * Math.PI - r3.getAngleSize());
	
	    //Constructions of the coefficients
	    constCoef = midStr * angleM * d1 * d2 - repStr * (d1 + d2);
	    linCoef = 2 * repStr - midStr * (((d1+angleM)*(d2+angleM)) - angleM* angleM);
	    quadCoef = midStr * (d1 + d2 + angleM);
	    // When both higher coefficients are near zero (midStr near zero), the equation is linear
	    // and is solved directly.
	    cubicCoef = -midStr;
	
	    //Case of 0 or 1 vs 2 or 3 solution(s)
	    if (Math.abs(cubicCoef) < EPSILON && Math.abs(quadCoef) < EPSILON) {
	        // Linear root, shifted from an offset to an absolute angle.
	        angle = -constCoef / linCoef + cAngle_m1.getAngle();
	        angle = AngleUtils.normalizeAngle(angle);
	        if (!cAngle_i.getRange().containsAngle(angle)) {
	            // Outside the range, the sign of 2·r1 − (d1 + d2) at the current offset decides
	            // which end is taken: positive gives the start of the range, otherwise its end.
	            if (2 * r1.getAngleSize() - (d1 + d2) > 0)
	                angle = cAngle_i.getRange().getFrom();
	            else
	                angle = cAngle_i.getRange().getTo();
	        }
	    } else {
	        //Case of 2 or 3 solutions vs 1 solution
	        double depressedP = (3 * cubicCoef * linCoef - quadCoef * quadCoef)/(9*cubicCoef * cubicCoef);
	        // p and q of the depressed cubic, taken from the general cubic through its standard
	        // reduction.
	        double depressedQ = (9 * cubicCoef * quadCoef * linCoef - 27 * cubicCoef * cubicCoef * constCoef - 2 * quadCoef * quadCoef * quadCoef)/(54 * cubicCoef * cubicCoef * cubicCoef);
	
	        // The radius is raised to at least |q| so that the acos argument below stays within
	        // [−1, 1].
	        double radius = Math.sqrt(-depressedP * depressedP * depressedP);
	        if (Math.abs(depressedQ) > radius)
	            radius = Math.abs(depressedQ);
	
	        double theta = Math.acos(depressedQ/radius);
	        radius = Math.pow(radius,1/3.0);
	
	        // The trigonometric cube-root form, taken with these fixed signs, gives a single one
	        // of the possible roots, plus the shift that undoes the depression.
	        angle = -radius * Math.cos(theta/3) - quadCoef/(3 * cubicCoef) + radius * Math.sqrt(3) * Math.sin(theta/3);
	        angle = angle + cAngle_m1.getAngle();
	        angle = AngleUtils.normalizeAngle(angle);
	        if (!cAngle_i.getRange().containsAngle(angle)) {
	            // Same end choice as in the linear case, with a midStr term from the current
	            // offset r1 added to the repStr term.
	            if (repStr * (2 * r1.getAngleSize() - (d1 + d2)) + midStr * ((angleM - r1.getAngleSize()) * (r1.getAngleSize() - d1) * (r1.getAngleSize() - d2)) > 0)
	                angle = cAngle_i.getRange().getFrom();
	            else
	                angle = cAngle_i.getRange().getTo();
	        }
	    }
	    return(angle);
	}
    
    /**
     * Returns whichever direction between the two angles has an angle size of at most π, so the
     * distances squared below are measured along the shorter arc.
     */
    private Range buildConstrainedRange(double from, double to) {
    	Range r = new Range(from, to);
    	if (r.getAngleSize() > Math.PI) {
    		r = new Range(to, from);
    	}
    	return r;
    }
    
    /**
     * Tries to exchange entry i with the next entry while keeping the outer edges of the pair in
     * place. Example: i at 1.0 with size 0.1 and j at 1.3 with size 0.2 give angle_j_plus = 1.4
     * and angle_i_plus = 1.1. i then covers [1.3, 1.5] and j covers [0.9, 1.3], the same span as
     * before. The swap happens only if both new angles lie in their ranges and the summed squared
     * distances to the range middles shrink.
     */
    private void swappingAction_extracted(List<CountryAngle> cas, int i) {
    	int j = (i + 1) % cas.size();
		
		CountryAngle ca_i = cas.get(i);
		CountryAngle ca_j = cas.get(j);

		double angle_j_plus = ca_j.getAngle() + ca_j.getSize() - ca_i.getSize();
		double angle_i_plus = ca_i.getAngle() - ca_i.getSize() + ca_j.getSize();
		angle_j_plus = AngleUtils.normalizeAngle(angle_j_plus);
		angle_i_plus = AngleUtils.normalizeAngle(angle_i_plus);
		
		if (ca_i.getRange().containsAngle(angle_j_plus) && ca_j.getRange().containsAngle(angle_i_plus)) {
			// --- General case --- WARNING: Assuming angle gaps < 180
			double mid_i = ca_i.getRange().getMidAngle();
			double mid_j = ca_j.getRange().getMidAngle();
			
			Range r_i_mid_i = buildConstrainedRange(ca_i.getAngle(), mid_i);
			Range r_j_mid_j = buildConstrainedRange(ca_j.getAngle(), mid_j);
			Range r_jplus_midi = buildConstrainedRange(angle_j_plus, mid_i);
			Range r_iplus_midj = buildConstrainedRange(angle_i_plus, mid_j);
			
			double dif1 = r_i_mid_i.getAngleSize() * r_i_mid_i.getAngleSize() + r_j_mid_j.getAngleSize() * r_j_mid_j.getAngleSize();
			double dif2 = r_jplus_midi.getAngleSize() * r_jplus_midi.getAngleSize() + r_iplus_midj.getAngleSize() * r_iplus_midj.getAngleSize();

			if (dif2 < dif1) {
				ca_i.setAngle(angle_j_plus);
				ca_j.setAngle(angle_i_plus);
				
			    // The list positions are swapped as well, so that the list order still matches the
			    // angular order for the next neighbour lookups.
			    cas.set(i, ca_j);
			    cas.set(j, ca_i);
				System.err.println("  ===> SWAPPING...");
			} // else NOP: no change
		}
    }

	// Returns ca id (at max thickness event)
	private String getAngleMaxThickness(List<CountryAngle> cas, List<TaskEvent> events) {
    	// Sweep origin is the start of the first sorted range; K starts as the number of ranges
    	// covering that point.
    	double angle = cas.get(0).getRange().getFrom();
    	int K = 0;
    	String opt = cas.get(0).getCountryID();
		
		for (CountryAngle ca : cas) {
		    Range r = ca.getRange();
		    if (r.containsAngle(angle)){
		    	K++;
		    }
		}
		
		int optK = K;
		int i = 0;
		
		for (TaskEvent event_i : events) {
		    // Events at or before the origin are skipped because they are already counted in the
		    // initial K. The counter i serves only for the trace output.
		    if (event_i.getTime() <= cas.get(0).getRange().getFrom())
		    	continue;
		
		    if (event_i.isStart()) {
		        ++K;
		        if (K > optK) {
		            optK = K;
		            angle = event_i.getTime();
		            opt = event_i.getCaID();
		            System.out.println(" opt / i " + opt + " / " + i);
		        }
		    } else {
		    	--K;
		    }
			i++;
		}
		return opt;
    }
	
	/**
	 * Builds a chain of every range, starting at the range opt and each time choosing the
	 * unchained range whose start has the smallest angle size from the current range's end. An
	 * unchained range is recognised by a negative layer, and each chained one is marked with layer
	 * 0. The result has cas.size() entries because count allows that many further picks.
	 */
	private List<CountryAngle> getEventOrder(List<CountryAngle> cas, String opt) {
		List<CountryAngle> caL = new ArrayList<CountryAngle>();
		
        // chain the intervals, each time taking the one that starts closest after the current one ends
		int count = cas.size() - 1;
		CountryAngle caOpt = casByName.get(opt);
		Range curRange = caOpt.getRange();
		caOpt.setLayer(0);
        caL.add(caOpt);

        while (count > 0) {
        	int next = -1;
        	double minAngleDif = 2 * Math.PI;
        	for (int i = 0; i < cas.size(); i++) {
        		if (cas.get(i).getLayer() < 0) {
        			Range r = new Range(curRange.getTo(), cas.get(i).getRange().getFrom());
        			if (r.getAngleSize() < minAngleDif) {
        				minAngleDif = r.getAngleSize();
        				next = i;
        			}
        		}
        	}
        	--count;
        	CountryAngle casNext = cas.get(next); 
        	caL.add(casNext);
        	casNext.setLayer(0);
        	curRange = casNext.getRange();
        }
        
		return caL;
	}
	
	/**
	 * Greedy layering in chain order. An entry stays on the newest layer K−1 unless it intersects
	 * an earlier entry already on that layer, in which case it opens layer K. Example: A goes to
	 * layer 0; B, which intersects A, opens layer 1 and K becomes 2; C, which misses B, joins
	 * layer 1. Only the newest layer is checked, and K is the number of layers opened.
	 */
	private int findK(List<CountryAngle> cas, List<CountryAngle> caL) throws Exception {
		int K = 1;
		for (int i = 0; i < caL.size(); i++) {
			boolean good = true;
			CountryAngle caK1 = caL.get(i);
			
			for (int j = 0; j < i; j++) {
				CountryAngle caK2 = caL.get(j);
				if ((caK2.getLayer() == (K - 1)) && caK2.getRange().intersectsAngle(caK1.getRange())) {
					good = false;
				}
			}
			if (!good) {
				caK1.setLayer(K);
				K++;
			} else {
				caK1.setLayer(K - 1);
			}
		}
		if (K >= 15) throw new Exception("K >= 15, return 0.0");
		
		return K;
	}
	
	private List<TaskEvent> assignEventsToLayers(List<CountryAngle> cas) {
		List<TaskEvent> events = new ArrayList<TaskEvent>();
		for (CountryAngle ca : cas){
		    // Add start event: time = ca.left [Range]
		    events.add(new TaskEvent(ca.getLayer(), ca.getRange().getFrom(), true, ca.getCountryID()));
		    // Add end event: time = ca.right [Range]
		    events.add(new TaskEvent(ca.getLayer(), ca.getRange().getTo(), false, ca.getCountryID()));
		}
		Collections.sort(events);
		return events;
	}
	
	private TaskSlice[] findTaskSlices(int K, List<CountryAngle> cas, List<TaskEvent> events) {
		String[] curTasks = new String[K];
		for (int i = 0; i < cas.size(); i++) {
			// Intervals that contain the cut: add them to the current slice
			if (cas.get(i).getRange().containsAngle(-Math.PI) && cas.get(i).getRange().getFrom() > -Math.PI) {
				curTasks[cas.get(i).getLayer()] = cas.get(i).getCountryID();
			}
		}
    	
		// One slice per event, running from that event to the next, with the last slice wrapping
		// to the first event. Each slice records, by layer, the tasks active after its left event
		// has been applied.
		TaskSlice[] slices = new TaskSlice[events.size()];
		for (int i = 0; i < events.size(); i++) {
			TaskEvent e1 = events.get(i);
			TaskEvent e2 = events.get((i + 1) % events.size());
			slices[i] = new TaskSlice(e1, e2, K, e2.getTime());
			if (e1.isStart()) {
				// activate on e1
				curTasks[e1.getLayer()] = e1.getCaID();
			} else {
				// deactivate
			    curTasks[e1.getLayer()] = null;
			}
			for (int j = 0; j < K; j++) {
				if (curTasks[j] != null) {
		            String countryId = curTasks[j];
		            CountryAngle ca = casByName.get(countryId);
		            slices[i].addTask(new TaskData(ca), j);
				}
			}
		}
		// Each slice computes its sets of layers; the feasibility tables below read these through
		// sets and index them by bit mask.
		for (TaskSlice slice : slices) {
            slice.produceSets();
        }
		
		// rotate so that the first slice begins with a start event
		while(!(slices[0].eventLeft.isStart())){

			TaskSlice ts = slices[0];
			for (int i = 0; i < slices.length - 1; i++) {
				slices[i] = slices[i + 1];
			}
			slices[slices.length - 1] = ts;
		}

		return slices;
	}
	
	/**
	 * Each symbol's limit is the scale at which its size times two equals the necklace length. In
	 * ingot mode this is replaced by π divided by the number of symbols.
	 */
	private double getMaxScale(List<CountryAngle> cas, INecklaceShape necklace, boolean ingot) {
		double maxScale = Double.MAX_VALUE;
		double length = necklace.getLength();

		for (int i = 0; i < cas.size(); i++) {
			maxScale = Math.min(maxScale, length/(2*cas.get(i).getSize()));//We don't want any of the labels to stretch over the necklace.
		}
		if (ingot) maxScale = Math.PI / cas.size(); // Use arc length rather than necklace length.
		return maxScale;
	}
	
	/**
	 * Bisects [0, firstSearch] for precision rounds. It keeps x as the largest scale proven
	 * feasible, so 0 is returned if no probe succeeds. A heurSteps of 0 selects the cut-based
	 * test; any other value selects the unrolled test with that many copies.
	 */
	private double secondBinarySearch(List<CountryAngle> cas, TaskSlice[] slices,
								   INecklaceShape necklace, double firstSearch,
								   int precision, int heurSteps, int K, double bufferSize, boolean ingot) {
		double x = 0.0;
		double y = firstSearch;
    	for (int i = 0; i < precision; i++) {
    		double h = 0.5 * (x + y);
    		if (heurSteps == 0) {
		        if (feasible(slices, h, K, bufferSize, necklace, ingot, cas)) {
		            x = h;
		        } else {
		            y = h;
			    }
		    } else {
		    	if (feasible2(slices, h, K, bufferSize, necklace, heurSteps, ingot, cas)) {
		            x = h;
			    } else  {
		        	y = h;
		        }
		    }
	    }
		return x;
	}
    
	/**
	 * Ten halvings of [0, maxScale] leave an interval of width maxScale/1024. The test is a quick
	 * bound: the sizes of all symbols at scale h, plus one buffer each, must sum to at most π.
	 */
	private double firstBinarySearch(List<CountryAngle> cas, INecklaceShape necklace,
			 double maxScale, double bufferSize, boolean ingot) {
    	double x = 0;
		double y = maxScale;
		for (int j = 0; j < 10; j++) {
	    	double h = 0.5 * (x + y);
	    	double totalSize = 0;
	    	for (int i = 0; i < cas.size(); i++) {
	    		if (!ingot) {
	    			totalSize += necklace.getSizeOnShape(cas.get(i).getRange(), cas.get(i).getSize() * h) + bufferSize;
	    		}
	    		else {
	    			totalSize += h + bufferSize;
	    		}
	    	}
	    	if (totalSize <= Math.PI) {
	    		x = h;
	    	}
	    	else {
	    		y = h;
	    	}
    	}
    	return x;
    }

	/**
	 * Scales every task in the slices to the probed size, then cuts the circle at each slice that
	 * opens a layer and tries each of that slice's sets containing the opened layer. The first cut
	 * that gives a valid line both caches angles and returns true. The opt table is allocated once
	 * and reused across cuts.
	 */
	private boolean feasible(TaskSlice[] slices, double scale, int K, double bufferSize, INecklaceShape necklace, boolean ingot, List<CountryAngle> cas) {

		for (TaskSlice slice_i : slices) {
		    for (int j = 0; j < K; j++) {
		        if (slice_i.tasks[j] != null) {
		        	slice_i.tasks[j].updateSize(necklace, scale, bufferSize, ingot);
		        }
		    }
		}

		int nSubSets = 1 << K;
		OptValue[][] opt = new OptValue[slices.length][nSubSets];
		for (int i = 0; i < slices.length; i++) {
			for (int j = 0; j < nSubSets; j++) {
				opt[i][j] = new OptValue();
			}
		}
		
		// find feasible sub-sets
		// (a) try all subsets of layers that could be finished prior to cut
		// - let L be a layer of interval that ends soon after cut, for each slice that starts with opening L, try all subsets of layers S s.t. L is not in S
		for (int i = 0; i < slices.length; i++) {
		    if (slices[i].eventLeft.isStart()) {
		        // find index of this layer in slice:alloc:
		        int q = 1 << slices[i].eventLeft.getLayer();
		        for (int j = 0; j < slices[i].sets.length; j++) {
		        	int q2 = slices[i].sets[j];
		            if ((q2 & q) > 0) {
		                splitCircle(slices, K, i, q2);
		                boolean good = feasibleLine(slices, K, opt, i, q2);
		                if (good) return true;
		            }
		        }
		    }
		}
		return false;
	}

	private boolean feasible2(TaskSlice[] slices, double scale, int K, double bufferSize, INecklaceShape necklace, int copies, boolean ingot, List<CountryAngle> cas) {

		for (TaskSlice slice_i : slices) {
			for (int j = 0; j < K; j++) {
				if (slice_i.tasks[j] != null) {
					slice_i.tasks[j].updateSize(necklace, scale, bufferSize, ingot);
				}
			}
		}

        TaskSlice[] copiedSlices = new TaskSlice[slices.length * copies];
        
        for (int i = 0; i < copies; i++) {
        	for (int j = 0; j < slices.length; j++) {
        		int q = i * slices.length + j;
        		copiedSlices[q] = slices[j].copy(slices[0].left, i);
            }
        }

		return feasibleLine2(copiedSlices, K, false, cas);
	}

	/**
	 * Resets every slice and re-expresses it relative to the left-event time of the chosen slice,
	 * passing that slice's tasks and the split set. feasibleLine depends on this state, so each
	 * call must come before it.
	 */
	public void splitCircle(TaskSlice[] slices, int K, int slice, int split) {
		for (TaskSlice slice_i : slices) {
		    slice_i.reset();
		    slice_i.rotate(slices[slice].eventLeft.getTime(), slices[slice].tasks, split);
		}
	}

	/**
	 * Dynamic program along the slices, starting at the split slice and going round once.
	 * opt[i][q] holds the smallest end reached after placing one task from each layer in q, with
	 * that task's layer and data kept for backtracking. A task's centre is the previous end plus
	 * its size, raised to the start of its range, and rejected past the range end. split2 is the
	 * split set XORed with the slice's last set; it must be completed at the end, and the split
	 * layers are excluded from the last slice.
	 */
	private boolean feasibleLine(TaskSlice[] slices, int K, OptValue[][] opt, int slice, int split) {

		int split2 = split ^ slices[slice].sets[slices[slice].sets.length - 1];
		TaskSlice ts = slices[slice];
		// The entry for the empty set in the first slice is the zero-time origin. Every other
		// visited entry is reset by init before use.
		opt[0][0].initToZero(); // Initialising the rows of the tableau to zero
		for (int i = 0; i < slices.length; i++) {
		    int s = (slice+i) % slices.length;
		    ts = slices[s];
		    for (int j = 0; j < ts.sets.length; j++) {
		    	int q = ts.sets[j];
		        if (i != 0 || q != 0) {
		            opt[i][q].init();
		        } else continue;
		        // split2 must not be used in this line
		        if (i == 0 && (q & split2) > 0) continue;
		        // Terminating line can not use layer of split
		        if (i == slices.length - 1 && (q & split) > 0) continue;
		        if (i != 0) {
		            // Without a new task placed, a value carries over from the previous slice. A
		            // start keeps the same set if that layer is not yet placed. An end means the
		            // previous slice held one more layer bit, unless the previous slice's task on
		            // that layer is disabled.
		            if (ts.eventLeft.isStart()) { // if we start a layer, then same q
		                if ((q & (1 << ts.eventLeft.getLayer())) == 0) {
		                	opt[i][q].copyValues(opt[i - 1][q]);
		                }
		            } else { // we end a layer, before that q was one bit higher!
		            	int q2 = q + (1 << ts.eventLeft.getLayer());
		            	// NOTE: cyclic access is ok-ish, because start of the es-slice will
		            	// not be reached.
		            	if (slices[(s + slices.length - 1) % slices.length].tasks[ts.eventLeft.getLayer()].isDisabled()) {
		                    q2 -= (1 << ts.eventLeft.getLayer());
		            	}
		                opt[i][q].copyValues(opt[i - 1][q2]);
		            }
		        }
		        if (opt[i][q].getTime() < Double.MAX_VALUE) continue;
		        // we have to try to find a valid predecessor, by going
		        // through layers in this set
		            for (int x = 0; x < ts.taskCount; x++) {
		            	int k = ts.layers[x];
			            TaskData cd = ts.tasks[k];
			            int k2 = (1 << k);

			            if ((k2 & q) == 0) continue;
			            if (cd.isDisabled()) continue;
			            double t1 = opt[i][q - k2].getTime();
			            if (t1 == Double.MAX_VALUE) continue;
			            // A zero-size predecessor marks the empty start, and only the layer opened
			            // at the cut may follow it; otherwise the new centre lies one own size
			            // past the previous end.
			            if (opt[i][q - k2].getCountryData().getSize() == 0.0) { // is dummy
			                if (k != slices[slice].eventLeft.getLayer()) continue;
			            } else {
			                t1 += cd.getSize();
			            }
						t1 = Math.max(t1, cd.getRange().getFrom());
			            if (t1 > cd.getRange().getTo()) continue;
			            if (t1 + cd.getSize() < opt[i][q].getTime()) {
							opt[i][q].setTime(t1 + cd.getSize());
			                opt[i][q].setLayer(k);
			                opt[i][q].setCountryData(cd); // points to correct line!
			            }
		            }
		    }
		}
		ts = slices[slice];
		
		if (opt[slices.length - 1][split2].getTime() == Double.MAX_VALUE)
		    return false;
		// The chain must end early enough to leave room for the task on the split layer before the
		// circle closes at 2π.
		if (opt[slices.length - 1][split2].getTime() > (2 * Math.PI - ts.tasks[ts.eventLeft.getLayer()].getSize()))
		    return false;
		int s = slices.length - 1;
		int s2 = (slice + s) % slices.length;
		int q = split2;
		
		// q is now valid set to read output for position s2
		double t = opt[s][q].getTime() - opt[s][q].getCountryData().getSize();
		
		// The loop walks back to the slice where that centre lies, restoring a layer bit for each
		// end event passed, as in the forward step.
		while (slices[s2].left > t + Optimizer.EPSILON) {

			if (!slices[s2].eventLeft.isStart()) {
                 q += (1 << slices[s2].eventLeft.getLayer());
				// NOTE: cyclic access is ok-ish, because start of the es-slice will
				// not be reached.
				if (s > 0 && slices[(s2 + slices.length - 1) % slices.length].tasks[slices[s2].eventLeft.getLayer()].isDisabled())
                    q -= (1 << slices[s2].eventLeft.getLayer());
			}
			s--;
			s2 = (slice + s) % slices.length;
			if (s < 0) break;
		}
		Map<String,Double> anglesForCountries = new HashMap<String, Double>();
		while (s >= 0) {
            if (opt[s][q].getLayer() == -1) break; // last entry in optimal chain
			TaskData cd = opt[s][q].getCountryData();
			// A chain entry whose layer is not in the current set cannot be a valid predecessor,
			// so the cut is rejected.
			if ((q & (1 << opt[s][q].getLayer())) == 0) {
				return false;
			}
			q -= (1 << opt[s][q].getLayer());
			
			// Times are relative to the split slice, so that slice's left-event time is added back
			// to give the stored angle.
			anglesForCountries.put(cd.getCountryID(), t + slices[slice].eventLeft.getTime());
			t = opt[s][q].getTime() - opt[s][q].getCountryData().getSize(); // real start of cd!
			
			while (slices[s2].left > t + Optimizer.EPSILON) {
				
				if (!slices[s2].eventLeft.isStart()) {
					q += (1 << slices[s2].eventLeft.getLayer());
					// NOTE: cyclic access is ok-ish, because start of the es-slice will
					// not be reached.
					if (s > 0 && slices[(s2 + slices.length - 1) % slices.length].tasks[slices[s2].eventLeft.getLayer()].isDisabled()) {
                        q -= (1 << slices[s2].eventLeft.getLayer());
					}
				}
				s--;
				s2 = (slice + s) % slices.length;
				if (s < 0) break;
			}
		}
		cacheCountryAngles(anglesForCountries);
		return true;
	}

	/**
	 * Runs the unrolled dynamic program and backtracks from the full set in the last slice. Each
	 * placed task becomes a CountryAngle centred on its angle, with size on both sides. The
	 * placements are collected from last to first, so indexes from high to low run in increasing
	 * angle.
	 */
	private boolean feasibleLine2(TaskSlice[] slices, int K, boolean lookup, List<CountryAngle> cas) {
		OptValue[][] opt = initOptValues(K, slices, lookup);

		ArrayList<CountryAngle> listCA = new ArrayList<>();

		int s = slices.length - 1;
		int q = slices[s].sets[slices[s].sets.length - 1];
		double t = opt[s][q].getTime();
		if (t == Double.MAX_VALUE) return false;
		// getTime2 holds the centre of the chosen task, which the backtrack needs instead of its
		// end.
		t = opt[s][q].getTime2();
		while (slices[s].left > t + Optimizer.EPSILON) {
			if (!slices[s].eventLeft.isStart()) {
				q += (1 << slices[s].eventLeft.getLayer());
				if (s > 0 && slices[s-1].tasks[slices[s].eventLeft.getLayer()] == null)
					q -= (1 << slices[s].eventLeft.getLayer());
			}
			s--;
			if (s < 0) break;
		}
		
		while (s >= 0) {
			if (opt[s][q].getLayer() == -1) break; // last entry in optimal chain
			TaskData cd = opt[s][q].getCountryData();
			q -= (1 << opt[s][q].getLayer());
			// A negative set or a missing task means the chain is broken, so this scale is
			// rejected.
			if (q < 0 || cd == null) return false;
			double size = cd.getSize();
			if (lookup) size = cd.lookUpSize(t);
			BibInputData cdCountry = this.countryByName.get(cd.getCountryID());
			listCA.add(new CountryAngle(cdCountry.getId(), cdCountry.getSymbolSize(), t + slices[0].eventLeft.getTime(), new Range(t + slices[0].eventLeft.getTime() - size, t + slices[0].eventLeft.getTime() + size), CountryAngle.Comparator.ANGLE));
			t = opt[s][q].getTime2(); // real start of cd!
			while (slices[s].left > t + Optimizer.EPSILON) {
				if (!slices[s].eventLeft.isStart()){
					q += (1 << slices[s].eventLeft.getLayer());
					if (s > 0 && slices[s - 1].tasks[slices[s].eventLeft.getLayer()] == null)
						q -= (1 << slices[s].eventLeft.getLayer());
				}
				s--;
				if (s < 0) break;
			}
		}
		
		int count = 0;

		for (int i = 0; i < cas.size(); i++) {
			cas.get(i).resetCountryCheck();
		}
		
		// Both ends of the window start at the earliest placement. li first moves to later
		// placements while they end within one full turn of ri's start.
		int li = listCA.size() - 1;
		int ri = listCA.size() - 1;
		
		// sliding window over one full turn: count distinct countries covered
		while ((li >= 0) && listCA.get(li).getRange().getTo() <= listCA.get(ri).getRange().getFrom() + 2 * Math.PI) {
            listCA.get(li).countryCheckIncrease();
			
			if (listCA.get(li).getCountryCheck() == 1) count++;
			li--;
		}

		// ri is dropped whenever li's placement ends more than a full turn after ri's start;
		// otherwise li grows. The loop stops once the count reaches the number of countries or the
		// placements run out.
		while (li >= 0 && count != cas.size()) {
			CountryAngle ca1 = listCA.get(li);
			CountryAngle ca2 = listCA.get(ri);
			if (ca2.getRange().getFrom() + 2 * Math.PI < ca1.getRange().getTo()) {
				ca2.countryCheckDecrease();
				if (ca2.getCountryCheck() == 0) count--;
				ri--;
			} else {
				ca1.countryCheckIncrease();
				if (ca1.getCountryCheck() == 1) count++;
				li--;
			}
		}
		// Undoes the last decrement, so li..ri is the window that was checked.
		li++;
		if (count == cas.size()) {
			// All countries are represented in the solution: cache the angles of the found window
			cacheCountryAngles(listCA.subList(li, ri + 1));
			return true;
		}
		return false;
	}
	
	/**
	 * Replaces the cache with a new map; for a repeated id, the last entry's angle wins.
	 */
	protected void cacheCountryAngles(List<? extends CountryAngleWrapper> cas) {
		countryAngles = new HashMap<>();
		for (CountryAngleWrapper cas_i : cas) {
			countryAngles.put(cas_i.getCountryID(), cas_i.getAngle());
		}
	}
	
	/**
	 * Stores the given map itself rather than a copy.
	 */
	protected void cacheCountryAngles(Map<String, Double> angles) {
		countryAngles = angles;
	}
	
	public Map<String, Double> getCountryAngles() {
		if (countryAngles == null) throw new Error("No country angeles cached! Method cacheCountryAngles should be called first");
		return countryAngles;
	}
	
	/**
	 * Builds the table for the unrolled line, starting at slice 0 with no cut. It is the same
	 * recurrence as feasibleLine, except that a null task means no task, and time2 records each
	 * chosen centre. With lookup on, the size depends on position: five rounds of size =
	 * lookUpSize(t1 + size) settle the centre, and the size is read again after any raise to the
	 * range start.
	 */
	private OptValue[][] initOptValues(int K, TaskSlice[] slices, boolean lookup) {
		int nSubSets = 1 << K;
		OptValue[][] opt = new OptValue[slices.length][nSubSets];
		
		for (int i = 0; i < slices.length; i++) {
			for (int j = 0; j < nSubSets; j++) {
				opt[i][j] = new OptValue();
			}
		}

		TaskSlice ts = slices[0];
		opt[0][0].initToZero(); // Initialising the rows of the tableau to zero
		for (int i = 0; i < slices.length; i++) {
			ts = slices[i];
			for (int j = 0; j < ts.sets.length; j++) {
				int q = ts.sets[j];
				if (i != 0 || q != 0) {
					opt[i][q].init();
				} else continue;
				if (i != 0) {
					if (ts.eventLeft.isStart()) { // if we start a layer, then same q
						if ((q & (1 << ts.eventLeft.getLayer())) == 0) {
							opt[i][q].copyValues(opt[i-1][q]);
						}
					} else { // we end a layer, before that q was one bit higher!
						int q2 = q + (1 << ts.eventLeft.getLayer());
						if (slices[i-1].tasks[ts.eventLeft.getLayer()] == null) {
							q2 -= (1 << ts.eventLeft.getLayer());
						}
						opt[i][q].copyValues(opt[i-1][q2]);
					}
				}
				if (opt[i][q].getTime() < Double.MAX_VALUE) continue;
				// we have to try to find a valid predecessor, by going
				// through layers in this set			
				for (int x = 0; x < ts.taskCount; x++) {
					int k = ts.layers[x];
					TaskData cd = ts.tasks[k];
					int k2 = (1 << k);
					
					if ((k2 & q) == 0) continue;
					if (cd == null) continue;
					double t1 = opt[i][q - k2].getTime();
					if (t1 == Double.MAX_VALUE) continue;
					
					double size = cd.getSize();
					if (opt[i][q - k2].getCountryData().getSize() != 0.0) {
						if (lookup) {
							double angle = t1 + size;
							for (int z = 0; z < 5; z++) {
								size = cd.lookUpSize(angle);
								angle = t1 + size;
							}
							t1 = angle;
						} else {
							t1 += size;
						}
					} else if (lookup) {
						size = cd.lookUpSize(t1);
					}
					t1 = Math.max(t1, cd.getRange().getFrom());
					if (lookup) size = cd.lookUpSize(t1);
					
					if (t1 > cd.getRange().getTo()) continue;
					if (t1 + size < opt[i][q].getTime()) {
						opt[i][q].setTime(t1 + size);
						opt[i][q].setTime2(t1);
						opt[i][q].setLayer(k);
						opt[i][q].setCountryData(cd); // points to correct line!
					}
				}
			}
		}
		return opt;
	}
}
