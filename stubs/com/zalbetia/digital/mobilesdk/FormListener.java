// Stand-in for the Zalbetia feedback SDK (not served here): the form listener; each event does nothing unless overridden.
package com.zalbetia.digital.mobilesdk;

public class FormListener {
    /** A form was closed. */
    public void onFormClosed(FormListenerData formData) {
    }

    /** A form was dismissed. */
    public void onFormDismissed(FormListenerData formData) {
    }

    /** A form was displayed. */
    public void onFormDisplayed(FormListenerData formData) {
    }

    /** A link in a form was selected. */
    public void onFormLinkSelected(FormListenerData formData) {
    }

    /** A form was submitted. */
    public void onFormSubmitted(FormListenerData formData) {
    }

    /** A form showed its thank-you prompt. */
    public void onFormThankYouPrompt(FormListenerData formData) {
    }
}
