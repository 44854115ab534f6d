package com.talsaro.riding.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.talsaro.riding.R;
import com.talsaro.riding.register.AccountStandIn;
import com.talsaro.riding.ui.UiStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 5: the medal screens, started by their intent: the user's medals from the server, obtained and not, and a
 * medal's detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class MedalActivityTest {

    @Test
    public void showsTheMedalsObtainedAndNotThenOnesDetail() throws Exception {
        int userId = UiStandIn.signIn("得勋章的人");
        UiStandIn.storeRide(userId, System.currentTimeMillis() / 1000 - 7200);
        MedalActivity medals = AccountStandIn.open(MedalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MedalActivity.class));
        AccountStandIn.await("the medals", () -> page(medals, 1) != null
                && AccountStandIn.findText(page(medals, 0), "初次出发") != null);
        View obtained = page(medals, 0);
        View unobtained = page(medals, 1);
        assertNull(AccountStandIn.findText(obtained, "坚持不懈"));
        assertNotNull(AccountStandIn.findText(unobtained, "坚持不懈"));

        GridView grid = (GridView) obtained;
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        MedalDetailActivity detail = AccountStandIn.open(MedalDetailActivity.class,
                AccountStandIn.nextStarted(MedalDetailActivity.class));
        assertEquals(1, detail.getObtainedCount());
        View shown = ((MedalDetailActivity.DetailPagerAdapter) ((android.support.v4.view.ViewPager)
                detail.findViewById(R.id.container)).getAdapter()).getItem(detail.getCurrentIndex()).getView();
        assertNotNull(AccountStandIn.findText(shown, "完成第一次运动记录"));
        assertNotNull(AccountStandIn.findText(shown, detail.getString(R.string.medal_obtained)));
    }

    private static View page(MedalActivity medals, int position) {
        return ((MedalActivity.MedalPagerAdapter) medals.viewPager.getAdapter()).getItem(position).getView();
    }
}
