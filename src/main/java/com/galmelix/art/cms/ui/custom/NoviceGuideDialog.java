/*
 * A full-screen guide overlay that cannot be cancelled. It shows one of the four areas in
 * layout_novice_guidance_dialog, chosen by the step passed to the constructor. onCreate inflates
 * the layout and binds the areas. showCurrentStep then makes one area visible and runs its setup
 * method. Each setup method wires that area's buttons, writes flags to CmsPreferences and decides
 * whether touches the dialog does not consume pass through to the owner Activity. The buttons
 * either close the dialog, open picture selection after a login check, or call a
 * MoreFunctionListener. dismiss drops the listener and all view fields.
 */
package com.galmelix.art.cms.ui.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.ui.activity.login.CmsLoginAct;
import com.galmelix.art.cms.ui.photo.SelectPictureNewCropActivity;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import unnamed.CmsPreferences;
import unnamed.UserSession2;

/**
 * 新手指引
 */
public class NoviceGuideDialog extends Dialog {

    /**
     * 视图
     */
    private View homeIntroArea, homeAddArea, homeSelectPhotoArea, homeMeArea;
    /**
     * Set through setOnMoreFunctionListener and cleared in dismiss, so callbacks fire only while
     * the dialog is open.
     */
    private MoreFunctionListener moreFunctionListener;
    /**
     * Read by dispatchTouchEvent. Each setup method overwrites it: only step 1 turns it on.
     */
    private boolean forwardTouchToActivity = true;
    /**
     * 指引步骤
     */
    private int step = 1;

    /**
     * Touch position at the last ACTION_DOWN, compared on up or cancel to measure how far the
     * finger moved.
     */
    private float downX, downY;

    public NoviceGuideDialog(Context context, int step) {
        super(context, R.style.dialogStyle);
        this.step = step;
        downX = 0;
        downY = 0;
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        setOwnerActivity((Activity) context);
        CmsPreferences.getInstance().getBoolean("preference_first_novice_guidance", "guide_manul", false);
    }

    /**
     * 显示当前指引页
     */
    private void showCurrentStep () {
        // Resets home_guide before the branch. Steps 1 and 2 set it back to true when their area
        // was found; steps 3 and 4 leave it false. A step outside 1 to 4 changes no visibility and
        // runs no setup.
        CmsPreferences.getInstance().putBoolean("preference_first_novice_guidance", "home_guide", false);
        if (step == 1) {
            homeIntroArea.setVisibility(View.VISIBLE);
            homeAddArea.setVisibility(View.GONE);
            homeSelectPhotoArea.setVisibility(View.GONE);
            homeMeArea.setVisibility(View.GONE);
            setupIntroGuide();
        } else if (step == 2) {
            homeIntroArea.setVisibility(View.GONE);
            homeAddArea.setVisibility(View.VISIBLE);
            homeSelectPhotoArea.setVisibility(View.GONE);
            homeMeArea.setVisibility(View.GONE);
            setupAddGuide();
        } else if (step == 3) {
            homeIntroArea.setVisibility(View.GONE);
            homeAddArea.setVisibility(View.GONE);
            homeSelectPhotoArea.setVisibility(View.VISIBLE);
            homeMeArea.setVisibility(View.GONE);
            setupSelectGuide();
        } else if (step == 4) {
            homeIntroArea.setVisibility(View.GONE);
            homeAddArea.setVisibility(View.GONE);
            homeSelectPhotoArea.setVisibility(View.GONE);
            homeMeArea.setVisibility(View.VISIBLE);
            setupMeGuide();
        }
    }

    /**
     * 获取控件id
     */
    private void bindViews () {
        // Must run before showCurrentStep, because the setup methods read these fields and skip
        // their work when a field is null.
        homeIntroArea = findViewById(R.id.home_intro_area);
        homeAddArea = findViewById(R.id.home_add_area);
        homeSelectPhotoArea = findViewById(R.id.home_select_photo_area);
        homeMeArea = findViewById(R.id.home_me_area);
    }

    /**
     * 设置指引
     */
    private void setupAddGuide () {
        // Touches stay with the dialog on this step, so the owner Activity underneath does not
        // react.
        setForwardTouchToActivity(false);
        if (homeAddArea != null) {
            CmsPreferences.getInstance().putBoolean("preference_first_novice_guidance", "home_guide", true);
            ImageView novice_guidance_add_go_on = homeAddArea.findViewById(R.id.novice_guidance_add_go_on);
            ImageView novice_guidance_add_finish = homeAddArea.findViewById(R.id.novice_guidance_add_finish);
            ImageView novice_guidance_add_button = homeAddArea.findViewById(R.id.novice_guidance_add_button);
            // The continue button and the add button share the same logic. When there is no token,
            // the user goes to the login screen and the dialog stays open. Otherwise picture
            // selection is launched with the "newbie_guide" tag and the dialog closes.
            novice_guidance_add_go_on.setOnClickListener(new View.OnClickListener() {
                @Override
                @BoeDataInstrumented
                public void onClick(View view) {
                    if (!redirectToLoginIfNeeded()) {
                        SelectPictureNewCropActivity.launch(getOwnerActivity(), "newbie_guide");
                        dismiss();
                    }
                    BoeDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            novice_guidance_add_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                @BoeDataInstrumented
                public void onClick(View view) {
                    // Finishing here clears both the home_guide flag and the overall guidance
                    // flag.
                    CmsPreferences.getInstance().putBoolean("preference_first_novice_guidance", "home_guide", false);
                    CmsPreferences.getInstance().putBoolean("preference_first_novice_guidance", "preference_first_novice_guidance", false);
                    dismiss();
                    BoeDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            novice_guidance_add_button.setOnClickListener(new View.OnClickListener() {
                @Override
                @BoeDataInstrumented
                public void onClick(View view) {
                    if (!redirectToLoginIfNeeded()) {
                        SelectPictureNewCropActivity.launch(getOwnerActivity(), "newbie_guide");
                        dismiss();
                    }
                    BoeDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * 设置指引
     */
    private void setupIntroGuide() {
        // Step 1 is the only step that lets unconsumed touches reach the Activity behind the
        // overlay.
        setForwardTouchToActivity(true);
        if (homeIntroArea != null) {
            CmsPreferences.getInstance().putBoolean("preference_first_novice_guidance", "home_guide", true);
            CmsPreferences.getInstance().putBoolean("preference_first_novice_guidance", "home_guide_show", true);
        }
    }

    /**
     * 设置指引
     */
    private void setupMeGuide() {
        setForwardTouchToActivity(false);
        if (homeMeArea != null) {
            ImageView me_guide_menu_iv = homeMeArea.findViewById(R.id.me_guide_menu_iv);
            ImageView me_guide_over_iv = homeMeArea.findViewById(R.id.me_guide_over_iv);
            me_guide_menu_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                @BoeDataInstrumented
                public void onClick(View view) {
                    // Does not dismiss, so the guide stays on screen while the menu callback runs.
                    if (moreFunctionListener != null) {
                        moreFunctionListener.onMenuClicked();
                    }
                    BoeDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            me_guide_over_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                @BoeDataInstrumented
                public void onClick(View view) {
                    CmsPreferences.getInstance().putBoolean("preference_first_novice_guidance", "preference_first_novice_guidance", false);
                    dismiss();
                    BoeDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * 设置指引
     */
    private void setupSelectGuide() {
        setForwardTouchToActivity(false);
        if (homeSelectPhotoArea != null) {
            ImageView novice_guidance_select_go_on = homeSelectPhotoArea.findViewById(R.id.novice_guidance_select_go_on);
            ImageView novice_guidance_select_finish = homeSelectPhotoArea.findViewById(R.id.novice_guidance_select_finish);
            novice_guidance_select_go_on.setOnClickListener(new View.OnClickListener() {
                @Override
                @BoeDataInstrumented
                public void onClick(View view) {
                    // The callback must run before dismiss, because dismiss sets
                    // moreFunctionListener to null.
                    if (moreFunctionListener != null) {
                        moreFunctionListener.onSelectGoOnClicked();
                    }
                    dismiss();
                    BoeDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            novice_guidance_select_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                @BoeDataInstrumented
                public void onClick(View view) {
                    CmsPreferences.getInstance().putBoolean("preference_first_novice_guidance", "preference_first_novice_guidance", false);
                    dismiss();
                    BoeDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * 未登录时跳转登录页
     *
     * @return 是否已跳转登录页
     */
    public boolean redirectToLoginIfNeeded() {
        // Returns true only when an owner Activity exists and the session token is null or empty.
        // With no owner it returns false, so callers go on to launch picture selection.
        if (getOwnerActivity() != null && TextUtils.isEmpty(UserSession2.getInstance().getToken())) {
            Intent intent = new Intent(getOwnerActivity(), CmsLoginAct.class);
            getOwnerActivity().startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void dismiss() {
        // Clearing the listener before super.dismiss means any click handled afterwards finds null
        // and skips the callback.
        if (moreFunctionListener != null) {
            moreFunctionListener = null;
        }
        homeAddArea = null;
        homeIntroArea = null;
        homeSelectPhotoArea = null;
        homeMeArea = null;
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // The dialog's own views handle the event first; the result decides whether forwarding is
        // considered at all.
        boolean result = super.dispatchTouchEvent(ev);
        boolean isTouchOnPopupViewOuterSide = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float duwY = Math.abs(ev.getY() - downY);
                float duwX = Math.abs(ev.getX() - downX);
                // Either axis within 5 flags the gesture as a tap. For example, down at (100,100)
                // and up at (103,200) gives duwX 3, so it is flagged even though Y moved 100. A
                // flagged up or cancel is never forwarded. Down and move events are never flagged.
                if (duwX <= 5.0F || duwY <= 5.0F) {
                    isTouchOnPopupViewOuterSide = true;
                }
                break;

            }
        }

        // Forwarding needs all four conditions: the dialog did not consume the event, an owner
        // exists, forwarding is on for this step, and the event is not a flagged tap. The dialog's
        // own return value is kept either way.
        if (!result && getOwnerActivity() != null && forwardTouchToActivity && !isTouchOnPopupViewOuterSide) {
            getOwnerActivity().dispatchTouchEvent(ev);
        }
        return result;
    }

    public void setForwardTouchToActivity(boolean forwardTouchToActivity) {
        this.forwardTouchToActivity = forwardTouchToActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_novice_guidance_dialog);
        // With cancel by back key and outside touch both off, only the buttons that call dismiss
        // can close the guide.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Color 0 is fully transparent, so only the guide layout is drawn over the Activity.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bindViews();
        // Must follow bindViews, since the step setup reads the bound areas.
        showCurrentStep();
    }

    public interface MoreFunctionListener {
        void onMenuClicked();

        void onSelectGoOnClicked();
    }

    public void setOnMoreFunctionListener(MoreFunctionListener moreFunctionListener) {
        this.moreFunctionListener = moreFunctionListener;

    }
}
