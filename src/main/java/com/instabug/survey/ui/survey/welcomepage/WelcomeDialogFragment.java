/*
 * Dialog-style welcome screen that adds a close button and swipe gestures to the base welcome
 * behavior. A click first goes to the base onClick, which checks for the take-survey button, and
 * then to the close button check here. The close button leads to close, which asks the hosting
 * SurveyActivity to close the survey. Touches on the container are passed to GestureHandler, with
 * this fragment as the listener.
 */
package com.instabug.survey.ui.survey.welcomepage;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.instabug.library.core.InstabugCore;
import com.instabug.survey.R;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.gestures.GestureHandler;

public class WelcomeDialogFragment extends BaseWelcomeFragment implements View.OnTouchListener, GestureHandler.GestureListener {

    @Override
    public void close() {
        // The host activity must be a SurveyActivity for this cast to work. Nothing happens when
        // there is no activity or no survey.
        if (getActivity() != null && survey != null) {
            ((SurveyActivity) getActivity()).closeSurvey(survey);
        }
    }

    @Override
    protected int getThemeColor() {
        return InstabugCore.getPrimaryColor();
    }

    public void onCloseClicked() {
        close();
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        ImageView closeView = findViewById(R.id.survey_partial_close_btn);
        LinearLayout rootContainer = findViewById(R.id.instabug_dialog_survey_container);
        if (rootContainer != null) {
            rootContainer.setOnTouchListener(this);
        }

        if (closeView != null) {
            closeView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.survey_partial_close_btn)
            onCloseClicked();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        GestureHandler.handleTouch(v, event, true, true, this);
        // Returning true marks every touch on the container as consumed by this listener.
        return true;
    }

    @Override
    public void onGestureIgnored() {
        // Nothing to do
    }
}
