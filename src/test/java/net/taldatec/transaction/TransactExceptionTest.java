/*
 * Checks how TransactException picks its code. When built from a cause, with or without a message,
 * the code follows the cause's exception type. A code given explicitly is kept, except when the
 * cause is itself a TransactException, whose code is passed on instead.
 */
package net.taldatec.transaction;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;

import javax.naming.NamingException;

import org.junit.jupiter.api.Test;

class TransactExceptionTest {

    @Test
    void eachCauseGivesItsCode() {
        // Cause-only constructor: each exception type maps to its own code, and an
        // InvocationTargetException with a null target still gives INVOCATION_TARGET.
        assertEquals(TransactException.CLASS_NOT_FOUND, new TransactException(new ClassNotFoundException()).getCode());
        assertEquals(TransactException.NO_SUCH_METHOD, new TransactException(new NoSuchMethodException()).getCode());
        assertEquals(TransactException.ILLEGAL_ACCESS, new TransactException(new IllegalAccessException()).getCode());
        assertEquals(TransactException.ILLEGAL_ARGUMENT, new TransactException(new IllegalArgumentException()).getCode());
        assertEquals(TransactException.INVOCATION_TARGET, new TransactException(new InvocationTargetException(null)).getCode());
        assertEquals(TransactException.IO, new TransactException(new IOException()).getCode());
        assertEquals(TransactException.SECURITY, new TransactException(new SecurityException()).getCode());
        assertEquals(TransactException.SQL, new TransactException(new SQLException()).getCode());
        assertEquals(TransactException.NAMING, new TransactException(new NamingException()).getCode());
        assertEquals(TransactException.INSTANTIATION, new TransactException(new InstantiationException()).getCode());
        // The clone case uses the form with the cause first and a message after it.
        assertEquals(TransactException.CLONE_NOT_SUPPORTED, new TransactException(new CloneNotSupportedException(), "m").getCode());

        // The message-first constructor maps the same eight types as above; naming, instantiation
        // and clone are checked only through the other forms.
        assertEquals(TransactException.CLASS_NOT_FOUND, new TransactException("m", new ClassNotFoundException()).getCode());
        assertEquals(TransactException.NO_SUCH_METHOD, new TransactException("m", new NoSuchMethodException()).getCode());
        assertEquals(TransactException.ILLEGAL_ACCESS, new TransactException("m", new IllegalAccessException()).getCode());
        assertEquals(TransactException.ILLEGAL_ARGUMENT, new TransactException("m", new IllegalArgumentException()).getCode());
        assertEquals(TransactException.INVOCATION_TARGET, new TransactException("m", new InvocationTargetException(null)).getCode());
        assertEquals(TransactException.IO, new TransactException("m", new IOException()).getCode());
        assertEquals(TransactException.SECURITY, new TransactException("m", new SecurityException()).getCode());
        assertEquals(TransactException.SQL, new TransactException("m", new SQLException()).getCode());
    }

    @Test
    void givenCodesAreKeptAndPassedOn() {
        TransactException notFound = new TransactException(TransactException.NOT_FOUND, "m");
        assertEquals(TransactException.NOT_FOUND, notFound.getCode());
        assertEquals(TransactException.SQL, new TransactException(TransactException.SQL, "m", new SQLException()).getCode());
        // An explicit code wins over the cause's type: ACCESS stays ACCESS despite the
        // IOException.
        assertEquals(TransactException.ACCESS, new TransactException(TransactException.ACCESS, new IOException()).getCode());
        // With a TransactException as cause, its NOT_FOUND replaces the given ACCESS.
        assertEquals(TransactException.NOT_FOUND, new TransactException(TransactException.ACCESS, notFound).getCode());
    }
}
