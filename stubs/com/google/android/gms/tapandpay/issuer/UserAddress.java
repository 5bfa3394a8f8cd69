// Stand-in for Google Pay's Tap and Pay user address (a device wallet, not here).
package com.google.android.gms.tapandpay.issuer;

public class UserAddress {
    public String name;
    public String address1;
    public String locality;
    public String administrativeArea;
    public String countryCode;
    public String postalCode;
    public String phoneNumber;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final UserAddress address = new UserAddress();

        public Builder setName(String name) {
            address.name = name;
            return this;
        }

        public Builder setAddress1(String address1) {
            address.address1 = address1;
            return this;
        }

        public Builder setLocality(String locality) {
            address.locality = locality;
            return this;
        }

        public Builder setAdministrativeArea(String administrativeArea) {
            address.administrativeArea = administrativeArea;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            address.countryCode = countryCode;
            return this;
        }

        public Builder setPostalCode(String postalCode) {
            address.postalCode = postalCode;
            return this;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            address.phoneNumber = phoneNumber;
            return this;
        }

        public UserAddress build() {
            return address;
        }
    }
}
