/*
 * Holds one history entry of four strings, AccDt, Memo, Balance and Money, with getters, setters
 * and a toString for a one-line text form.
 */
package lannonex.data;

public class VMoneyHistoryData {
    private String AccDt;
    private String Memo;
    private String Balance;
    private String Money;

    @Override
    public String toString() {
        return "VMoneyHistoryData{" +
                "AccDt='" + AccDt + '\'' +
                ", Memo='" + Memo + '\'' +
                ", Balance='" + Balance + '\'' +
                ", Money='" + Money + '\'' +
                '}';
    }

    /**
     * Balance and Money are strings, so any sum or comparison needs parsing; on a fresh instance
     * all four fields are null, and toString prints them as 'null'.
     */
    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getAccDt() {
        return AccDt;
    }

    public void setAccDt(String accDt) {
        AccDt = accDt;
    }
}
