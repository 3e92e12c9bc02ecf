/*
 * Generic serializable response envelope holding an error flag and a results payload of type T.
 */
package com.welvirix.model;

import java.io.Serializable;

public class GankResponse<T> implements Serializable {
    private static final long serialVersionUID = -686453405647539973L;

    public boolean error;
    public T results;
}
