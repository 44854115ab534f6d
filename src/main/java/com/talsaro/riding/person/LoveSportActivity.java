/*
 * Lets the user pick favourite sport kinds from a grid. initView splits the '、'-separated names
 * passed in EXTRA_LOVE_SPORT and binds KindAdapter to the shared kinds list. It fills that list
 * from the cached ActivityListState kind list, or, when that yields nothing, loads the kinds in
 * the background. After a load, applySelectedKinds resets KindSelectionStore and adds each kind
 * whose intro matches a passed name. The right title button returns RESULT_OK.
 */
package com.talsaro.riding.person;

import android.widget.GridView;
import android.widget.Toast;

import com.talsaro.riding.R;
import com.talsaro.riding.activity.list.rest.KindListApi;
import com.talsaro.riding.activity.list.domain.KindList;
import com.talsaro.riding.activity.list.state.ActivityListState;
import com.talsaro.riding.common.domain.KindObject;
import com.talsaro.riding.register.adapter.KindAdapter;
import com.talsaro.riding.register.store.KindSelectionStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.person_love_sport_layout)
public class LoveSportActivity extends BaseActivity {
    public static String EXTRA_LOVE_SPORT = "lovesport";
    @RestService
    protected KindListApi kindService = null;

    @ViewById(R.id.love_sport_gv_type)
    protected GridView typeGridView = null;

    protected KindAdapter kindAdapter = null;

    private String selectedSports = "";

    /**
     * Shared by reference with kindAdapter, so the grid is refilled by adding to this list and
     * calling notifyDataSetChanged.
     */
    private List<KindObject> kinds = new ArrayList<KindObject>();

    private String[] selectedSportArray = null;

    @AfterViews
    public void initView() {
        this.setTitle("喜欢的运动");
        this.showRightTitle();
        selectedSports = this.getIntent().getStringExtra(EXTRA_LOVE_SPORT);
        // The extra must be present, since split is called on it. Example: "A、B" gives {"A", "B"},
        // and an empty string gives one empty name.
        selectedSportArray = selectedSports.split("、");

        kindAdapter = new KindAdapter(this, kinds);
        kindAdapter.setSelectedPosition(-1);

        typeGridView.setAdapter(kindAdapter);

        if (ActivityListState.getInstance().getKindList() != null) {
            kinds.addAll(ActivityListState.getInstance().getKindList()
                    .getKind());
        }
        // Only the network path calls applySelectedKinds. With cached kinds, the selection store
        // is left unchanged.
        if (kinds == null || kinds.size() <= 0) {

            showLoading();
            loadKinds();
        } else {
            kindAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRightTitleClick() {
        super.onRightTitleClick();
        // RESULT_OK carries no intent data, so the caller receives only the result code.
        this.setResult(RESULT_OK);
        this.onBackPressed();
    }

    @Background
    protected void loadKinds() {
        try {
            KindList kindList = kindService.getKindList();
            kinds.addAll(kindList.getKind());
            this.applySelectedKinds();

        } catch (Exception e) {
            this.showLoadError();
        }
    }

    @UiThread
    protected void showLoadError() {
        this.hideLoading();
        Toast.makeText(this, R.string.network_exception_tips, Toast.LENGTH_SHORT).show();
    }

    @UiThread
    protected void applySelectedKinds() {
        this.hideLoading();
        Iterator<KindObject> it = kinds.iterator();
        // The store is cleared first so that it ends up holding only the kinds matching the passed
        // names. Each name is compared case-insensitively against every kind's intro.
        KindSelectionStore.getInstance().getSelectedKinds().clear();
        while (it.hasNext()) {
            KindObject kind = it.next();
            if (this.selectedSportArray == null)
                break;
            for (int i = 0; i < this.selectedSportArray.length; i++) {
                if (selectedSportArray[i].equalsIgnoreCase(kind.getIntro()))
                    KindSelectionStore.getInstance().addKind(kind);
            }
        }
        kindAdapter.notifyDataSetChanged();
    }

}
