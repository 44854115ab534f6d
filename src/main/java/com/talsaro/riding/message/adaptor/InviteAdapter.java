/*
 * Drives a RecyclerView for inviting people, where a flat list of InviteItem entries, each with a
 * type tag and optional data, decides which row layout is built and bound. The type-1 header row
 * carries share buttons, a search box and shortcuts to the address book and user search. Friend
 * rows show an InviteFriend with its follow and invite state, and loading rows run a frame
 * animation. User actions leave the adapter through OnInviteActionListener:
 * InviteFriendClickListener reports invite taps, and searchUser reports searches after refusing
 * the user's own id or nick. The share and address-book actions read the share fields and circleId
 * at click time, so their setters come first.
 */
package com.talsaro.riding.message.adaptor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.ShareHelper;
import com.talsaro.riding.message.AddressBook_;
import com.talsaro.riding.message.SearchUserActivity_;
import com.talsaro.riding.message.domain.InviteFriend;

import java.util.ArrayList;
import java.util.List;

public class InviteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type tags stored in InviteItem.type and returned by getItemViewType; onCreateViewHolder
     * maps each of the six to one layout.
     */
    public static final int TYPE_HEADER = 1;
    public static final  int TYPE_FRIEND = 2;
    public static final  int TYPE_MY_FRIEND = 3;
    public static final  int TYPE_SEARCH = 4;
    public static final  int TYPE_LOADING = 5;
    public static final  int TYPE_LOADING_OVER = 6;
    Context context;
    private int circleId;

    /**
     * Instance copies of TYPE_FRIEND, TYPE_HEADER and TYPE_MY_FRIEND with the same values, and
     * onCreateViewHolder compares against these.
     */
    public final int friendType = 2;
    public final int headerType = 1;
    public final int myFriendType = 3;
    private List<InviteFriend>inviteFriends = null;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    /**
     * Package-private so InviteFriendClickListener can call it; when it is null, taps and searches
     * are dropped.
     */
    OnInviteActionListener actionListener = null;
    /**
     * The only source for row count and types, replaced in place by setItems.
     */
    private List<InviteItem>items = new ArrayList<InviteItem>();

    /**
     * One row: data holds an InviteFriend for TYPE_FRIEND rows and is not read for the other
     * types.
     */
    public static class InviteItem{
        public int type;
        public Object data;
    }


    /**
     * Callback to the hosting screen; position is the adapter position the row had when it was
     * bound.
     */
    public interface OnInviteActionListener{
        public void onInviteFriend(int userId,int position);
        void onSearch(String key);
    }

    public InviteAdapter(Context context) {
        super();
        this.context = context;
    }

    public void  setCircleId(int id){
        this.circleId = id;
    }
    public void setShareUrl(String url){
        this.shareUrl = url;
    }
    public void setShareTitle(String title){
        this.shareTitle = title;
    }
    public void setShareContent(String content){
        this.shareContent = content;
    }

    public void setOnInviteActionListener(OnInviteActionListener l) {
        this.actionListener = l;
    }


    /**
     * Maps a type tag to a layout and holder. Type 1 builds SearchHeaderViewHolder from the
     * circle-friend header layout, and TYPE_SEARCH builds InviteHeaderViewHolder from the search
     * header layout. Types 2, 3, 5 and 6 build the friend, my-friend, loading and loading-over
     * holders. Any other tag leaves the holder null, so items must only carry these six values.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (friendType == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.invite_friend_list_item, parent, false);
            viewHolder = new InviteFriendViewHolder(view);
        } else if (headerType == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.invite_circle_friend_head, parent, false);
            viewHolder = new SearchHeaderViewHolder(view);
        } else if(TYPE_SEARCH == viewType){
            View view = LayoutInflater.from(context).inflate(R.layout.invite_circle_friend_search_head, parent, false);
            viewHolder = new InviteHeaderViewHolder(view);
        } else if(myFriendType == viewType){
            View view = LayoutInflater.from(context).inflate(R.layout.invite_circle_my_friend_head,parent,false);
            viewHolder = new MyFriendHeaderViewHolder(view);
        }else if(TYPE_LOADING == viewType){
            View view = LayoutInflater.from(context).inflate(R.layout.bottom_loading,parent,false);
            viewHolder = new LoadingViewHolder(view);
        }else if(TYPE_LOADING_OVER == viewType){
            View view = LayoutInflater.from(context).inflate(R.layout.loading_over,parent,false);
            viewHolder = new LoadingOverViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Static rows: these holders only wrap their inflated view, and onBindViewHolder binds nothing
     * into them.
     */
    public class LoadingOverViewHolder extends RecyclerView.ViewHolder {

        public LoadingOverViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the image whose background onBindViewHolder turns into a running frame animation.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ImageView loadingIcon = null;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            loadingIcon = (ImageView)itemView.findViewById(R.id.loading_icon);
        }
    }

    public class MyFriendHeaderViewHolder extends RecyclerView.ViewHolder {

        public MyFriendHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class InviteHeaderViewHolder extends RecyclerView.ViewHolder {

        public InviteHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns the item's own tag, which onCreateViewHolder then uses to pick the holder.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    /**
     * Copies the given rows into the owned list and redraws everything; the caller's list is not
     * kept.
     */
    public void setItems(List<InviteItem> temp){
        items.clear();
        items.addAll(temp);
        notifyDataSetChanged();
    }

    public class InviteFriendViewHolder extends RecyclerView.ViewHolder {
        public ImageView headImage = null;
        public TextView nick = null;
        public TextView followStatus = null;
        public TextView inviteStatus = null;
        public TextView inviteDesc = null;

        public InviteFriendViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView)itemView.findViewById(R.id.user_head);
            nick = (TextView)itemView.findViewById(R.id.user_name);
            followStatus = (TextView)itemView.findViewById(R.id.user_follow);
            inviteStatus = (TextView)itemView.findViewById(R.id.invite_status);
            inviteDesc = (TextView)itemView.findViewById(R.id.invite_desc);
        }
    }

    /**
     * Header row with the share, address-book, user-search and search buttons, all routed through
     * one onClick by view id.
     */
    public class SearchHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public EditText searchEdit = null;

        public SearchHeaderViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.attent_addr_book_friends).setOnClickListener(this);
            itemView.findViewById(R.id.invite_weixin_friends).setOnClickListener(this);
            itemView.findViewById(R.id.invite_qq_friends).setOnClickListener(this);
            itemView.findViewById(R.id.invite_weixin_circle).setOnClickListener(this);
            itemView.findViewById(R.id.invite_qzone_friends).setOnClickListener(this);
            itemView.findViewById(R.id.search_but_search).setOnClickListener(this);
            itemView.findViewById(R.id.invite_user_friend).setOnClickListener(this);
            // Enter in the search box is handled by SearchKeyListener, and the search button below
            // reads the same EditText through searchEdit.
            InviteAdapter.this.bindSearchKey((EditText) itemView.findViewById(R.id.search_user_query));
            searchEdit = (EditText)itemView.findViewById(R.id.search_user_query);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.invite_user_friend:
                    openSearchUser();
                    break;
                case R.id.attent_addr_book_friends:
                    openAddressBook();
                    break;
                case R.id.invite_weixin_friends:
                    shareToWeixin();
                    break;
                case R.id.invite_qq_friends:
                    shareToQq();
                    break;
                case R.id.invite_weixin_circle:
                    shareToWeixinCircle();
                    break;
                case R.id.invite_qzone_friends:
                    shareToQzone();
                    break;
                case R.id.search_but_search:
                    // The button passes the text on unchecked, while the Enter key path first
                    // shows a toast on empty text.
                    String key = searchEdit.getText().toString();
                    searchUser(key);
                    break;
            }
        }
    }

    /**
     * Only TYPE_FRIEND and TYPE_LOADING rows are bound, and all other types show their layout as
     * inflated.
     */
    @Override
    @TargetApi(21)
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = items.get(position).type;
        if(type == TYPE_FRIEND){
            InviteFriendViewHolder inviteHolder = (InviteFriendViewHolder)holder;
            // A TYPE_FRIEND item must carry an InviteFriend in data or this cast fails.
            InviteFriend inviteFriend = (InviteFriend)items.get(position).data;
            InviteAdapter.loadHeadImage(ImageUrls.getAvatarUrl(inviteFriend.getUser_id()), inviteHolder.headImage);
            inviteHolder.nick.setText(inviteFriend.getNick());

            // Follow status 1, 2 and 3 each pick a label, and any other value sets no text here.
            if(inviteFriend.getFollow_status() == 2){
                inviteHolder.followStatus.setText("我的粉丝");
            } else if(inviteFriend.getFollow_status() == 1){
                inviteHolder.followStatus.setText("我关注的");
            } else if(inviteFriend.getFollow_status() == 3){
                inviteHolder.followStatus.setText("相互关注");
            }
            // An incirlce value of 1 hides the invite button and shows the description; any other
            // value shows the button instead.
            if(inviteFriend.getIncirlce() == 1){
                inviteHolder.inviteStatus.setVisibility(View.GONE);
                inviteHolder.inviteDesc.setVisibility(View.VISIBLE);
            }else{
                inviteHolder.inviteDesc.setVisibility(View.GONE);
                inviteHolder.inviteStatus.setVisibility(View.VISIBLE);

                int userId = inviteFriend.getUser_id();
                // The listener captures position at this bind and reports the row's position as of
                // this bind.
                inviteHolder.inviteStatus.setOnClickListener(new InviteFriendClickListener(this, userId, position));
            }

        }else if(type == TYPE_LOADING){
            LoadingViewHolder loadingHolder = (LoadingViewHolder)holder;
            // The drawable is reset on each bind, and its frame animation is started only if not
            // already running.
            loadingHolder.loadingIcon.setBackgroundResource(R.drawable.list_loading);
            AnimationDrawable frameAnimation = (AnimationDrawable) loadingHolder.loadingIcon.getBackground();
            if(!frameAnimation.isRunning()) frameAnimation.start();
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setInviteFriends(List<InviteFriend> inviteFriends){
        this.inviteFriends = inviteFriends;
    }

    /**
     * Builds display options that show head_default while loading, for an empty URI and on
     * failure, caching in memory and on disc.
     */
    public static void loadHeadImage(String sourceUrl, ImageView headImage){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.head_default)
                .showImageForEmptyUri(R.drawable.head_default)
                .showImageOnFail(R.drawable.head_default)
                .cacheInMemory().cacheOnDisc().build();
        ImageLoader.getInstance().displayImage(sourceUrl, headImage, options);
    }

    /**
     * Needs an Activity context because of the cast. The circleId extra is added only when the id
     * is positive, so 0 from an unset field sends none.
     */
    private void openAddressBook(){
        Intent intent = new Intent();
        intent.setClass((Activity) context, AddressBook_.class);
        if(circleId > 0){
            intent.putExtra("circleId", circleId);
        }
        context.startActivity(intent);
    }

    /**
     * Each share method re-inits ShareHelper with the host Activity, fills platform content from
     * shareUrl, shareTitle and shareContent plus a logo image, and posts with no listener. This
     * one targets SHARE_MEDIA.WEIXIN.
     */
    private void shareToWeixin(){
        ShareHelper.getInstance().init((Activity)context);
        UMSocialService shareService = ShareHelper.getInstance().getShareService();
        WeiXinShareContent weixin = new WeiXinShareContent();
        weixin.setTargetUrl(shareUrl);
        weixin.setTitle(shareTitle);
        weixin.setShareContent(shareContent);
        weixin.setShareImage(new UMImage(context, R.drawable.share_logo));
        shareService.setShareMedia(weixin);
        shareService.postShare((Activity)context, SHARE_MEDIA.WEIXIN, null);
    }

    /**
     * Same steps as shareToWeixin, using QQShareContent and SHARE_MEDIA.QQ.
     */
    private void shareToQq(){
        ShareHelper.getInstance().init((Activity)context);
        UMSocialService shareService = ShareHelper.getInstance().getShareService();
        QQShareContent qqContent = new QQShareContent();
        qqContent.setTargetUrl(shareUrl);
        qqContent.setTitle(shareTitle);
        qqContent.setShareContent(shareContent);
        qqContent.setShareImage(new UMImage(context,R.drawable.share_logo));
        shareService.setShareMedia(qqContent);


        shareService.postShare((Activity)context, SHARE_MEDIA.QQ, null);
    }

    /**
     * Same steps, using CircleShareContent and SHARE_MEDIA.WEIXIN_CIRCLE.
     */
    private void shareToWeixinCircle(){
        ShareHelper.getInstance().init((Activity)context);
        UMSocialService shareService = ShareHelper.getInstance().getShareService();
        CircleShareContent circleContent = new CircleShareContent();
        circleContent.setTargetUrl(shareUrl);
        circleContent.setTitle(shareTitle);
        circleContent.setShareContent(shareContent);
        circleContent.setShareImage(new UMImage(context, R.drawable.share_logo));
        shareService.setShareMedia(circleContent);

        shareService.postShare((Activity)context, SHARE_MEDIA.WEIXIN_CIRCLE, null);
    }

    /**
     * Same steps with QZoneShareContent and SHARE_MEDIA.QZONE, but the image is loading_bg rather
     * than share_logo.
     */
    private void shareToQzone(){
        ShareHelper.getInstance().init((Activity)context);
        UMSocialService shareService = ShareHelper.getInstance().getShareService();
        QZoneShareContent qZoneShareContent = new QZoneShareContent();
        qZoneShareContent.setTargetUrl(shareUrl);
        qZoneShareContent.setTitle(shareTitle);
        qZoneShareContent.setShareContent(shareContent);
        qZoneShareContent.setShareImage(new UMImage(context, R.drawable.loading_bg));
        shareService.setShareMedia(qZoneShareContent);

        shareService.postShare((Activity) context, SHARE_MEDIA.QZONE, null);
    }

    private void openSearchUser(){
        Intent intent = new Intent();
        intent.setClass(context, SearchUserActivity_.class);
        context.startActivity(intent);
    }

    /**
     * Attaches the Enter-key handler that checks the text before calling searchUser.
     */
    private void bindSearchKey(EditText searchEdit){
        searchEdit.setOnKeyListener(new SearchKeyListener(this, searchEdit));
    }

    /**
     * SearchKeyListener and the search button both end here. The user's own id and nick are
     * refused with a toast before anything reaches actionListener: with id 1001, the key "1001" is
     * refused while "1002" goes to onSearch.
     */
    final void searchUser(String key){
        String myId = ""+AppConfig.getInstance().getUserId();
        String myNick = AppConfig.getInstance().getNick();
        if(key.equals(myId) || key.equals(myNick)){
            // The id string is never empty, so only an empty key that equals the stored nick
            // reaches this toast; any other empty key goes on to onSearch.
            if(TextUtils.isEmpty(key)){
                Toast.makeText(context, "不能为空", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "不能查找自己", Toast.LENGTH_SHORT).show();
            }
        } else {
            // With no listener set, the search is silently dropped.
            if(actionListener != null){
                actionListener.onSearch(key);
            }
        }
    }

}
