/*
 * Serializable response envelope with a status code, a message and typed data.
 */
package com.welvirix.model;

import java.io.Serializable;

public class LzyResponse<T> implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;

    public int code;
    public String msg;
    public T data;

    /**
     * Prints each field on its own indented line, rendering data through its own toString, or as
     * null.
     */
    @Override
    public String toString() {
        return "LzyResponse{" +
                "\n\tcode=" + code +
                "\n\tmsg='" + msg + '\'' +
                "\n\tdata=" + data +
                "\n}";
    }

}
