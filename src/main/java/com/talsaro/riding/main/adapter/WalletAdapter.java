/*
 * Runs a spinning draw over a grid of labelled items. startSpinAnimation animates currentIndex
 * from 0 to selectedPos + 56, and each tick rebinds every item so only order[currentIndex % 8] is
 * enabled. When the animation ends, WalletAnimatorListener reports where it stopped. Position 4 is
 * always a button that forwards taps to onButtonClick.
 */
package com.talsaro.riding.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.talsaro.riding.R;

import java.util.ArrayList;
import java.util.List;

public class WalletAdapter extends RecyclerView.Adapter {

	private final Context context;
	private final LayoutInflater inflater;
	private List<String> labels = new ArrayList<>();
	private List<Integer> values = new ArrayList<>();
	/**
	 * order maps a spin step to an item position, and currentIndex is the step, read modulo 8.
	 */
	int currentIndex = 0, order[] = {0,1,2,5,8,7,6,3};
	WalletListener listener;
	int selectedPos = -1;
	String logTag = getClass().getSimpleName();
	private int pendingIndex = 0;
	public interface WalletListener{
		void onSpinEnd(int order);
		void onButtonClick();
	}


	public WalletAdapter(Context context){
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Copies the list without refreshing the views, unlike setLabels.
	 */
	public void setValues(List<Integer> values){
		this.values.clear();
		this.values.addAll(values);
	}

	public void setLabels(List<String> labels){
		this.labels.clear();
		this.labels.addAll(labels);
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return createItemHolder(viewGroup, i);
	}

	public WalletViewHolder createItemHolder(ViewGroup viewGroup, int i) {
		try{
			View itemView = inflater.inflate(R.layout.wallet_layout_item, viewGroup, false);
			WalletViewHolder walletViewHolder = new WalletViewHolder(itemView);
			return walletViewHolder;
		} catch (Throwable e){
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		bindItemHolder((WalletViewHolder)viewHolder, i);
	}

	public void bindItemHolder(WalletViewHolder viewHolder, int i) {
		viewHolder.text.setText(labels.get(i));
		// For example, currentIndex 10 gives 10 % 8 = 2, so position order[2] = 2 is the enabled
		// one.
		if(i == order[currentIndex % 8]) {
			viewHolder.text.setEnabled(true);
		} else {
			viewHolder.text.setEnabled(false);
		}
		// Position 4 overrides the spin state. It is always enabled, has blank text and its own
		// background, and carries the only click listener. The other positions clear their
		// listener so a recycled holder drops it.
		if(i == 4){
			viewHolder.text.setEnabled(true);
			viewHolder.text.setText("");
			viewHolder.text.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.new_people_draw));
			viewHolder.text.setOnClickListener(new WalletClickListener(this));
		}else {
			viewHolder.text.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.but_yellow_small));
			viewHolder.text.setOnClickListener(null);
		}
	}

	public void setSelectedPos(int pos) {
		selectedPos = pos;
	}

	public int getSelectedPos(){
		return selectedPos;
	}

	public void setOnWalletListener(WalletListener listener) {
		this.listener = listener;
	}

	public void startSpinAnimation() {
		// 56 is seven full laps of 8, so the final value modulo 8 equals selectedPos. For
		// selectedPos 3 the end value is 59, 59 % 8 = 3, and order[3] = 5 stays lit.
		ValueAnimator anim = ValueAnimator.ofInt(0, selectedPos + 56);
		anim.setDuration(4000);
		anim.addUpdateListener(new WalletAnimatorUpdateListener(this));
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.start();
		// Added after start and still called, because the animation ends 4000 ms later.
		anim.addListener(new WalletAnimatorListener(this));
	}

	@Override
	public int getItemCount() {
		return labels.size();
	}

	public String getLabel(int i){
		// Wraps the index by the label count, so with 8 labels getLabel(10) returns label 2.
		return labels.get(i % (labels.size() == 0 ? 1 : labels.size()));
	}

	public void setPendingIndex(int pendingIndex) {
		this.pendingIndex = pendingIndex;
	}

    public static class WalletViewHolder extends RecyclerView.ViewHolder {


        public TextView text;

        WalletViewHolder(View itemView) {
            super(itemView);
            text = (TextView)itemView.findViewById(R.id.wallet_item_text);
        }
    }
}
