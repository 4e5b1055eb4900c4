/*
 * Declares an empty class with no fields or methods.
 */
package com.cyladex.dranefen.data.other;

public class ReservationItem {

}
