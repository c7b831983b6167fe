/*
 * Declares an enum type that has no constants.
 */
package com.alsarel.yzzq.api;

public enum ApiMethod {
    ;
}
