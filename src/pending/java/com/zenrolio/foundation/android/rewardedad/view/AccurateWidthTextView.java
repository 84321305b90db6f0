/*
 * A text view that trims the width of multi-line text to its widest actual line, removing the
 * slack a wrapped layout leaves. onMeasure subtracts the gap between the layout width and the
 * rounded-up widest line. onDraw handles text whose lines are all right- or center-aligned, as
 * judged by LineAlignmentDetector: it shifts the canvas left so the text lands inside the narrower
 * box. During that shifted draw, getCompoundPaddingRight reports the shift in place of the real
 * padding. Single-line and mixed-alignment text is drawn as usual.
 */
package com.zenrolio.foundation.android.rewardedad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;

import kotlin.ranges.RangesKt;

public final class AccurateWidthTextView extends AppCompatTextView {
    /**
     * Non-null only inside drawShifted, holding the zero-or-negative horizontal shift in use.
     */
    private Integer drawOffset;

    public AccurateWidthTextView(Context context) {
        this(context, null, 0);
    }

    public AccurateWidthTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccurateWidthTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The offset is set before the action runs and cleared afterwards, so only the superclass draw
     * inside the action sees the override; save and restore keep the translation from leaking.
     */
    private final void drawShifted(Canvas canvas, int offset, Function1<? super Canvas, Unit> action) {
        this.drawOffset = Integer.valueOf(offset);
        canvas.save();
        canvas.translate(offset, 0.0f);
        action.invoke(canvas);
        this.drawOffset = null;
        canvas.restore();
    }

    /**
     * Collects every line's width and returns the largest, or 0 for a layout with no lines; e.g.
     * widths 120.4, 98 and 131.2 give 131.2.
     */
    private final float getMaxLineWidth(Layout layout) {
        Float f;
        Iterable<Integer> lineIndices = RangesKt.until(0, layout.getLineCount());
        Collection<Float> lineWidths = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(lineIndices, 10));
        Iterator<Integer> it = lineIndices.iterator();
        while (it.hasNext()) {
            lineWidths.add(Float.valueOf(layout.getLineWidth(((IntIterator) it).nextInt())));
        }
        return (f = CollectionsKt.maxOrNull(lineWidths)) != null ? f.floatValue() : 0.0f;
    }

    @Override
    public int getCompoundPaddingRight() {
        Integer integer = this.drawOffset;
        return integer != null ? integer.intValue() : super.getCompoundPaddingRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A single line already fills its own width, so there is nothing to trim.
        if (getLayout() == null || getLayout().getLineCount() < 2) {
            super.onDraw(canvas);
            return;
        }
        final Layout layout = getLayout();
        LineAlignment alignment = LineAlignmentDetector.detect(layout);
        if (alignment == LineAlignment.MIXED) {
            super.onDraw(canvas);
            return;
        }
        int clippedWidth = getLayout().getWidth();
        final Layout currentLayout = getLayout();
        // Rounded up so no glyph is cut off; e.g. a layout width of 200 and a widest line of 131.2
        // give 132, a gap of 68.
        final int maxLineWidth = (int) ((float) Math.ceil((double) getMaxLineWidth(currentLayout)));
        if (clippedWidth == maxLineWidth) {
            super.onDraw(canvas);
            return;
        }
        switch (alignment) {
            case RIGHT:
                Function1<Canvas, Unit> rightAlignBlock = it -> {
                    super.onDraw(it);
                    return Unit.INSTANCE;
                };
                // Right alignment shifts by the whole gap, e.g. -68, so lines that ended at 200
                // now end at 132.
                drawShifted(canvas, (clippedWidth - maxLineWidth) * -1, rightAlignBlock);
                return;
            case CENTER:
                Function1<Canvas, Unit> centerAlignBlock = it -> {
                    super.onDraw(it);
                    return Unit.INSTANCE;
                };
                // Center alignment shifts by half the gap, e.g. -34; integer division truncates,
                // so a gap of 67 gives -33.
                drawShifted(canvas, ((clippedWidth - maxLineWidth) * -1) / 2, centerAlignBlock);
                return;
            // Any other alignment is drawn unshifted.
            default:
                super.onDraw(canvas);
                return;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass pass runs first so that the layout and measured size exist to be trimmed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getLayout() == null || getLayout().getLineCount() < 2) {
            return;
        }
        final Layout layout = getLayout();
        int actualLineMaxWidth = (int) ((float) Math.ceil((double) getMaxLineWidth(layout)));
        // E.g. a measured width of 232, a layout width of 200 and a widest line of 132 give 232 -
        // 68 = 164; the height is unchanged.
        setMeasuredDimension(getMeasuredWidth() - (getLayout().getWidth() - actualLineMaxWidth), getMeasuredHeight());
    }
}
