/*
 * Builds a static red-to-yellow-to-green color list and picks one of its first 64 entries for
 * where a value falls in a range.
 */
package com.talsaro.riding.run.outer.chart;

import android.graphics.Color;

import java.util.ArrayList;

public class ColorGradient {
	public  static ArrayList<Integer>colors=new ArrayList<Integer>();

	public ColorGradient()
	{
		int n;
		int x=32;
		for (n=0;n<x;n++)
			colors.add(Color.argb(255, 0xff, 0x00+n*8, 0x00));
		colors.add(Color.argb(255, 0xff, 0xff, 0x00));
		for (n=0;n<x;n++)
			colors.add(Color.argb(255, 0xff-n*8, 0xff, 0x00));
		colors.add(Color.argb(255, 0x00, 0xff, 0x00));
	}

	public int colorFor(double min,double max,double v)
	{
		// E.g. min 0, max 10, v 5 gives n 32, the pure yellow entry; results outside 0..63 are
		// clamped.
		int n=(int)((v-min)/(max-min)*64);
		if (n<0)
			n=0;
		if (n>=64) n=63;
		return colors.get(n);
	}
}
