/*
 * What the welcome presenter calls on its screen: show the footer, or close.
 */
package com.instabug.survey.ui.survey.welcomepage;

public interface WelcomeView {
    void setupPbiFooter();

    void close();
}
