/*
 * Turns run points into chart inputs and appends them to lists the caller passes in: per-point
 * speed lists with matching placeholder entries, and one labelled line object per kilometer. The
 * private trimPeaks cuts a peak list down to the entries with the highest series.
 */
package com.talsaro.riding.run.outer.chart;

import com.talsaro.riding.device.domain.RunPoint;
import com.talsaro.riding.run.outer.domain.LineObject;
import com.talsaro.riding.run.outer.domain.Peakvalue;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LineChartBuilder {
	private static float ratio = 1f / 5.5f;
	private static int maxPeaks = 50;
	public static void buildLineObjects(List<RunPoint> gpsPoints, List<Float> slices,LinkedList<Peakvalue> peakvalues, List<Float> blankSlices,LinkedList<Peakvalue> none, List<LineObject> xx){
		// Returns early on an empty point list or on any null output list except xx; the last
		// point holds the run's total time and distance.
		if(gpsPoints == null || gpsPoints.size() <1 || peakvalues == null || slices == null || blankSlices == null || none == null) return;
	    int time = gpsPoints.get(gpsPoints.size()-1).getTime();
		int distances = gpsPoints.get(gpsPoints.size()-1).getDistance();
		LineObject[] lineObjects = null;
		// One slot per started kilometer plus slot 0, so 2500 gives 3 slots; slot 0 is the
		// zero-speed origin.
		lineObjects = new LineObject[distances/1000 + 1];
			LineObject object2 = new LineObject();
			object2.setSpeed(0);
			object2.setX(0);
			object2.setStr("0");
			lineObjects[0] = object2;
		for (int i = 0; i < gpsPoints.size(); i++) {
			RunPoint gpsPoint = gpsPoints.get(i);
			slices.add(gpsPoint.getSpeed());
			blankSlices.add(0f);
				Peakvalue peakvalue = new Peakvalue();
				peakvalue.setSpeed(gpsPoint.getSpeed());
				peakvalues.add(peakvalue);
				none.add(new Peakvalue());
			   // Over 1000, a point at distance 1200 fills slot 2 with the label "2"; later points
			   // in the same kilometer overwrite it, and points past the last slot are dropped.
			   if(distances>1000){
			    	LineObject lineObject1 = new LineObject();
					lineObject1.setSpeed(gpsPoint.getSpeed());
					float X = ((float)gpsPoint.getTime()/(float)time);
					lineObject1.setX(X);
					String label = gpsPoint.getDistance()/1000+1+"";
					lineObject1.setStr(label);
					if((gpsPoint.getDistance()/1000+1)<lineObjects.length)
					lineObjects[gpsPoint.getDistance()/1000 + 1] = lineObject1;
			    }
				}
		  if(lineObjects!=null){
				for (int i = 0; i < lineObjects.length; i++) {
					// Empty slots get the total distance integer-divided by the total time as
					// their speed, and an x spaced evenly by whole kilometers.
					if(lineObjects[i] == null ){
						LineObject object = new  LineObject();
						object.setSpeed(distances/time);
						object.setStr(i+"");
						float X=((float)i/(float)(distances/1000));
						object.setX(X);
						lineObjects[i] = object;
					}
				}
			    for(int i=0;i<lineObjects.length;i++){
			    	if(lineObjects[i]!=null){
			    	xx.add(lineObjects[i]);
			      }
			    }
		   }
	}
	/**
	 * Sorts a copy by series, largest first, takes the top maxPeaks and removes the rest from the
	 * list itself, so the survivors keep their original order.
	 */
	private static void trimPeaks(LinkedList<Peakvalue> _peaks){
		LinkedList<Peakvalue> peakSortedLs = new LinkedList<Peakvalue>();
		LinkedList<Peakvalue> topsLs = new LinkedList<Peakvalue>();
		peakSortedLs.addAll(_peaks);
		Collections.sort(peakSortedLs, new SeriesComparator());
		topsLs.addAll(peakSortedLs);
		if(peakSortedLs.size() > maxPeaks){
			topsLs.clear();
			topsLs.addAll(peakSortedLs.subList(0, maxPeaks));
		}
		List<Peakvalue> remove = new LinkedList<Peakvalue>();
		for (Peakvalue pk : _peaks)
			if (!(topsLs.contains(pk)))
				remove.add(pk);
		_peaks.removeAll(remove);
	}

	}
