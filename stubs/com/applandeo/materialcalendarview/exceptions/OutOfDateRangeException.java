/*
 * Stand-in for com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException (the library
 * is served only for AndroidX).
 */
package com.applandeo.materialcalendarview.exceptions;

public class OutOfDateRangeException extends Exception {

    public OutOfDateRangeException(String message) {
        super(message);
    }
}
