/*
 * Builds the rows of a user menu list from a list of USER_INFORMATION entries, each shown as an
 * icon and a title, and turns a tap on a row into opening a screen chosen by the entry's type
 * string. getView inflates a new row or reuses one through the ViewHolder tag, binds the entry's
 * image and title, and installs a new click listener on every bind. The types "useing_help" and
 * "news_center" open their screens directly. Every other type first asks SESSION whether a user is
 * logged in and opens the login screen instead when none is. The context is used to start
 * activities and is also cast to Activity to set the transition animations, so it must be an
 * Activity.
 */
package module.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import java.util.ArrayList;

import module.home.activity.ArticleActivity;
import module.message.activity.MessageCenterActivity;
import module.brarilia.activity.AddressActivity;
import module.user.activity.RankPointsActivity;
import module.user.activity.AlbumActivity;
import module.user.activity.CashgiftActivity;
import module.user.activity.CollectedActivity;
import module.user.activity.CouponActivity;
import module.user.activity.MoneyActivity;
import module.user.activity.MyCommunityArticleActivity;
import module.user.activity.ThemesActivity;
import module.user.activity.UserLoginActivity;
import module.user.activity.UserPlanActivity;

import brarilia.SESSION;
import brarilia.protocol.USER_INFORMATION;

public class UserInformationAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final Context mContext;

    /**
     * The list is kept by reference, not copied. getCount reads its size on each call, so entries
     * the caller adds or removes appear once the list view refreshes.
     */
    private final ArrayList<USER_INFORMATION> mUserInformations;


    public UserInformationAdapter(Context context,
                                  ArrayList<USER_INFORMATION> informations) {
        this.mContext = context;
        this.mUserInformations = informations;
        // The inflater is created once from the constructor's context and reused for every new
        // row.
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mUserInformations.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle. The theme text size and color are
        // applied only in this branch, so a recycled row keeps the styling it got when it was
        // first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.user_information_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.user_information_item_image);
            holder.title = (TextView) convertView.findViewById(R.id.user_information_item_text);

            holder.title.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.title.setTextColor(ThemeCenter.getInstance().getTextColor());

            // The holder is stored on the row so that a later reuse of the row can skip the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position indexes the list directly, so a position outside the list's current size
        // throws IndexOutOfBoundsException.
        final USER_INFORMATION userInformation = mUserInformations.get(position);
        holder.icon.setImageBitmap(userInformation.image);
        holder.title.setText(userInformation.title);
        // The listener is replaced on every bind so that it captures the entry now shown. Without
        // this, a recycled row would still open the screen for the entry it displayed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is compared with equals, so an entry whose type is null throws
                // NullPointerException when its row is tapped.
                if (userInformation.type.equals("useing_help")) {
                    Intent intent = new Intent(mContext, ArticleActivity.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
                            R.anim.push_right_out);
                } else if (userInformation.type.equals("news_center")) {
                    Intent intent = new Intent(mContext, MessageCenterActivity.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
                            R.anim.push_right_out);
                } else {
                    // Every type other than the two above requires a logged-in session. The login
                    // screen slides in from the bottom, unlike the side transition used for most
                    // screens.
                    if (!SESSION.getInstance().getIsLogin()) {
                        Intent intent = new Intent(mContext, UserLoginActivity.class);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in,
                                R.anim.push_buttom_out);
                        // Returning here keeps the switch below from opening the requested screen
                        // for a user who is not logged in.
                        return;
                    }
                    // Type strings that no case matches fall through, so the tap does nothing.
                    switch (userInformation.type) {
                        case "theme_skin": {
                            Intent intent = new Intent(mContext, ThemesActivity.class);
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                        }
                        break;
                        case "my_album": {
                            Intent intent = new Intent(mContext, AlbumActivity.class);
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                        }
                        break;
                        case "address_manager": {
                            Intent intent = new Intent(mContext,
                                    AddressActivity.class);
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                        }
                        break;
                        case "my_money": {
                            Intent intent = new Intent(mContext, MoneyActivity.class);
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                        }
                        break;
                        // Unlike the other cases, the score screen uses the bottom-in transition,
                        // the same one used for the login screen.
                        case "my_score": {
                            Intent intent = new Intent(mContext, RankPointsActivity.class);
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in,
                                    R.anim.push_buttom_out);
                        }
                        break;
                        case "my_collect": {
                            Intent intent = new Intent(mContext, CollectedActivity.class);
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                        }
                        break;
                        case "my_cashgift": {
                            Intent intent = new Intent(mContext, CashgiftActivity.class);
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                        }
                        break;
                        case "my_coupon": {
                            Intent intent = new Intent(mContext, CouponActivity.class);
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                        }
                        break;
                        case "plan": {
                            Intent intent = new Intent(mContext, UserPlanActivity.class);
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                        }
                        break;
                        case "community_manager": {
                            Intent intent = new Intent(mContext,
                                    MyCommunityArticleActivity.class);
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                        }
                        break;
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the icon and title views of one row, so binding a recycled row does not search the
     * view tree again.
     */
    public class ViewHolder {
        ImageView icon;
        TextView title;
    }

}
