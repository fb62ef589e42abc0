/*
 * Adapts Hibernate ScrollableResults to a java.util.Iterator so rows are read one at a time
 * through the cursor. hasNext moves the cursor forward and next reads the current row, so each
 * next call must follow exactly one hasNext call.
 */
package com.syrorex.fedi.dao;

import java.util.Iterator;

import org.hibernate.ScrollableResults;

/**
 * Iterator to wrap the query results of a large volume in order to avoid the heap space failure.
 */
public class HibernateScrollableResultsIterator implements Iterator<Object> {

    private ScrollableResults scrollableResults;

    public HibernateScrollableResultsIterator(ScrollableResults scrollableResults) {
        this.scrollableResults = scrollableResults;
    }

    public boolean hasNext() {
        try {
            // Each call advances the cursor, so calling hasNext twice skips a row. Checked
            // failures are rethrown wrapped in IllegalStateException.
            return scrollableResults.next();
        } catch (Throwable t) {
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            if (t instanceof Error) {
                throw (Error) t;
            }
            throw new IllegalStateException(t);
        }
    }

    public Object next() {
        Object[] next = scrollableResults.get();
        // Only the first column of the current row is returned.
        return next[0];
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    protected void finalize() throws Throwable {
        super.finalize();
        scrollableResults = null;
    }

}
