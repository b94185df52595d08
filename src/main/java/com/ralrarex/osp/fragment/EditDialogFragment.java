/*
 * Dialog docked at the bottom of the screen that asks for a new price and passes it to the host
 * activity. onCreateView removes the title, inflates and binds the layout and hooks up the close
 * and confirm clicks, and onStart then sizes the window. The host has to implement
 * OnPriceConfirmListener, which onAttach checks and onDetach clears.
 */
package com.ralrarex.osp.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralrarex.osp.R;
import com.ralrarex.osp.config.AppContext;

public class EditDialogFragment extends DialogFragment implements View.OnClickListener {

    private OnPriceConfirmListener listener;
    @BindView(R.id.iv_close) ImageView mIvClose;
    @BindView(R.id.et_price) EditText mEtPrice;
    @BindView(R.id.button_confirm) Button mButtonConfirm;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is removed here, before the content is set, because a window's
        // features cannot change after its content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        View rootView = inflater.inflate(R.layout.fragment_edit_dialog, container);
        unbinder = ButterKnife.bind(this, rootView);
        setListeners();
        return rootView;
    }

    private void setListeners() {
        mIvClose.setOnClickListener(this);
        mButtonConfirm.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing happens in onStart, when the dialog window exists: width matches the screen,
        // height wraps the content, and gravity pins it to the bottom.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.background)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attr.gravity = Gravity.BOTTOM;
        window.setAttributes(attr);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onClick relies on listener, so a host that does not implement OnPriceConfirmListener
        // makes attaching throw a RuntimeException.
        if (context instanceof OnPriceConfirmListener) {
            listener = (OnPriceConfirmListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so they do not outlive the destroyed view.
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.button_confirm:
                // All spaces are removed before the check, so input made only of spaces counts as
                // empty and just shows a toast; e.g. " 12 5" is passed on as "125".
                if (TextUtils.isEmpty(mEtPrice.getText().toString().replace(" ", ""))) {
                    Toast.makeText(AppContext.getContext(), "请输入修改后的价格！", Toast.LENGTH_SHORT).show();
                } else {
                    listener.onConfirm(mEtPrice.getText().toString().replace(" ", ""));
                    dismiss();
                }
                break;
        }
    }

    /**
     * Implemented by the host activity; price is the entered text with spaces removed, not a
     * parsed number.
     */
    public interface OnPriceConfirmListener {
        void onConfirm(String price);
    }
}
