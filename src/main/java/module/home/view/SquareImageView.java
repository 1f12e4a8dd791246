package module.home.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * ImageView as tall as it is wide, for the cells of image grids.
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
