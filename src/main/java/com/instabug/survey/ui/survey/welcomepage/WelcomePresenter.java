package com.instabug.survey.ui.survey.welcomepage;

public class WelcomePresenter {
    private final WelcomeView view;

    public WelcomePresenter(WelcomeView view) {
        this.view = view;
    }

    /** Once the welcome screen's views exist, it shows the footer. */
    public void onViewReady() {
        view.setupPbiFooter();
    }
}
