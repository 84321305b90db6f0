/*
 * Animates a narrow vertical bar across the view on a 100 ms timer and colors it by how late each
 * timer tick actually ran, giving a visual gauge of main-thread delay. start() seeds the schedule
 * and calls tick(). tick() records the lateness, advances and wraps the position, invalidates, and
 * reposts itself through postDelayed. onDraw() reads the latency and position fields to place and
 * color the bar.
 */
package com.zenrolio.foundation.android.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.zenrolio.foundation.time.Clock;

import actions.Action;

public class LatencyBarView extends View {
   private final float duration = 500f;
   private float position;
   private final int interval = 100;
   private Paint paint;
   private Runnable tickRunnable;
   private long nextTickTime;
   private long latency;

   public LatencyBarView(Context context) {
      super(context);
      init();
   }

   public LatencyBarView(Context context, AttributeSet attrs) {
      super(context, attrs);
      init();
   }

   public LatencyBarView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init();
   }

   @TargetApi(Build.VERSION_CODES.LOLLIPOP)
   public LatencyBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      init();
   }

   private void init() {
      setBackgroundColor(Color.BLACK);
      paint = new Paint();
      paint.setColor(Color.WHITE);
      paint.setStyle(Paint.Style.FILL_AND_STROKE);
      tickRunnable = new Action() {
         public void Invoke() {
            tick();
         }
      };
   }

   public void start() {
      position = 0f;
      nextTickTime = Clock.currentTimeMillis();
      latency = 0;
      tick();
   }

   private void tick() {
      // Lateness of this tick against its scheduled time: a tick due at 1000 that runs at 1007
      // gives 7 ms and is drawn yellow. The schedule then moves to 1100, so the next delay is 1100
      // − 1007 = 93 ms, clamped to 0 if that time has already passed.
      latency = Clock.currentTimeMillis() - nextTickTime;
      position += 1.0f;
      if (position > duration) {
         position = 0;
      }

      nextTickTime += interval;
      long nextInterval = Math.max(nextTickTime - Clock.currentTimeMillis(), 0);

      invalidate();
      postDelayed(tickRunnable, nextInterval);
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);

      paint.setColor(colorForLatency(latency));

      // Position runs from 0 to 500 and then wraps, so at position 250 on a 1000 px wide view the
      // bar spans x 500 to 520.
      float positionRatio = position / duration;
      float x = positionRatio * getMeasuredWidth();
      canvas.drawRect(x, 0, x + getMeasuredWidth() / 50f, getMeasuredHeight(), paint);
   }

   private int colorForLatency(long latency) {
      if (latency < 5) {
         return Color.WHITE;
      } else if (latency < 10) {
         return Color.YELLOW;
      } else if (latency < 20) {
         return Color.rgb(255, 165, 0);
      } else {
         return Color.RED;
      }
   }
}
