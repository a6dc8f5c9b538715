package net.taldatec.transaction;

/**
 * structure for phone number embedded in other structure
 */
public class PhoneNumber {
	private String prefix;
	private String member;
	private String country;

	/**
	 * get country calling code
	 * @return country code
	 */
	public String getCountry() {
		return country;
	}

	/**
	 * member number of phone number
	 * @return member number
	 */
	public String getMember() {
		return member;
	}

	/**
	 * phone number with all parts
	 * @return phone number
	 */
	public String getNumber() {
		// Parts are joined without separators in the order country, prefix, member, and null parts
		// are skipped. "49", "30" and "1234" give "49301234"; if all parts are null the result is
		// "".
		String phone = "";
		if (country != null) {
			phone += country;
		}
		if (prefix != null) {
			phone += prefix;
		}
		if (member != null) {
			phone += member;
		}
		return phone;
	}

	/**
	 * phone number prefix
	 * @return phone number prefix
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * set country calling code
	 * @param country country code
	 */
	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * set member number of phone number
	 * @param member number
	 */
	public void setMember(String member) {
		this.member = member;
	}

	/**
	 * set phone number prefix
	 * @param prefix phone number prefix
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	@Override
	public String toString() {
		// Returns the same joined number as getNumber.
		return getNumber();
	}

}
