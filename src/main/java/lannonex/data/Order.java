/*
 * Holds one order record as a flat set of mutable fields, each read and written through its own
 * getter and setter, plus a toString that builds a single-line text form of the values.
 * Implementing Serializable lets an instance be written out by Java object serialization, and no
 * field is transient, so every value is included. There is no constructor, so a new instance
 * starts with SEQ 0, all four coordinates 0.0, NewFL false and every string null until the setters
 * fill them in.
 */
package lannonex.data;

import java.io.Serializable;

/**
 * No setter validates its argument, so nulls, empty strings and any text format are stored exactly
 * as given.
 */
public class Order implements Serializable{
    /**
     * A primitive int, so it defaults to 0 when never set, and a real 0 cannot be told apart from
     * one that was never assigned.
     */
    private int SEQ;
    private String CustName;
    private String CustID;
    private String CustTel;
    /**
     * Dates and times are kept as raw strings, with date and time held apart in the fields below;
     * nothing parses or checks a format, so sorting or comparing them depends on what the setters
     * were given.
     */
    private String RegDT;
    private String UpLoadNm;
    private String DnLoadNm;
    private String UpLoadDate;
    private String UpLoadTime;
    private String DnLoadDate;
    private String DnLoadTime;
    private String UpLoadAddress;
    private String DnLoadAddress;
    /**
     * The coordinates are primitive doubles, so an unset position reads as 0.0, 0.0 rather than
     * null, and a caller that needs to spot a missing location has to test for that pair.
     */
    private double UpLoadLatitude;
    private double UpLoadLongitude;
    private double DnLoadLatitude;
    private double DnLoadLongitude;
    private String CarType;
    private String CarTon;
    private String PayType;
    private String Goods;
    /**
     * Fee, Commission and Distance are strings, not numbers, so any arithmetic needs parsing by
     * the caller, and a null or non-numeric value only fails at that point.
     */
    private String Fee;
    private String Commission;
    private String State;
    private String AlloDate;
    /**
     * Kept as a string rather than a boolean, so any value, including null, is accepted.
     */
    private String PaymentYN;
    private String Distance;

    /**
     * The only field with an explicit initializer; false is also the JVM default, so every new
     * order starts with NewFL false.
     */
    private boolean NewFL = false;


    /**
     * Built by string concatenation, so a null string prints as the word null inside the quotes,
     * for example CustName='null', and the doubles use Java's default formatting, for example
     * 37.5.
     */
    @Override
    public String toString() {
        return "OrderData{" +
                "SEQ=" + SEQ +
                ", CustName='" + CustName + '\'' +
                ", CustID='" + CustID + '\'' +
                ", CustTel='" + CustTel + '\'' +
                ", RegDT='" + RegDT + '\'' +
                ", UpLoadNm='" + UpLoadNm + '\'' +
                ", DnLoadNm='" + DnLoadNm + '\'' +
                ", UpLoadDate='" + UpLoadDate + '\'' +
                ", UpLoadTime='" + UpLoadTime + '\'' +
                ", DnLoadDate='" + DnLoadDate + '\'' +
                ", DnLoadTime='" + DnLoadTime + '\'' +
                ", UpLoadAddress='" + UpLoadAddress + '\'' +
                ", DnLoadAddress='" + DnLoadAddress + '\'' +
                ", UpLoadLatitude=" + UpLoadLatitude +
                ", UpLoadLongitude=" + UpLoadLongitude +
                ", DnLoadLatitude=" + DnLoadLatitude +
                ", DnLoadLongitude=" + DnLoadLongitude +
                ", CarType='" + CarType + '\'' +
                ", CarTon='" + CarTon + '\'' +
                ", Goods='" + Goods + '\'' +
                ", Fee='" + Fee + '\'' +
                ", Commission='" + Commission + '\'' +
                ", State='" + State + '\'' +
                ", AlloDate='" + AlloDate + '\'' +
                ", PaymentYN='" + PaymentYN + '\'' +
                ", Distance='" + Distance + '\'' +
                ", NewFL=" + NewFL +
                '}';
    }

    public int getSEQ() {
        return SEQ;
    }

    public void setSEQ(int SEQ) {
        this.SEQ = SEQ;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public String getCustID() {
        return CustID;
    }

    public void setCustID(String custID) {
        CustID = custID;
    }

    public String getCustTel() {
        return CustTel;
    }

    public void setCustTel(String custTel) {
        CustTel = custTel;
    }

    public String getRegDT() {
        return RegDT;
    }

    public void setRegDT(String regDT) {
        RegDT = regDT;
    }

    public String getUpLoadNm() {
        return UpLoadNm;
    }

    public void setUpLoadNm(String upLoadNm) {
        UpLoadNm = upLoadNm;
    }

    public String getDnLoadNm() {
        return DnLoadNm;
    }

    public void setDnLoadNm(String dnLoadNm) {
        DnLoadNm = dnLoadNm;
    }

    public String getUpLoadDate() {
        return UpLoadDate;
    }

    public void setUpLoadDate(String upLoadDate) {
        UpLoadDate = upLoadDate;
    }

    public String getUpLoadTime() {
        return UpLoadTime;
    }

    public void setUpLoadTime(String upLoadTime) {
        UpLoadTime = upLoadTime;
    }

    public String getDnLoadDate() {
        return DnLoadDate;
    }

    public void setDnLoadDate(String dnLoadDate) {
        DnLoadDate = dnLoadDate;
    }

    public String getDnLoadTime() {
        return DnLoadTime;
    }

    public void setDnLoadTime(String dnLoadTime) {
        DnLoadTime = dnLoadTime;
    }

    public String getUpLoadAddress() {
        return UpLoadAddress;
    }

    public void setUpLoadAddress(String upLoadAddress) {
        UpLoadAddress = upLoadAddress;
    }

    public String getDnLoadAddress() {
        return DnLoadAddress;
    }

    public void setDnLoadAddress(String dnLoadAddress) {
        DnLoadAddress = dnLoadAddress;
    }

    public double getUpLoadLatitude() {
        return UpLoadLatitude;
    }

    public void setUpLoadLatitude(double upLoadLatitude) {
        UpLoadLatitude = upLoadLatitude;
    }

    public double getUpLoadLongitude() {
        return UpLoadLongitude;
    }

    public void setUpLoadLongitude(double upLoadLongitude) {
        UpLoadLongitude = upLoadLongitude;
    }

    public double getDnLoadLatitude() {
        return DnLoadLatitude;
    }

    public void setDnLoadLatitude(double dnLoadLatitude) {
        DnLoadLatitude = dnLoadLatitude;
    }

    public double getDnLoadLongitude() {
        return DnLoadLongitude;
    }

    /**
     * Like the other coordinate setters, it stores the double as given; no check keeps latitudes
     * within -90..90 or longitudes within -180..180.
     */
    public void setDnLoadLongitude(double dnLoadLongitude) {
        DnLoadLongitude = dnLoadLongitude;
    }

    public String getCarType() {
        return CarType;
    }

    public void setCarType(String carType) {
        CarType = carType;
    }

    public String getCarTon() {
        return CarTon;
    }

    public void setCarTon(String carTon) {
        CarTon = carTon;
    }

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String payType) {
        PayType = payType;
    }

    public String getGoods() {
        return Goods;
    }

    public void setGoods(String goods) {
        Goods = goods;
    }

    /**
     * Returns the stored string unchanged, which is null on a fresh instance.
     */
    public String getFee() {
        return Fee;
    }

    public void setFee(String fee) {
        Fee = fee;
    }

    public String getCommission() {
        return Commission;
    }

    public void setCommission(String commission) {
        Commission = commission;
    }

    public String getState() {
        return State;
    }

    /**
     * State is free text; nothing here limits it to a fixed set of values.
     */
    public void setState(String state) {
        State = state;
    }

    public String getAlloDate() {
        return AlloDate;
    }

    public void setAlloDate(String alloDate) {
        AlloDate = alloDate;
    }

    public String getPaymentYN() {
        return PaymentYN;
    }

    public void setPaymentYN(String paymentYN) {
        PaymentYN = paymentYN;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public boolean isNewFL() {
        return NewFL;
    }

    /**
     * The only boolean property; its getter is named isNewFL, following the JavaBeans naming for
     * booleans.
     */
    public void setNewFL(boolean newFL) {
        NewFL = newFL;
    }
}
