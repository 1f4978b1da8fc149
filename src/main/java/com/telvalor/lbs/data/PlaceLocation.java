/*
 * Plain holder for four text fields of a place, with no behavior.
 */
package com.telvalor.lbs.data;

public class PlaceLocation {
    public String title;
    public String address;
    public String phone;
    public String schedule;
}
