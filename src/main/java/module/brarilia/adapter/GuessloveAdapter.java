/*
 * Pages a product list for a ViewPager in groups of PER_PAGE. getCount rounds the list size up to
 * whole pages. instantiateItem builds one horizontal row of cells for a page and adds it to the
 * container, and destroyItem removes that same view. The page view itself is the key object, which
 * isViewFromObject compares by identity. Each cell shows the first photo, name and price, and
 * opens the product through TradeCore on tap.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import foundation.helper.Utils;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.tradecore.TradeCore;

import brarilia.protocol.PRODUCT;

/**
 * Pages of three products each (related goods, collocations); a tap opens the product.
 */
public class GuessloveAdapter extends PagerAdapter {

    private static final int PER_PAGE = 3;
    private Context mContext;
    public ArrayList<PRODUCT> list;

    public GuessloveAdapter(Context context, ArrayList<PRODUCT> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 products give (7 + 2) / 3 = 3 pages, 6 give 2, and an empty list
        // gives 0.
        return (list.size() + PER_PAGE - 1) / PER_PAGE;
    }

    /**
     * Every page is rebuilt when the list is replaced.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(mContext);
        page.setOrientation(LinearLayout.HORIZONTAL);
        // Page 2 covers indices 6 to 8. The loop always makes three cells, whatever the list size.
        for (int i = position * PER_PAGE; i < position * PER_PAGE + PER_PAGE; i++) {
            View cell = LayoutInflater.from(mContext).inflate(R.layout.guess_love_item, page, false);
            page.addView(cell);
            // Cells past the end stay in the row as INVISIBLE and keep their space. With 7
            // products, page 2 shows one product followed by two blank slots.
            if (i >= list.size()) {
                cell.setVisibility(View.INVISIBLE);
                continue;
            }
            // Declared final so the click listener below can capture this cell's product.
            final PRODUCT product = list.get(i);
            SimpleDraweeView image = (SimpleDraweeView) cell.findViewById(R.id.guess_love_image);
            TextView name = (TextView) cell.findViewById(R.id.guess_love_name);
            TextView price = (TextView) cell.findViewById(R.id.guess_love_price);
            // Only the first photo's thumb is shown; a product without photos gets the theme's
            // default picture.
            if (product.photos.size() > 0) {
                ImageLoaderUtils.getInstance().setImage(image, product.photos.get(0).thumb);
            } else {
                image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            }
            name.setText(product.name);
            name.setTextColor(ThemeCenter.getInstance().getTextColor());
            // current_price is used when it is non-null and non-empty; otherwise price is used, so
            // an empty current_price falls back to price.
            String value = product.current_price != null && product.current_price.length() > 0 ? product.current_price : product.price;
            price.setText(mContext.getString(R.string.RMB_one) + Utils.formatBalance(value));
            price.setTextColor(ThemeCenter.getInstance().getProminentColor());
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TradeCore.getInstance().toGoodsDetail(mContext, product.id);
                }
            });
        }
        // The pager expects instantiateItem to add the view itself. The returned page is the
        // object later passed to isViewFromObject and destroyItem.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
