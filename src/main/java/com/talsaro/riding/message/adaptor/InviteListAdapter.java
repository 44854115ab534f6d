/*
 * Backs a RecyclerView of mixed rows for an invite screen: a search-and-share header, ranked
 * inviter rows, shop headings and items, reward headings, a rule row and a bottom row. Callers
 * fill it with ListItem entries through setItems, and each entry's type field drives
 * getItemViewType, onCreateViewHolder and onBindViewHolder alike. Holders wire their click
 * handling once, when created, so header buttons call back into the adapter's private share,
 * address-book and search methods. The share fields and circleId are read only at click time, so
 * their setters must run before a user taps those buttons.
 */
package com.talsaro.riding.message.adaptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.talsaro.riding.person.domain.InviteRewardItem;
import com.talsaro.riding.person.domain.InviteTopItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class InviteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One row of the list; type picks the holder (0 to 6) and data must match it: an InviteTopItem
     * for 1, a String for 3 and 5, an InviteRewardItem for 4, while other types leave data unread
     * here.
     */
    public static class ListItem {
        public int type;
        public Object data;
        public String title;
        int sortOrder;
    }
    /**
     * Used for inflating, toasts and starting activities; the share and address-book paths cast it
     * to Activity, so it must be one for those buttons to work.
     */
    Context context;
    private int circleId;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String qqShareUrl;


    private List<ListItem> items = new ArrayList<ListItem>();
    /**
     * Two fixed decimals with at least one integer digit, so a value of 0.05 renders as 0.05
     * rather than .05.
     */
    private DecimalFormat moneyFormat = new DecimalFormat("#0.00");
    public InviteListAdapter(Context context){
        this.context =context;
    }
    @Override
    public int getItemViewType(int position) {
        // The stored type is returned unchanged, so it is the same number onCreateViewHolder later
        // branches on.
        return items.get(position).type;
    }

    public void setItems(List<ListItem> items){
        // Copies into the adapter's own list rather than keeping the caller's; a null argument
        // throws at addAll after the old rows have already been cleared.
        this.items.clear();
        this.items.addAll(items);
        // Rebinds every row, since no per-position change is tracked.
        this.notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each type number maps to one layout and holder; this mapping must agree with the casts
        // in onBindViewHolder.
        if(viewType == 0){
            return new SearchHeaderHolder(LayoutInflater.from(context)
                    .inflate(R.layout.message_search_user,viewGroup,false));
        }
        if(viewType == 1){
            return new InvitePersonHolder(LayoutInflater.from(context)
                    .inflate(R.layout.reward_person_item,viewGroup,false));
        }
        if(viewType == 2){
            return new RewardBottomHolder(LayoutInflater.from(context)
                    .inflate(R.layout.reward_person_item_bottom,viewGroup,false));
        }
        if(viewType == 3) {
            return new ShopHeadHolder(LayoutInflater.from(context)
                    .inflate(R.layout.shop_head,viewGroup,false));
        }
        if(viewType == 4) {
            return new ShopItemHolder(LayoutInflater.from(context)
                    .inflate(R.layout.shop_item,viewGroup,false));
        }
        if(viewType == 5) {
            return new RewardHeadHolder(LayoutInflater.from(context)
                    .inflate(R.layout.reward_person_head,viewGroup,false));
        }
        if(viewType == 6) {
            return new RewardRuleHolder(LayoutInflater.from(context)
                    .inflate(R.layout.reward_rule,viewGroup,false));
        }

        // A type outside 0 to 6 reaches here and yields null.
        return null ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Types 0, 2 and 6 have no branch here; those rows show only what their holders set up at
        // creation.
        int viewType = items.get(i).type ;
        if(viewType == 1){
            // An inviter row is filled from InviteTopItem: money is divided by 100f and formatted,
            // so 1234 shows as 12.34 in the reward text, the rank is wrapped in a font color tag
            // and parsed as HTML, and the user id goes into the layout's tag for
            // PersonClickListener, which is created anew on each bind.
            InviteTopItem data = (InviteTopItem)(items.get(i).data);
            ((InvitePersonHolder)viewHolder).nameView.setText(data.getNick());
            // The avatar address is built from the user id, not carried in the item.
            ImageLoader.getInstance().displayImage(ImageUrls.getAvatarUrl(data.getUser_id()), ((InvitePersonHolder)viewHolder).headImage);
            ((InvitePersonHolder)viewHolder).friendCountView.setText(String.format("邀请了%s个好友",data.getPeople_cnt()));
            ((InvitePersonHolder)viewHolder).rewardView.setText(String.format("收获红包%s元",moneyFormat.format(data.getMoney()/100f)));
            ((InvitePersonHolder)viewHolder).rankView.setText(
                    Html.fromHtml(String.format("第<font color='#FF3030'>%s</font>名", data.getRank())),
                    TextView.BufferType.SPANNABLE);
            ((InvitePersonHolder)viewHolder).itemLayout.setTag(data.getUser_id());
            ((InvitePersonHolder)viewHolder).itemLayout.setOnClickListener(
                    new PersonClickListener(this));
        }else if(viewType == 3){
            ((ShopHeadHolder)viewHolder).headText.setText((String)(items.get(i).data));
        }else if(viewType == 4){
            // Titles are parsed as HTML so markup renders as styled text, while content is set as
            // plain text.
            InviteRewardItem data = (InviteRewardItem)(items.get(i).data);
            ((ShopItemHolder)viewHolder).titleView.setText(Html.fromHtml(data.getTitle()),
                    TextView.BufferType.SPANNABLE);
            ((ShopItemHolder)viewHolder).contentView.setText((data.getContent()));
            // The image address comes straight from the item, unlike the inviter row, which
            // derives it from a user id.
            ImageLoader.getInstance().displayImage(data.getUrl(), ((ShopItemHolder)viewHolder).headImage);
        }
        else if(viewType == 5){
            // The heading text is the item's data itself, cast to String.
            String text = (String)items.get(i).data;
            ((RewardHeadHolder)viewHolder).headTitle.setText(text);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    /**
     * Read only by openAddressBook; a value of 0 or below means no circleId extra is sent.
     */
    public void setCircleId(int circleId){
        this.circleId = circleId;
    }
    /**
     * Target address for the WEIXIN and WEIXIN_CIRCLE shares; the QQ and QZONE shares use
     * qqShareUrl instead.
     */
    public void setShareUrl(String url){
        this.shareUrl = url;
    }
    /**
     * The title and content set here and by setShareContent are shared by all four share methods.
     */
    public void setShareTitle(String title){
        this.shareTitle = title;
    }
    public void setShareContent(String content){
        this.shareContent = content;
    }

    public void setQqShareUrl(String url){
        this.qqShareUrl = url;
    }
    private void openAddressBook(){
        Intent intent = new Intent();
        // The cast requires an Activity context; any other context throws ClassCastException here.
        intent.setClass((Activity)context,AddressBook_.class);
        // The extra is added only for a positive id, so the address book gets no circleId at all
        // when none was set.
        if(circleId > 0){
            intent.putExtra("circleId",circleId);
        }
        context.startActivity(intent);
    }
    private void shareToWeixin(){
        // Each share call re-initializes the helper with the current activity before fetching the
        // service; the four share methods differ only in content class, target address and
        // SHARE_MEDIA constant.
        ShareHelper.getInstance().init((Activity) context);
        UMSocialService service = ShareHelper.getInstance().getShareService();
        //微信
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTargetUrl(shareUrl);
        weixinContent.setTitle(shareTitle);
        weixinContent.setShareContent(shareContent);
        // The image is always the bundled share_logo drawable, never anything from the list data.
        UMImage shareImage = new UMImage(context,R.drawable.share_logo);
        weixinContent.setShareImage(shareImage);
        // The content is set on the service first, then postShare sends it to the named platform
        // with no result listener.
        service.setShareMedia(weixinContent);
        service.postShare((Activity)context,SHARE_MEDIA.WEIXIN,null);
    }
    private void shareToQq(){
        ShareHelper.getInstance().init((Activity) context);
        UMSocialService service = ShareHelper.getInstance().getShareService();
        //qq
        QQShareContent qqShareContent = new QQShareContent();
        // Stays null unless setQqShareUrl was called before the tap.
        qqShareContent.setTargetUrl(qqShareUrl);
        qqShareContent.setTitle(shareTitle);
        qqShareContent.setShareContent(shareContent);
        UMImage shareImage = new UMImage(context,R.drawable.share_logo);
        qqShareContent.setShareImage(shareImage);
        service.setShareMedia(qqShareContent);
        service.postShare((Activity)context,SHARE_MEDIA.QQ,null);
    }
    private void shareToCircle(){
        ShareHelper.getInstance().init((Activity) context);
        UMSocialService service = ShareHelper.getInstance().getShareService();
        //朋友圈
        CircleShareContent circleContent = new CircleShareContent();
        circleContent.setTargetUrl(shareUrl);
        circleContent.setTitle(shareTitle);
        circleContent.setShareContent(shareContent);
        UMImage shareImage = new UMImage(context,R.drawable.share_logo);
        circleContent.setShareImage(shareImage);
        service.setShareMedia(circleContent);
        // Same values as shareToWeixin, but wrapped in CircleShareContent and posted to
        // WEIXIN_CIRCLE.
        service.postShare((Activity)context,SHARE_MEDIA.WEIXIN_CIRCLE,null);
    }
    private void shareToQzone(){
        ShareHelper.getInstance().init((Activity) context);
        UMSocialService service = ShareHelper.getInstance().getShareService();
        QZoneShareContent zoneContent = new QZoneShareContent();
        // QZONE also takes qqShareUrl, matching shareToQq.
        zoneContent.setTargetUrl(qqShareUrl);
        zoneContent.setTitle(shareTitle);
        zoneContent.setShareContent(shareContent);
        UMImage shareImage = new UMImage(context,R.drawable.share_logo);
        zoneContent.setShareImage(shareImage);
        service.setShareMedia(zoneContent);
        service.postShare((Activity)context,SHARE_MEDIA.QZONE,null);

    }
    /**
     * Type 5 heading row; its rule view is wired once at creation, and onBindViewHolder only
     * updates the title.
     */
    public class RewardHeadHolder extends RecyclerView.ViewHolder{
        TextView headTitle ;
        public RewardHeadHolder(View itemView) {
            super(itemView);
            this.headTitle = (TextView)itemView.findViewById(R.id.person_reward_head_title);
            itemView.findViewById(R.id.person_item_rule).setOnClickListener(
                    new HeadRuleClickListener(this, InviteListAdapter.this));
        }
    }
    /**
     * Type 0 header holding the address-book, four share and search buttons; one onClick routes
     * them all by view id, and the row is never rebound.
     */
    public class SearchHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        EditText searchInput = null;
        TextView rewardHeadTitle = null;
        public SearchHeaderHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.attent_addr_book_friends).setOnClickListener(this);
            itemView.findViewById(R.id.invite_weixin_friends).setOnClickListener(this);
            itemView.findViewById(R.id.invite_qq_friends).setOnClickListener(this);
            itemView.findViewById(R.id.invite_weixin_circle).setOnClickListener(this);
            itemView.findViewById(R.id.invite_qzone_friends).setOnClickListener(this);
            itemView.findViewById(R.id.search_but_search).setOnClickListener(this);
            // Enter in the input searches through InviteListSearchKeyListener, while the search
            // button goes through onClick; both paths end in search.
            bindSearchInput((EditText) itemView.findViewById(R.id.search_user_query));
            searchInput = (EditText) itemView.findViewById(R.id.search_user_query);
            rewardHeadTitle = (TextView) itemView.findViewById(R.id.person_reward_head_title);
            // The rule link in this header opens the rule page through RuleClickListener.
            itemView.findViewById(R.id.person_item_rule).setOnClickListener(
                    new RuleClickListener(this, InviteListAdapter.this));
        }

        @Override
        public void onClick(View v) {
            // Ids not listed below fall through and do nothing.
            switch (v.getId()){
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
                    shareToCircle();
                    break;
                case R.id.invite_qzone_friends:
                    shareToQzone();
                    break;
                case R.id.search_but_search:
                    // The text is read at tap time, so an empty box reaches search, which rejects
                    // it with a toast.
                    search(searchInput.getText().toString());
                    break;
            }
        }
    }
    private void bindSearchInput(EditText searchInput) {
        searchInput.setOnKeyListener(new InviteListSearchKeyListener(this, searchInput));
    }
    /**
     * Package-level so the key listener can call it; an empty key gets a toast meaning "cannot be
     * empty", the user's own id or the second id from AppConfig gets "cannot search for yourself",
     * and anything else opens SearchUserActivity_ with the key under KEY_WORD.
     */
    final void search(String  key){
        // Appending an empty string turns the id into text for comparison; with id 42, typing "42"
        // counts as searching for oneself.
        String userId = AppConfig.getInstance().getUserId()+"";
        String talsaroId = AppConfig.getInstance().getXiaoMiRegId();
        // isEmpty also covers null and || short-circuits, so equals is never reached on a null
        // key.
        if(TextUtils.isEmpty(key)||key.equals(userId) || key.equals(talsaroId)){//搜索自己
            if(TextUtils.isEmpty(key)){
                Toast.makeText(context,"不能为空",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(context,"不能查找自己",Toast.LENGTH_SHORT).show();
            }
        }else{
            Intent intent = new Intent();
            intent.setClass(context, SearchUserActivity_.class);
            intent.putExtra("KEY_WORD", key);
            context.startActivity(intent);
        }
    }
    /**
     * Type 3 heading row; the heading text is set on every bind.
     */
    public class ShopHeadHolder extends RecyclerView.ViewHolder{
        TextView headText ;
        public ShopHeadHolder(View itemView) {
            super(itemView);
            headText = (TextView)itemView.findViewById(R.id.shop_item_head_tx);
        }
    }
    /**
     * Type 4 shop row with an image, an HTML title and plain content.
     */
    public class ShopItemHolder extends RecyclerView.ViewHolder{
        ImageView headImage ;
        TextView titleView ;
        TextView contentView ;
        public ShopItemHolder(View itemView) {
            super(itemView);
            headImage = (ImageView)itemView.findViewById(R.id.shop_item_head);
            titleView = (TextView)itemView.findViewById(R.id.shop_item_title);
            contentView = (TextView)itemView.findViewById(R.id.shop_item_content);
        }
    }
    /**
     * Type 1 inviter row; itemLayout carries both the tap handler and the user-id tag.
     */
    public class InvitePersonHolder extends RecyclerView.ViewHolder{
        ImageView headImage ;
        TextView nameView;
        TextView friendCountView ;
        TextView rewardView ;
        TextView rankView ;
        RelativeLayout itemLayout ;
        public InvitePersonHolder(View itemView) {
            super(itemView);
            headImage = (ImageView)itemView.findViewById(R.id.item_head);
            nameView = (TextView)itemView.findViewById(R.id.item_name);
            friendCountView = (TextView)itemView.findViewById(R.id.item_friend_count);
            rewardView = (TextView)itemView.findViewById(R.id.item_friend_reward);
            rankView = (TextView)itemView.findViewById(R.id.item_friend_rank);
            itemLayout =  (RelativeLayout)itemView.findViewById(R.id.rlt_person_item);
        }
    }
    /**
     * Type 6 row shows its layout as inflated; nothing is looked up or bound.
     */
    public class RewardRuleHolder extends RecyclerView.ViewHolder{
        public RewardRuleHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Type 2 row; the whole item view is clickable, with its handler created once per holder.
     */
    public class RewardBottomHolder extends RecyclerView.ViewHolder{
        public RewardBottomHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new SearchUserClickListener(this, InviteListAdapter.this));
        }
    }
}
