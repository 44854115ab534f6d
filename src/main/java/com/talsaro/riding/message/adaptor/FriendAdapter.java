/*
 * Backs a ListView with friend records. setFriends copies a new batch into the owned list, and
 * each bind looks the friend's user up in a PreferenceStore cache to show the nick, id and avatar.
 * Cached friends with status 1 get an accept button wired to AcceptFriendClickListener. That
 * listener and its task reach back into the package-private context, friends and personCallback
 * fields, and the result runnable removes accepted friends from the list before refreshing.
 */
package com.talsaro.riding.message.adaptor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsaro.riding.R;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.message.domain.Friend;
import com.talsaro.riding.person.PersonInfoDisplayActivity_;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class FriendAdapter extends BaseAdapter {

    Context context;

    /**
     * Owned list: setFriends clears and refills it rather than replacing it, and getFriends hands
     * out this same instance.
     */
    List<Friend> friends = new ArrayList<>();

    /**
     * Used by AcceptFriendTask to send verifyAddFriend from a background thread.
     */
    UserRestClient personCallback;

    private PreferenceStore<UserObject> userCache = null;

    public List<Friend> getFriends() {
        return friends;
    }

    public FriendAdapter(Context context, UserRestClient callback) {
        this.context = context;
        this.personCallback = callback;
        userCache = new PreferenceStore<UserObject>(context);
    }

    public void setFriends(List<Friend> temp) {
        friends.clear();
        friends.addAll(temp);
        notifyDataSetChanged();
    }

    /**
     * Opens the profile screen for the friend at the given position, passing its friend_user_id as
     * the extra.
     */
    public void openPersonInfo(int position) {
        Friend item = friends.get(position);
        Intent intent = new Intent();
        intent.setClass(context, PersonInfoDisplayActivity_.class);
        intent.putExtra(PersonInfoDisplayActivity_.USER_ID_EXTRA, item.getFriend_user_id());
        context.startActivity(intent);
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the friend's user id as the row id, so a friend with friend_user_id 42 has id 42
        // whatever its position.
        return friends.get(position).getFriend_user_id();
    }

    static class FriendViewHolder {
        ImageView headImage;
        TextView userName;
        TextView userId;
        Button opButton;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.friend_list_item, null);
            holder = new FriendViewHolder();
            holder.userName = (TextView) convertView
                    .findViewById(R.id.user_name);
            holder.userId = (TextView) convertView
                    .findViewById(R.id.user_id);
            holder.headImage = (ImageView) convertView
                    .findViewById(R.id.user_head);
            holder.opButton = (Button) convertView.findViewById(R.id.op_btn);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }
        // Reset first so a recycled row does not show the previous friend's avatar while the new
        // image loads or when the user is uncached.
        holder.headImage.setImageResource(R.drawable.head_default);
        Friend item = friends.get(position);
        // The cache key is the friend id as a string, so 42 becomes "42".
        UserObject user = userCache.load(new UserObject(), "" + item.getFriend_user_id());
        if (user != null) {
            holder.userName.setText(user.getNick());
            holder.userId.setText (String.valueOf(user.getUserId()));
            ImageLoader.getInstance().displayImage(ImageUrls.getAvatarUrl(user.getUserId()), holder.headImage);
            if(item.getStatus() == 1){
                holder.opButton.setVisibility(View.VISIBLE);
                // A fresh listener on each bind ties the button to this row's friend, replacing
                // any listener left by an earlier row.
                holder.opButton.setOnClickListener(new AcceptFriendClickListener(this, item));
            }else {
                holder.opButton.setVisibility(View.GONE);
            }
        } else {
            holder.userName.setText("未知用户");
            holder.opButton.setVisibility(View.GONE);
        }
        return convertView;
    }
}
