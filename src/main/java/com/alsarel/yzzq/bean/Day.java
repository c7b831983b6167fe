/*
 * Empty bean class with no fields or methods.
 */
package com.alsarel.yzzq.bean;

public class Day {
}
