/*
 * Orders Peakvalue objects by series, largest first: a larger series compares as -1, a smaller one
 * as 1 and an equal one as 0, so sorting yields descending order.
 */
package com.talsaro.riding.run.outer.chart;

import com.talsaro.riding.run.outer.domain.Peakvalue;

import java.util.Comparator;

final class SeriesComparator implements Comparator{

	@Override
	public int compare(Object o1, Object o2) {
		return compareSeries((Peakvalue)o1, (Peakvalue)o2);
	}
	
	   public int compareSeries(Peakvalue peakvalue, Peakvalue peakvalue1)
	    {
	        if(peakvalue.getSeries() == peakvalue1.getSeries())
	            return 0;
	        return peakvalue.getSeries() <= peakvalue1.getSeries() ? 1 : -1;
	    }

}
