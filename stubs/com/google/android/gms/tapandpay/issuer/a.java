// Stand-in for Google Pay's Tap and Pay push tokenize request, under the names the app calls (a
// device wallet, not here): a_2() gives the builder.
package com.google.android.gms.tapandpay.issuer;

public class a {
    public byte[] opaquePaymentCard;
    public int tokenServiceProvider;
    public int tokenState;
    public String displayName;
    public String lastDigits;
    public UserAddress userAddress;

    public static Builder a_2() {
        return new Builder();
    }

    public static class Builder {
        private final a request = new a();

        public Builder e(byte[] opaquePaymentCard) {
            request.opaquePaymentCard = opaquePaymentCard;
            return this;
        }

        public Builder d(int tokenServiceProvider) {
            request.tokenServiceProvider = tokenServiceProvider;
            return this;
        }

        public Builder f(int tokenState) {
            request.tokenState = tokenState;
            return this;
        }

        public Builder b(String displayName) {
            request.displayName = displayName;
            return this;
        }

        public Builder c(String lastDigits) {
            request.lastDigits = lastDigits;
            return this;
        }

        public Builder g(UserAddress userAddress) {
            request.userAddress = userAddress;
            return this;
        }

        public a a() {
            return request;
        }
    }
}
