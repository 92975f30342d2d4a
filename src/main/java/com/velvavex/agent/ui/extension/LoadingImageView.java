/*
 * Draws a loading overlay on top of the image this view already shows, in one of three states:
 * hidden, error, or a progress cover with a percentage label. showError, hide and setProgress only
 * set the state flags and request a redraw, and onDraw reads those flags to pick what to paint.
 * setProgress clears both the hidden and error flags, so a later valid progress value brings the
 * cover back after either state.
 */
package com.velvavex.agent.ui.extension;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velvavex.agent.R;
import com.velvavex.agent.util.DisplayUtil;

public class LoadingImageView extends ImageView{

	private Paint bgPaint;
	private Paint textPaint;
	private Rect textBounds;
	private Bitmap errorBitmap;
	
	private boolean hidden=false;
	private boolean showingError=false;
	/**
	 * Percentage from 0 to 100; values outside that range never reach this field, so the cover
	 * height and label always stay inside the view.
	 */
	private int progress;

	public LoadingImageView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints();
	}

	public LoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public LoadingImageView(Context context) {
		super(context);
		initPaints();
	}

	private void initPaints(){
		bgPaint=new Paint();
		textPaint=new Paint();
		textPaint.setColor(getResources().getColor(R.color.ui_lib_common_white));
		textPaint.setTextSize(DisplayUtil.sp2px(getContext(), 14.0F));
		textBounds=new Rect();
		errorBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.icons_up_error);
	}
	
	public void showError(){
		showingError=true;
		// postInvalidate queues the redraw on the UI thread, so these setters can be called from a
		// loading thread.
		postInvalidate();
	}
	
	public void hide(){
		hidden=true;
		postInvalidate();
	}
	
	public void setProgress(int progress){
		// the new value decides whether the update is taken
		if(progress<0||progress>100){
			return;
		}
		hidden=false;
		showingError=false;
		this.progress=progress;
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// When hidden, only the image drawn by super.onDraw stays visible.
		if(hidden){
			return;
		}
		if(showingError){
			bgPaint.setColor(getResources().getColor(R.color.ui_lib_cover_bg2));
			canvas.drawRect(0, 0, getWidth(), getHeight(), bgPaint);
			// The error icon is centred by halving the leftover space on each axis.
			canvas.drawBitmap(errorBitmap, (getWidth()-errorBitmap.getWidth())/2,(getHeight()-errorBitmap.getHeight())/2, null);
		} else{
			
			bgPaint.setColor(getResources().getColor(R.color.ui_lib_cover_bg1));
			// The cover runs from progress percent of the height down to the bottom, so it shrinks
			// as loading advances; with height 200 and progress 25 it spans y 50 to 200.
			canvas.drawRect(0, getHeight()*progress/100, getWidth(), getHeight(), bgPaint);
			if(progress>=0&&progress<=100){
				String progressText=progress+"%";
				textPaint.getTextBounds(progressText, 0, progressText.length(), textBounds);
				// Text is drawn from its baseline, so adding half the measured text height centres
				// the label vertically.
				canvas.drawText(progressText, getWidth()/2-textBounds.width()/2, getHeight()/2+textBounds.height()/2, textPaint);
			}
		}
		
	}
	
	
	
}
