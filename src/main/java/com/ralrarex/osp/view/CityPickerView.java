/*
 * Builds its views in code in the constructor: the string array is parsed once into provinces and
 * per-province city lists, and two ListViews are laid side by side. provinces, provinceCities and
 * cities are shared by the constructor and both click listeners; cities backs the right adapter
 * and is refilled in place when a province is tapped, while provinceIndex records which province
 * the shown cities belong to. getView returns the root for the caller to place.
 */
package com.ralrarex.osp.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrarex.osp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Two lists side by side: provinces on the left, the cities of the chosen province on the right.
 * Both come from R.array.province_cities, one "Province|CityA,CityB" item per province. Tapping a
 * city hands "ProvinceCity" to the listener, or the city alone when it has the province's name
 * (e.g. 北京市).
 */
public class CityPickerView {

    private final LinearLayout rootView;
    private final List<String> provinces = new ArrayList<>();
    /**
     * Same index as provinces: entry i holds the cities of province i.
     */
    private final List<List<String>> provinceCities = new ArrayList<>();
    /**
     * The city adapter keeps this list object, so it is changed in place, never replaced.
     */
    private final List<String> cities = new ArrayList<>();
    /**
     * Starts at 0 to match the first province being checked at the end of the constructor.
     */
    private int provinceIndex;
    private OnCitySelectedListener onCitySelectedListener;

    public CityPickerView(Context context) {
        for (String item : context.getResources().getStringArray(R.array.province_cities)) {
            // Limit 2 splits only at the first '|'. Example: "P|A,B" gives province "P" with
            // cities "A" and "B"; an item without '|' gives a province with no cities.
            String[] parts = item.split("\\|", 2);
            provinces.add(parts[0]);
            provinceCities.add(parts.length > 1 ? Arrays.asList(parts[1].split(",")) : new ArrayList<String>());
        }

        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        rootView.setBackgroundColor(Color.WHITE);

        final ListView provinceList = new ListView(context);
        provinceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        provinceList.setAdapter(textAdapter(context, android.R.layout.simple_list_item_activated_1, provinces));
        // Width 0 with weight 1 on both lists splits the width in half.
        rootView.addView(provinceList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        ListView cityList = new ListView(context);
        final ArrayAdapter<String> cityAdapter = textAdapter(context, android.R.layout.simple_list_item_1, cities);
        cityList.setAdapter(cityAdapter);
        rootView.addView(cityList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceIndex = position;
                cities.clear();
                // Only the city adapter is notified; the province list keeps its own checked row.
                cities.addAll(provinceCities.get(position));
                cityAdapter.notifyDataSetChanged();
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made before a listener is set are ignored.
                if (onCitySelectedListener == null) {
                    return;
                }
                String province = provinces.get(provinceIndex);
                String city = cities.get(position);
                // Example: province "北京市" with city "北京市" gives "北京市", while province "P" with
                // city "A" gives "PA".
                onCitySelectedListener.onCitySelected(city.equals(province) ? city : province + city);
            }
        });

        // The first province starts chosen, so its cities show at once.
        if (!provinces.isEmpty()) {
            provinceList.setItemChecked(0, true);
            // No notify is needed here because the adapter has not drawn any rows yet.
            cities.addAll(provinceCities.get(0));
        }
    }

    public View getView() {
        return rootView;
    }

    public void setOnCitySelectedListener(OnCitySelectedListener onCitySelectedListener) {
        this.onCitySelectedListener = onCitySelectedListener;
    }

    /**
     * Rows in dark text, whatever the theme of the window.
     */
    private static ArrayAdapter<String> textAdapter(Context context, int rowLayout, List<String> items) {
        return new ArrayAdapter<String>(context, rowLayout, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                // The colour is set on every getView because rows are recycled; the cast holds
                // since the android row layouts used here are plain TextViews.
                textView.setTextColor(Color.DKGRAY);
                return textView;
            }
        };
    }

    public interface OnCitySelectedListener {
        void onCitySelected(String city);
    }
}
