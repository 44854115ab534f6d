package com.talsaro.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 一块界面的持有者：构造时由 getLayoutId() 的布局（或重写的 createView()）生成根 View，
 * 随后调用 initViews()；根 View 的 tag 指向持有者，可由 fromView() 取回
 */
public abstract class BaseOverlay {

	protected View rootView;
	private final ViewGroup parent;

	public BaseOverlay(ViewGroup parent) {
		this.parent = parent;
		rootView = createView(parent.getContext());
		rootView.setTag(this);
		initViews();
	}

	protected int getLayoutId() {
		return 0;
	}

	/**
	 * 默认按 parent 的 LayoutParams 加载 getLayoutId() 的布局，不加入 parent
	 */
	protected View createView(Context context) {
		return LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
	}

	protected void initViews() {
	}

	public View getView() {
		return rootView;
	}

	public Context getContext() {
		return rootView.getContext();
	}

	protected int getColor(int colorResId) {
		return getContext().getResources().getColor(colorResId);
	}

	public static BaseOverlay fromView(View view) {
		Object tag = view.getTag();
		return tag instanceof BaseOverlay ? (BaseOverlay) tag : null;
	}
}
