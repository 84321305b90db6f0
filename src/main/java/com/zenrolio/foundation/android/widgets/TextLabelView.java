/*
 * Draws one string at the left edge with a single anti-aliased paint, on a baseline recomputed
 * from font metrics whenever the size or typeface changes. Setters skip the work when the value is
 * unchanged and invalidate otherwise.
 */
package com.zenrolio.foundation.android.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;


/**
 * Text label which draws its text at the left edge, on a baseline
 * derived from the top metric of the font.
 */
public class TextLabelView extends View {
   private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
   private String text = "";
   private float textSize = 0;
   private int baseline;
   private Typeface typeface;
   private int typefaceStyle;

   public TextLabelView(Context context) {
      super(context);
   }

   public String getText() {
      return text;
   }

   public void setText(String text) {
      this.text = text;
      invalidate();
   }

   public void setTextSize(float textSize) {
      if (textSize != this.textSize) {
         paint.setTextSize(textSize);
         // updateBaseline reads the paint's metrics, so it has to run after the new size is set on
         // the paint.
         updateBaseline();
         this.textSize = textSize;

         invalidate();
      }
   }

   public void setTypeface(Typeface typeface, int style) {
      // Typeface is compared by reference, so an equal but distinct instance still rebuilds the
      // paint's typeface.
      if (this.typeface != typeface || this.typefaceStyle != style) {
         paint.setTypeface(Typeface.create(typeface, style));
         updateBaseline();
         this.typeface = typeface;
         this.typefaceStyle = style;

         invalidate();
      }
   }

   public void setTextColor(int color) {
      paint.setColor(color);
      invalidate();
   }

   public float getRequiredWidth() {
      return paint.measureText(text);
   }

   @Override
   public void draw(Canvas canvas) {
      // super.draw, which paints the background, runs only when a background exists; the text is
      // drawn here either way.
      if (getBackground() != null) {
         super.draw(canvas);
      }

      canvas.drawText(text, 0, baseline, paint);
   }

   private void updateBaseline() {
      // top lies above the baseline and is negative, so a top of −40 gives an offset of 40 and a
      // baseline of round(38.0) = 38.
      float offset = -paint.getFontMetrics().top;

      // Baseline at 95% of the distance from the font's top to its baseline.
      baseline = Math.round(0.95f * offset);
   }
}
