// Stand-in for the Zalbetia feedback SDK (not served here): a custom intercept event's data, with the texts of the intercept to show.
package com.zalbetia.digital.mobilesdk;

public class CustomInterceptListenerData {
    private final String engagementId;
    private final long formPreloadTimestamp;
    private final String engagementType;
    private final Payload payload;
    private final long targetingEvaluationTimestamp;

    public CustomInterceptListenerData(String engagementId, long formPreloadTimestamp, String engagementType,
                                       Payload payload, long targetingEvaluationTimestamp) {
        this.engagementId = engagementId;
        this.formPreloadTimestamp = formPreloadTimestamp;
        this.engagementType = engagementType;
        this.payload = payload;
        this.targetingEvaluationTimestamp = targetingEvaluationTimestamp;
    }

    public String getEngagementId() {
        return engagementId;
    }

    public Long getFormPreloadTimestamp() {
        return formPreloadTimestamp;
    }

    public String getEngagementType() {
        return engagementType;
    }

    public Payload getPayload() {
        return payload;
    }

    public Long getTargetingEvaluationTimestamp() {
        return targetingEvaluationTimestamp;
    }

    public static class Payload {
        private final String title;
        private final String subtitle;
        private final String provideFeedback;
        private final String decline;
        private final String defer;

        public Payload(String title, String subtitle, String provideFeedback, String decline, String defer) {
            this.title = title;
            this.subtitle = subtitle;
            this.provideFeedback = provideFeedback;
            this.decline = decline;
            this.defer = defer;
        }

        public String getTitleText() {
            return title;
        }

        public String getSubtitleText() {
            return subtitle;
        }

        public String getProvideFeedbackText() {
            return provideFeedback;
        }

        public String getDeclineText() {
            return decline;
        }

        public String getDeferText() {
            return defer;
        }
    }
}
