// Stand-in for the OneTrust headless SDK's OTResponse (a consent service, not served here).
package com.onetrust.otpublishers.headless.Public.Response;

public class OTResponse {
    public final String responseMessage;

    public OTResponse(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
