/*
 * Shows a drag-handle bitmap that follows horizontal finger movement. On down it saves the current
 * matrix. On move it translates the saved matrix by the x distance, records that distance in
 * dragOffset and sends message 1 to the host WordEditor's uiHandler. On up it snaps the handle
 * back to the screen centre, and vertical movement is ignored throughout.
 */
package com.lanrobex.office.word.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.lanrobex.office.word.DrawableIds;
import com.lanrobex.office.word.WordEditor;

public class TouchImageView extends View {
	
	float downX = 0;
	float downY = 0;
	float dragOffset;

	PointF downPoint = new PointF();
	PointF lastPoint = new PointF();
	float scale = 1;
	Matrix currentMatrix = new Matrix();
	Matrix tempMatrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	
	int screenWidth, screenHeight;

	int  pointerState = 0;
	boolean dragging = false;
	
	/**
	 * Decoded in the field initializer, so every constructor loads it before its body runs.
	 */
	Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), DrawableIds.dragHandle);

	Context context;
	
	public TouchImageView(final Context context) {
		super(context);
	}


	/**
	 * Only this constructor reads the screen size and sets context; the others leave screenWidth
	 * at 0. It needs the context to be a WordEditor.
	 */
	public TouchImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WordEditor) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        
        currentMatrix.setTranslate(screenWidth / 2 , 0);
	}

	public TouchImageView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	protected void onDraw(final Canvas canvas) {
		canvas.save();
		canvas.drawBitmap(bitmap, currentMatrix, null);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		
		int evtAction = event.getAction();
		switch (evtAction & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			pointerState = 1;
			downX = event.getX();
			downY = event.getY();
			savedMatrix.set(currentMatrix);
			
			break;
		}
		
		case MotionEvent.ACTION_POINTER_1_UP:
		case MotionEvent.ACTION_UP:{
			// Centres the bitmap: a 1080-pixel screen and a 60-pixel bitmap put its left edge at
			// 510.
			currentMatrix.setTranslate(screenWidth / 2 - bitmap.getWidth() / 2, 0);
			invalidate();//重绘页面图片
			break;
		}
		
		case MotionEvent.ACTION_MOVE: {
			
			tempMatrix.set(savedMatrix);
			tempMatrix.postTranslate((event.getX() - downX), 0);
			// Measured from the down point rather than the previous move, so it is the total drag
			// of the current gesture.
			dragOffset = event.getX() - downX;
			((WordEditor)getContext()).uiHandler.sendEmptyMessage(1);
			currentMatrix.set(tempMatrix);
			invalidate();//重绘页面图片

			break;
		}
		}
		// Consuming every event keeps the move and up events of a gesture coming to this view.
		return true;
	}


	public float getDragOffset() {
		return dragOffset;
	}
	
}
