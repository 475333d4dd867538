/*
 * Collects touch input into per-pointer strokes, renders them into the off-screen StrokeBuffer,
 * and commits the drawing after a pause. onTouchEvent passes each pointer's points, including
 * batched history, to the PointerStroke chosen by pointer id. That stroke draws into buffer, and
 * onDraw paints guide lines with the buffer on top. When the gesture ends or is canceled,
 * commitTask is posted with a one-second delay. An ACTION_DOWN removes it, so strokes made without
 * a pause accumulate into one commit. minX and maxX record the horizontal extent used to crop the
 * commit. The buffer is first created in onSizeChanged.
 */
package com.lanrobex.handwrite.view;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanrobex.handwrite.listener.CommitListener;
import com.lanrobex.handwrite.listener.DrawCallback;
import com.lanrobex.handwrite.stroke.PressureCurve;
import com.lanrobex.handwrite.stroke.StrokeBuffer;
import com.lanrobex.handwrite.stroke.TouchPoint;

public class DrawView extends View {

	private static Paint sharedPaint = new Paint(Paint.FILTER_BITMAP_FLAG
			| Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);

	StrokeBuffer buffer;
	CommitListener commitListener;

	PressureCurve pressureCurve;

	/**
	 * The array is indexed directly by MotionEvent pointer id, which covers ids 0 through 9.
	 */
	private PointerStroke[] pointerStrokes;
	private boolean idle;

	/**
	 * These defaults hold until onSizeChanged reports the real size.
	 */
	int width = 320;
	int height = 480;

	/**
	 * A value of -1 means no point has been recorded since the last gesture ended.
	 */
	float lastX = -1;
	float lastY = -1;
	RectF dirtyRect = new RectF();
	private DrawCallback callback;
	private Runnable cancelTapTask = new CancelTapRunnable(this);
	
	Runnable commitTask = new CommitStrokeRunnable(this);
	TouchPoint currentPoint = new TouchPoint();

	Paint strokePaint;

	private Paint guidePaint;
	/**
	 * Bit 1 turns on dirty-rectangle tracking and partial invalidation during ACTION_MOVE.
	 */
	int flags = 0;

	/**
	 * minX starts at the default width so the first touch lowers it.
	 */
	float minX = width;
	float maxX = 0;

	public DrawView(Context context) {
		super(context);
		initView();

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setColor(0xFFFF0000);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(6f);

		guidePaint = new Paint();
	}

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setColor(0xFFFF0000);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(6f);

		guidePaint = new Paint();
	}

	private void initView() {
		idle = true;
		ActivityManager am = (ActivityManager) getContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		int memClass = (Build.VERSION.SDK_INT >= 11) ? am.getLargeMemoryClass()
				: am.getMemoryClass();
		boolean lowMemDevice = memClass <= 16;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ALPHA_8;
		if (lowMemDevice) {
			options.inSampleSize = 4;
		}
		// Each pointer gets its own PointerStroke, with its own filter and renderer, so
		// simultaneous fingers do not share interpolation state.
		this.pointerStrokes = new PointerStroke[10];
		for (int i = 0; i < this.pointerStrokes.length; i++) {
			this.pointerStrokes[i] = new PointerStroke(this);
		}
		this.pressureCurve = new PressureCurve(getContext());
		setFocusable(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A translucent grey background with green top and bottom edges and light guides at one
		// third and two thirds of the height.
		canvas.drawColor(0x88EFEFEF);

		guidePaint.setColor(Color.rgb(64, 150, 116));
		canvas.drawLine(0, 0, width, 0, guidePaint);
		canvas.drawLine(0, height - 1, width, height - 1, guidePaint);

		guidePaint.setColor(Color.rgb(216, 216, 216));
		canvas.drawLine(0, height / 3, width, height / 3, guidePaint);
		canvas.drawLine(0, height / 1.5f, width, height / 1.5f, guidePaint);

		if (this.buffer != null) {
			// A non-empty clipRegion limits only this draw, since it is cleared after it is
			// applied.
			if (!clipRegion.isEmpty()) {
				canvas.clipRegion(clipRegion);
				clipRegion.setEmpty();
			}
			if (this.buffer.content != null) {
				this.buffer.draw(canvas, strokePaint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.width = w;
		this.height = h;
		// The buffer is created on the first call and recreated on any later size change.
		// Recreating it discards what was drawn.
		if (buffer == null) {
			this.buffer = new StrokeBuffer(width, height, Bitmap.Config.ARGB_8888);
		}
		if (buffer.height() != height || buffer.width() != width) {
			this.buffer = new StrokeBuffer(width, height, Bitmap.Config.ARGB_8888);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		int historySize = event.getHistorySize();
		int pointerCount = event.getPointerCount();
		final long eventTime = event.getEventTime();

		// Only the first pointer's x (index 0) widens the commit range.
		minX = event.getX() < minX ? event.getX() : minX;
		maxX = event.getX() > maxX ? event.getX() : maxX;

		idle = false;
		if (action == MotionEvent.ACTION_DOWN) {
			// A new first touch stops a pending commit, and the stroke joins the ones not yet
			// committed.
			removeCallbacks(commitTask);
		}

		if (action == MotionEvent.ACTION_DOWN
				|| action == MotionEvent.ACTION_POINTER_DOWN
				|| action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_POINTER_UP) {
			int index = event.getActionIndex();

			// The pressure passed on is the raw pressure plus the contact size.
			currentPoint.set(event.getX(index), event.getY(index),
					event.getSize(index),
					event.getPressure(index) + event.getSize(index), eventTime,
					toolTypeOf(event, index));

			PointerStroke stroke = this.pointerStrokes[event
					.getPointerId(index)];

			// On a lift, the final point is added before the stroke is reset, so the stroke still
			// receives it.
			stroke.addPoint(currentPoint);
			if (action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_POINTER_UP) {
				stroke.reset();
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			// The dirty rectangle is seeded around the previous point so the repaint covers the
			// join to the new samples.
			if (lastX >= 0) {
				dirtyRect.set(lastX - 1, lastY - 1, lastX + 1, lastY + 1);
			}
			// Batched history samples are fed oldest first, ahead of the current coordinates, to
			// keep each stroke in time order.
			for (int historyIndex = 0; historyIndex < historySize; historyIndex++) {
				for (int index = 0; index < pointerCount; index++) {
					this.currentPoint.set(
							event.getHistoricalX(index, historyIndex),
							event.getHistoricalY(index, historyIndex),
							event.getHistoricalSize(index, historyIndex),
							event.getHistoricalPressure(index, historyIndex)
									+ event.getHistoricalSize(index,
											historyIndex),
							event.getHistoricalEventTime(historyIndex),
							toolTypeOf(event, index));
					if ((flags & 1) != 0) {
						lastX = currentPoint.x;
						lastY = currentPoint.y;
						dirtyRect.union(lastX - 1, lastY - 1, lastX + 1, lastY + 1);
					}
					this.pointerStrokes[event.getPointerId(index)]
							.addPoint(this.currentPoint);
				}
			}
			for (int index = 0; index < pointerCount; index++) {
				this.currentPoint.set(event.getX(index), event.getY(index),
						event.getSize(index),
						event.getPressure(index) + event.getSize(index),
						eventTime, toolTypeOf(event, index));
				if ((flags & 1) != 0) {
					lastX = currentPoint.x;
					lastY = currentPoint.y;
					dirtyRect.union(lastX - 1, lastY - 1, lastX + 1, lastY + 1);
				}
				this.pointerStrokes[event.getPointerId(index)]
						.addPoint(this.currentPoint);
			}
			// Without flag bit 1, ACTION_MOVE invalidates nothing itself; redraws come from
			// PointerStroke.onPoint.
			if ((flags & 1) != 0) {
				Rect invalidRect = new Rect();
				dirtyRect.roundOut(invalidRect);
				invalidate(invalidRect);
			}
		}
		if (action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_UP) {
			// Every pointer still in the event is reset, so no stroke carries its last point into
			// the next gesture.
			for (int index = 0; index < pointerCount; index++) {
				this.pointerStrokes[event.getPointerId(index)].reset();
			}
			lastY = -1;
			lastX = -1;
			removeCallbacks(cancelTapTask);

			// The drawing is committed once no new touch arrives within a second.
			postDelayed(commitTask, 1000);
			return true;
		}

		return true;
	}

	public final void setCommitListener(CommitListener commitListener) {
		this.commitListener = commitListener;
	}

	public final void setCallback(DrawCallback callback) {
		this.callback = callback;
	}

	/**
	 * For example, lerp(1, 9, 0.25) = 3.
	 */
	public static float lerp(final float a, final float b, final float pos) {
		return a + (b - a) * pos;
	}

	/**
	 * The value reaches BrushRenderer.setMode in every stroke: 0 erases, and any other value is
	 * used as the tint color.
	 */
	public final void setToolType(int toolType) {
		for (int index = 0; index < this.pointerStrokes.length; index++) {
			this.pointerStrokes[index].setMode(toolType);
		}
	}

	/**
	 * getToolType exists only from API 14. On older systems, a "flyer" device with contact size <=
	 * 0.1 reports 2 (TOOL_TYPE_STYLUS); anything else counts as a finger.
	 */
	private static int toolTypeOf(MotionEvent event, int index) {
		boolean hasAPI14 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
		if (hasAPI14) {
			return event.getToolType(index);
		} else {
			if ("flyer".equals(Build.HARDWARE) && event.getSize(index) <= 0.1f) {
				return 2;
			} else {
				return MotionEvent.TOOL_TYPE_FINGER;
			}
		}
	}

	/**
	 * Brush width runs from minWidth at pressure 0 to maxWidth at pressure 1. With exponent 2,
	 * pressure 0.5 gives 1 + 8 * 0.25 = 3.
	 */
	float minWidth = 1;
	float maxWidth = 9;
	float pressureExponent = 2f;

	public final void setPenWidthRange(float min, float max) {
		this.minWidth = min;
		this.maxWidth = max;
	}

	/**
	 * PointerStroke.onPoint writes the stamp's padded bounds here.
	 */
	final Rect invalidRect = new Rect();
	private Region clipRegion = new Region();
}
