/*
 * Shows one page of the first-run guide: a single image, and when swiping is enabled, a left swipe
 * on it ends the guide. Ending the guide opens the main screen, records that the app is no longer
 * on its first open and finishes the host activity. The image and the swipe flag are held in
 * fields and carried across recreation through the saved-state bundle.
 */
package com.ralrarex.osp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ralrarex.osp.MainActivity;
import com.ralrarex.osp.R;
import com.ralrarex.osp.utils.AppPreferences;

public class GuideFragment extends Fragment {

    private int imageResId;
    private boolean swipeEnabled;
    private float touchDownX;
    private boolean guideFinished;

    private static final String KEY_IMAGE_RES_ID = "image_res_id";
    private static final String KEY_SWIPE_ENABLED = "swipe_enabled";

    /**
     * Values are set through setters rather than arguments, so onSaveInstanceState and
     * onCreateView have to carry them across recreation.
     */
    public static GuideFragment newInstance(int imageResId, boolean swipeEnabled) {
        GuideFragment fragment = new GuideFragment();
        fragment.setImageResId(imageResId);
        fragment.setSwipeEnabled(swipeEnabled);
        return fragment;
    }

    public void setImageResId(int id) {
        this.imageResId = id;
    }

    public void setSwipeEnabled(boolean bool) {
        this.swipeEnabled = bool;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_IMAGE_RES_ID, imageResId);
        outState.putBoolean(KEY_SWIPE_ENABLED, swipeEnabled);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After the system recreates the fragment the fields hold defaults; the bundle restores
        // them, keeping the current value if a key is missing.
        if (savedInstanceState != null) {
            imageResId = savedInstanceState.getInt(KEY_IMAGE_RES_ID, imageResId);
            swipeEnabled = savedInstanceState.getBoolean(KEY_SWIPE_ENABLED, swipeEnabled);
        }
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_guide, null);
        ImageView ivGuide = (ImageView) rootView.findViewById(R.id.iv_guide);
        ivGuide.setImageResource(imageResId);
        Button btnStart = (Button) rootView.findViewById(R.id.btn_start);
        if (swipeEnabled) {
            ivGuide.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchDownX = motionEvent.getX();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_UP:
                            // A positive distance means a left swipe: down at x 300 and now at 250
                            // gives 50, which is above 20 and ends the guide, while a right swipe
                            // gives a negative value and does nothing.
                            float touchMoveX = touchDownX - motionEvent.getX();
                            if (touchMoveX > 20 && touchMoveX < 5000) {
                                finishGuide();
                            }
                            break;
                    }
                    // Returning true consumes the gesture, so the move and up events keep coming
                    // to this listener.
                    return true;
                }
            });
        }
        return rootView;
    }

    private void finishGuide() {
        // Move events fire many times in one swipe, so guideFinished makes the finish run only
        // once; a null activity means the fragment is detached.
        if (guideFinished || getActivity() == null) {
            return;
        }
        guideFinished = true;
        MainActivity.startFirst(getActivity(), true);
        AppPreferences.getInstance().setFirstOpen(false);
        getActivity().finish();
    }

}
