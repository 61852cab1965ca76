// Stand-in for Baidu location's BDLocation (com.baidu.location.BDLocation): the position set on this machine.
package com.baidu.location;

/**
 * A fix read from the system properties qjy.location.lat, .lng, .city, .district, .street and
 * .addr, with a fixed default place for each one not set.
 */
public class BDLocation {
    private double latitude;
    private double longitude;
    private String city;
    private String district;
    private String street;
    private String addrStr;

    public BDLocation() {
        latitude = Double.parseDouble(System.getProperty("qjy.location.lat", "39.915"));
        longitude = Double.parseDouble(System.getProperty("qjy.location.lng", "116.404"));
        city = System.getProperty("qjy.location.city", "北京市");
        district = System.getProperty("qjy.location.district", "东城区");
        street = System.getProperty("qjy.location.street", "东长安街");
        addrStr = System.getProperty("qjy.location.addr", city + district + street);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
