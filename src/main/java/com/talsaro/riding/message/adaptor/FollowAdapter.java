/*
 * Feeds a ListView with rows for a list of user id strings. Each row shows an avatar built from
 * the id, plus the nick and signature read from a local PreferenceStore cache of UserObject. Ids
 * missing from the cache show the raw id and send a broadcast asking for member info. Rows reuse
 * their views through a FollowViewHolder kept in the view tag.
 */
package com.talsaro.riding.message.adaptor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsaro.riding.R;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends BaseAdapter {

    private Context context;

    /**
     * Held by reference: setNames swaps in the caller's list rather than copying it, so later
     * changes to that list show on the next refresh.
     */
    private List<String> names = new ArrayList<String>();
    private PreferenceStore<UserObject> userCache = null;

    public FollowAdapter(Context mContext) {
        super();
        this.context = mContext;
        userCache = new PreferenceStore<UserObject>(this.context);
    }

    public void setNames(List<String> names) {
        this.names = names;
        notifyDataSetChanged();
    }

    static class FollowViewHolder {
        ImageView headImage;
        TextView userName;
        TextView userSign;
        TextView relationFlag;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.follow_list_item, null);
            holder = new FollowViewHolder();
            holder.headImage = (ImageView) convertView
                    .findViewById(R.id.user_head);
            holder.userName = (TextView) convertView
                    .findViewById(R.id.user_name);
            holder.userSign = (TextView) convertView
                    .findViewById(R.id.user_sign);
            holder.relationFlag = (TextView) convertView
                    .findViewById(R.id.relation_flag);
            convertView.setTag(holder);
        } else {
            holder = (FollowViewHolder) convertView.getTag();
        }
        String id = names.get(position);
        // An id that does not parse as an int, such as "abc", leaves idx at -1, and that value is
        // still used to build the avatar URL.
        int idx = -1;
        try {
            idx = Integer.parseInt(id);
        } catch (Exception e) {
            // non-numeric id keeps -1
        }
        ImageLoader.getInstance().displayImage(ImageUrls.getAvatarUrl(idx), holder.headImage);

        // The cache lookup is keyed by the raw id string, and a null result means no user is
        // cached for it.
        UserObject user = userCache.load(new UserObject(), id);
        if (user != null) {
            holder.userName.setText(user.getNick());
            holder.userSign.setText(user.getSignature());
        } else {
            holder.userName.setText(id);
            holder.userSign.setText("");
            // Sent on every bind of an uncached row, so scrolling past such rows repeats the
            // broadcast.
            context.sendBroadcast(new Intent("get_group_member_user_info"));
        }

        // The flag is tagged with its position but always hidden here.
        holder.relationFlag.setTag(position);
        holder.relationFlag.setVisibility(View.GONE);
        return convertView;
    }

}
