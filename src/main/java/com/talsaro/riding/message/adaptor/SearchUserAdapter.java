package com.talsaro.riding.message.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsaro.riding.R;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.domain.UserObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索到的用户，点击打开其个人主页
 */
public class SearchUserAdapter extends RecyclerView.Adapter<SearchUserAdapter.UserViewHolder> {

    Context context;
    List<UserObject> users = new ArrayList<UserObject>();

    public SearchUserAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        users.clear();
        notifyDataSetChanged();
    }

    public void addUsers(List<UserObject> more) {
        users.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.friend_list_item, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        UserObject user = users.get(position);
        holder.nameView.setText(user.getNick());
        holder.idView.setText(String.valueOf(user.getUserId()));
        holder.headView.setImageResource(R.drawable.head_default);
        ImageLoader.getInstance().displayImage(ImageUrls.getAvatarUrl(user.getUserId()), holder.headView);
        holder.opButton.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new SearchUserItemClickListener(this, user));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView idView;
        ImageView headView;
        Button opButton;

        public UserViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.user_name);
            idView = (TextView) itemView.findViewById(R.id.user_id);
            headView = (ImageView) itemView.findViewById(R.id.user_head);
            opButton = (Button) itemView.findViewById(R.id.op_btn);
        }
    }
}
