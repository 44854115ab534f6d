/*
 * Lets a circle member invite friends into a circle. A swipe-refreshable list shows a header, an
 * address-book entry, optional search results and a paged list of friends fetched from the invite
 * API, and header actions share an invite link through social platforms. Every network call (list
 * page, search, invite) returns through onNetFinished, which tells them apart by requestType, so
 * the loading flag keeps one request in flight at a time. Parsed friends build up in listFriends
 * and searchResults, and rebuildItems flattens them with the fixed marker rows into items for the
 * adapter.
 */
package com.talsaro.riding.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.litesuits.android.log.Log;
import com.squareup.okhttp.Call;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.ShareHelper;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.controller.api.YdRequestClient;
import com.talsaro.riding.message.adaptor.InviteAdapter;
import com.talsaro.riding.message.adaptor.InviteAdapter.InviteItem;
import com.talsaro.riding.message.domain.InviteFriend;
import com.talsaro.riding.ui.base.ActivitySportBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteCircleFriend extends ActivitySportBase implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, YDNetWorkBase.OnNetFinishedListener, InviteAdapter.OnInviteActionListener {

    /**
     * Intent extra key for the circle id; initData reads it with a default of 0, and
     * openAddressBook forwards it only when it is greater than 0.
     */
    public static final String CIRCLE_ID = "circleid";
    private int circleId = 0;

    public String TAG = getClass().getSimpleName();

    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    private InviteAdapter friendAdapter;
    private InviteAdapter searchAdapter;

    private List<InviteFriend> friendList;
    private List<InviteFriend> pendingFriends;

    /**
     * Handle of the latest request, kept so cancel can abort it; each new request overwrites it.
     */
    private Call requestCall;
    private EditText searchEdit = null;

    /**
     * Set when a request starts and cleared at the end of onNetFinished. List loading, search and
     * invite all do nothing while it is true, so requestType and invitePosition describe the one
     * outstanding request.
     */
    private boolean loading = false;
    /**
     * Paging window sent as begin_cnt and end_cnt. The first request asks for 0 to 20; after that
     * both come from the reply: beginCnt takes next_begin_cnt and endCnt is beginCnt plus 10, so a
     * reply with next_begin_cnt 20 makes the next request 20 to 30.
     */
    private int beginCnt = 0;
    private int endCnt = 20;

    /**
     * onNetFinished reads it to pick how the reply is parsed and which message is shown on
     * failure.
     */
    private int requestType = 0;    // 0:default, 1:invite list, 2: search friends, 3: invite
    private final int TYPE_LIST = 1;
    private final int TYPE_SEARCH = 2;
    private final int TYPE_INVITE = 3;
    /**
     * Adapter position of the row whose invite is in flight; onNetFinished uses it after the reply
     * to mark that friend as in the circle.
     */
    private int invitePosition;

    /**
     * Set from has_more on a list reply; it decides whether the end footer row is shown and
     * whether pull-to-refresh fetches another page.
     */
    private boolean hasMore = true;
    /**
     * Controls whether rebuildItems inserts the search header row.
     */
    private boolean hasSearchResult = false;

    /**
     * Marker rows whose type values (1 header, 3 address book, 4 search header, 5 loading, 6
     * footer) are assigned in initData; friend rows use type 2. The same instances are reused on
     * every rebuild of items.
     */
    private InviteItem headerItem = new InviteItem();
    private InviteItem addressBookItem = new InviteItem();
    private InviteItem searchHeaderItem = new InviteItem();
    private InviteItem loadingItem = new InviteItem();
    private InviteItem footerItem = new InviteItem();

    /**
     * items is the flat list handed to the adapter; listFriends and searchResults hold friend rows
     * from list pages and from the last search, and they survive rebuilds.
     */
    private List<InviteItem> items = new ArrayList<>();
    private List<InviteItem> listFriends = new ArrayList<>();
    private List<InviteItem> searchResults = new ArrayList<>();

    public static final String EXTRA_STATE = "state";
    private int state = 1;

    /**
     * Defaults only; initData replaces all of them with circle-specific values during onCreate,
     * before any share action can be tapped.
     */
    String inviteUrl = "http://d.app.example";
    String shareTitle = "骑行社区";
    String shareContent = "快来加入我们的圈子";
    String shareUrl = inviteUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_circle_friend);
        // The order matters: initData configures the RecyclerView that initViews looks up, and
        // loadInviteFriends uses the adapter that initData creates.
        initViews();
        initData();
        loadInviteFriends();
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.layout_refresh);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.green),
                getResources().getColor(R.color.yellow),
                getResources().getColor(R.color.blue_50));
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView)findViewById(R.id.list_invite_circle_friend);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh fetches the next page only when no request is running and the list is
        // scrolled to within two rows of its end. Example: with 12 rows and row 10 last visible,
        // 10 + 2 >= 12, so a page loads; with row 9 last visible, 11 < 12 and only the spinner is
        // stopped.
        if (!loading
                && ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 2 >= recyclerView.getAdapter().getItemCount())
        {
            Log.i(TAG, " StateChanged bottom");
            // When the last list reply said there are no more pages, the spinner is stopped and
            // nothing is fetched.
            if (hasMore) {
                loadInviteFriends();
            } else {
                refreshLayout.setRefreshing(false);
            }
        } else {
            refreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void onClick(View view) {
        // Dispatches taps on the invite actions: opening other screens, sharing the invite link,
        // or searching with the typed text.
        switch (view.getId()) {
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
                shareToQQ();
                break;
            case R.id.invite_weixin_circle:
                shareToWeixinCircle();
                break;
            case R.id.invite_qzone_friends:
                shareToQZone();
                break;
            case R.id.search_but_search:
                searchFriends(searchEdit.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Opens the address-book screen, adding the circle id extra only when a positive id was
     * supplied.
     */
    private void openAddressBook() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), AddressBook_.class);
        if (circleId > 0) {
            intent.putExtra("circleId", circleId);
        }
        startActivity(intent);
    }

    /**
     * Each share method re-initialises the shared helper with this activity, fills a
     * platform-specific content object with the title, text, an image and a target link, then
     * posts it. The two WeChat targets use shareUrl, which carries the extra type parameter, while
     * the QQ and QZone targets use inviteUrl.
     */
    private void shareToWeixin() {
        ShareHelper.getInstance().init(InviteCircleFriend.this);
        UMSocialService service = ShareHelper.getInstance().getShareService();
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTargetUrl(shareUrl);
        weixinContent.setTitle(shareTitle);
        weixinContent.setShareContent(shareContent);
        weixinContent.setShareImage(new UMImage(getApplicationContext(), R.drawable.share_logo));
        service.setShareMedia(weixinContent);
        service.postShare(this, SHARE_MEDIA.WEIXIN, null);
    }

    private void shareToQQ() {
        ShareHelper.getInstance().init(InviteCircleFriend.this);
        UMSocialService service = ShareHelper.getInstance().getShareService();

        QQShareContent qqContent = new QQShareContent();
        qqContent.setTargetUrl(inviteUrl);
        qqContent.setTitle(shareTitle);
        qqContent.setShareContent(shareContent);
        qqContent.setShareImage(new UMImage(getApplicationContext(), R.drawable.share_logo));
        service.setShareMedia(qqContent);
        service.postShare(this, SHARE_MEDIA.QQ, null);
    }

    private void shareToWeixinCircle() {
        ShareHelper.getInstance().init(InviteCircleFriend.this);
        UMSocialService service = ShareHelper.getInstance().getShareService();

        CircleShareContent wxContent = new CircleShareContent();
        wxContent.setTargetUrl(shareUrl);
        wxContent.setTitle(shareTitle);
        wxContent.setShareContent(shareContent);
        wxContent.setShareImage(new UMImage(getApplicationContext(), R.drawable.share_logo));
        service.setShareMedia(wxContent);
        service.postShare(this, SHARE_MEDIA.WEIXIN_CIRCLE, null);
    }

    private void shareToQZone() {
        ShareHelper.getInstance().init(InviteCircleFriend.this);
        UMSocialService service = ShareHelper.getInstance().getShareService();
        QZoneShareContent qzoneContent = new QZoneShareContent();
        qzoneContent.setTargetUrl(inviteUrl);
        qzoneContent.setTitle(shareTitle);
        qzoneContent.setShareContent(shareContent);
        qzoneContent.setShareImage(new UMImage(getApplicationContext(), R.drawable.loading_bg));
        service.setShareMedia(qzoneContent);
        service.postShare(this, SHARE_MEDIA.QZONE, null);
    }

    private void openSearchUser() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), SearchUserActivity_.class);
        startActivity(intent);
    }

    /**
     * Fetches the next page of invitable friends. A loading row is appended first so the list
     * shows progress; it goes away when rebuildItems clears and rebuilds items. If a request is
     * already running, the call only stops the refresh spinner.
     */
    public void loadInviteFriends() {
        if (loading) {
            refreshLayout.setRefreshing(false);
        } else {
            loading = true;
            items.add(loadingItem);
            friendAdapter.setItems(items);

            requestType = TYPE_LIST;
            YDHttpParams params = new YDHttpParams(
                    "user_id", AppConfig.getInstance().getUserId(),
                    "circle_id", circleId,
                    "oper_type", "list",
                    "begin_cnt", beginCnt,
                    "end_cnt", endCnt);
            requestCall = YdRequestClient.getInstance().post2("http://u-api.app.example/invite/get_invite_friend_circle", params, this);
        }
    }

    /**
     * Reads the circle id and state from the intent, builds the invite and share links and texts,
     * then creates the adapter with its first two rows, header then address book.
     */
    protected void initData() {
        state = getIntent().getIntExtra(EXTRA_STATE, 1);
        circleId = getIntent().getIntExtra(CIRCLE_ID, 0);
        setTitle("好友邀请");

        String url = String.format("http://u-circle.app.example/circleIntroInfo?circle_id=%s&tab=2&is_share=true&is_invite=true&member_id=%s", circleId, AppConfig.getInstance().getUserId());
        // The link template is looked up by key with the built-in link as fallback, then formatted
        // with the circle id and the current user id as its first and second arguments;
        // String.format ignores extra arguments, so the already complete fallback passes through
        // unchanged.
        inviteUrl = String.format(Tools.getInstance().getString("invite_circle_url", url), circleId, AppConfig.getInstance().getUserId());

        shareTitle = AppConfig.getInstance().getNick() + "邀请你加入团队。一起玩吧，有现金大红包";
        shareContent = "一起冲击团队红包赛吧！平时还能骑骑行步，聊聊天，拿拿红包~";

        // shareUrl is the invite link plus a type=2 parameter; when the formatted link is empty,
        // the default link is rebuilt without that parameter.
        if (inviteUrl != null && inviteUrl.length() > 0) {
            shareUrl = inviteUrl + "&type=2";
        } else {
            shareUrl = String.format("http://u-circle.app.example/circleIntroInfo?circle_id=%s&tab=2&is_share=true&is_invite=true&member_id=%s", circleId, AppConfig.getInstance().getUserId());
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        friendAdapter = new InviteAdapter(this);
        friendAdapter.setCircleId(circleId);
        // The adapter gets inviteUrl, without the type parameter that shareUrl carries.
        friendAdapter.setShareUrl(inviteUrl);
        friendAdapter.setShareTitle(shareTitle);
        friendAdapter.setShareContent(shareContent);
        friendAdapter.setOnInviteActionListener(this);

        headerItem.type = 1;
        items.add(headerItem);

        addressBookItem.type = 3;
        items.add(addressBookItem);

        friendAdapter.setItems(items);

        // These rows are not added here: the search header and footer appear only through
        // rebuildItems, and the loading row only through loadInviteFriends.
        searchHeaderItem.type = 4;
        loadingItem.type = 5;
        footerItem.type = 6;

        recyclerView.setAdapter(friendAdapter);
    }

    private void bindSearchKeyListener(EditText editSearch) {
        editSearch.setOnKeyListener(new SearchKeyListener(this, editSearch));
    }

    /**
     * Searches the user's friends for the given text. It does nothing while another request is
     * running, and empty text or text equal to the user's own id or nick is rejected with a toast;
     * for a user whose id is 1234, typing 1234 shows the second toast.
     */
    final void searchFriends(String value) {
        if (!loading) {
            // The id is numeric, so it is turned into a string before it is compared with the
            // typed text.
            String myUserId = AppConfig.getInstance().getUserId() + "";
            String myNick = AppConfig.getInstance().getNick();
            if (TextUtils.isEmpty(value) || value.equals(myUserId) || value.equals(myNick)) {
                if (TextUtils.isEmpty(value)) {
                    Toast.makeText(InviteCircleFriend.this, "不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(InviteCircleFriend.this, "不能查找自己", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Unlike list loading, search shows the blocking progress indicator, which
                // onNetFinished dismisses for every request type except list.
                showProgress();
                loading = true;
                requestType = TYPE_SEARCH;
                YDHttpParams params = new YDHttpParams(
                        "user_id", AppConfig.getInstance().getUserId(),
                        "circle_id", circleId,
                        "oper_type", "search",
                        "search_key", value);

                requestCall = YdRequestClient.getInstance().post2("http://u-api.app.example/invite/get_invite_friend_circle", params, this);
            }
        }
    }

    /**
     * Aborts the outstanding request, if there is one, and drops the handle so a second call does
     * nothing.
     */
    public void cancel() {
        if (requestCall != null ) {
            requestCall.cancel();
            requestCall = null;
        }
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        // The spinner is stopped for every kind of reply; requestType, set by whichever method
        // started the request, selects the parsing path.
        refreshLayout.setRefreshing(false);
        if (netResult.ok()) {
            if (TYPE_LIST == requestType || TYPE_SEARCH == requestType) {
                JSONObject object = netResult.getJson();
                try {
                    // List and search replies share one format: an infos array of friends with id,
                    // nick, follow status and circle membership, each wrapped in a type 2 row.
                    JSONArray friendArray = (JSONArray)object.get("infos");

                    for (int index = 0; index < friendArray.length(); index ++) {
                        JSONObject friendObject = (JSONObject) friendArray.get(index);
                        InviteFriend friend = new InviteFriend();
                        friend.setUser_id(friendObject.getInt("user_id"));
                        friend.setNick(friendObject.getString("nick"));
                        friend.setFollow_status(friendObject.getInt("follow_status"));
                        friend.setIncirlce(friendObject.getInt("incircle"));

                        InviteItem item = new InviteItem();
                        item.type = 2;
                        item.data = friend;

                        if (requestType == TYPE_LIST) {
                            // Paging fields are read once per reply, at the first element, so an
                            // empty page leaves beginCnt, endCnt and hasMore unchanged.
                            if (index == 0) {
                                beginCnt = object.getInt("next_begin_cnt");
                                endCnt = beginCnt + 10;
                                if (object.getInt("has_more") == 1) {
                                    hasMore = true;
                                } else {
                                    hasMore = false;
                                }
                            }
                            listFriends.add(item);
                        } else if (requestType == TYPE_SEARCH) {
                            // A non-empty search replaces the previous results: the list is
                            // cleared just before the first new row is added.
                            if (index == 0) {
                                searchResults.clear();
                            }
                            searchResults.add(item);
                            hasSearchResult = true;
                        }

                    }

                    // Both branches rebuild the rows; an empty list page still needs a rebuild to
                    // drop the loading row, and an empty search also clears the old results and
                    // hides the search header.
                    if (friendArray.length() > 0) {
                        rebuildItems();
                    } else {
                        if (requestType == TYPE_LIST) {
                            showToast("亲，好友已经全部加载完了哦~");
                            rebuildItems();
                        } else if (requestType == TYPE_SEARCH) {
                            searchResults.clear();
                            hasSearchResult = false;
                            showToast("亲，你没有相关好友哦~");
                            rebuildItems();
                        }
                    }
                } catch (Throwable e) {
                    // A parse failure is only printed; loading is still reset at the end of this
                    // method.
                    e.printStackTrace();
                }
            } else if (TYPE_INVITE == requestType) {
                try {
                    JSONObject object = netResult.getJson();
                    // When join is 1, the friend in the row at invitePosition is marked as in the
                    // circle and the adapter is refreshed; any other value only reports that the
                    // invitation was sent. The bounds check skips the update if the position no
                    // longer fits items.
                    int join = object.getInt("join");
                    if (join == 1) {
                        showToast("加入团队成功");
                        if (invitePosition >=0 && invitePosition < items.size()) {
                            InviteItem item = items.get(invitePosition);
                            InviteFriend friend = (InviteFriend)item.data;
                            friend.setIncirlce(1);
                            items.set(invitePosition, item);
                            friendAdapter.setItems(items);
                        }
                    } else {
                        showToast("发送邀请成功");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A failed list request rebuilds the rows so the loading row goes away; failed
            // searches and invites leave the rows as they were.
            if (requestType == TYPE_LIST) {
                showToast("加载好友不成功，请稍后再试");
                rebuildItems();
            } else if (requestType == TYPE_SEARCH) {
                showToast("搜索好友不成功，请稍后再试");
            } else if (requestType == TYPE_INVITE) {
                showToast("邀请好友不成功，请稍后再试");
            } else {
                showToast("获取信息失败，请稍后再试");
            }
        }
        // List requests never call showProgress, so only search and invite replies dismiss it.
        if (requestType != TYPE_LIST) {
            dismissProgress();
        }

        // Cleared last, after all state for this reply has been updated, so the next request may
        // start.
        loading = false;
    }

    /**
     * Rows are laid out in this fixed order: header, optional search header, search results,
     * address-book entry, loaded friends, then the end footer once no more pages remain. The
     * loading row is never added here, so any rebuild removes it.
     */
    private void rebuildItems() {
        items.clear();
        items.add(headerItem);
        if (hasSearchResult) {
            items.add(searchHeaderItem);
        }
        items.addAll(searchResults);
        items.add(addressBookItem);
        items.addAll(listFriends);
        if (!hasMore) {
            items.add(footerItem);
        }
        friendAdapter.setItems(items);
    }

    @Override
    public void onSearch(String keyword) {
        searchFriends(keyword);
    }

    @Override
    public void onInviteFriend(int followerId, int position) {
        if (!loading) {
            loading = true;
            showProgress();

            loading = true;
            requestType = TYPE_INVITE;
            invitePosition = position;
            YDHttpParams params = new YDHttpParams(
                    "user_id", AppConfig.getInstance().getUserId(),
                    "invited_circle_id", circleId,
                    "invited_user_id", followerId);
            requestCall = YdRequestClient.getInstance().post2("http://u-api.app.example/invite/invite_friend_to_circle", params, this);
        }
    }

}
