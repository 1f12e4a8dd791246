/*
 * Draws one dot per page of the attached pager, counted from its adapter, and fills the dot of the
 * page it was last told is current. setViewPager registers it as the pager's page-change listener,
 * so onPageSelected keeps the current page in step; measuring and drawing share the radius and
 * spacing, converted from dp with the screen density.
 */
package uikit.component.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of small circles, one per page of a ViewPager, the current page's filled with the fill
 * colour. It follows the pager itself once set; callers may also forward page changes.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private float mRadius;
    private float mSpacing;
    private ViewPager mViewPager;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mRadius = 3 * mDensity;
        mSpacing = 6 * mDensity;
        mPaintPage.setColor(Color.LTGRAY);
        mPaintFill.setColor(0xFF666666);
    }

    public void setViewPager(ViewPager viewPager, int initialPosition) {
        if (mViewPager != null) {
            // Unhooks the previous pager so it no longer moves these dots.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        setCurrentItem(initialPosition);
        // The page count may differ with the new pager, so the width is measured again.
        requestLayout();
    }

    public void setCurrentItem(int item) {
        mCurrentPage = item;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        mPaintFill.setColor(fillColor);
        invalidate();
    }

    /**
     * Gap between two circles, in dp.
     */
    public void setSpac(int spacingDp) {
        // Stored in pixels, so later measuring and drawing need no conversion.
        mSpacing = spacingDp * mDensity;
        requestLayout();
    }

    private int getCount() {
        // No pager or no adapter yields zero dots.
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Example at density 2: radius 6px and spacing 12px with three pages give 3*12 + 2*12 + 1
        // = 61px plus padding; the extra 1 covers the truncation to int.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * mSpacing + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        float rowWidth = count * 2 * mRadius + Math.max(0, count - 1) * mSpacing;
        // Centres the row in the padded area and starts at the first dot's centre, one radius in.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + mRadius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // A current page outside 0..count-1 leaves every dot unfilled.
            canvas.drawCircle(x, y, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
            x += 2 * mRadius + mSpacing;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
