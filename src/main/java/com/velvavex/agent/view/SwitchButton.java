/*
 * Draws a checkbox as a sliding switch from bitmaps: a green or white track with a round thumb,
 * keeping its state in its own checked field. A short tap posts performClick, and a drag moves the
 * thumb with the finger. Both end in startAnimation, which moves the thumb at a fixed speed by
 * posting a frame every 16 ms through the handler. When the thumb reaches an end, setChecked is
 * posted, and it updates the track, the thumb position and the listeners. initView sizes all
 * bitmaps and limits once, from the constructor.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.velvavex.agent.R;

/**
 *  自定义 SwitchButton
 *
 */
public class SwitchButton extends AppCompatCheckBox {
	/**
	 * Milliseconds between animation frames (about 60 per second); it is also the time step used
	 * by stepAnimation.
	 */
	public static final int FRAME_INTERVAL = 16;
	
	private static final int MSG_ANIMATE = 1000;
	
	/**
	 *  最大的透明度值
	 */
	private final int maxAlpha = 255;
	
	/**
	 * 透明度
	 */
	private int alpha = maxAlpha;
	

	/**
	 * Starts true, so a new switch shows as on. isChecked and setChecked use only this field and
	 * never the superclass state.
	 */
	private boolean checked = true;
	
	/**
	 * 开关滑动速度， pixel / second
	 */
	private float animSpeed;
	private float animPosition;
	/**
	 * Speed of the thumb in pixels per second, converted from animDistanceDp in initView; at
	 * density 2 this is 700 px/s, or 11.2 px per frame. animSpeed holds it with a sign for the
	 * direction.
	 */
	private float animDistancePx;
	private final float animDistanceDp = 350;
	
	/**
	 * Set by startAnimation and cleared when the thumb reaches either end; AnimationRunnable stops
	 * reposting itself once it is false.
	 */
	private boolean animating;
	
	/**
	 * The thumb moves between these limits, which keep a 5-pixel margin at each side of the track.
	 */
	private float minThumbX;
	private float maxThumbX;
	private float thumbX;
	
	/** 按在不同状态时 thumb 的图片资源 */
	private Bitmap bitmapOn;
	private Bitmap bitmapOff;
	private Bitmap thumbBitmap;
	private Bitmap thumbPressedBitmap;
	/** 当前的 bitmap 资源引用 */
	private Bitmap currentBackground;
	private Bitmap currentThumb;
	private float switchWidth;
	private float switchHeight;
	private float thumbWidth;	
	/**
	 * 舒服的大小
	 */
	private final int defaultWidth = 82;
	private final int defaultHeight = 50;
	
	private Paint paint;
	private RectF trackRect;
	
	/**
	 * Thumb position when the finger went down; during a drag the finger's x delta is added to it.
	 */
	private float touchOffsetX;
	
	private float downX;
	private float downY;
	
	/**
	 * A release counts as a tap only within touchSlop on both axes and within clickTimeout
	 * milliseconds.
	 */
	private int clickTimeout;
	private int touchSlop;
	private ClickRunnable pendingClick;
	
	private OnCheckedChangeListener onCheckedChangeListener;
	private OnCheckedChangeListener internalListener;
	/**
	 * The side the thumb is currently dragged to; it becomes the animation target when a drag is
	 * released.
	 */
	private boolean willBeChecked;
	/**
	 * Guards against re-entry: if a listener calls setChecked again, the state and the drawing
	 * update, but the listeners are not called a second time inside that call.
	 */
	private boolean inListener;
	
	/**
	 * Runs the Runnable carried by MSG_ANIMATE messages and ignores all other messages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage (Message msg) {
			if (msg.what == MSG_ANIMATE) {
				Object runnable = msg.obj;
				if (runnable != null) ((Runnable)runnable).run();
			}
		}
	};
	
	public SwitchButton (Context context) {
		this(context, null);
	}

	public SwitchButton (Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.checkboxStyle);
	}
	
	public SwitchButton (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);	
	}
	
	/**
	 * Applies s = s0 + v*t with t = 16 ms. Example: start 5, maxThumbX 37, speed 700 px/s gives
	 * 16.2, 27.4, 38.6, then clamps to 37, stops and posts setChecked(true). Moving the other way,
	 * it clamps to 5 and posts setChecked(false).
	 */
	private final void stepAnimation() {
		/**
		 * s = s0 + v*t;
		 */
		animPosition = animPosition + animSpeed * FRAME_INTERVAL / 1000.0f;
		if (animPosition <= minThumbX) {
			stopAnimation();
			animPosition = minThumbX;
			// 延时调用 setChecked
			postSetChecked(false);
		} else if (animPosition >= maxThumbX) {
			stopAnimation();
			animPosition = maxThumbX;
			postSetChecked(true);
		}
		thumbX = animPosition;
		invalidate();
	}
	
	private class ClickRunnable implements Runnable {
		@Override
		public void run () {
			// Posted from ACTION_UP, so the click runs after the current touch event has been
			// handled.
			performClick();
		}
	}
	
	/**
	 *  流畅地动画
	 *
	 */
	private final class AnimationRunnable implements Runnable {
		@Override
		public void run() {
			// The first run happens directly inside startAnimation. Each later run steps once and
			// reposts itself until animating is false.
			if (!animating) return;
			stepAnimation();
			postFrame(this);
		}
	}
	
	public void postFrame(Runnable runnable) {
		Message msg = new Message();
		msg.what = MSG_ANIMATE;
		msg.obj = runnable;
		handler.sendMessageDelayed(msg, FRAME_INTERVAL);
	}
	
	/**
	 * Package-private; this listener is called after the public one on every state change.
	 */
	void setInternalListener(OnCheckedChangeListener listener) {
		internalListener = listener;
	}
	
	@Override
	public boolean isChecked() {
		return checked;
	}
	
	@Override
	protected void onDraw (Canvas canvas) {
		canvas.save();
		canvas.drawBitmap(currentBackground, 0, 0, paint);
		// The thumb is square with side h-10, so y = 5 centers it in the track with a 5-pixel
		// margin top and bottom.
		canvas.drawBitmap(currentThumb, thumbX, 5, paint);
		canvas.restore();
	}

	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs and always takes the size of the scaled track bitmap.
		this.setMeasuredDimension((int)switchWidth, (int)switchHeight);
	}

	@Override
	public boolean onTouchEvent (MotionEvent ev) {
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		float d1 = Math.abs(x - downX);
		float d2 = Math.abs(y - downY);
		switch (action) {
		
		case MotionEvent.ACTION_DOWN:
			ViewParent parent = getParent();
			// Stops scrolling parents from taking over the gesture while the thumb is dragged.
			if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
			downX = x;
			downY = y;
			
			currentThumb = thumbPressedBitmap;
			// The drag starts from the end that matches the current state.
			touchOffsetX = (checked) ? maxThumbX : minThumbX;
			willBeChecked = checked;
			break;
			
		case MotionEvent.ACTION_MOVE:
			float time = ev.getEventTime();
			float dt = ev.getDownTime();
			thumbX = touchOffsetX + ev.getX() - downX;
			if (thumbX >= maxThumbX) {
				thumbX = maxThumbX;
			}
			if (thumbX <= minThumbX) {
				thumbX = minThumbX;
			}
			// Counts as on once the thumb's left edge passes switchWidth/2 - thumbWidth/2; with
			// width 82 and thumb 40 that threshold is 21.
			boolean state = thumbX > (switchWidth/2 - thumbWidth/2);
		    if (state) {
		    	willBeChecked = true;
		    } else {
		    	willBeChecked = false;
		    }
			break;
			
		case MotionEvent.ACTION_UP:
			currentThumb = thumbBitmap;
			float t1 = ev.getEventTime() - ev.getDownTime();
			if (d2 < touchSlop && d1 < touchSlop && t1 < clickTimeout) {
				if (pendingClick == null) pendingClick = new ClickRunnable();
				// post returns false when the view cannot queue the runnable, and then the click
				// runs at once.
				if (!post(pendingClick)) {
					performClick();
				}
			} else {
				startAnimation(willBeChecked);
			}
			break;
			
		case MotionEvent.ACTION_CANCEL:
			currentThumb = thumbBitmap;
			// A cancelled gesture animates the thumb back to the current state.
			startAnimation(checked);
			break;
		}
		invalidate();
		// Touch events are consumed only while the view is enabled.
		return isEnabled();
	}
	
	@Override
	public boolean performClick() {
		// Only starts the animation toward the opposite state; checked changes when the thumb
		// arrives. The superclass is not called, so click listeners registered on the view are not
		// notified.
		startAnimation(!checked);
		return true;
	}
	
	/**
	 * The animation starts from wherever the thumb is now, for example partway through a drag, and
	 * runs its first frame at once.
	 */
	private void startAnimation(boolean checked) {
		animating = true;
		animSpeed = (checked) ? animDistancePx : -animDistancePx;
		animPosition = thumbX;
		new AnimationRunnable().run();
	}
	
	private void stopAnimation() {
		animating = false;
	}
	
	private void postSetChecked(final boolean c) {
		// setChecked runs 10 ms after the animation ends, not inside the frame that reached the
		// end.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setChecked(c);
			}
		}, 10);
	}
	
	@Override
	public void setChecked(final boolean checked) {
		// Repeating the current state does nothing: no redraw and no listener calls. Otherwise the
		// thumb snaps to the matching end and the track bitmap is swapped.
		if (this.checked != checked) {
			this.checked = checked;
			
			thumbX = (checked) ? maxThumbX : minThumbX;
			currentBackground = (checked) ? bitmapOn : bitmapOff;
			invalidate();
			
			if (inListener) return;
			
			inListener = true;
			if (onCheckedChangeListener != null) {
				onCheckedChangeListener.onCheckedChanged(this, this.checked);
			}
			if (internalListener != null) {
				internalListener.onCheckedChanged(this, this.checked);
			}
			inListener = false;
		}
	}
	
	@Override
	public void setEnabled (boolean enabled) {
		// Records alpha 85 of 255 when disabled and 255 when enabled.
		alpha = (enabled) ? maxAlpha : 85;
		super.setEnabled(enabled);
	}
	
	@Override
	public void setOnCheckedChangeListener (
			OnCheckedChangeListener listener) {
		
		onCheckedChangeListener = listener;
	}
	
	@Override
	public void toggle() {
		// Changes the state at once, with no animation.
		setChecked(!checked);
	}
	
	private void initView(Context context, AttributeSet attrs) {
		this.paint = new Paint();
		this.paint.setColor(Color.WHITE);
		
		Resources resources = context.getResources();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
		
		// Takes the styleable attribute at index 1 as the width and the one at index 0 as the
		// height; a missing value reads as 0.
		int w = a.getDimensionPixelSize(1, 0);
		int h = a.getDimensionPixelSize(0, 0);
		a.recycle();
		// 如果两个值都有效则根据背景图的大小调整
		if (w > 0 && h > 0) {
			float f1 = w;
			float f2 = h;
			float ratio = f1 / f2;
			if (ratio > 1.64f) {
				w = (int)(1.64f * f2);
			} else if (ratio < 1.64f) {
				h = (int)(f1/1.64f);
			}
		} else {
			w = 82;
			h = 50;
		}
		
		// Taps that are longer than the pressed-state duration plus the tap timeout count as
		// drags.
		clickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		
		bitmapOn = BitmapFactory.decodeResource(resources, R.drawable.switch_btn_bg_green);
		bitmapOff = BitmapFactory.decodeResource(resources, R.drawable.switch_btn_bg_white);
		
		thumbBitmap = BitmapFactory.decodeResource(resources, R.drawable.switch_btn_normal);
		thumbPressedBitmap = BitmapFactory.decodeResource(resources, R.drawable.switch_btn_normal);
		
		// 调整图片大小
		bitmapOn = Bitmap.createScaledBitmap(bitmapOn, (int)w, (int)h, true);
		bitmapOff = Bitmap.createScaledBitmap(bitmapOff, (int)w, (int)h, true);
		// The thumb is square and 10 pixels shorter than the track.
		thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, (int)(h - 10), (int)(h - 10), true);
		thumbPressedBitmap = Bitmap.createScaledBitmap(thumbPressedBitmap, (int)(h - 10), (int)(h - 10), true);
		
		// 当前图片资源引用
		currentThumb = thumbBitmap;
		currentBackground = (checked) ? bitmapOn : bitmapOff;
		
		switchWidth = bitmapOn.getWidth();
		switchHeight = bitmapOn.getHeight();
		
		thumbWidth = thumbBitmap.getWidth();
		minThumbX = 5;
		// With a track 82 wide and a thumb 40 wide, the thumb moves between x 5 and x 37.
		maxThumbX = switchWidth - thumbWidth - 5;
		thumbX = (checked) ? maxThumbX : minThumbX;
		
		// Adding 0.5 before the int cast rounds to the nearest pixel.
		animDistancePx = (int)(animDistanceDp * resources.getDisplayMetrics().density + 0.5f);
		
		trackRect = new RectF(0, 0, switchWidth, switchHeight);
	}
}
