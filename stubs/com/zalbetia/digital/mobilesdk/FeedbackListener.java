// Stand-in for the Zalbetia feedback SDK (not served here): the feedback listener.
package com.zalbetia.digital.mobilesdk;

public interface FeedbackListener {
    /** Feedback was submitted. */
    void onFeedbackSubmitted(FeedbackListenerData data);
}
