/*
 * Keeps one shared set of text colors and sizes for the fields of an order list, reading each
 * value lazily through SP.getData with a default from OrderListDefaultFontSize, and writing each
 * change through SP.setData. The single instance is created by the first getInstance call and
 * keeps the Context passed at that point. Each getter caches its value in a field, and each setter
 * updates that field before persisting, so a get after a set returns the new value without going
 * back to SP. A getter and its setter share one Const key, such as SIZE_FEE or COLOR_FEE, so
 * changing a key means changing both.
 */
package lannonex.data;

import android.content.Context;

import lannonex.com.util.SP;
import lannonex.data.Types.Const;
import lannonex.data.Types.OrderListDefaultFontSize;

public class OrderListFont {
    /**
     * Static, so once it is created every caller shares this one object, along with the Context it
     * holds.
     */
    private static OrderListFont instance = null;
    /**
     * Package-private and assigned only by the constructor; every SP call in this class passes
     * this Context.
     */
    Context Ctx = null;
    private OrderListFont(Context context) {
        Ctx = context;
    }

    /**
     * Builds the instance on the first call only; later calls ignore their context argument, so
     * the first caller's Context is the one used for every read and write.
     */
    public static OrderListFont getInstance(Context context){
        if(instance==null)
            instance = new OrderListFont(context);
        return instance;
    }

    /**
     * Cached values, one color and one size per list field; 0 means not yet loaded, so a color
     * stored as 0 (fully transparent in Android's ARGB ints) or a size of 0 is fetched again on
     * every get.
     */
    int UpLoadNmColor;
    float UpLoadNmSize;
    int DnLoadNmColor;
    float DnLoadNmSize;
    int RegDTColor;
    float RegDTSize;


    /**
     * The same color and size pairing continues here, each pair read and written through its own
     * COLOR_ and SIZE_ keys in Const.
     */
    int CarTonColor;
    float CarTonSize;
    int CarTypeColor;
    float CarTypeSize;
    int FeeColor;
    float FeeSize;
    int CommissionColor;
    float CommissionSize;
    int GoodsColor;
    float GoodsSize;
    int DistanceColor;
    float DistanceSize;

    /**
     * Lazy load with 0 as the sentinel. If the stored size is itself 0, it is re-read from SP on
     * every call, and the default is used whenever SP has no entry. All size getters follow this
     * pattern.
     */
    public float getCarTonSize() {
        if(CarTonSize==0) CarTonSize = SP.getData(Ctx, Const.SIZE_CARTON,OrderListDefaultFontSize.CarTonSize);
        return CarTonSize;
    }

    /**
     * Color getters use the same 0-as-unloaded check on an int: the first call, with the cache at
     * 0, caches what SP.getData returns for COLOR_CARTON, and later calls return that cached value
     * directly unless it was 0.
     */
    public int getCarTonColor() {
        if(CarTonColor==0) CarTonColor = SP.getData(Ctx,Const.COLOR_CARTON,OrderListDefaultFontSize.CarTonColor);
        return CarTonColor;
    }

    public int getCarTypeColor() {
        if(CarTypeColor==0) CarTypeColor = SP.getData(Ctx,Const.COLOR_CARTYPE,OrderListDefaultFontSize.CarTypeColor);
        return CarTypeColor;
    }

    public float getCarTypeSize() {
        if(CarTypeSize==0) CarTypeSize = SP.getData(Ctx, Const.SIZE_CARTYPE,OrderListDefaultFontSize.CarTypeSize);
        return CarTypeSize;
    }

    public int getCommissionColor() {
        if(CommissionColor==0) CommissionColor = SP.getData(Ctx,Const.COLOR_COMMISSION,OrderListDefaultFontSize.CommissionColor);
        return CommissionColor;
    }

    public float getCommissionSize() {
        if(CommissionSize==0) CommissionSize = SP.getData(Ctx, Const.SIZE_COMMISSION,OrderListDefaultFontSize.CommissionSize);
        return CommissionSize;
    }

    public int getDistanceColor() {
        if(DistanceColor==0) DistanceColor = SP.getData(Ctx,Const.COLOR_DISTANCE,OrderListDefaultFontSize.DistanceColor);
        return DistanceColor;
    }

    public float getDistanceSize() {
        if(DistanceSize==0) DistanceSize = SP.getData(Ctx, Const.SIZE_DISTANCE,OrderListDefaultFontSize.DistanceSize);
        return DistanceSize;
    }

    public int getDnLoadNmColor() {
        if(DnLoadNmColor==0) DnLoadNmColor = SP.getData(Ctx,Const.COLOR_DNLOAD_NAME,OrderListDefaultFontSize.DnLoadNmColor);
        return DnLoadNmColor;
    }

    public float getDnLoadNmSize() {
        if(DnLoadNmSize==0) DnLoadNmSize = SP.getData(Ctx, Const.SIZE_DNLOAD_NAME,OrderListDefaultFontSize.DnLoadNmSize);
        return DnLoadNmSize;
    }

    public int getFeeColor() {
        if(FeeColor==0) FeeColor = SP.getData(Ctx,Const.COLOR_FEE,OrderListDefaultFontSize.FeeColor);
        return FeeColor;
    }

    public float getFeeSize() {
        if(FeeSize==0) FeeSize = SP.getData(Ctx, Const.SIZE_FEE,OrderListDefaultFontSize.FeeSize);
        return FeeSize;
    }

    public int getGoodsColor() {
        if(GoodsColor==0) GoodsColor = SP.getData(Ctx, Const.COLOR_GOODS,OrderListDefaultFontSize.GoodsColor);
        return GoodsColor;
    }

    public float getGoodsSize() {
        if(GoodsSize==0) GoodsSize = SP.getData(Ctx, Const.SIZE_GOODS,OrderListDefaultFontSize.GoodsSize);
        return GoodsSize;
    }

    public int getRegDTColor() {
        if(RegDTColor==0) RegDTColor = SP.getData(Ctx,Const.COLOR_REGDT,OrderListDefaultFontSize.RegDTColor);
        return RegDTColor;
    }

    public float getRegDTSize() {
        if(RegDTSize==0) RegDTSize = SP.getData(Ctx, Const.SIZE_REGDT,OrderListDefaultFontSize.RegDTSize);
        return RegDTSize;
    }

    public int getUpLoadNmColor() {
        if(UpLoadNmColor==0) UpLoadNmColor = SP.getData(Ctx,Const.COLOR_UPLOAD_NAME,OrderListDefaultFontSize.UpLoadNmColor);
        return UpLoadNmColor;
    }

    public float getUpLoadNmSize() {
        if(UpLoadNmSize==0) UpLoadNmSize = SP.getData(Ctx, Const.SIZE_UPLOAD_NAME,OrderListDefaultFontSize.UpLoadNmSize);
        return UpLoadNmSize;
    }

    /**
     * Caches the value, then stores it under the same key its getter reads, so a later instance,
     * whose caches all start at 0, reads it back.
     */
    public void setCarTonColor(int carTonColor) {
        CarTonColor = carTonColor;
        SP.setData(Ctx,Const.COLOR_CARTON, CarTonColor);
    }

    /**
     * Setting a size of 0 stores 0 and leaves the cache at the unloaded marker, so the next
     * getCarTonSize goes back to SP for this key.
     */
    public void setCarTonSize(float carTonSize) {
        CarTonSize = carTonSize;
        SP.setData(Ctx, Const.SIZE_CARTON, CarTonSize);
    }

    public void setCarTypeColor(int carTypeColor) {
        CarTypeColor = carTypeColor;
        SP.setData(Ctx,Const.COLOR_CARTYPE, CarTypeColor);
    }

    public void setCarTypeSize(float carTypeSize) {
        CarTypeSize = carTypeSize;
        SP.setData(Ctx, Const.SIZE_CARTYPE, CarTypeSize);
    }

    public void setCommissionColor(int commissionColor) {
        CommissionColor = commissionColor;
        SP.setData(Ctx, Const.COLOR_COMMISSION, CommissionColor);
    }

    public void setCommissionSize(float commissionSize) {
        CommissionSize = commissionSize;
        SP.setData(Ctx, Const.SIZE_COMMISSION, CommissionSize);
    }

    public void setDistanceColor(int distanceColor) {
        DistanceColor = distanceColor;
        SP.setData(Ctx, Const.COLOR_DISTANCE, DistanceColor);
    }

    public void setDistanceSize(float distanceSize) {
        DistanceSize = distanceSize;
        SP.setData(Ctx, Const.SIZE_DISTANCE, DistanceSize);
    }

    public void setDnLoadNmColor(int dnLoadNmColor) {
        DnLoadNmColor = dnLoadNmColor;
        SP.setData(Ctx,Const.COLOR_DNLOAD_NAME, DnLoadNmColor);
    }

    public void setDnLoadNmSize(float dnLoadNmSize) {
        DnLoadNmSize = dnLoadNmSize;
        // Passes the parameter rather than the field; after the assignment above, both hold the
        // same value.
        SP.setData(Ctx, Const.SIZE_DNLOAD_NAME, dnLoadNmSize);
    }

    public void setFeeColor(int feeColor) {
        FeeColor = feeColor;
        SP.setData(Ctx, Const.COLOR_FEE, FeeColor);
    }

    public void setFeeSize(float feeSize) {
        FeeSize = feeSize;
        SP.setData(Ctx, Const.SIZE_FEE, feeSize);
    }

    public void setGoodsColor(int goodsColor) {
        GoodsColor = goodsColor;
        SP.setData(Ctx, Const.COLOR_GOODS, GoodsColor);
    }

    public void setGoodsSize(float goodsSize) {
        GoodsSize = goodsSize;
        SP.setData(Ctx, Const.SIZE_GOODS, goodsSize);
    }

    public void setRegDTColor(int regDTColor) {
        RegDTColor = regDTColor;
        SP.setData(Ctx, Const.COLOR_REGDT, RegDTColor);
    }

    public void setRegDTSize(float regDTSize) {
        RegDTSize = regDTSize;
        SP.setData(Ctx, Const.SIZE_REGDT, regDTSize);
    }

    public void setUpLoadNmColor(int upLoadNmColor) {
        UpLoadNmColor = upLoadNmColor;
        SP.setData(Ctx, Const.COLOR_UPLOAD_NAME, UpLoadNmColor);
    }

    /**
     * As with every setter here, nothing checks the range, so a negative size or any int color is
     * cached and persisted as given.
     */
    public void setUpLoadNmSize(float upLoadNmSize) {
        UpLoadNmSize = upLoadNmSize;
        SP.setData(Ctx, Const.SIZE_UPLOAD_NAME, upLoadNmSize);
    }
}
