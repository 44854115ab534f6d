/*
 * Draws a ruled line at each text baseline under the text, filling the whole height even when
 * there is little text.
 */
package com.talsaro.riding.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class LinedEditText extends EditText{
	
	private Rect lineBounds; 
	private Paint linePaint; 
	
	public LinedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initPaint();
	}
	
	public LinedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initPaint();
	}
	
	public LinedEditText(Context context) {
		super(context);
		initPaint();
	}
	
	private void initPaint(){  
		lineBounds = new Rect();  
		linePaint = new Paint();  
		linePaint.setARGB(200, 0, 0, 0);  
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setPathEffect(new DashPathEffect(new float[]{4,0},0));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Draws the larger of the rows that fit and the text's line count. For example, height 300
		// and line height 50 give 6 rows, but 8 lines of text give 8.
		int count = (this.getHeight() / this.getLineHeight());
		
		if (this.getLineCount() > count){  
            count = this.getLineCount();  
        }
		
		// The returned first baseline starts the loop, and each later rule sits one line height
		// lower.
		int baseline = this.getLineBounds(0, lineBounds);  
        
        for (int i = 0; i < count; i++) {  
        	int ascent = baseline;
            canvas.drawLine(lineBounds.left, ascent, lineBounds.right, ascent, linePaint);  
      
            baseline += this.getLineHeight();  
        }

		// Called last so the text paints over the rules.
		super.onDraw(canvas);
	} 
	
}
