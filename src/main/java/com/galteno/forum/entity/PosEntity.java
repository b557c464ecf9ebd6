/*
 * Empty class with no fields or methods, so its instances hold no state.
 */
package com.galteno.forum.entity;

public class PosEntity {
}
