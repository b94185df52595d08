/*
 * A white popup list that shows each item's toString in dark gray text, sized to its content. The
 * given listener gets each row tap with its position. Because the popup is focusable and
 * outside-touchable, a tap outside closes it.
 */
package com.ralrarex.osp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A drop-down list of the items' toString. A tapped row goes to the listener with its position in
 * the list; the listener dismisses the popup itself. Tapping outside also dismisses it.
 */
public class DropdownPopup<T> extends PopupWindow {

    public DropdownPopup(Context context, List<T> items, AdapterView.OnItemClickListener listener) {
        super(context);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<T>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The recolor reuses the TextView that simple_list_item_1 yields, so recycled rows
                // stay dark gray too.
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTextColor(Color.DKGRAY);
                return textView;
            }
        });
        listView.setOnItemClickListener(listener);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup needs a background drawable before an outside touch can dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
