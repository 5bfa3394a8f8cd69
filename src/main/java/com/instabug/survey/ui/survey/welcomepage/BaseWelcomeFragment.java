/*
 * Shows a survey's welcome screen and then hands off to the survey itself. The survey given to
 * newInstance is stored under the "survey" argument and read back in onCreate. It is used again in
 * proceedToSurvey when the take-survey button is clicked. initViews binds the title, subtitle and
 * button, colors the button with the subclass's getThemeColor, and fills the texts from
 * placeholders with localized fallbacks. onViewCreated tells the WelcomePresenter that the view is
 * ready, and onResume moves accessibility focus to the title.
 */
package com.instabug.survey.ui.survey.welcomepage;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.instabug.library.InstabugCustomTextPlaceHolder;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.core.ui.InstabugBaseFragment;
import com.instabug.library.util.DrawableUtils;
import com.instabug.library.util.PlaceHolderUtils;
import com.instabug.survey.R;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyFragmentNavigator;
import com.instabug.survey.utils.AccessibilityUtils;

public abstract class BaseWelcomeFragment extends InstabugBaseFragment implements WelcomeView, View.OnClickListener {
    protected TextView titleView;
    private TextView subtitleView;
    private Button takeSurveyButton;
    protected Survey survey;

    /**
     * Each text comes from PlaceHolderUtils for its own placeholder key, with the matching
     * localized string passed as the fallback. Views missing from the layout are skipped.
     */
    private void applyPlaceHolders() {
        if (titleView != null)
            titleView.setText(PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.SURVEYS_WELCOME_SCREEN_TITLE, getLocalizedString(R.string.instabug_survey_welcome_feedback)));

        if (subtitleView != null)
            subtitleView.setText(PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.SURVEYS_WELCOME_SCREEN_SUBTITLE, getLocalizedString(R.string.instabug_survey_welcome_feedback_msg)));

        if (takeSurveyButton != null)
            takeSurveyButton.setText(PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.SURVEYS_WELCOME_SCREEN_BUTTON, getLocalizedString(R.string.instabug_survey_welcome_button)));
    }

    /**
     * Always builds a WelcomeDialogFragment, so callers get the dialog variant whatever the
     * declared return type.
     */
    public static BaseWelcomeFragment newInstance(Survey survey) {
        Bundle bundle = new Bundle();
        // This key must match the one onCreate reads, or survey stays null and both
        // proceedToSurvey and close do nothing.
        bundle.putSerializable("survey", survey);

        BaseWelcomeFragment welcomeFragment = new WelcomeDialogFragment();
        welcomeFragment.setArguments(bundle);
        return welcomeFragment;
    }

    @Override
    public void setupPbiFooter() {
        // The footer is applied only once the fragment is attached to an activity and the root
        // view exists.
        if (getActivity() != null && rootView != null) {
            InstabugCore.handlePbiFooter(rootView);
            InstabugCore.handlePbiFooterThemeColor(rootView, R.color.pbi_footer_color_dark, R.color.pbi_footer_color_light);
        }
    }

    protected abstract int getThemeColor();

    @Override
    protected int getLayout() {
        return R.layout.instabug_survey_fragment_welcome_dialog;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        takeSurveyButton = findViewById(R.id.ib_welcome_survey_take_survey);
        titleView = findViewById(R.id.ib_welcome_survey_title);
        subtitleView = findViewById(R.id.ib_welcome_survey_text);

        // Without a context the views are still bound, but the listener, button color and
        // placeholder texts are skipped, so the button would not respond.
        if (getContext() == null) {
            return;
        }

        if (takeSurveyButton != null) {
            takeSurveyButton.setOnClickListener(this);
            takeSurveyButton.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white));
            DrawableUtils.setColor(takeSurveyButton, getThemeColor());
        }

        applyPlaceHolders();
    }

    /**
     * Returns quietly when there is no activity or survey. Otherwise it removes whatever fragment
     * sits in the container and lets SurveyFragmentNavigator show the survey through the same
     * fragment manager.
     */
    public void proceedToSurvey() {
        if (getActivity() == null) {
            return;
        }

        if (survey == null) {
            return;
        }

        if (getActivity().getSupportFragmentManager() == null) return;

        final Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.instabug_fragment_container);

        // Remove the current fragment without animation before showing the survey
        if (fragment != null)
            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(0, 0).remove(fragment).commit();

        SurveyFragmentNavigator.navigateToSurvey(getActivity().getSupportFragmentManager(), survey);
    }

    @Override
    public void onClick(View view) {
        // Subclasses call this through super and then check their own ids, so only the take-survey
        // button is handled here.
        if (view.getId() == R.id.ib_welcome_survey_take_survey) {
            proceedToSurvey();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing arguments leave survey null, which turns proceedToSurvey and close into
            // no-ops.
            survey = (Survey) getArguments().getSerializable("survey");

        }

        // The presenter field is inherited, so onViewCreated must cast it back to
        // WelcomePresenter.
        presenter = new WelcomePresenter(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            ((WelcomePresenter) presenter).onViewReady();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // titleView stays null until initViews runs, or when the layout lacks that id.
        if (titleView != null) {
            AccessibilityUtils.requestAccessibilityFocus(titleView);
        }

    }

}
