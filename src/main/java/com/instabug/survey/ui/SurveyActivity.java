/*
 * Hosts the survey screens in a FrameLayout built in code and given the container id that
 * fragments replace into. On first creation with a "survey" extra it commits the welcome fragment.
 * On recreation the fragment manager's restored fragment stays instead, and without a survey the
 * container stays empty. closeSurvey ignores its argument and simply finishes the activity.
 */
package com.instabug.survey.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.instabug.survey.R;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.survey.welcomepage.BaseWelcomeFragment;

/**
 * Shows the Survey of its Intent's "survey" extra, starting with the welcome screen.
 */
public class SurveyActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.instabug_fragment_container);
        setContentView(container);
        Survey survey = (Survey) getIntent().getSerializableExtra("survey");
        if (savedInstanceState == null && survey != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.instabug_fragment_container, BaseWelcomeFragment.newInstance(survey))
                    .commit();
        }
    }

    public void closeSurvey(Survey survey) {
        finish();
    }
}
