/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.galteno.forum.entity;

public class PhoneLimitEntity {
}
