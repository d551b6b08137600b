/*
 * Holds one grouped history row, made of a date, a count and a fee, all kept as text. toString
 * prints each value in quotes, so a row reads like HistoryGroup{AlloDate='x', Count='3',
 * Fee='1000'}.
 */
package lannonex.data;

public class HistoryGroup
{
	private String AlloDate;
	private String Count;
	private String Fee;

	public HistoryGroup()
	{
	}

	public String getAlloDate() {
		return AlloDate;
	}

	public void setAlloDate(String alloDate) {
		AlloDate = alloDate;
	}

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

	public String getFee() {
		return Fee;
	}

	public void setFee(String fee) {
		Fee = fee;
	}

	@Override
	public String toString() {
		return "HistoryGroup{" +
				"AlloDate='" + AlloDate + '\'' +
				", Count='" + Count + '\'' +
				", Fee='" + Fee + '\'' +
				'}';
	}
}
