package com.talsaro.riding.controller.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talsaro.common.net.NetResult;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.person.api.UserApiClient;
import com.talsaro.riding.person.domain.UserInfos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {

    private static final String PHONE = "13900000505";

    @Before
    public void startServers() {
        StandInServer.ensureStarted();
    }

    @Test
    public void loginAndUserInfoAnswerWhatRegistrationStored() throws Exception {
        final NetResult[] registered = new NetResult[1];
        AccountApi.register(PHONE, "ride2016", "骑行者", "1", "device-505", null,
                (result, res) -> registered[0] = result);
        awaitResult(registered);
        assertTrue(registered[0].getMessage(), registered[0].ok());
        int userId = registered[0].getJson().getInt("user_id");

        final NetResult[] wrongPassword = new NetResult[1];
        AccountApi.login(PHONE, "ride2015", (result, res) -> wrongPassword[0] = result);
        awaitResult(wrongPassword);
        assertFalse(wrongPassword[0].ok());

        final NetResult[] loggedIn = new NetResult[1];
        AccountApi.login(PHONE, "ride2016", (result, res) -> loggedIn[0] = result);
        awaitResult(loggedIn);
        assertTrue(loggedIn[0].getMessage(), loggedIn[0].ok());
        assertEquals(userId, loggedIn[0].getJson().getInt("user_id"));
        assertEquals("骑行者", loggedIn[0].getJson().getString("nick"));

        UserInfos infos = new UserApiClient(RuntimeEnvironment.getApplication()).getUserInfos(String.valueOf(userId));
        UserObject user = infos.getUserObjectById(userId);
        assertNotNull(user);
        assertEquals("骑行者", user.getNick());
        assertEquals(1, user.getSex());
    }

    // the answer is posted to the main looper from OkHttp's thread
    private static void awaitResult(NetResult[] holder) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (holder[0] == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("no answer from the stand-in", holder[0]);
    }
}
