package com.talsaro.riding.main;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsaro.riding.R;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.person.domain.UserRelativeNumInfo;

/**
 * 个人页顶部：头像、昵称、关注数和粉丝数
 */
public class HeaderView extends LinearLayout {
    private ImageView headImage;
    private TextView nickText;
    private TextView followText;
    private TextView fansText;

    public HeaderView(Context context) {
        super(context);
        inflate(context, R.layout.person_tab_header, this);
        headImage = (ImageView) findViewById(R.id.person_head_image);
        nickText = (TextView) findViewById(R.id.person_head_nick);
        followText = (TextView) findViewById(R.id.person_head_follow);
        fansText = (TextView) findViewById(R.id.person_head_fans);
    }

    public void setUserObject(UserObject user) {
        if (user == null) {
            nickText.setText(R.string.person_not_login_hint);
            headImage.setImageResource(R.drawable.ic_launcher);
            return;
        }
        nickText.setText(user.getNick());
        ImageLoader.getInstance().displayImage(ImageUrls.getAvatarUrl(user.getUserId()), headImage);
    }

    public void setRelativeNum(UserRelativeNumInfo info) {
        if (info == null) {
            return;
        }
        followText.setText("关注 " + info.getFollow_num());
        fansText.setText("粉丝 " + info.getFollowed_num());
    }
}
