/*
 * Draws a row of five filled circles, each in its own color, whose diameters pulse to form a
 * loading animation. The constructor reads radius, spacing and cycle from XML attributes, falls
 * back to ScreenMetrics defaults chosen by screen width, derives a per-frame step from them and
 * builds the five Circle states. Each onDraw calls the five draw methods in order. The first
 * circle drives the others, which read its size after it has been stepped. invalidate() then asks
 * for the next frame, so the animation moves one step per frame for as long as the view is drawn.
 */
package com.valrinex.dq.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velvavex.agent.R;

import java.util.ArrayList;
import java.util.List;

public class MonIndicator extends View {
  private List<Circle> circles;
  /**
   * Field initializers run after super(context), so getContext() already returns the constructing
   * context here.
   */
  private ScreenMetrics metrics = new ScreenMetrics(getContext());
  private int[] colors = new int[] {0xFF942909, 0xFF577B8C, 0xFF201289, 0xFF7E207C, 0xFF38B549};
  private int radius;
  private int spacing;
  /**
   * Step in pixels that is added to or taken from a diameter on each frame. The XML constructor
   * overwrites it; the one-argument constructor keeps 2.
   */
  private int speed = 2;
  private Paint paint = new Paint();
  private RectF bounds = new RectF();

  public MonIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.monindicator);
    this.radius = (int) typedArray.getDimension(R.styleable.monindicator_circleRadius, metrics.getCircleRadius());
    this.spacing = (int) typedArray.getDimension(R.styleable.monindicator_circleSpacing, metrics.getCircleSpacing());
    // The default cycle is 2000. It only feeds the step size and drives no timer.
    int cycle = typedArray.getInt(R.styleable.monindicator_cycle, 2000);
    // Half the cycle in seconds times 83 gives a frame count, and the diameter divided by that
    // count gives the step. Example: cycle 2000 and radius 30 give 1000/1000*83 = 83 frames, and
    // 60.0/83 = 0.72, which truncates to 0.
    this.speed =
        (int) ((radius * 2.0) / (int) (((cycle / 2) * 1.0) / 1000 * 83));
    // Keeps the step at 1 pixel or more so the diameters still move when truncation gives 0, as in
    // the radius-30 example.
    speed = speed <= 0 ? 1 : speed;
    initCircles();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int measuredwidth = measureWidth(widthMeasureSpec);
    int measuredHeight = measureHeight(heightMeasureSpec);
    setMeasuredDimension(measuredwidth, measuredHeight);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);
    drawFirstCircle(canvas);
    drawSecondCircle(canvas);
    drawThirdCircle(canvas);
    drawFourthCircle(canvas);
    drawFifthCircle(canvas);
    // Requests another draw straight away, which keeps the animation running.
    invalidate();
  }

  public MonIndicator(Context context) {
    super(context);
    // Skips the styled attributes, so radius and spacing stay 0 and every circle gets a maximum
    // diameter of 0.
    initCircles();
  }

  /**
   * All five circles share one maximum, the full diameter, and start at fractions of it: 1, 0.75,
   * 0.5, 0.25 and 0. Example: radius 30 gives maxSize 60 and base sizes 60, 45, 30, 15 and 0. Only
   * the first starts out shrinking.
   */
  private void initCircles() {
    circles = new ArrayList<>();
    Circle first, second, third, fourth, fifth;

    int maxSize = getCircleDiameter();

    first = new Circle();
    first.maxSize = maxSize;
    first.baseSize = maxSize;
    first.size = first.baseSize;
    first.direction = -1;
    circles.add(first);

    second = new Circle();
    second.maxSize = maxSize;
    second.baseSize = (int) (maxSize * 0.75);
    second.size = second.baseSize;
    second.direction = 1;
    circles.add(second);

    third = new Circle();
    third.maxSize = maxSize;
    third.baseSize = (int) (maxSize * 0.5);
    third.size = third.baseSize;
    third.direction = 1;
    circles.add(third);

    fourth = new Circle();
    fourth.maxSize = maxSize;
    fourth.baseSize = (int) (maxSize * 0.25);
    fourth.size = fourth.baseSize;
    fourth.direction = 1;
    circles.add(fourth);

    fifth = new Circle();
    fifth.maxSize = maxSize;
    fifth.baseSize = 0;
    fifth.size = fifth.baseSize;
    fifth.direction = 1;
    circles.add(fifth);
  }

  /**
   * Bounces the first diameter between 0 and maxSize, clamping it and reversing direction at each
   * end. The horizontal center is the row's left edge, half the total width left of the view's
   * middle, plus one radius. Example: with view width 400, radius 30 and spacing 5, the total is
   * 320, so center x = 200 - 160 + 30 = 70.
   */
  private void drawFirstCircle(Canvas canvas) {
    paint.setColor(this.colors[0]);
    Circle first = circles.get(0);
    first.size += first.direction * speed;
    if (first.size >= first.maxSize) {
      first.direction = -1;
      first.size = first.maxSize;
    }
    if (first.size <= 0) {
      first.direction = 1;
      first.size = 0;
    }
    int totalWidth = getTotalWidth();
    int startX = getWidth() / 2 - totalWidth / 2;
    startX += radius;
    int cy = getHeight() / 2;
    // 左
    bounds.left = startX - first.size / 2;
    // 上
    bounds.top = cy - first.size / 2;
    // 右
    bounds.right = bounds.left + first.size;
    // 下
    bounds.bottom = bounds.top + first.size;
    // bounds is a square of side size around the center, so a full 360-degree sweep with the FILL
    // style paints a solid disc.
    canvas.drawArc(bounds, 0, 360, false, paint);
  }

  private void drawSecondCircle(Canvas canvas) {
    paint.setColor(this.colors[1]);
    Circle second = circles.get(1);
    Circle first = circles.get(0);
    // While the first circle sits at its full base size, this circle is held at its own base size.
    // Once the first moves, this one bounces on its own with the same step and limits.
    if (first.size == first.baseSize) {
      second.size = second.baseSize;
    } else {
      second.size += second.direction * speed;
      if (second.size >= second.maxSize) {
        second.direction = -1;
        second.size = second.maxSize;
      }
      if (second.size <= 0) {
        second.direction = 1;
        second.size = 0;
      }
    }
    int totalWidth = getTotalWidth();
    int startX = getWidth() / 2 - totalWidth / 2;
    // Each circle is shifted from the first by one diameter plus spacing per index; maxSize equals
    // the diameter.
    startX += (second.maxSize + spacing) * 1;
    startX += radius;
    int cy = getHeight() / 2;

    bounds.left = startX - second.size / 2;
    bounds.top = cy - second.size / 2;
    bounds.right = bounds.left + second.size;
    bounds.bottom = bounds.top + second.size;
    canvas.drawArc(bounds, 0, 360, false, paint);
  }

  private void drawThirdCircle(Canvas canvas) {
    paint.setColor(this.colors[2]);
    Circle third = circles.get(2);
    Circle first = circles.get(0);
    if (first.size == first.baseSize) {
      third.size = third.baseSize;
    } else {
      third.size += third.direction * speed;
      if (third.size >= third.maxSize) {
        third.direction = -1;
        third.size = third.maxSize;
      }
      if (third.size <= 0) {
        third.direction = 1;
        third.size = 0;
      }
    }
    int totalWidth = getTotalWidth();
    int startX = getWidth() / 2 - totalWidth / 2;
    startX += (third.maxSize + spacing) * 2;
    startX += radius;
    int cy = getHeight() / 2;

    bounds.left = startX - third.size / 2;
    bounds.top = cy - third.size / 2;
    bounds.right = bounds.left + third.size;
    bounds.bottom = bounds.top + third.size;
    canvas.drawArc(bounds, 0, 360, false, paint);
  }

  private void drawFourthCircle(Canvas canvas) {
    paint.setColor(this.colors[3]);
    Circle fourth = circles.get(3);
    Circle first = circles.get(0);
    if (first.size == first.baseSize) {
      fourth.size = fourth.baseSize;
    } else {
      fourth.size += fourth.direction * speed;
      if (fourth.size >= fourth.maxSize) {
        fourth.direction = -1;
        fourth.size = fourth.maxSize;
      }
      if (fourth.size <= 0) {
        fourth.direction = 1;
        fourth.size = 0;
      }
    }
    int totalWidth = getTotalWidth();
    int startX = getWidth() / 2 - totalWidth / 2;
    startX += (fourth.maxSize + spacing) * 3;
    startX += radius;
    int cy = getHeight() / 2;

    bounds.left = startX - fourth.size / 2;
    bounds.top = cy - fourth.size / 2;
    bounds.right = bounds.left + fourth.size;
    bounds.bottom = bounds.top + fourth.size;
    canvas.drawArc(bounds, 0, 360, false, paint);
  }

  private void drawFifthCircle(Canvas canvas) {
    paint.setColor(this.colors[4]);
    Circle fifth = circles.get(4);
    Circle first = circles.get(0);
    // The fifth diameter is the complement of the first, so it grows as the first shrinks and is 0
    // when the first is full.
    fifth.size = fifth.maxSize - first.size;


    int totalWidth = getTotalWidth();
    int startX = getWidth() / 2 - totalWidth / 2;
    startX += (fifth.maxSize + spacing) * 4;
    startX += radius;
    int cy = getHeight() / 2;
    bounds.left = startX - fifth.size / 2;
    bounds.top = cy - fifth.size / 2;
    bounds.right = bounds.left + fifth.size;
    bounds.bottom = bounds.top + fifth.size;
    canvas.drawArc(bounds, 0, 360, false, paint);
  }

  /**
   * EXACTLY uses the given size. AT_MOST caps the natural row width at the given size. Any other
   * mode returns the natural width.
   */
  private int measureWidth(int measureSpec) {
    int result = 0;
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);
    if (specMode == MeasureSpec.EXACTLY) result = specSize;
    else {
      result = getTotalWidth();
      if (specMode == MeasureSpec.AT_MOST) result = Math.min(result, specSize);
    }
    return result;
  }

  /**
   * Follows the same rule as the width, with one circle diameter as the natural height.
   */
  private int measureHeight(int measureSpec) {
    int result = 0;
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);
    if (specMode == MeasureSpec.EXACTLY) result = specSize;
    else {
      result = getCircleDiameter();
      if (specMode == MeasureSpec.AT_MOST) result = Math.min(result, specSize);
    }
    return result;
  }

  private int getCircleDiameter() {
    return radius * 2;
  }

  private int getTotalWidth() {
    // Five diameters plus four gaps; radius 30 and spacing 5 give 300 + 20 = 320.
    return radius * 2 * circles.size() + spacing * (circles.size() - 1);
  }

  /**
   * Copies entries into the existing five-slot array starting at index 0. Null or empty input
   * changes nothing, extra entries are ignored, and a shorter array replaces only the leading
   * colors. The next scheduled frame picks up the change.
   */
  public void setColors(int[] colors) {
    if (null == colors || colors.length == 0) return;
    for (int i = 0; i < colors.length; i++) {
      if (i >= this.colors.length) break;
      this.colors[i] = colors[i];
    }
  }

  /**
   * Mutable per-circle animation state, which the draw methods update in place.
   */
  private class Circle {
    // 圆直径
    private int size;
    // 拟变成的最大圆直径
    private int maxSize;
    // 圆直径的基数
    private int baseSize;
    // 圆直径的变化方向，1 由小变大；-1 由大变小
    private int direction;
  }
}
