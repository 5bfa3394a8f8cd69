// Stand-in for the Zalbetia feedback SDK (not served here), under the obfuscated name the plugin calls: a custom intercept event's data, with the texts of the intercept to show.
package com.zalbetia.digital.mobilesdk;

public class d0 {
    private final String engagementId;
    private final long formPreloadTimestamp;
    private final String engagementType;
    private final Payload payload;
    private final long targetingEvaluationTimestamp;

    public d0(String engagementId, long formPreloadTimestamp, String engagementType, Payload payload,
              long targetingEvaluationTimestamp) {
        this.engagementId = engagementId;
        this.formPreloadTimestamp = formPreloadTimestamp;
        this.engagementType = engagementType;
        this.payload = payload;
        this.targetingEvaluationTimestamp = targetingEvaluationTimestamp;
    }

    public String b() {
        return engagementId;
    }

    public Long d() {
        return formPreloadTimestamp;
    }

    public String c() {
        return engagementType;
    }

    public Payload a() {
        return payload;
    }

    public Long e() {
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

        public String f() {
            return title;
        }

        public String e() {
            return subtitle;
        }

        public String d() {
            return provideFeedback;
        }

        public String b() {
            return decline;
        }

        public String c() {
            return defer;
        }
    }
}
