package com.talsaro.riding.activity.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talsaro.riding.R;
import com.talsaro.riding.activity.create.draft.CreateDraft;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.domain.PhotoObject;
import com.talsaro.riding.ui.user.PhotoDeletedEvent;
import com.talsaro.riding.register.AccountStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

/** Job 5: the photo pager shows the user's photos and deletes one on the server. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewPagerTest {

    private int userId;
    private final List<PhotoDeletedEvent> deleted = new ArrayList<PhotoDeletedEvent>();

    public void onEvent(PhotoDeletedEvent event) {
        deleted.add(event);
    }

    private static JsonObject post(String url, String... namesAndValues) throws Exception {
        return AccountStandIn.post(url, namesAndValues);
    }

    @Before
    public void signInWithAnAlbum() throws Exception {
        JsonObject user = post("http://api.sport.example/sport/register", "phone", "137" + (System.nanoTime() % 100000000L),
                "passwd", "secret1", "nick", "相册主人", "sex", "0", "device_id", "robolectric");
        userId = user.get("user_id").getAsInt();
        AppConfig.getInstance().setUserIdAndToken(userId, user.get("xyy").getAsString());
        post("http://api.sport.example/sport/upload_finish", "user_id", String.valueOf(userId), "photo_ids", "11,12",
                "source", "user_photo");
        List<PhotoObject> photos = new ArrayList<PhotoObject>();
        for (int id : new int[]{11, 12}) {
            PhotoObject photo = new PhotoObject();
            photo.setPhoto_id(id);
            photo.setOrigUrl("https://7xl49i.com1.z0.glb.clouddn.com/" + id + ".jpg");
            photos.add(photo);
        }
        CreateDraft.getInstance().setPhotos(photos);
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private JsonArray album() throws Exception {
        return post("http://api.sport.example/sport/get_user_photo", "user_id", String.valueOf(userId)).getAsJsonArray("info");
    }

    @Test
    public void deletesThePhotoShown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewPager.class);
        intent.putExtra(ImageViewPager.EXTRA_CURRENT, 1);
        Activity activity = Robolectric.buildActivity(ImageViewPager.class, intent).setup().get();
        assertEquals("2/2", activity.getTitle().toString());

        activity.findViewById(R.id.title_right_ib).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_but).performClick();
        for (int i = 0; i < 500 && deleted.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(12, deleted.get(0).photo.getPhoto_id());
        assertEquals(1, CreateDraft.getInstance().getPhotos().size());
        JsonArray left = album();
        assertEquals(1, left.size());
        assertEquals(11, left.get(0).getAsJsonObject().get("photo_id").getAsInt());
    }

    @Test
    public void onlyShowsThePhotosOfOthers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewPager.class);
        intent.putExtra(ImageViewPager.EXTRA_DISPLAY, true);
        Activity activity = Robolectric.buildActivity(ImageViewPager.class, intent).setup().get();
        assertEquals("1/2", activity.getTitle().toString());
        assertNotNull(activity.findViewById(R.id.title_right_ib));
        assertEquals(View.GONE, activity.findViewById(R.id.title_right_ib).getVisibility());
    }
}
