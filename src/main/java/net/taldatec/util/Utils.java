/*
 * Null-tolerant helpers: coalesce returns its first argument unless it is null, each equals treats
 * two nulls as equal and otherwise calls equals on the values, and isTrue and isEmptyOrNull map
 * null to false and true respectively.
 */
package net.taldatec.util;

import java.util.Date;

public class Utils {
	/**
	 * Only null is replaced, so coalesce("", "x") returns "" and coalesce(null, null) returns
	 * null.
	 */
	public static String coalesce(String s, String t) {
		return (s !=null) ? s : t;
	}
	
	public static Integer coalesce(Integer s, Integer t) {
		return (s !=null) ? s : t;
	}
	
	public static Long coalesce(Long s, Long t) {
		return (s !=null) ? s : t;
	}
	
	public static Double coalesce(Double s, Double t) {
		return (s !=null) ? s : t;
	}
	
	public static Boolean coalesce(Boolean s, Boolean t) {
		return (s !=null) ? s : t;
	}
	
	/**
	 * Compare two integers; two nulls are equal, a null and a value are not.
	 */
	public static boolean equals(Integer s, Integer t) {
		if(s==null) {
			if(t==null) return true;
			return false;
		}
		else {
			if(t==null) return false;
			return s.equals(t);
		}
	}

	public static boolean equals(Boolean s, Boolean t) {
		if(s==null) {
			if(t==null) return true;
			return false;
		}
		else {
			if(t==null) return false;
			return s.equals(t);
		}
	}
	
	public static boolean equals(String s, String t) {
		if(s==null) {
			if(t==null) return true;
			return false;
		}
		else {
			if(t==null) return false;
			return s.equals(t);
		}
	}
	
	/**
	 * Null gives false; any other value is unboxed.
	 */
	public static boolean isTrue(Boolean b) {
		return b == null ? false : b;
	}
	
	public static boolean equals(Long s, Long t) {
		if(s==null) {
			if(t==null) return true;
			return false;
		}
		else {
			if(t==null) return false;
			return s.equals(t);
		}
	}
	
	/**
	 * Date.equals compares the millisecond times returned by getTime.
	 */
	public static boolean equals(Date s, Date t) {
		if(s==null) {
			if(t==null) return true;
			return false;
		}
		else {
			if(t==null) return false;
			return s.equals(t);
		}
	}
	
	/**
	 * Double.equals treats NaN as equal to NaN and 0.0 as unequal to -0.0, unlike ==.
	 */
	public static boolean equals(Double s, Double t) {
		if(s==null) {
			if(t==null) return true;
			return false;
		}
		else {
			if(t==null) return false;
			return s.equals(t);
		}
	}
	
	/**
	 * Only null counts here, so 0 gives false.
	 */
	public static boolean isEmptyOrNull(final Integer s) {
		if(s==null) return true;
		return false;
	}
	
	public static boolean isEmptyOrNull(final Double s) {
		if(s==null) return true;
		return false;
	}
	
	/**
	 * trim strips characters up to and including space, so "  " gives true while " a " gives
	 * false.
	 */
	public static boolean isEmptyOrNull(final String s) {
		if(s==null) return true;
		if(s.trim().isEmpty()) return true;
		return false;
	}
}
