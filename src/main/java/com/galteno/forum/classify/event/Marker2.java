/*
 * Declares an empty class with no fields or methods.
 */
package com.galteno.forum.classify.event;

public class Marker2 {
}
