/*
 * Shows the signed-in user's level page: the level image, the nickname and a line with the number
 * of days from the user object. The fields are filled when the views are bound, and nothing is
 * shown unless AppConfig reports a signed-in user.
 */
package com.talsaro.riding.person;

import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.ImageUrls;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.controller.BindManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.person_level_introduce)
public class PersonLevelActivity extends BaseActivity {
    @ViewById
    protected TextView levelName;
    @ViewById
    protected ImageView levelHead;
    @ViewById
    protected ImageView levelBadge;
    @ViewById
    protected TextView runningDaysHint;
    private UserObject user;
    private String nickname;
    private int level = 0;
    private int pendingDays = 0;
    private int dayCount = 0;
    private int[] levelThresholds = {0,7,30,60,120,210};

    /**
     * Runs once the view fields are bound. If no one is signed in, the views keep their layout
     * defaults. The user comes from BindManager, and the level is read from AppConfig only while
     * it is still 0, which is the unset value.
     */
    @AfterViews
    void showLevelInfo() {
        setTitle("用户等级");
        if(AppConfig.getInstance().isLoggedIn()){
            user = BindManager.getInstance().getUserObject();
            if(level==0){
                level = AppConfig.getInstance().getUserLevel();
            }
            // The image URL is built from the level, so level 3, for example, loads the image for
            // level 3 into levelHead.
            ImageLoader.getInstance().displayImage(ImageUrls.getLevelImageUrl(level),levelHead);
            levelName.setText(user.getNick());
            dayCount = user.getDay();
            int remainingDays = pendingDays;
            runningDaysHint.setText("以跑步"+dayCount+"天离升级还有");
        }
    }
}
