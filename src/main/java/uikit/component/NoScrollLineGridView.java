/*
 * Grid that reports its full content height when measured, so a scrolling parent can show every
 * row, and that draws a line along the right and bottom edge of each visible cell after the cells
 * themselves are drawn.
 */
package uikit.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView as tall as all its rows (for use inside a scrolling page), with thin lines between the
 * cells.
 */
public class NoScrollLineGridView extends GridView {

    private final Paint mLinePaint = new Paint();

    public NoScrollLineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(0xFFE5E5E5);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size the spec's 30 size bits can hold, and AT_MOST
        // with it lets GridView measure every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), mLinePaint);
            canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), mLinePaint);
        }
    }
}
