/*
 * Two-level region picker backed by CityDao. onViewsReady reads the preselected province and city,
 * then calls loadCities. On a background thread, loadCities opens the DAO, fills the top-level
 * list, schedules the city wheel's setup on the UI thread and loads the child areas of
 * selectedCityIndex. The right title button returns the names under both wheels as "city" and
 * "area" extras with RESULT_OK.
 */
package com.talsaro.riding.person;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.talsaro.riding.R;
import com.talsaro.riding.person.adapter.CityWheelAdapter;
import com.talsaro.riding.person.database.CityDao;
import com.talsaro.riding.person.domain.ChinaCitys;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.person_address_layout)
public class AddressActivity extends BaseActivity {

    @ViewById(R.id.person_city)
    protected WheelView cityWheel;
    @ViewById(R.id.person_area)
    protected WheelView areaWheel;


    private CityWheelAdapter cityAdapter = null;
    private List<ChinaCitys> cities = new ArrayList<ChinaCitys>();
    private List<ChinaCitys> areas = new ArrayList<ChinaCitys>();


    private CityWheelAdapter areaAdapter = null;
    private String province = "";
    private String city = "";

    @AfterViews
    public void onViewsReady() {
        Intent intent = getIntent();
        try {
            // A missing extra yields null. setupCityWheel tolerates that through
            // TextUtils.isEmpty, and setupAreaWheel through its null check.
            province = intent.getStringExtra("province");
            city = intent.getStringExtra("city");
        } catch (Throwable e) {

        }
        setTitle("地区");
        showRightTitle();
        loadCities();
    }

    @Override
    public void onRightTitleClick() {
        super.onRightTitleClick();
        Intent data = new Intent();
        try {
            // The top-level wheel, matched against the incoming "province", is returned under
            // "city". The child wheel is returned under "area". If a list is empty the get throws,
            // the rest of the extras are skipped, and RESULT_OK is still sent.
            data.putExtra("city", cities.get(cityWheel.getCurrentItem()).getName());
            data.putExtra("area", areas.get(areaWheel.getCurrentItem()).getName());
        } catch (Throwable e) {

        }
        setResult(RESULT_OK, data);
        onBackPressed();
    }

    private void setupAreaWheel() {
        areaAdapter = new CityWheelAdapter(this, areas);
        areaAdapter.setTextColor(Color.WHITE);
        areaAdapter.setItemResource(R.layout.text_wheel_black_layout);
        areaWheel.setWheelBackground(android.R.color.transparent);
        areaWheel.setWheelForeground(R.drawable.wheel_val_holo);
        areaWheel.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
        areaWheel.setDrawShadows(false);
        int index = 0;
        // The incoming "city" is looked up among the child area names; without one the wheel
        // starts at 0.
        if(city != null && city.length() > 0) {
            index = areaAdapter.getIndexByName(city);
        }

        areaWheel.setViewAdapter(areaAdapter);
        areaWheel.setCurrentItem(index);
    }

    int selectedCityIndex = 0;

    private void setupCityWheel() {
        cityAdapter = new CityWheelAdapter(this, cities);
        cityAdapter.setTextColor(Color.WHITE);
        cityAdapter.setItemResource(R.layout.text_wheel_black_layout);
        cityWheel.setWheelBackground(android.R.color.transparent);
        cityWheel.setWheelForeground(R.drawable.wheel_val_holo);
        cityWheel.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
        cityWheel.setDrawShadows(false);

        // Reset to 0 before the lookup, so an empty province always starts at the first entry.
        selectedCityIndex = 0;
        if (!TextUtils.isEmpty(province)) {
            selectedCityIndex = this.cityAdapter.getIndexByName(province);
        }
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.addChangingListener(new AddressWheelChangedListener(this));
        cityWheel.setCurrentItem(selectedCityIndex);
    }

    @Background
    public void loadAreas() {
        // Clearing first replaces the previous province's areas instead of adding to them.
        areas.clear();
        areas.addAll(CityDao.getInstance().getChildCities(cities.get(selectedCityIndex)));
        updateAreaWheel();
    }

    @Background
    public void loadCities() {
        // The DAO is opened before the queries below use it.
        CityDao.getInstance().open(this);
        cities.clear();
        cities.addAll(CityDao.getInstance().getTopLevelCities());
        updateCityWheel();
        loadAreas();
    }

    @UiThread
    public void updateCityWheel() {
        setupCityWheel();
    }

    @UiThread
    public void updateAreaWheel() {
        setupAreaWheel();
    }

}
