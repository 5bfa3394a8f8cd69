/*
 * Replaces whatever fragment fills the survey container with a SurveyFragment, passing the Survey
 * as a serializable argument under "survey". That fragment's whole view is one TextView showing
 * the title read back from those arguments. commit() is asynchronous, so the new view appears only
 * once the main looper runs the transaction, and the container id must already be in the
 * activity's layout, as SurveyActivity arranges.
 */
package com.instabug.survey.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.instabug.survey.R;
import com.instabug.survey.models.Survey;

public class SurveyFragmentNavigator {
    /** Shows the survey's own screen in the survey container. */
    public static void navigateToSurvey(FragmentManager fragmentManager, Survey survey) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("survey", survey);
        Fragment fragment = new SurveyFragment();
        fragment.setArguments(arguments);
        fragmentManager.beginTransaction().replace(R.id.instabug_fragment_container, fragment).commit();
    }

    /** The survey's screen: its title. */
    public static class SurveyFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView title = new TextView(inflater.getContext());
            title.setText(((Survey) requireArguments().getSerializable("survey")).getTitle());
            return title;
        }
    }
}
