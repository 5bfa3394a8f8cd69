// Stand-in for Google Pay's Tap and Pay UserAddress, under the names the app calls (a device wallet,
// not here): y1() gives the builder.
package com.google.android.gms.tapandpay.issuer;

public class UserAddress {
    public String name;
    public String address;
    public String locality;
    public String administrativeArea;
    public String countryCode;
    public String postalCode;
    public String phoneNumber;

    public static Builder y1() {
        return new Builder();
    }

    public static class Builder {
        private final UserAddress address = new UserAddress();

        public Builder f(String name) {
            address.name = name;
            return this;
        }

        public Builder b(String street) {
            address.address = street;
            return this;
        }

        public Builder e(String city) {
            address.locality = city;
            return this;
        }

        public Builder c(String county) {
            address.administrativeArea = county;
            return this;
        }

        public Builder d(String country) {
            address.countryCode = country;
            return this;
        }

        public Builder h(String zip) {
            address.postalCode = zip;
            return this;
        }

        public Builder g(String phone) {
            address.phoneNumber = phone;
            return this;
        }

        public UserAddress a() {
            return address;
        }
    }
}
