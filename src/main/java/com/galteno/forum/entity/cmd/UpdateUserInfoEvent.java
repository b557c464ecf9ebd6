/*
 * Declares an empty class whose instances carry no data, only their type.
 */
package com.galteno.forum.entity.cmd;

public class UpdateUserInfoEvent {
}
