package net.taldatec.transaction;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * TView is the main client server read method for simple object cache.
 * it allows viewRow instances to be produced from simple instances.
 */	 
public class TView extends AsyncTransaction {
    /**
     * required for serialization
     */
	private static final long serialVersionUID = 1L;
	
	/**
	 * This name is used both as the cache table key and for Class.forName, so it must be the fully
	 * qualified class name.
	 */
	protected String rowClassName;
	
	/**
	 * constructor.
	 * @param className name of class to be selected. must be complete 
	 */
    public TView(String className) {
       rowClassName = className;
    }
    /**
     * get class name for the selected class.
     * @return name passed to constructor.
     */
    public String getRowClassName() {
        return rowClassName;
    }
    
    /**
     * interates the internal result set into the listener's processResult method.
     * rather than filling a Vector 
     * @see net.taldatec.transaction.AsyncTransaction#executeSQL(java.sql.Connection, net.taldatec.transaction.Cache, net.taldatec.transaction.IAsyncResultListener)
   */   
     @Override
	public void executeSQL(Connection con, Cache cache,  IAsyncResultListener l) throws TransactException {
       ResultSet rs = null;
	   PreparedStatement ps = null;
	   try {
		 CacheTable ct = cache.getCacheTable(rowClassName);
		 // The class is loaded reflectively and instantiated per row, so it needs an accessible
		 // no-arg constructor.
		 Class<?> cls = Class.forName(getRowClassName());

	 	 ps = con.prepareStatement(ct.getPopulateSQL());
		 // The populate SQL takes the client number as parameter 1 only when the table has a
		 // client id column. The session and its clientNo must be set then.
		 if (ct.getClientIdColumn() != null) {
			Integer clientNo = getSession().getClientNo();
			ps.setInt(1, clientNo.intValue());
		 }
		 rs = ps.executeQuery();

	 	while (rs.next()) {
	 		// A fresh instance is made per row, so the listener may keep each row it receives.
	 		TRow rValue = (TRow)cls.newInstance();
	 		// Result columns are read starting at JDBC's first column.
	 		ct.getResult(rValue, rs, 1);
	 		// When the listener returns false, iteration stops and the remaining rows are never
	 		// read. This path does not call makeVR or matchesFilter.
	 		if (!l.processResult(rValue)) // push 
				break;
		}		
	   } catch (java.sql.SQLException e) {
				// Every failure is wrapped in a TransactException whose code matches the cause
				// type.
				throw new TransactException("read failed", e);
	   } catch (SecurityException e) {
				throw new TransactException("read failed", e);
       } catch (IllegalArgumentException e) {
				throw new TransactException("read failed", e);
	   } catch (java.lang.NoSuchMethodException e) {
				throw new TransactException("read failed", e);
	   } catch (IllegalAccessException e) {
				throw new TransactException("read failed", e);
	   } catch (java.lang.reflect.InvocationTargetException e) {
				throw new TransactException("read failed", e);
	   } catch (IOException e) {
				throw new TransactException("read failed", e);
	   } catch (java.lang.ClassNotFoundException e) {
				throw new TransactException("read failed", e);
	   } catch (java.lang.InstantiationException e) {
				throw new TransactException(e);
	   } finally {
	   		// The result set is closed before its statement. Close failures are swallowed so they
	   		// don't replace an exception already thrown.
	   		if (rs != null) {
		   		try {
					rs.close();
		   		} catch (SQLException e1) {
					// close failure is ignored
				}
	   		}
	   		if (ps != null) {
		   		try {
					ps.close();
		   		} catch (SQLException e1) {
					// close failure is ignored
				}
	   		}
	   	}
	} 
  
  /**
   * iterates cache. {@link AsyncTransaction#executeCache(net.taldatec.transaction.Cache, net.taldatec.transaction.IAsyncResultListener)}.
   * @see net.taldatec.transaction.AsyncTransaction#executeCache(net.taldatec.transaction.Cache, net.taldatec.transaction.IAsyncResultListener)
 */
  @Override
public void executeCache(Cache cache, IAsyncResultListener l) throws TransactException {
		// The LinkedHashMap yields rows in insertion order.
		LinkedHashMap<String, TRow> h = cache.getRows(getRowClassName());

		Iterator<String> iter = h.keySet().iterator();
		while (iter.hasNext()) {
			TRow o = h.get(iter.next());
			try {
				// Each row is cloned, so makeVR and the listener never change the cached instance.
				TRow vo = makeVR(cache, (TRow)o.clone());
				// The filter runs after makeVR, so subclasses can filter on virtual values.
				if (matchesFilter(vo)) {
					if (!l.processResult(vo))
						break;
				}
				
			} catch (IOException e1) {
				// A failure on one row is printed, and the loop moves on to the next row.
				e1.printStackTrace();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
	
 }

   

	
	/**
	 * mapped to VirtualColumns by parent.
	 * @param cache navigation and mapping happens here
	 * @param vr the new virtual TRow to be returned
	 * @return the virtual row.(vr param)
	 */
	public TRow makeVR(Cache cache, TRow vr) {
		// By default this returns the clone it was given, unchanged.
		return vr;
	}
    /**
     * calcalate and filter clauses applied here. by default is always true.
     * @param vo row to check filter for
     * @return true if matchesFilter
     */
	public boolean matchesFilter(TRow vo) {
		// By default every row passes.
		return true;
	}
}
