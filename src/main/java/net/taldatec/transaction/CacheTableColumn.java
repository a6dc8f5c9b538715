package net.taldatec.transaction;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Column definition for a table in a cache
 */
public class CacheTableColumn implements Serializable {
  private static final long serialVersionUID = 1L;
  /**
   * Flag bits for the constructor's flags argument. Combine them with bitwise OR; for example
   * NULLABLE | PRIMARY_KEY gives 0x03.
   */
  public static final int NULLABLE = 0x01;
  public static final int PRIMARY_KEY = 0x02;
  public static final int IDENTITY = 0x04;
  public static final int CLIENT_ID = 0x08;
  /**
   * TENANT_NO uses the same bit as CLIENT_ID, so passing either one sets clientId.
   */
  public static final int TENANT_NO = 0x08;
  /**
   * These aliases equal the java.sql.Types constants, so either form can be passed as sqlType.
   */
  public static final int BOOLEAN = Types.BOOLEAN;
  public static final int VARCHAR = Types.VARCHAR;
  public static final int INTEGER = Types.INTEGER;
  public static final int BIGINT = Types.BIGINT;
  public static final int DECIMAL = Types.DECIMAL;
  public static final int TIMESTAMP = Types.TIMESTAMP;
  public static final int BLOB = Types.BLOB;
  public static final int CLOB = Types.CLOB;
  public static final int DOUBLE = Types.DOUBLE;

  private String columnName;
  private int sqlType;
  private int length;
  private int precision;

  private boolean nullable;
  private boolean primaryKey;
  private boolean identity;
  private boolean clientId;
  private String getterName;
  private String setterName;
  private String javaTypeName;
  private String fieldName;
  private Class<?> parameterClass = null;

  private CacheTable cacheTable;
  private String renderingHints;

  /**
   * Create column definition for a table in a cache
   * 
   * @param cacheTable
   *          The cache table the column is associated with
   * @param columnName
   *          Name of column
   * @param sqlType
   *          java.sql.Types type
   * @param length
   *          length of simple Type
   * @param precision
   *          for DECIMAL type
   * @param flags
   *          additional flags (nullable, primarykey, identity, clientid)
   * @param renderingHints
   *          rendering hints for the column
   */
  public CacheTableColumn(CacheTable cacheTable, String columnName, int sqlType, int length, int precision, int flags,
      String renderingHints) {
    super();
    this.cacheTable = cacheTable;
    this.renderingHints = renderingHints;
    // Each flag bit is tested on its own. PRIMARY_KEY is tested after NULLABLE, so a primary key
    // column is never nullable, even when NULLABLE is also passed.
    if ((flags & NULLABLE) == NULLABLE) {
      this.nullable = true;
    }
    if ((flags & PRIMARY_KEY) == PRIMARY_KEY) {
      this.primaryKey = true;
      this.nullable = false;
    }
    if ((flags & IDENTITY) == IDENTITY) {
      this.identity = true;
    }
    if ((flags & CLIENT_ID) == CLIENT_ID) {
      this.clientId = true;
    }
    this.columnName = columnName;
    this.sqlType = sqlType;
    // fieldName is derived from columnName, so columnName must be assigned first. For column
    // "order_no" the field is "orderNo", the getter "getOrderNo" and the setter "setOrderNo".
    this.fieldName = replaceUS();

    // The column name needs at least one character other than underscore. An empty field name
    // makes substring(0, 1) throw StringIndexOutOfBoundsException.
    this.getterName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
    this.setterName = "set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
    // DECIMAL and DOUBLE both map to Double. Types without a case here, such as BLOB, leave
    // javaTypeName and parameterClass null.
    switch (sqlType) {
    case BOOLEAN:
      javaTypeName = "Boolean";
      parameterClass = Boolean.class;
      break;
    case VARCHAR:
      javaTypeName = "String";
      parameterClass = String.class;
      break;
    case INTEGER:
      javaTypeName = "Integer";
      parameterClass = Integer.class;
      break;
    case BIGINT:
      javaTypeName = "Long";
      parameterClass = Long.class;
      break;
    case DECIMAL:
    case DOUBLE:
      javaTypeName = "Double";
      parameterClass = Double.class;
      break;
    case TIMESTAMP:
      javaTypeName = "java.util.Date";
      parameterClass = java.util.Date.class;
      break;
    case CLOB:
      javaTypeName = "String";
      parameterClass = String.class;
      break;
    default:
      break;
    }
    this.length = length;
    this.precision = precision;
  }

  /**
   * build java field name
   * 
   * @return java field name
   */
  private String replaceUS() {
    boolean next = false;
    StringBuffer result = new StringBuffer();
    for (int i = 0; i < columnName.length(); i++) {
      char ch = columnName.charAt(i);
      if (ch == '_') {
        next = true;
      } else {
        if (next) {
          result.append(Character.toUpperCase(ch));
          next = false;
        } else {
          result.append(ch);
        }
      }
    }
    return result.toString();
  }

  public String getColumnName() {
    return columnName;
  }

  public int getSqlType() {
    return sqlType;
  }

  public int getLength() {
    return length;
  }

  public int getPrecision() {
    return precision;
  }

  public boolean isNullable() {
    return nullable;
  }

  public boolean isPrimaryKey() {
    return primaryKey;
  }

  public boolean isIdentity() {
    return identity;
  }

  public boolean isClientId() {
    return clientId;
  }

  public String getGetterName() {
    return getterName;
  }

  public String getSetterName() {
    return setterName;
  }

  public String getJavaTypeName() {
    return javaTypeName;
  }

  public String getFieldName() {
    return fieldName;
  }

  /**
   * get java field value out of cache row
   * 
   * @param bean
   *          the cache row bean
   * @return field value
   * @throws TransactException
   *           error
   */
  public Object getValue(TRow bean) throws TransactException {
    // The getter is looked up by name on the row's runtime class on every call. Every reflection
    // failure, including an exception thrown by the getter itself, is wrapped in
    // TransactException.
    try {
      Method method = bean.getClass().getMethod(getterName);
      return method.invoke(bean);
    } catch (SecurityException e) {
      throw new TransactException(e);
    } catch (NoSuchMethodException e) {
      throw new TransactException(e);
    } catch (IllegalArgumentException e) {
      throw new TransactException(e);
    } catch (IllegalAccessException e) {
      throw new TransactException(e);
    } catch (InvocationTargetException e) {
      throw new TransactException(e);
    }
  }

  /**
   * add insert parameter to preparedStatement
   * 
   * @param stmt
   *          preparedStatement
   * @param paramIndex
   *          index of parameter
   * @param value
   *          value of parameter
   * @throws java.sql.SQLException
   *           error
   */
  public void setStatement(PreparedStatement stmt, int paramIndex, Object value) throws java.sql.SQLException {
    // A null value is bound with setString(null) whatever the column type, so the type switch
    // below never sees null.
    if (value == null) {
      stmt.setString(paramIndex, null);
      return;
    }
    switch (sqlType) {
    case VARCHAR:
    case CLOB:
      // For string columns, a value that is not a String leaves this parameter unbound.
      if (value instanceof String) {
        String s = (String) value;
        if (s != null) {
          // The string is trimmed, and a blank string is bound as SQL NULL. A non-zero length
          // truncates: with length 10, "abcdefghijklm" becomes "abcdefghij". Length 0 means no
          // limit, matching VARCHAR(max) in getCreateSQL.
          s = s.trim();
          if (s.length() == 0) {
            s = null;
          }
          if (s != null && this.length != 0 && s.length() > this.length) {
            s = s.substring(0, this.length);
          }
          value = s;
        }
        if (s == null) {
          stmt.setObject(paramIndex, value);
        } else {
          stmt.setString(paramIndex, (String) value);
        }
      }
      break;
    case INTEGER:
      // A value of any other class leaves the parameter unbound. The same applies to each numeric,
      // boolean and date case below.
      if (value instanceof Integer == false) {
        break;
      }
      stmt.setLong(paramIndex, ((Integer) value).longValue());
      break;
    case BIGINT:
      if (value instanceof Long == false) {
        break;
      }
      stmt.setLong(paramIndex, ((Long) value).longValue());
      break;
    case BOOLEAN:
      if (value instanceof Boolean == false) {
        break;
      }
      // Booleans are written as byte 1 or 0 to match the TINYINT column from getCreateSQL.
      // getResult reads them back with b != 0.
      stmt.setByte(paramIndex, (Boolean) value ? (byte) 1 : (byte) 0);
      break;

    case DECIMAL:
    case DOUBLE:
      if (value instanceof Double == false) {
        break;
      }
      stmt.setDouble(paramIndex, ((Double) value).doubleValue());
      break;
    case TIMESTAMP:
      if (value instanceof java.util.Date == false) {
        break;
      }
      stmt.setTimestamp(paramIndex, new Timestamp(((java.util.Date) value).getTime()));
      break;
    default:
      // Only types without a case reach this point. A value whose class does not match the column
      // type breaks out above instead.
      throw new SQLException("Unsupported type: " + sqlType);
    }
  }

  /**
   * add insert parameter to preparedStatement
   * 
   * @param stmt
   *          preparedStatement
   * @param paramIndex
   *          index of parameter
   * @param bean
   *          the cache row the value is taken from
   * @throws java.sql.SQLException
   *           error
   * @throws SecurityException
   *           error
   * @throws NoSuchMethodException
   *           error
   * @throws IllegalArgumentException
   *           error
   * @throws IllegalAccessException
   *           error
   * @throws InvocationTargetException
   *           error
   */
  public void setStatement(PreparedStatement stmt, int paramIndex, TRow bean) throws java.sql.SQLException, SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException,
      InvocationTargetException {
    // Unlike getValue, reflection exceptions here propagate unwrapped.
    Method method = bean.getClass().getMethod(getterName);
    Object value = method.invoke(bean);
    setStatement(stmt, paramIndex, value);
  }

  /**
   * get a column value from resultSet and add it to cache row
   * 
   * @param bean
   *          the cache row object to store value into
   * @param resultSet
   *          resultset to read from
   * @param index
   *          index of field to add to cache row
   * @throws java.sql.SQLException
   *           error
   * @throws SecurityException
   *           error
   * @throws NoSuchMethodException
   *           error
   * @throws IllegalArgumentException
   *           error
   * @throws IllegalAccessException
   *           error
   * @throws InvocationTargetException
   *           error
   */
  public void getResult(TRow bean, ResultSet resultSet, int index) throws java.sql.SQLException, SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException,
      InvocationTargetException {
    // parameter[0] stays null for SQL NULL. The primitive getters return 0 or false for NULL, so
    // wasNull must be checked right after each read. The one-element array passes a single,
    // possibly null, argument to the setter.
    Object[] parameter = new Object[1];
    parameter[0] = null;
    switch (sqlType) {
    case VARCHAR:
    case CLOB:
      String s = resultSet.getString(index);
      if (s != null) {
        parameter[0] = s;
      }
      break;
    case INTEGER:
      int i = resultSet.getInt(index);
      if (resultSet.wasNull() == false) {
        parameter[0] = new Integer(i);
      }
      break;
    case BIGINT:
      long l = resultSet.getLong(index);
      if (resultSet.wasNull() == false) {
        parameter[0] = new Long(l);
      }
      break;
    case BOOLEAN:
      // Any non-zero byte reads as true.
      byte b = resultSet.getByte(index);
      if (resultSet.wasNull() == false) {
        parameter[0] = new Boolean(b != 0);
      }
      break;
    case DECIMAL:
    case DOUBLE:
      double d = resultSet.getDouble(index);
      if (resultSet.wasNull() == false) {
        parameter[0] = new Double(d);
      }
      break;
    case TIMESTAMP:
      Timestamp ts = resultSet.getTimestamp(index);
      if (resultSet.wasNull() == false) {
        parameter[0] = new java.util.Date(ts.getTime());
      }
      break;
    default:
      throw new SQLException("Unsupported type: " + sqlType);
    }
    // The bean must declare a public setter whose single parameter type is exactly parameterClass,
    // or getMethod throws NoSuchMethodException.
    Method method = bean.getClass().getMethod(setterName, parameterClass);
    method.invoke(bean, parameter);
  }

  /**
   * set java field in cache row bean
   * 
   * @param bean
   *          cache row bean
   * @param value
   *          field value
   * @throws SecurityException
   *           error
   * @throws NoSuchMethodException
   *           error
   * @throws IllegalArgumentException
   *           error
   * @throws IllegalAccessException
   *           error
   * @throws InvocationTargetException
   *           error
   */
  public void setValue(TRow bean, Object value) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
    // value must be null or an instance of parameterClass. Otherwise invoke throws
    // IllegalArgumentException.
    Method method = bean.getClass().getMethod(setterName, parameterClass);
    method.invoke(bean, value);
  }

  /**
   * get SQL create column command
   * 
   * @return SQL create column command
   */
  public String getCreateSQL() {

    switch (sqlType) {
    case VARCHAR:
    case CLOB:
      // Length 0 gives VARCHAR(max). NOT NULL is appended only for columns that are not nullable.
      return columnName + " VARCHAR(" + (length == 0 ? "max" : length + "") + ")" + (nullable ? "" : " NOT NULL");
    case INTEGER:
      return columnName + " INTEGER" + (identity ? " IDENTITY" : "") + (nullable ? "" : " NOT NULL");
    case BIGINT:
      return columnName + " BIGINT" + (identity ? " IDENTITY" : "") + (nullable ? "" : " NOT NULL");
    case BOOLEAN:
      // BOOLEAN is stored as TINYINT, matching the byte handling in setStatement and getResult.
      return columnName + " TINYINT" + (nullable ? "" : " NOT NULL");
    case DECIMAL:
    case DOUBLE:
      // Here length is the total digit count and precision the digits after the point: length 12
      // and precision 2 give DECIMAL(12,2).
      return columnName + " DECIMAL(" + length + "," + precision + ")" + (nullable ? "" : " NOT NULL");
    case TIMESTAMP:
      return columnName + " DATETIME" + (nullable ? "" : " NOT NULL");
    default:
      // Types without a case yield the literal text "undefined" instead of a column definition.
      return "undefined";
    }
  }

  public Class<?> getParameterClass() {
    return parameterClass;
  }

  public void setRenderingHints(String renderingHints) {
    this.renderingHints = renderingHints;
  }

  /**
   * get rendering hints for column.
   * 
   * @return rendering hints for column, empty if none are set
   */
  public String getRenderingHints() {
    // A null hint is returned as an empty string, so callers need no null check.
    return renderingHints == null ? "" : renderingHints;
  }
}
