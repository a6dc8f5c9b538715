/*
 * Turns failures from reflection, I/O, SQL, naming and cloning into one checked exception that
 * carries an integer category code, read back through getCode. Each overload that takes a specific
 * cause type sets the matching code, so the code follows from which constructor the compiler picks
 * for the caught exception. The int-taking constructors let callers pick any code, such as
 * PROGRAMMING for misuse. A code never set stays UNKNOWN.
 */
package net.taldatec.transaction;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;

import javax.naming.NamingException;

public class TransactException extends java.lang.Exception {
	/**
	 * Starts at -1, the same value as UNKNOWN, so every constructor only needs to overwrite it.
	 */
	private int code = -1;
	private static final long serialVersionUID = 1L;

	/**
	 * Codes 1 to 9, NAMING and CLONE_NOT_SUPPORTED are set by the cause-typed constructors below;
	 * the remaining codes are reached only through the constructors that take an int.
	 */
	public static final int 
		UNKNOWN				= -1,
		CLASS_NOT_FOUND 	=  1,
		ILLEGAL_ACCESS 		=  2,
		ILLEGAL_ARGUMENT 	=  3,
		INVOCATION_TARGET 	=  4,
		NO_SUCH_METHOD 		=  5, 
		IO				 	=  6,
		SECURITY		 	=  7, 
		SQL					=  8,
		INSTANTIATION		=  9,
		DATAMODEL			= 10,
		NOT_FOUND			= 11,
		CONFIGURATION		= 12,
		ACCESS				= 13,
		PROGRAMMING			= 14,
		SERVER_ERROR		= 15,
		NAMING				= 16,
		CLONE_NOT_SUPPORTED = 17,
        REFERENTIAL_CONSTRAINT = 18,
        ONLINE_ORDER_CONFLICT_ERROR = 19;
        
	
	public String message;
	
	public TransactException(int code, String msg) {
		super(msg);
		this.code = code;
	} 
	 
	public TransactException(int code, String msg, Exception e) {
		super(msg,e);
		this.code = code;
	} 
	/**
	 * A wrapped TransactException keeps its own code: wrapping one coded PROGRAMMING (14) with SQL
	 * (8) gives getCode() 14, not 8.
	 */
	public TransactException(int code, Exception  e) {
		super(e);
		this.code = code;
        if (e != null && e instanceof TransactException) 
            this.code = ((TransactException)e).getCode();
	}

    public TransactException(ClassNotFoundException e) {
		super(e);
		code = CLASS_NOT_FOUND;
	}

	public TransactException(NoSuchMethodException e) {
		super(e);
		code = NO_SUCH_METHOD;
	}

	public TransactException(IllegalAccessException e) {
		super(e);
		code = ILLEGAL_ACCESS;
	}
	public TransactException(IllegalArgumentException  e) {
		super(e);
		code = ILLEGAL_ARGUMENT;
	}
 	public TransactException(InvocationTargetException  e) {
		super(e);
		code = INVOCATION_TARGET;
	}
	
	public TransactException(java.io.IOException e) {
		super(e);
		code = IO;
	}    
	
	public TransactException(SecurityException e) {
		super(e);
		code = SECURITY;
	}    

	
	public TransactException(String msg, ClassNotFoundException e) {
		super(msg,e);
		code = CLASS_NOT_FOUND;
	}

	public TransactException(String msg, NoSuchMethodException e) {
		super(msg,e);
		code = NO_SUCH_METHOD;
	}

 	public TransactException(String msg,  IllegalAccessException e) {
		super(msg,e);
		code = ILLEGAL_ACCESS;
	}
	
	public TransactException(String msg, IllegalArgumentException  e) {
		super(msg,e);
		code = ILLEGAL_ARGUMENT;
	}
	public TransactException(String msg, InvocationTargetException  e) {
		super(msg,e);
		code = INVOCATION_TARGET;
	}
	
 	
	public TransactException(String msg,  java.io.IOException e) {
		super(msg,e);
		code = IO;
	}
	
	public TransactException(String msg,  SecurityException e) {
		super(msg,e);
		code = SECURITY;
	}
	public TransactException(String msg, java.sql.SQLException e) {
		super(msg,e);
		code = SQL;
	}
	
	public TransactException(java.sql.SQLException e) {
		super(e);
		code = SQL;
	}
	
	public TransactException(javax.naming.NamingException  e) {
		super(e);
		code = NAMING;
	}
	
	public TransactException(java.lang.InstantiationException e) {
		super(e);
		code = INSTANTIATION;
	}
	
	
	/**
	 * The message comes from the cause through super(e); msg is not stored anywhere.
	 */
	public TransactException(CloneNotSupportedException e, String msg) {
		super(e);
		code = CLONE_NOT_SUPPORTED;
	}
 	public int getCode() {
		return this.code;
	}
 	
}
