/*
 * Profile screen showing either the signed-in user or another user picked by an id extra, with
 * edit entry points for oneself and follow and message actions for others. initViews resolves the
 * target id, switches the two layouts, paints cached user and ride figures at once, and starts
 * background loads whose results are posted to @UiThread methods. The background chain runs
 * loadUserObject, loadUserThumb and loadOtherSportStat in that order; for another user it goes on
 * through updateFriendsVisibility to checkFollowStatus. Fields such as userId, followStatus,
 * hxFlag and officeNoResp are written by these callbacks and read by the click handlers. An OK
 * result from the modify screen reruns initViews.
 */
package com.talsaro.riding.person;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.riding.R;
import com.talsaro.riding.activity.create.ImageViewPager;
import com.talsaro.riding.activity.create.draft.CreateDraft;
import com.talsaro.riding.activity.list.WebActivityDetail_;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.LoginPromptHelper;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.common.domain.PhotoObject;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.controller.BindManager;
import com.talsaro.riding.main.api.CircleApi;
import com.talsaro.riding.message.ChatActivity;
import com.talsaro.riding.message.MessageActivity_;
import com.talsaro.riding.message.service.MessageRestService;
import com.talsaro.riding.person.adapter.CircleListAdapter;
import com.talsaro.riding.person.api.DynamicRestApi;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.person.domain.DynamicInfoPackage;
import com.talsaro.riding.person.domain.RewardHonorResult;
import com.talsaro.riding.person.domain.SportStatResult;
import com.talsaro.riding.person.domain.UserCircleList;
import com.talsaro.riding.person.domain.UserFollowList;
import com.talsaro.riding.person.domain.UserRelativeNumInfo;
import com.talsaro.riding.person.domain.UserThumb;
import com.talsaro.riding.run.outer.OtherRunRecordActivity_;
import com.talsaro.riding.run.outer.listenner.KindId;
import com.talsaro.riding.run.outer.rest.RunApi;
import com.talsaro.riding.run.outer.rest.SportStatApi;
import com.talsaro.riding.storage.PreferenceStore;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.person_info_display_layout)
public class PersonInfoDisplayActivity extends BaseActivity {

    /**
     * Shared by the three edit click handlers; onActivityResult only refreshes the screen for this
     * code, and passes other codes to the superclass.
     */
    private static final int REQUEST_CODE_MODIFY = 0x1d;

    /**
     * Both extra keys are read in initViews; the int key takes priority, and the string key is
     * only consulted when the int value resolves to the current user.
     */
    public static String USER_ID_EXTRA = "user_id";
    public static String STR_USER_ID_EXTRA = "str_user_id";
    private static final String TAG = PersonInfoDisplayActivity.class.getSimpleName();

    @ViewById
    protected TextView ageView;
    @ViewById
    protected TextView heightView;
    @ViewById
    protected TextView weightView;
    @ViewById
    protected TextView signatureView;
    @ViewById
    protected TextView cityView;

    @ViewById
    protected TextView bicycleTitleView;

    @ViewById(R.id.person_bicycle_rl)
    protected View bicycleLayout;

    @ViewById
    protected TextView levelView;
    @ViewById
    protected TextView locationView;
    @ViewById
    protected TextView nickView;

    private int currentUserId;

    @ViewById
    protected TextView followButton;

    @ViewById(R.id.attention_num_show)
    protected TextView attentionNumView;

    @ViewById(R.id.fans_num_show)
    protected TextView fansNumView;
    @ViewById
    protected TextView birthdayView;

    /**
     * 个人信息设置编辑布局
     */
    @ViewById(R.id.myinfo_layout)
    public LinearLayout myInfoLayout;
    /**
     * 个人信息展示布局
     */
    @ViewById(R.id.person_info_layout)
    public LinearLayout personInfoLayout;
    /**
     * 设置头像
     */
    @ViewById(R.id.set_head_img)
    public TextView setHeadImgView;

    /**
     * 骑行次数layout
     */
    LinearLayout rideTimesLayout;

    /**
     * 骑行开始日期
     */
    TextView rideStartTimeView;

    /**
     * 总公里数
     */
    TextView totalDistanceView;
    /**
     * 总时间
     */
    TextView totalTimeView;
    /**
     * 单次最大距离
     */
    TextView maxDistanceView;
    /**
     * 骑行次数
     */
    TextView rideTimesView;

    /**
     * 用户昵称
     */
    @ViewById(R.id.user_nick_name)
    public TextView nickNameView;

    /**
     * 用户性别
     */
    @ViewById(R.id.user_sex)
    public TextView sexView;

    /**
     * Holds -1 until initViews resolves it; every request, cache key and outgoing intent on this
     * screen uses it.
     */
    private int userId = -1;
    /**
     * Starts as the user id in text form (set in initViews) and is replaced by the nick once
     * showUserInfo runs; onMessageClick passes it to the chat screen.
     */
    private String userNickName = "";
    /**
     * hxFlag and officeNoResp are copied from the last user shown by showUserInfo; onMessageClick
     * reads hxFlag and updateFriendsVisibility reads officeNoResp.
     */
    private int hxFlag = 0;
    private int officeNoResp = 0;
    @RestService
    protected UserRestClient personService = null;
    @RestService
    protected CircleApi mainService = null;
    @RestService
    protected DynamicRestApi personExtraService = null;
    @ViewById
    protected ImageView backgroundImageView = null;

    @ViewById(R.id.person_info_other_person)
    protected RelativeLayout otherPersonLayout = null;

    @ViewById
    protected LinearLayout cardLayout = null;

    @ViewById
    protected LinearLayout dividerLayout = null;
    @ViewById
    protected View dividerView = null;
    protected boolean isOtherUser = false;
    private String pageName = "personInfodisplay";

    private UserRelativeNumInfo relativeNumInfo = null;
    private UserFollowList followList = null;
    private DynamicInfoPackage dynamicInfo = null;
    /**
     * 0 until checkFollowStatus or a follow request sets it; values 1 and 3 count as already
     * followed, and onAddAttentionClick and showFollowedState rely on that pair.
     */
    private int followStatus = 0;
    /**
     * Each store is built from this activity; the sport stat and user object stores are keyed by
     * the user id string, while the relative number and thumb stores are saved without a key.
     */
    private PreferenceStore<UserRelativeNumInfo> relativeNumCache = new PreferenceStore<UserRelativeNumInfo>(
            this);
    private CircleListAdapter personCache = null;
    private PreferenceStore<UserCircleList> circleListCache = new PreferenceStore<UserCircleList>(
            this);
    private PreferenceStore<RewardHonorResult> rewardHonorCache = new PreferenceStore<RewardHonorResult>(
            this);
    private PreferenceStore<UserObject> userObjectCache = new PreferenceStore<UserObject>(
            this);
    private PreferenceStore<SportStatResult> sportStatCache = new PreferenceStore<SportStatResult>(
            this);
    private PreferenceStore<UserThumb> userThumbCache = new PreferenceStore<UserThumb>(
            this);

    @RestService
    protected MessageRestService messageService = null;
    @RestService
    protected RunApi runRecordService = null;

    @RestService
    protected SportStatApi sportStatService = null;

    @Click(R.id.set_head_img)
    public void onHeadEditClick() { // 跳到设置头像界面
        Intent intent = new Intent();
        intent.setClass(PersonInfoDisplayActivity.this, PersonModifyActivity_.class);
        startActivityForResult(intent, REQUEST_CODE_MODIFY);
    }

    @Click(R.id.user_nick_name)
    public void onNickEditClick() { // 设置昵称
        Intent intent = new Intent();
        intent.setClass(PersonInfoDisplayActivity.this, PersonModifyActivity_.class);
        startActivityForResult(intent, REQUEST_CODE_MODIFY);
    }

    @Click(R.id.user_sex)
    public void onSexEditClick() { // 设置性别
        Intent intent = new Intent();
        intent.setClass(PersonInfoDisplayActivity.this, PersonModifyActivity_.class);
        startActivityForResult(intent, REQUEST_CODE_MODIFY);
    }

    /**
     * 设置中心转到设置页面
     */
    @Click(R.id.setting)
    public void onSettingClick() {
        Intent intent = new Intent(this, ActivitySetting_.class);
        // The settings screen receives type 1 under the key "type".
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * 个人中心个人资料展示头像
     */
    @Click(R.id.head)
    public void onHeadClick() {
        // The image pager reads its photos from the CreateDraft singleton, so that shared list is
        // cleared and given a single entry built from this user's head thumb and original URLs;
        // any photos already held there are dropped. The extra key "dispaly" is spelled as the
        // pager expects it here.
        MobclickAgent.onEvent(this, pageName, "personHead");
        Intent intent = new Intent();
        intent.setClass(PersonInfoDisplayActivity.this,
                ImageViewPager.class);
        PhotoObject photoObject = new PhotoObject();
        photoObject.setThumbUrl(ImageUrls.getHeadThumbUrl(userId));
        photoObject.setOrigUrl(ImageUrls.getHeadOrigUrl(userId));
        CreateDraft.getInstance().getPhotos().clear();
        CreateDraft.getInstance().getPhotos().add(photoObject);
        intent.putExtra("dispaly", true);
        startActivity(intent);
    }

    /**
     * 点击骑行距离次数layout
     */
    @Click(R.id.ride_times_layout)
    public void onRideTimesLayoutClick() {
        Intent intent = new Intent();
        intent.setClass(this, OtherRunRecordActivity_.class);
        intent.putExtra("user_id", userId);
        // The record screen receives the bicycle kind as its enum ordinal rather than the constant
        // itself.
        intent.putExtra("kindid", KindId.bicycle.ordinal());
        startActivity(intent);
    }

    /**
     * 页面创建完后初始化
     */
    @AfterViews
    public void initViews() {
        //骑行次数控件
        rideTimesLayout = (LinearLayout) findViewById(R.id.ride_times_layout);
        //骑行日期
        rideStartTimeView = (TextView) findViewById(R.id.ride_satart_time);
        //总公里数
        totalDistanceView = (TextView) findViewById(R.id.toatal_distance);
        //总时间
        totalTimeView = (TextView) findViewById(R.id.toatal_time);
        //单次最大距离
        maxDistanceView = (TextView) findViewById(R.id.once_top);
        //总次数
        rideTimesView = (TextView) findViewById(R.id.ride_times);


        setTitle("个人资料");//设置导航栏

        // Resolving the target id: with no int extra the default is the current user, and then the
        // string extra is tried. Example: current user 42, string extra "77" gives userId 77 and
        // isOtherUser true; a string such as "abc" fails to parse and falls back to 42; a null or
        // empty string logs an error and keeps 42.
        currentUserId = AppConfig.getInstance().getUserId();//获取用户id
        userId = getIntent().getIntExtra(USER_ID_EXTRA,
                currentUserId);//从intent中获取userId,默认当前用户id

        //未传入int类型的userId时,尝试读取字符串形式的userId
        if (userId == currentUserId) {
            String strUserId = getIntent().getStringExtra(STR_USER_ID_EXTRA);
            if (strUserId == null || strUserId.equalsIgnoreCase("")) {
                YDLog.error(TAG, "strUserId error ");
            } else {
                try {
                    userId = Integer.parseInt(strUserId);
                } catch (Exception e) {
                    userId = currentUserId;
                }
            }
        }


        // isOtherUser is only ever set to true here, never cleared; loadUserObject and
        // updateFriendsVisibility branch on it.
        if (userId != currentUserId) {
            isOtherUser = true;
        }

        // The loading indicator is hidden by showUserInfo, so it stays up until a cached or
        // fetched user is shown.
        showLoading(); //显示加载中
        // Started only after userId is final, because the background chain reads it for cache keys
        // and requests.
        loadSportStatInBackground();

        // Own profile shows the editable layout and fills nick and sex from AppConfig, where sex 0
        // maps to the male label; another user's profile shows the read-only layout instead.
        if (userId == currentUserId) {//如果是当前用户
            myInfoLayout.setVisibility(View.VISIBLE);//个人信息编辑布局,显示
            setHeadImgView.setVisibility(View.VISIBLE);//设置头像,显示
            personInfoLayout.setVisibility(View.GONE);//个人信息展示布局,隐藏

            nickNameView.setText(AppConfig.getInstance().getNick());
            sexView.setText(AppConfig.getInstance().getSex() == 0 ? "男" : "女");
        } else {
            myInfoLayout.setVisibility(View.GONE);
            personInfoLayout.setVisibility(View.VISIBLE);

            setHeadImgView.setVisibility(View.GONE); //设置头像,隐藏
        }
        //加载头像
        ImageLoader.getInstance().displayImage(ImageUrls.getHeadThumbUrl(userId), backgroundImageView);

        // Cached user first, so a stored nick and level appear before the network answers; the
        // fresh copy from loadUserObject later overwrites them.
        UserObject user = userObjectCache.load(new UserObject(),
                userId + "");//先从缓存中拿
        userNickName = String.valueOf(userId);
        if (user != null)//显示用户信息,等级,昵称,性别
            showUserInfo(user);

        loadUserInfoInBackground();

        // The cached thumb list is only read for the signed-in user, matching loadUserThumb, which
        // only saves it for that user.
        if (userId == currentUserId) {
            UserThumb thumbs = userThumbCache.load(new UserThumb());
            if (thumbs != null)
                thumbs.getInfo();
        }

        //注册事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


    }

    /**
     * 点击动态
     */
    @Click(R.id.setting_dynamic)
    public void onDynamicClick() {
        Intent intent = new Intent();
        intent.setClass(this, WebActivityDetail_.class);
        // The feed page is opened in the web detail screen with this user's id appended as the
        // last query parameter.
        intent.putExtra(
                "open_url",
                "http://feed.example/feed/feedFlowV2?feed_type=my&is_coach=true&user_id="
                        + userId);
        startActivity(intent);
    }


    /**
     * Runs on a background thread because loadRelativeNumInfo makes a blocking REST call.
     */
    @Background
    public void loadUserInfoInBackground() {
        loadRelativeNumInfo();//关注数,粉丝数
    }


    /**
     * 加载关注数和粉丝数
     */
    public void loadRelativeNumInfo() {
        // For the own profile the cached counts are shown first; then, for any user, the server
        // value is fetched, saved to the store and shown. Any failure is swallowed, leaving
        // whatever was last displayed.
        try {
            if (userId == currentUserId) {//是当前用户
                relativeNumInfo = relativeNumCache
                        .load(new UserRelativeNumInfo());//从缓存中拿
                if (relativeNumInfo != null) {
                    showRelativeNum();//显示在相应的控件中
                }
            }
            //从服务器端获取然后存放到缓存中
            relativeNumInfo = personService.getUserRelativeNum(userId);
            relativeNumCache.save(relativeNumInfo);

            if (relativeNumInfo != null) {
                showRelativeNum();
            }

        } catch (Throwable e) {
            // do nothing
        }
    }

    /**
     * 显示关注数和粉丝数
     */
    @UiThread
    public void showRelativeNum() {
        // Reads the field when the posted call runs on the UI thread, not when it was scheduled,
        // so it shows the latest value assigned by loadRelativeNumInfo.
        attentionNumView.setText(relativeNumInfo.getFollow_num() + "");
        fansNumView.setText(relativeNumInfo.getFollowed_num() + "");
    }

    /**
     * Sizes a list to its full content height: each item is built with no recycled view, measured
     * with unspecified size, and summed, plus one divider per item. Example: three rows of 100 px
     * and a 2 px divider give 3*100 + 2*3 = 306. A null adapter leaves the list untouched.
     */
    public void setListViewHeightByAdapter(ListView listView, ListAdapter listAdapter) {
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View itemView = listAdapter.getView(i, null, listView);
            itemView.measure(0, 0);
            totalHeight += itemView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = (totalHeight + listView.getDividerHeight()
                * listAdapter.getCount());
        listView.setLayoutParams(params);
    }

    /**
     * 点击发消息
     */
    @Click(R.id.setting_message)
    public void onMessageClick() {
        // Requires login, and user type 1 is refused with a toast. Otherwise hxFlag 1 together
        // with an active hx login opens ChatActivity with the id as text and the nick; any other
        // case opens MessageActivity_ with the int id.
        MobclickAgent.onEvent(this, pageName, "personMsg");
        if (AppConfig.getInstance().isLoggedIn()) {
            if (AppConfig.getInstance().getUserType() == 1) {
                Toast.makeText(this, "广告用户不能使用聊天", Toast.LENGTH_LONG)
                        .show();
            } else {
                if (1 == hxFlag && AppConfig.getInstance().isHxLoggedIn()) {
                    // 跳到环信聊天界面
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("userId", String.valueOf(userId));
                    intent.putExtra("chat_user_nick", userNickName);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, MessageActivity_.class);
                    intent.putExtra("fromUserId", userId);
                    startActivity(intent);
                }
            }
        } else {
            LoginPromptHelper loginPromptHelper = new LoginPromptHelper(this);
            loginPromptHelper.showLoginDialog();
        }
    }

    /**
     * 点击添加关注
     */
    @Click(R.id.setting_addattention)
    public void onAddAttentionClick() {
        MobclickAgent.onEvent(this, pageName, "personAddAttention");
        if (AppConfig.getInstance().isLoggedIn()) {//如果已经登录了
            // Follow is only requested when the status is neither 1 nor 3; a click while the
            // status is still 0 (check not yet answered) also sends the request.
            if (followStatus != 1 && followStatus != 3) {//尚未关注时才添加关注
                addFollowInBackground(userId);//添加关注
            }
        } else {//还没登录的话,提示登录
            LoginPromptHelper loginPromptHelper = new LoginPromptHelper(this);
            loginPromptHelper.showLoginDialog();
        }
    }

    /**
     * The parameter shadows the field of the same name; callers pass the field. The result is
     * stored in followList before showFollowResult is posted; on failure nothing is posted and the
     * button is left as it was.
     */
    @Background
    public void addFollowInBackground(int userId) {
        try {
            followList = personService.followUser(AppConfig.getInstance().getUserId(),
                    "add_follow", userId);
            showFollowResult();
        } catch (Throwable e) {

        }
    }

    /**
     * 关注请求返回后:失败时提示,成功时记下关注状态并显示已关注
     */
    @UiThread
    public void showFollowResult() {
        // A non-zero code shows the server message with the user id placed in front of it. On
        // success status 2 becomes 3 and any other value becomes 1, so both land in the followed
        // pair; AppConfig's follow-list flag is set to false before the button changes.
        if (followList != null) {
            if (followList.getCode() != 0) {
                Toast.makeText(this, userId + followList.getMsg(), Toast.LENGTH_SHORT)
                        .show();
            } else {
                followStatus = followStatus == 2 ? 3 : 1;
                AppConfig.getInstance().setFollowListUpdated(false);
                showFollowedState();
            }
        }
    }

    /**
     * Runs entirely on one background thread: the cached stats for this user are shown first, then
     * the three blocking loads run one after another, so a slow user request delays the thumb and
     * stat requests.
     */
    @Background
    public void loadSportStatInBackground() {
        //先从缓存中拿出运动数据
        SportStatResult sportStat = this.sportStatCache.load(new SportStatResult(), userId
                + "");
        if (sportStat != null)
            showSportStat(sportStat);//显示在控件中

        //获取用户信息
        loadUserObject();
        //获取用户图片
        loadUserThumb();
        //只有查看别人时才从服务端获取运动数据
        loadOtherSportStat();
    }

    public void loadOtherSportStat() { // 不是当前用户
        // The signed-in user's stats are only ever shown from cache; other users get a server
        // request with 3 as the second argument. The result is shown before it is saved under the
        // user id key.
        if (userId == currentUserId) {
            return;
        }

        try {
            SportStatResult sportStat = sportStatService.getUserSportStat(userId, 3);
            if (sportStat != null) {
                showSportStat(sportStat);
                sportStatCache.save(sportStat, userId + "");
            }
        } catch (Throwable e) {
            if (e != null)
                e.printStackTrace();
        }
    }

    public void loadUserThumb() {
        UserThumb thumbs;
        try {
            // Requests up to 200 photos starting at 0. The list is only cached for the signed-in
            // user; a failure is printed and nothing else changes.
            thumbs = this.personService.getUserPhotos(userId, 0, 200);
            if (userId == currentUserId)
                userThumbCache.save(thumbs);
            thumbs.getInfo();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void loadUserObject() {
        UserObject user;
        try {
            // Another user is fetched fresh, the friend area is updated, and the user is cached
            // under its own id; a failure anywhere in that chain lands in the catch. For oneself
            // the keyed cache is tried first and BindManager's user object is the fallback.
            if (isOtherUser) {
                user = this.personService.getUserInfos(userId + "").getUserObjectById(userId);
                updateFriendsVisibility(user.getFriendUserIds());
                this.userObjectCache.save(user, user.getUserId() + "");
            } else {
                user = this.userObjectCache.load(new UserObject(), userId + "");
                if (user == null)
                    user = BindManager.getInstance().getUserObject();
            }
            if (user != null)
                showUserInfo(user);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Background
    public void checkFollowStatus() {
        try {
            // The follow status returned by the server replaces the field, whatever its value;
            // only 1 or 3 changes the button, other values leave the default look.
            followStatus = personService.operateFollowUserAlt(AppConfig.getInstance().getUserId(),
                    "check_follow", userId).getStatus();
            if (followStatus == 1 || followStatus == 3) {
                showFollowedState();
            }
        } catch (Throwable throwable) {

        }
    }

    @UiThread
    public void showFollowedState() {

        followButton.setText("已关注");

        // Greys the text and puts the followed icon on the left of the button.
        followButton.setTextColor(getResources().getColor(R.color.color_999999));
        Drawable drawable = getResources().getDrawable(R.drawable.ic_followed);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        followButton.setCompoundDrawables(drawable, null, null, null);
    }


    @UiThread
    public void updateFriendsVisibility(List<Integer> friendUserIds) {
        // The other-user area is shown and the follow check starts only when officeNoResp is 0. In
        // loadUserObject this call is queued before showUserInfo for the fresh user, so
        // officeNoResp here comes from the user shown earlier (the cached one) or is still its
        // initial 0.
        if (isOtherUser) {
            if (officeNoResp == 0) {
                otherPersonLayout.setVisibility(View.VISIBLE);
                checkFollowStatus(); // 检查关注状态
            }
        } else {
            otherPersonLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 显示骑行运动数据
     *
     * @param sportStat
     */
    @UiThread
    public void showSportStat(SportStatResult sportStat) {
        // A null or empty begin date shows the not-yet-started text; otherwise the "yyyy-MM-dd"
        // string is parsed and shown as year, month and day, with 1 added to the month because
        // Calendar months start at 0.
        if ((sportStat.getBegin_date() == null || sportStat
                .getBegin_date().equals("")))//骑行的日期
        {
            rideStartTimeView.setText("尚未开始骑行");
        } else {//开始日期存在,显示出来
            Calendar calendar = Calendar.getInstance();//日历类
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");//格式化时间
            ParsePosition pos = new ParsePosition(0);
            calendar.setTime(simpleDateFormat.parse(
                    sportStat.getBegin_date(), pos));//字符串转为date
            DecimalFormat df = new DecimalFormat("#0.00");
            rideStartTimeView.setText("从" + calendar.get(Calendar.YEAR)
                    + "年"
                    + (calendar.get(Calendar.MONTH) + 1)
                    + "月"
                    + calendar.get(Calendar.DAY_OF_MONTH)
                    + "起");
        }
        // Distances are divided by 1000 and given two decimals before the kilometre suffix; for
        // example 12340 shows as 12.34.
        DecimalFormat df = new DecimalFormat("#0.00");                   //总公里数
        totalDistanceView.setText(df.format(Double.valueOf(sportStat.getTotal_distance()) / 1000)
                + "公里");
        maxDistanceView.setText(df.format(Double.valueOf(sportStat.getMax_distance()) / 1000)
                + "公里");
        // The division is done in double, so any positive total takes the H:MM:SS branch: 3725
        // gives 1:02:05 and 59 gives 0:00:59. Only zero or a negative total falls to the MM:SS
        // form, for example 00:00.
        if ((Double.valueOf(sportStat.getTotal_time()) / 3600 > 0)) {
            totalTimeView.setText(String.format("%1$01d:%2$02d:%3$02d", Long.valueOf(sportStat.getTotal_time()) / 3600, Long.valueOf(sportStat.getTotal_time()) % 3600 / 60, Long.valueOf(sportStat.getTotal_time()) % 60));
        } else {
            totalTimeView.setText(String.format("%1$02d:%2$02d", Long.valueOf(sportStat.getTotal_time()) % 3600 / 60, Long.valueOf(sportStat.getTotal_time()) % 60));
        }
        rideTimesView.setText(sportStat.getTotal_cnt() + "次");//骑行次数
    }

    protected void onResume() {
        super.onResume();
        // Asks BindManager to refresh its data each time the screen returns to the foreground.
        BindManager.getInstance().refreshAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        unregisterEventBus();
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    //显示用户对象信息
    @UiThread
    public void showUserInfo(UserObject userObject) {
        // 性别
        hideLoading();
        if (userObject.getSex() == 0) {
            levelView.setText("男  Lv." + userObject.getRank());
        } else {
            levelView.setText("女  Lv." + userObject.getRank());
        }
        nickView.setText(userObject.getNick());
        userNickName = userObject.getNick();
        // These copies feed onMessageClick and updateFriendsVisibility, so they reflect whichever
        // user object was shown last.
        hxFlag = userObject.getHx_flag();
        officeNoResp = userObject.getYd_office_noresp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 修改了用户信息后刷新界面
        if (requestCode == REQUEST_CODE_MODIFY) {
            // After a successful edit the user info is fetched again, the whole screen is rebuilt
            // by rerunning initViews, and RESULT_OK is passed on to whoever opened this screen.
            if (resultCode == RESULT_OK) {
                BindManager.getInstance().fetchUserInfo();
                initViews();
                setResult(RESULT_OK);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Click(R.id.setting_followlist)
    public void onFollowListClick() {
        Intent intent = new Intent();
        intent.setClass(PersonInfoDisplayActivity.this, FriendListActivity_.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("operation", "get_follow");
        startActivity(intent);
    }

    @Click(R.id.setting_followedlist)
    public void onFollowedListClick() {
        Intent intent = new Intent();
        intent.setClass(PersonInfoDisplayActivity.this, FriendListActivity_.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("operation", "get_followed");
        startActivity(intent);
    }

    /**
     * greenrobot EventBus delivers events to methods with this name on the main thread; these two
     * handlers are what register in initViews subscribes, and their bodies only check for null.
     */
    public void onEventMainThread(BindManager.RelativeNumEvent event) {
        if (event.getRelativeNum() != null) {
            // 相关信息
        }
    }

    public void onEventMainThread(BindManager.UserInfoEvent event) {
        if (event.getUserObject() != null) {
            // 用户信息
        }
    }

}
