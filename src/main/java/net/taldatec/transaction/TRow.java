package net.taldatec.transaction;

import java.io.Serializable;
import java.util.Date;

/**
 * base class for row, which is structure for one object instance in database for simple objects. 
 */
public abstract class TRow implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	/**
	 * return key as a string
	 * @return Concatenated string
	*/
	abstract public String getKey();

	/**
	 * gets key member as a key.
	 * @param value Member to be made key.
	 * @return To String of key string
	 */
	protected String getKeyMember(Object value) {
		// Each kind of value gets its own key text. Null becomes "" and a String gets a leading
		// quote, so the string "5" gives "'5" while the number 5 gives "5". A Date becomes its
		// epoch millis, so 1000 ms gives "1000".
		return value == null
			? ""
			: value instanceof String
			? "'" + value
			: value instanceof Date ? ((Date)value).getTime() + "" : value.toString();
	}

/**
 * {@link Object#clone()} enabled for subclasses
 */
	@Override
public Object clone() throws CloneNotSupportedException {
	// use default clone and return
	return super.clone();
}
}
