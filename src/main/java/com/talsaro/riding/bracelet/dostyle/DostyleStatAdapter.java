/*
 * List adapter with three fixed rows for distance, calories and sleep. update stores the values
 * and calls notifyDataSetChanged, and getView fills one shared row layout, cached through a
 * ViewHolder tag. The row type, position modulo 3, decides which child views show and what they
 * display.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.riding.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DostyleStatAdapter extends BaseAdapter
{

	public DostyleStatAdapter(Context context)
	{
		super();
		this.context = context;

	}

	private int distance = 0;
	private int calories = 0;
	private int steps = 0;
	private int sleep = 0;

	private Context context = null;
	private List<String> items = new ArrayList<String>();

	/**
	 * calories is expected already multiplied by 1000, as DostyleRunViewPagerItem passes it;
	 * getView divides by 100000.
	 */
	public void update(int distance, int calories, int steps, int sleep)
	{
		this.distance = distance;
		this.calories = calories;
		this.steps = steps;
		this.sleep = sleep;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// The row count is fixed at 3 whatever the data.
		return 3;
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Types 0, 1 and 2 match the distance, calories and sleep branches in getView.
		return position % 3;
	}

	@Override
	public int getViewTypeCount()
	{
		return 1 + 1 + 1; // steps, calories, sleep
	}

	/**
	 * A shared static formatter with two decimals, so 2.5 shows as 2.50.
	 */
	private static DecimalFormat format = new DecimalFormat("0.00");
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jd_dostyle_walk, parent, false);
			
			holder.textOne = (TextView) convertView.findViewById(R.id.jd_dostyle_text_one);
			holder.textTwo = (TextView) convertView.findViewById(R.id.jd_dostyle_text_two);
			holder.textThree = (TextView) convertView.findViewById(R.id.jd_dostyle_text_there);
			holder.textFour = (TextView) convertView.findViewById(R.id.jd_dostyle_text_four);
			holder.textHint = (TextView) convertView.findViewById(R.id.jd_dostyle_text_hint);
			holder.textRun = (TextView) convertView.findViewById(R.id.jd_dostyle_tx_run);
			holder.image = (ImageView) convertView.findViewById(R.id.jd_dostyle_image);
			holder.lineView = (View) convertView.findViewById(R.id.do_style_view_line);
			holder.arrowImage = (ImageView) convertView.findViewById(R.id.jd_dostyle_image_arrow);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		switch (getItemViewType(position))
		{
		case 0:
			holder.image.setImageResource(R.drawable.icon_steps);
			holder.lineView.setVisibility(View.GONE);
			holder.textRun.setVisibility(View.GONE);
			holder.arrowImage.setVisibility(View.GONE);
			// Distance is derived from steps at half a metre per step, so 5000 steps gives 2.50
			// km. The distance field is not used here.
			holder.textOne.setText(format.format((double)steps/2.0/1000));
			holder.textTwo.setText(context.getString(R.string.run_distance_kilometer_unit));
			holder.textThree.setVisibility(View.GONE);
			holder.textFour.setVisibility(View.GONE);
			holder.textHint.setVisibility(View.GONE);
			break;
		case 1:
			holder.image.setImageResource(R.drawable.icon_calories);
			holder.lineView.setVisibility(View.GONE);
			holder.textRun.setVisibility(View.GONE);
			holder.arrowImage.setVisibility(View.GONE);
			holder.textOne.setText((calories/100000.0)+"");
			holder.textTwo.setText(context.getString(R.string.common_unit_kcalories));
			holder.textThree.setVisibility(View.GONE);
			holder.textFour.setVisibility(View.GONE);
			holder.textHint.setVisibility(View.GONE);
			break;
		case 2:
			holder.image.setImageResource(R.drawable.icon_sleep);
			holder.lineView.setVisibility(View.GONE);
			holder.textRun.setVisibility(View.GONE);
			holder.arrowImage.setVisibility(View.VISIBLE);
			holder.textOne.setVisibility(View.GONE);
			holder.textTwo.setVisibility(View.GONE);
			holder.textThree.setVisibility(View.GONE);
			holder.textFour.setVisibility(View.GONE);
			// The sleep row shows only a hint and an arrow, without numbers, so the stored sleep
			// value is not displayed.
			holder.textHint.setText(context.getString(R.string.jd_sprot_info_sleep_detail));
			break;
		default:
			break;
		}
		
		return convertView;
	}
	
	/**
	 * Child views of one row, stored with setTag so getView avoids repeated findViewById calls.
	 */
	static class ViewHolder {
		View extraView;
		TextView textOne;
		TextView textTwo;
		TextView textThree;
		TextView textFour;
		TextView textHint;
		ImageView image;
		View lineView;
		ImageView arrowImage;
		TextView textRun;
	}

}
