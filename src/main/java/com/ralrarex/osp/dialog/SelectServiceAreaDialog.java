/*
 * Bottom-anchored dialog that shows cities and the service areas of the chosen city in two
 * four-column grids, with a confirm button. setCities sizes the city grid, picks which city's
 * areas to show and hands both lists to their SkillAdapter instances. Confirm clicks are forwarded
 * to the registered listener. Views and adapters are set up in the constructor, so setCities and
 * setAreas may be called before show.
 */
package com.ralrarex.osp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrarex.osp.R;
import com.ralrarex.osp.adapter.SkillAdapter;
import com.ralrarex.osp.bean.ServiceAreaBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.utils.ClickUtils;
import com.ralrarex.osp.framework.utils.ScreenUtils;

import java.util.List;

/**
 * 选择服务区域
 */
public class SelectServiceAreaDialog extends Dialog implements View.OnClickListener {

    RecyclerView areaList;
    private RecyclerView cityList;
    TextView confirmButton;
    private Context context;
    private SkillAdapter cityAdapter;
    private SkillAdapter areaAdapter;
    private OnConfirmListener confirmListener;

    public SelectServiceAreaDialog(Context context) {
        super(context, R.style.base_dialog);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_select_service_area);

        areaList = (RecyclerView) findViewById(R.id.rl_select_service_area);
        cityList = (RecyclerView) findViewById(R.id.rv_city);

        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);

        cityList.setLayoutManager(new GridLayoutManager(context, 4));
        if (null == cityAdapter)
            cityAdapter = new SkillAdapter();
        cityList.setAdapter(cityAdapter);

        areaList.setLayoutManager(new GridLayoutManager(context, 4));
        if (null == areaAdapter)
            areaAdapter = new SkillAdapter();
        areaList.setAdapter(areaAdapter);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Takes four sevenths of the value at index 1 of ScreenUtils.getScreenSize; 1400 gives
        // 800.
        params.height = ScreenUtils.getScreenSize(context)[1] * 4 / 7;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    public void setCities(List<ServiceAreaBean.DataEntity> cities) {
        ViewGroup.LayoutParams params = cityList.getLayoutParams();
        // The grid gets one dp(50) row per four cities, rounding up: 8 cities give 2 rows, 9 give
        // 3, and an empty list gives height 0.
        params.height = cities.size() % 4 == 0 ? cities.size() / 4 * AppContext.dp(50) : (cities.size() / 4 + 1) * AppContext.dp(50);
        cityList.setLayoutParams(params);
        // A single city is checked automatically so its areas appear; otherwise areas are set for
        // each city already checked, and when several are checked the last one's areas remain
        // shown.
        if (cities.size() == 1) {
            cities.get(0).setChecked(true);
            setAreas(cities.get(0).getData());
        } else {
            for (int i = 0; i < cities.size(); i++) {
                ServiceAreaBean.DataEntity city = cities.get(i);
                if (city.isChecked()) {
                    setAreas(city.getData());
                }
            }
        }
        // Runs after the checked flag is set, so the adapter receives the list in its final
        // checked state.
        cityAdapter.setItems(context, cities);
        cityAdapter.notifyDataSetChanged();
    }

    public void setAreas(List<ServiceAreaBean.DataEntity.ServiceAreaEntity> areas) {
        areaAdapter.setAreaItems(context, areas);
        areaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtils.isValidView(v)) return;
        // The listener carries no selection data, so the caller reads the choice from the lists it
        // passed in.
        confirmListener.onConfirm();
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
