/*
 * Holds the fields of a login result: a result code and message, then member, company, vehicle,
 * account and push details. It has no logic beyond getters and setters, and no field is checked or
 * converted, so every value comes back exactly as it was set. Every field except NoticeSeq is a
 * String, so numbers such as the fee and the sequence numbers are kept as text and need parsing
 * before any arithmetic.
 */
package lannonex.data;

public class LogonModel
{
	/**
	 * Nothing here links RLT to the other fields, so any of them may be null whatever RLT holds.
	 */
	private String	RLT;			// 결과
	private String	MSG;			// message

	/**
	 * MemberType and LoginType have no comment or constraint here; whatever String is set is
	 * returned unchanged.
	 */
	private String MemberType;
	private String LoginType;
	private String Company;			// 회사
	private String CompTel;			// 회사전화번호
	private String CompSEQ;			// 회사 고유번호
	private String SEQ;				// 직원 고유번호
	private String ID;				// 직원 아이디
	private String Name;			// 직원 이름
	private String VehicleNum;		// 운행차량번호
	private String MobileNum;		// 연락처
	/**
	 * toString is not overridden, so printing this object shows only the default class name and
	 * hash, not these personal fields.
	 */
	private String ResiNo;			// 주민번호
	private String CarTon;			// 차량톤수
	private String CarType;			// 차량종류
	private String AccHolder;		// 계좌주
	private String Bank;			// 은행명
	private String Account;			// 계좌
	private String Money;			// 회비
	private String ConsentDT;		// 동의서 등록일
	private String PUSH;			// PUSH number
	private String BusiNum;			// 사업자번호
	/**
	 * NoticeSeq is the only primitive, so it reads 0 rather than null until it is set.
	 */
	private int NoticeSeq;			// 공지사항 번호

	public String getRLT() {
		return RLT;
	}

	public void setRLT(String RLT) {
		this.RLT = RLT;
	}

	public String getMSG() {
		return MSG;
	}

	public void setMSG(String MSG) {
		this.MSG = MSG;
	}

	public String getMemberType() {
		return MemberType;
	}

	public void setMemberType(String memberType) {
		MemberType = memberType;
	}

	public String getLoginType() {
		return LoginType;
	}

	public void setLoginType(String loginType) {
		LoginType = loginType;
	}

	public String getCompany() {
		return Company;
	}

	public void setCompany(String company) {
		Company = company;
	}

	public String getCompTel() {
		return CompTel;
	}

	public void setCompTel(String compTel) {
		CompTel = compTel;
	}

	public String getCompSEQ() {
		return CompSEQ;
	}

	public void setCompSEQ(String compSEQ) {
		CompSEQ = compSEQ;
	}

	public String getSEQ() {
		return SEQ;
	}

	public void setSEQ(String SEQ) {
		this.SEQ = SEQ;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getVehicleNum() {
		return VehicleNum;
	}

	public void setVehicleNum(String vehicleNum) {
		VehicleNum = vehicleNum;
	}

	public String getMobileNum() {
		return MobileNum;
	}

	public void setMobileNum(String mobileNum) {
		MobileNum = mobileNum;
	}

	public String getResiNo() {
		return ResiNo;
	}

	public void setResiNo(String resiNo) {
		ResiNo = resiNo;
	}

	public String getCarTon() {
		return CarTon;
	}

	public void setCarTon(String carTon) {
		CarTon = carTon;
	}

	public String getCarType() {
		return CarType;
	}

	public void setCarType(String carType) {
		CarType = carType;
	}

	public String getAccHolder() {
		return AccHolder;
	}

	public void setAccHolder(String accHolder) {
		AccHolder = accHolder;
	}

	public String getBank() {
		return Bank;
	}

	public void setBank(String bank) {
		Bank = bank;
	}

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		Account = account;
	}

	public String getMoney() {
		return Money;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public String getConsentDT() {
		return ConsentDT;
	}

	public void setConsentDT(String consentDT) {
		ConsentDT = consentDT;
	}

	public String getPUSH() {
		return PUSH;
	}

	public void setPUSH(String PUSH) {
		this.PUSH = PUSH;
	}

	public String getBusiNum() {
		return BusiNum;
	}

	public void setBusiNum(String busiNum) {
		BusiNum = busiNum;
	}

	public int getNoticeSeq() {
		return NoticeSeq;
	}

	public void setNoticeSeq(int noticeSeq) {
		NoticeSeq = noticeSeq;
	}
}
