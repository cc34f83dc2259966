/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelmebex.lottery;

public class LotteryHolder {
}
