/*
 * Bottom-anchored dialog that hosts a CityPickerView and passes a city-selection listener through
 * to it.
 */
package com.ralrarex.osp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ralrarex.osp.R;
import com.ralrarex.osp.framework.utils.ScreenUtils;
import com.ralrarex.osp.view.CityPickerView;

public class ProvincialCityDialog extends Dialog {

    private CityPickerView cityView;

    public ProvincialCityDialog(Context context) {
        super(context, R.style.base_dialog);
        initView(context);
    }

    private void initView(Context context) {
        cityView = new CityPickerView(context);
        setContentView(cityView.getView());

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is three sevenths of the value at index 1 of ScreenUtils.getScreenSize,
        // multiplied before dividing so integer division loses less; 1400 gives 4200 / 7 = 600.
        params.height = ScreenUtils.getScreenSize(context)[1] * 3 / 7;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    public void setOnCitySelectedListener(CityPickerView.OnCitySelectedListener listener) {
        // cityView is created in the constructor, so this can be called right after construction.
        cityView.setOnCitySelectedListener(listener);
    }
}
