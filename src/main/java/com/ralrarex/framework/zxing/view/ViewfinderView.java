package com.ralrarex.framework.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.ralrarex.framework.zxing.camera.CameraManager;
import com.ralrarex.framework.zxing.FrameConfig;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. 
 * It adds the viewfinder rectangle and partial transparency outside
 * it, as well as the laser scanner animation and result points.
 */
public final class ViewfinderView extends View {

	private final Paint paint;
	private Bitmap resultBitmap;
	private final int maskColor;
	private final int resultColor;
	private final int possibleResultColor;
	/**
	 * Points reported since the last draw. Each draw moves them into lastPossibleResultPoints, so
	 * a point shows once at full size and once faded.
	 */
	private Collection<ResultPoint> possibleResultPoints;
	private Collection<ResultPoint> lastPossibleResultPoints;

	private Bitmap scanLightBitmap;
	/**
	 * Top Y of the scan light band. 0 means not yet placed, so the next draw starts it at
	 * frame.top.
	 */
	private int scanLineTop;
	/**
	 * Pixels the band moves per draw. With the 100 ms redraw in onDraw, the default 5 gives about
	 * 50 px per second.
	 */
	private int scanSpeed;
	
	private boolean isCircleScanLight;//flag for circle scan light

	//size of the corners
	private int cornerLength;
	private int cornerWidth;
	
	private int cornerColor;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint();

		Resources resources = getResources();
		maskColor = resources.getColor(com.ralrarex.framework.R.color.viewfinder_mask);
		resultColor = resources.getColor(com.ralrarex.framework.R.color.result_view);
		possibleResultColor = resources.getColor(com.ralrarex.framework.R.color.possible_result_points);
		possibleResultPoints = new HashSet<ResultPoint>(5);
		// initAttributes replaces this with the styled bitmap, or decodes the same default again.
		scanLightBitmap = BitmapFactory.decodeResource(resources, com.ralrarex.framework.R.drawable.scan_light);//scan light to default
		
		// initAttributes writes static CameraManager frame fields, which every ViewfinderView in
		// the process shares.
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs, com.ralrarex.framework.R.styleable.innerrect);
		
		//margin top of scan rect
		float topMargin = ta.getDimension(com.ralrarex.framework.R.styleable.innerrect_inner_margintop, -1);
		// -1 marks the attribute as absent, and then the current CameraManager.frameMarginTop is
		// kept.
		if(topMargin != -1){
			CameraManager.frameMarginTop = (int) topMargin;
		}
		
		//width and height of scan rect
		CameraManager.frameWidth = (int) ta.getDimension(com.ralrarex.framework.R.styleable.innerrect_inner_width, FrameConfig.screenWidth / 2);
		// Both sides default to half the screen width, giving a square frame; a 1080 px wide
		// screen gives 540 x 540.
		CameraManager.frameHeight = (int) ta.getDimension(com.ralrarex.framework.R.styleable.innerrect_inner_height, FrameConfig.screenWidth / 2);
		
		//attrs of scan rect corner
		cornerColor = ta.getColor(com.ralrarex.framework.R.styleable.innerrect_inner_corner_color, Color.parseColor("#45DDDD"));
		// getDimension returns the default unchanged, so 65 and 15 are raw pixels, not dp.
		cornerLength = (int) ta.getDimension(com.ralrarex.framework.R.styleable.innerrect_inner_corner_length, 65);
		cornerWidth = (int) ta.getDimension(com.ralrarex.framework.R.styleable.innerrect_inner_corner_width, 15);
		
		//params for scan bitmap
		final Drawable scanBitmapDrawable = ta.getDrawable(com.ralrarex.framework.R.styleable.innerrect_inner_scan_bitmap);
		if(scanBitmapDrawable != null){
			//the scanLightBitmap has to be garanteed as a bitmap
		}
		
		// getResourceId falls back to scan_light when the attribute is unset. BitmapFactory
		// decodes only bitmap resources, so the attribute has to name one.
		scanLightBitmap = BitmapFactory.decodeResource(getResources(), ta.getResourceId(com.ralrarex.framework.R.styleable.innerrect_inner_scan_bitmap, com.ralrarex.framework.R.drawable.scan_light));
		scanSpeed = ta.getInt(com.ralrarex.framework.R.styleable.innerrect_inner_scan_speed, 5);					//default speed is 5
		isCircleScanLight = ta.getBoolean(com.ralrarex.framework.R.styleable.innerrect_inner_scan_iscircle, true); 	//default show circle shape
		// No reads from ta may follow this.
		ta.recycle();
	}

	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = CameraManager.get().getFramingRect();
		
		// With no framing rect nothing is drawn and no redraw is scheduled, so the animation stops
		// until something else invalidates the view.
		if (frame == null) {
			return;
		}

		//draw background area
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// The four bands cover everything outside the frame and treat frame.right and frame.bottom
		// as inside, hence the +1.
		canvas.drawRect(0, 0, width, frame.top, paint);//top
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);//left
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);//right
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);//bottom

		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(255);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} else {

			//draw corner						
			drawCornerRects(canvas, frame);

			//draw bitmap for scan light
			drawScanLight (canvas, frame);

			//possible spot
			Collection<ResultPoint> currentPossible = possibleResultPoints;
			Collection<ResultPoint> currentLast = lastPossibleResultPoints;
			// An empty batch clears the faded set, so old points vanish after one idle draw.
			if (currentPossible.isEmpty()) {
				lastPossibleResultPoints = null;
			} else {
				// A new set is swapped in rather than cleared, because lastPossibleResultPoints
				// now holds the old one.
				possibleResultPoints = new HashSet<ResultPoint>(5);
				lastPossibleResultPoints = currentPossible;
				paint.setAlpha(255);
				paint.setColor(possibleResultColor);
				// Points are only drawn in circle mode; otherwise they are still rotated but never
				// shown.
				if(isCircleScanLight){	//if isCircleScanLight is true, draw circle
					for (ResultPoint point : currentPossible) {
						// Point coordinates are treated as relative to the frame, so they are
						// offset by its left and top.
						canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
					}
				}
			}
			
			if (currentLast != null) {
				// The previous batch is drawn at half alpha and half radius so it reads as fading.
				paint.setAlpha(127);
				paint.setColor(possibleResultColor);
				if(isCircleScanLight){
					for (ResultPoint point : currentLast) {
						canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
					}
				}
			}

			// Request another update at the animation interval, but only
			// repaint the laser line,
			// not the entire viewfinder mask.
			postInvalidateDelayed(100, frame.left, frame.top, frame.right,
					frame.bottom);
		}
	}

	private void drawScanLight(Canvas canvas, Rect frame) {
		
		if(scanLineTop == 0){
			scanLineTop = frame.top;
		}

		// we only need this Y position for scan light, so X is omitted
		//frame.top is the original top, scanLineTop is the light Y pos
		if (scanLineTop >= frame.bottom - 30) {
			scanLineTop = frame.top;
		} else {
			scanLineTop += scanSpeed;							//speed for scan light
		}
		Rect scanRect = new Rect(frame.left, scanLineTop, frame.right, scanLineTop + 30);
		// A null source rect scales the whole bitmap into the 30 px band.
		canvas.drawBitmap(scanLightBitmap, null, scanRect, paint);
	}

	///draw 4 corners of finder
	private void drawCornerRects(Canvas canvas, Rect frame) {
		// Each corner is two overlapping rects forming an L: arms cornerLength long, cornerWidth
		// thick, inside the frame.
		paint.setColor(cornerColor);						//color of corner rects
		paint.setStyle(Paint.Style.FILL);
		
		// top-left
		canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);

		// top-right  
		canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
		canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
		
		// bottom-left
		canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
		
		// bottom-right
		canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
	}

	public void clearResultBitmap() {
		// Returning to scanning mode lets onDraw restart its own redraw loop.
		resultBitmap = null;
		invalidate();//force view redraw 
	}

	/**
	 * Adds a possible result point
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		// A HashSet collapses points equal by ResultPoint.equals within one batch.
		possibleResultPoints.add(point);
	}

}
