/*
 * Draws a speech-bubble background behind the text: a filled rounded rectangle with a triangle
 * pointing down from the middle of its bottom edge, then lets TextView draw the text on top. The
 * corner radius, arrow size and colour come from the ArrowTextView styled attributes in the two-
 * and three-argument constructors, or from the setters, each of which calls invalidate so the next
 * draw picks up the value. Any size still zero when drawn gets a fixed pixel default.
 */
package com.health.fitness.stepcounter.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.javapapers.com.health.R;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class ArrowTextView extends TextView {

	private float radius; //矩形的四角弧度
	private float arrowWidth;
	private float arrowHeight;
	private int color;

	public ArrowTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ini(context,attrs);
	}
	/**
	 * Every attribute defaults to 0 or red when absent, so zero sizes fall through to the defaults
	 * in onDraw; the one-argument constructor skips this method and starts with all fields at
	 * zero.
	 */
	private void ini(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArrowTextView);
		radius = a.getDimension(R.styleable.ArrowTextView_bgRadius,0);
		arrowWidth = a.getDimension(R.styleable.ArrowTextView_arrowWidth,0);
		arrowHeight = a.getDimension(R.styleable.ArrowTextView_arrowHeight,0);
		color = a.getColor(R.styleable.ArrowTextView_bgColor, Color.RED);
		a.recycle();
	}
	public ArrowTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.ini(context,attrs);
	}

	public ArrowTextView(Context context) {
		super(context);

	}
	public void setArrowWidth(float w){
		arrowWidth = w;
		invalidate();
	}
	public void setArrowHeight(float h){
		arrowHeight = h;
		invalidate();
	}
	public void setRadius(float r){
		radius = r;
		invalidate();
	}
	public void setBgColor(int c){
		color = c;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		// A stored colour of 0 is drawn as red but the field itself stays 0.
		paint.setColor(color == 0 ? Color.RED:color);
		paint.setAntiAlias(true);
		// COMPLEX_UNIT_PX leaves the numbers unscaled, so the defaults are 5, 20 and 15 raw
		// pixels; they are written back into the fields, so setting a size to 0 later brings the
		// default back on the next draw.
		if(radius == 0){
			radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 5, getResources().getDisplayMetrics());
		}
		if(arrowWidth == 0){
			arrowWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 20, getResources().getDisplayMetrics());
		}
		if(arrowHeight == 0){
			arrowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 15, getResources().getDisplayMetrics());
		}


		int width = getWidth();//大矩形的宽度
		// The rectangle leaves room for the arrow below it: with a 100 px view and a 15 px arrow,
		// the rectangle spans 0 to 85 and the tip sits at 100.
		Float heightO = (getHeight()-arrowHeight);//大矩形的高度
		RectF oval = new RectF(0,0,getWidth(),heightO);
		canvas.drawRoundRect(oval, radius, radius, paint);

		Path path = new Path();
		path.setFillType(Path.FillType.EVEN_ODD);
		path.moveTo(width/2, heightO+arrowHeight);
		// The base corners sit one pixel above the rectangle's bottom edge, so the triangle
		// overlaps it slightly.
		path.lineTo(width/2-arrowWidth/2, heightO-1);
		path.lineTo(width/2+arrowWidth/2, heightO-1);
		path.lineTo(width/2, heightO+arrowHeight);
		path.close();
		canvas.drawPath(path, paint);
		// Called last so the text is painted over the bubble, not under it.
		super.onDraw(canvas);
	}

}
