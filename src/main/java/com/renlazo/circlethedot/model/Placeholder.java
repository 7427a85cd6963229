/*
 * Declares an empty class with no fields or methods.
 */
package com.renlazo.circlethedot.model;

public class Placeholder {

}
