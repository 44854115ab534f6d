/*
 * Builds a centered DialogPlus dialog with a title and one tappable row per option string. It
 * reports the tapped row's index, or a dismissal, to an OptionListener. The constructor stores the
 * options, title and listener before building the content view, because that view reads them. Each
 * row is tagged with its array index, which onClick passes on after closing the dialog.
 */
package com.talsaro.riding.common.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

public class OptionsDialog implements View.OnClickListener,OnDismissListener{

	private DialogPlus dialog;
	private OptionListener listener;
	private String options[];
	private String title;
	public OptionsDialog(String[] opts,String optTitle,OptionListener listen,Context context,boolean cancelable) {
		options = opts;
		title = optTitle;
		listener = listen;
		DialogPlus.Builder builder = new DialogPlus.Builder(context);
        // The content view is created here, before create(), and reads options and title, which is
        // why those fields are assigned first.
        builder.setContentHolder(new ViewHolder(createContentView(context)));
        builder.setGravity(DialogPlus.Gravity.CENTER);
        builder.setInAnimation(R.anim.dialog_fade_in_center);
        builder.setOutAnimation(R.anim.dialog_fade_out_center);
        builder.setBackgroundColorResourceId(R.color.transparent);
        builder.setCancelable(cancelable);
        builder.setMargins(100, 0, 100, 0);
        builder.setOnDismissListener(this);
        dialog = builder.create();
	}
	private View createContentView(Context context){
		LinearLayout ln =  new LinearLayout(context);
		ln.setOrientation(LinearLayout.VERTICAL);
		ln.setBackgroundResource(R.drawable.shape_dlg_white_bg);
		Resources res = context.getResources();
		TextView titleView = new TextView(context);
		titleView.setTextColor(Color.BLACK);
		titleView.setText(title);
		// Top and bottom margins share one dimension, so the title has equal space above and
		// below.
		LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		par.topMargin = res.getDimensionPixelSize(R.dimen.dlg_options_title_margin_top_bottom);
		par.bottomMargin = par.topMargin;
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,res.getDimensionPixelSize(R.dimen.dlg_options_title_text_size));
		titleView.setGravity(Gravity.CENTER);
		ln.addView(titleView,par);
		TextView lastView = null;
		int normalHeight = res.getDimensionPixelSize(R.dimen.dlg_options_option_height);
		int normalFontSize = res.getDimensionPixelSize(R.dimen.dlg_options_option_text_size);
		int normalSpace = res.getDimensionPixelSize(R.dimen.common_separater_height);
		ColorStateList colors = res.getColorStateList(R.color.color_dlg_options_text);
		// Each option adds a separator line of common_separater_height followed by its row, so
		// three options give six child views after the title.
		for(int i = 0 ;i!=options.length;++i){
			lastView = createOptionView(ln, options[i], context, i, normalFontSize, colors, normalHeight, normalSpace);
		}
		// Only the final row gets the last-item background; with an empty options array lastView
		// stays null and the dialog shows just the title.
		if(lastView!=null)
			lastView.setBackgroundResource(R.drawable.dlg_options_last_item_bg);
		return ln;
	}
	private TextView createOptionView(LinearLayout ln,String title,Context context,Integer arg,int fontSize,ColorStateList textColor,int height,int spacing){
		View ver = new View(context);
		ver.setBackgroundResource(R.color.separator);
		ln.addView(ver,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,spacing));
		TextView textView =  new TextView(context);
		ln.addView(textView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,height));
		// The Integer tag is the option's position in the options array, read back in onClick.
		textView.setTag(arg);
		textView.setOnClickListener(this);
		textView.setText(title);
		textView.setTextColor(textColor);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		textView.setBackgroundResource(R.drawable.dlg_options_item_common_bg);
		textView.setGravity(Gravity.CENTER);
		return textView;
	}
	public void showDialog(){
		dialog.show();
	}
	public void dismiss(){
		dialog.dismiss();
	}
	@Override
	public void onClick(View v) {
		// The dialog is closed before the listener hears the choice, so a tap on the second option
		// closes it and then calls onOptionSelected(1).
		dialog.dismiss();
		Integer obj = (Integer)v.getTag();
		listener.onOptionSelected(obj);
	}
	@Override
	public void onDismiss(DialogPlus dialog) {
		if(listener!=null){
			listener.onDismissed();
		}
	}
	/**
	 * onOptionSelected gets the zero-based index into the options array given to the constructor;
	 * onDismissed is called from the dialog's dismiss listener.
	 */
	public interface OptionListener{
		void onOptionSelected(int option);
		void onDismissed();
	}
}
