/*
 * Builds the profile tab's menu grid once, when the layout is inflated. Each entry gets a type
 * key, a title resolved from resources and an icon bitmap. Some icons come from ThemeCenter and
 * others are decoded from drawables. The finished list goes to UserInformationAdapter on the grid.
 */
package module.user.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import java.util.ArrayList;

import module.user.adapter.UserInformationAdapter;

import brarilia.protocol.USER_INFORMATION;

/**
 * The profile tab's menu: one entry per screen of the user's own, through UserInformationAdapter.
 */
public class UserInformationView extends LinearLayout {

    public UserInformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ThemeCenter theme = ThemeCenter.getInstance();
        // The twelve add calls below fix both the set of entries and their order in the grid.
        ArrayList<USER_INFORMATION> items = new ArrayList<>();
        // Each type string is the key stored on the item; changing one changes what the adapter
        // receives for that entry.
        add(items, "my_collect", R.string.menu_collect, theme.getFavoriteIcon());
        add(items, "my_cashgift", R.string.menu_cashgift, theme.getHongbaoIcon());
        add(items, "my_coupon", R.string.menu_coupon, icon(R.drawable.menu_coupon));
        add(items, "my_money", R.string.menu_money, icon(R.drawable.menu_money));
        add(items, "my_score", R.string.menu_score, theme.getJifenIcon());
        add(items, "address_manager", R.string.menu_address, theme.getAddressIcon());
        add(items, "my_album", R.string.menu_album, icon(R.drawable.menu_album));
        add(items, "community_manager", R.string.menu_community, icon(R.drawable.menu_community));
        add(items, "plan", R.string.menu_plan, icon(R.drawable.menu_plan));
        add(items, "theme_skin", R.string.menu_theme, icon(R.drawable.menu_theme));
        add(items, "news_center", R.string.menu_news, theme.getNewsIcon());
        add(items, "useing_help", R.string.menu_help, icon(R.drawable.menu_help));
        ((GridView) findViewById(R.id.user_information_grid)).setAdapter(new UserInformationAdapter(getContext(), items));
    }

    /**
     * The title id is turned into text here, so the item holds a string rather than a resource id.
     */
    private void add(ArrayList<USER_INFORMATION> items, String type, int title, Bitmap image) {
        USER_INFORMATION item = new USER_INFORMATION();
        item.type = type;
        item.title = getContext().getString(title);
        item.image = image;
        items.add(item);
    }

    /**
     * Decodes a full bitmap from the drawable each time it is called; this happens once per entry
     * at inflate.
     */
    private Bitmap icon(int id) {
        return BitmapFactory.decodeResource(getResources(), id);
    }
}
